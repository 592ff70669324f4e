/*
 * Logs in to the enterprise repository and returns its logon token, writing each step to a text
 * file at a fixed path. loginR3 puts a new instance into the static login field and opens that
 * instance's writer. It stores a fixed version string, gets the repository from RepoAccessFactory
 * into the static repoAccess, and calls authenticate with the session model. main builds that
 * session model from four command-line arguments and calls loginR3. Both statics are shared, so
 * each call replaces whatever an earlier call left in them.
 */
package com.bo.rcomp.util;

import com.bo.rcomp.model.SessionModel;
import com.bo.rcomp.repoAccess.IRepoAccess;
import com.bo.rcomp.repoAccess.RepoAccessFactory;
import com.businessobjects.foundation.logging.ILogger;
import com.businessobjects.foundation.logging.LoggerManager;

import java.io.File;
import java.io.FileWriter;
import java.rmi.RemoteException;

public class LoginXIR3  implements ILoginXIR3 { 
	private static ILogger LOG = LoggerManager.getLogger( LoginXIR3.class );
    /**
     * Reassigned by main and by every loginR3 call; all log output goes through the writer of the
     * current instance.
     */
    static LoginXIR3 login = null;
    private static final long serialVersionUID = 1L;
    /**
     * Opened without append, so each open truncates the file and the file holds only that run's
     * lines.
     */
    public FileWriter fw = null;
    public static IRepoAccess repoAccess;
  
    protected LoginXIR3() throws RemoteException {
    	
    }
    
  /**
   * The result carries the fixed version string and the token from authenticate. Any failure
   * during lookup or authentication is logged and rethrown, so the exception fields of the result
   * are never set here. The writer is closed on both paths.
   */
  public LoginResultBn loginR3(SessionModel sModel) throws RemoteException,Exception {
  	RepoAccessFactory aFactory = RepoAccessFactory.getInstance();
  	  LoginResultBn lResultBn = null;
  	
      try {
          login = new LoginXIR3();
          // If this fails, the error is logged and login still proceeds with fw null; each log
          // call then prints a stack trace instead of writing.
          login.fw = new FileWriter(new File( "C:\\rcploginlog.txt" ) );
      } catch (Exception e) {
          LOG.error( "An Exception occured", e );
      }
      try{
          lResultBn = new LoginResultBn();
         
          String entVER = "1200";
          login.log("remote mc version--> " + entVER);
          lResultBn.setEntVer(entVER);
          
          login.log("abt to get repo"); 
          login.log("user"+sModel.getUserName() );
          // Only a mask is written, never the password value; the token is masked the same way
          // further down.
          login.log("pwd****");
          login.log("domain"+sModel.getDomain());
          login.log("authmode"+sModel.getAuthMode()); 
          
          // The enterprise repository is requested from the factory; the result is kept in a static field
          // shared by all callers.
          repoAccess = aFactory.getRepository(RepoAccessFactory.ENTERPRISE);
          
          login.log("got repo.. will authenticate "+ repoAccess);
          
          // authenticate the repository
         
          String token=repoAccess.authenticate( sModel );
          
          login.log(" LOGON TOKEN.. ****");
          lResultBn.setLogonToken( token );
          
          login.log("returning.. ");
      }catch(Exception ex){
          ex.printStackTrace();
          login.log("EXCEPTION.. will throw.. "+ex.getMessage());
          // Rethrows the original exception to the caller; the finally block still closes the
          // writer first.
          throw(ex);
      }finally{
          try{
              // Close failures, including a NullPointerException when fw was never opened, are
              // printed and swallowed so they cannot replace the result or the rethrown exception.
              login.fw.close();
          }catch(Exception e){
              e.printStackTrace();
          }
      }
      
     return lResultBn;  
  }
    
    	/**
    	 * Expects the arguments domain, user name, password and auth mode, in that order. With
    	 * fewer than four arguments, arg[3] throws ArrayIndexOutOfBoundsException, which the catch
    	 * below prints.
    	 */
    	public static void main(String[] arg){
   
    	
    	  try {
              login = new LoginXIR3();
              login.fw = new FileWriter(new File( "C:\\rcploginlog.txt" ) );
              
          } catch (Exception e) {
              LOG.error( "An Exception occured", e );
              
          }
    	  
    		try{
            	String domain = arg[0];
                String userName = arg[1];
                String password = arg[2];
                String authMode = arg[3];
                
              
                
                // The literal argument NP is turned into an empty password; for example, arguments
                // "d u NP m" log in as u with password "".
                if( password.equals( "NP" ) ) {
                    password = "";
                }
            	 
                SessionModel sModel = new SessionModel();
               
                sModel.setAuthMode( authMode );
                sModel.setDomain( domain );
                sModel.setPassword( password );
                sModel.setUserName( userName );
                
                login.log("about to start login "+domain);
                login.log("about to start login "+userName);
                login.log("about to start login ****");
                login.log("about to start login "+authMode);
                           // loginR3 assigns a new instance to login and opens the same file path
                           // again.
                           login.loginR3( sModel );
        	}catch(Exception e){
        		
        		e.printStackTrace();
        	}
    		
    		
    	}
    
  
  /**
   * Flushes after every line so the file holds each step even if the process stops; write errors
   * are printed and ignored.
   */
  public void log(String msg){
	  try{
	   fw.write(msg+"\n");
	   fw.flush();
	  }catch(Exception e){
		  e.printStackTrace();
	  }
  }

}
