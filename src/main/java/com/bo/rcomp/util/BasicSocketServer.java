/*
 * Standalone process that serves one login request over a socket. main binds the first free port
 * from 4444 through 4448, accepts a single client, reads serialized objects until a SessionModel
 * arrives, and hands it to doLogin. doLogin calls LoginXIR3.loginR3 and passes the resulting
 * LoginResultBn, or a default one marked as failed, to sendResponseToClient; main then closes both
 * sockets and exits. The static instance exists so the static methods can share its FileWriter
 * log.
 */
package com.bo.rcomp.util;

import com.bo.rcomp.model.SessionModel;
import com.businessobjects.foundation.logging.ILogger;
import com.businessobjects.foundation.logging.LoggerManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;

public class BasicSocketServer {

    private static ILogger LOG = LoggerManager.getLogger(BasicSocketServer.class);
    /**
     * Log writer used by log. It stays null if opening the file fails, and then each log call
     * prints a stack trace instead.
     */
    public FileWriter fw = null;

    static BasicSocketServer instance = null;
    /**
     * Advanced by one after each failed bind, so it ends as the port actually bound, or as the
     * last port tried.
     */
    private static int socketPort = 4444;

    public static void main(String[] args)
        throws IOException
    {

        ServerSocket serverSocket = null;
        try {
          try {
               instance = new BasicSocketServer();
               instance.fw = new FileWriter(new File("C:\\socketloginlog.txt"));
          }
          catch ( Exception e) {
	          LOG.error("An Exception occured", e);
          }
          // try up to five consecutive ports
          for(int intcount = 0; intcount < 5; ++intcount) {
              try {
                    serverSocket = new ServerSocket(socketPort);
              }
              catch ( Exception e) {
                     System.out.println("BasicSocketServer.main().. EXCEPTION.. " + e.getMessage() + "..attempt.. " + intcount);
                     instance.log("EXCEPTIOn.. " + e.getMessage());
                     // Trace: failures at 4444 to 4447 move socketPort to 4448; a fifth failure
                     // there rethrows, and the outer handler reports port 4448 and exits with
                     // status 1.
                     if(intcount == 4) {
                       throw e;
                     }
                     socketPort++;
                     continue;
              }
              break;
          }
          System.out.println("BasicSocketServer.main()-- STARTED.. listening ");
        }
        catch ( Exception e) {
           e.printStackTrace();
           System.err.println("Could not listen on port: " + socketPort);
           System.exit(1);
        }

        Socket clientSocket = null;
        try {
            // Only one client is ever accepted; no further connections are handled.
            clientSocket = serverSocket.accept();
            System.out.println("BasicSocketServer.main().. GOT A CLIENT CON! ");
        }
        catch (IOException e) {
          System.err.println("Accept failed.");
          System.exit(1);
        }

        ObjectInputStream ois = new ObjectInputStream(clientSocket.getInputStream());
        // The filter admits the SessionModel class by name and rejects every other class. Any
        // other object on the stream therefore makes readObject throw, and the catch below prints
        // that before shutting down.
        ois.setObjectInputFilter(ObjectInputFilter.Config.createFilter(SessionModel.class.getName() + ";!*"));

		try {
		Object obj= null;
        // readObject returns null only when the client wrote a null; the loop stops after the
        // first SessionModel is handled.
        while ((obj = ois.readObject())!= null) {
            System.out.println("BasicSocketServer.main()-- ret type " + obj.getClass().getName());

           if(obj instanceof SessionModel) {
              System.out.println("BasicSocketServer.main()-- got sm.. have to do login");
              SessionModel sessionInfo = (SessionModel)obj;
              instance.log("about to call login\n");
              doLogin(sessionInfo, clientSocket);
              instance.log("done with dologin");
              break;
          }

       }
     }catch ( Exception e) {
     	e.printStackTrace();
     }
     // Reached on success and on failure alike, so the process exits with status 1 either way.
     clientSocket.close();
     serverSocket.close();
     System.exit(1);
   }


    /**
     * Runs the login and always answers the client. If loginR3 throws, the default LoginResultBn
     * built above is flagged with setException(true) and carries the exception message in place of
     * a stack.
     */
    public static void doLogin(SessionModel _sessionInfo, Socket clientSocket)
    {

        LoginResultBn ret = new LoginResultBn();
        try {
             ret = (new LoginXIR3()).loginR3(_sessionInfo);
             instance.log("DONE With login.. doLogin() ." + ret);
        } catch (Exception e) {
        	 instance.log("EXCEPTION!!!!.. ");
        	 try {
				System.err.write("ERROR..EXCEPTION..CONKED OUT>> !!!".getBytes("UTF-8"));
			} catch (IOException e1) {
             LOG.error("Error in IO", e1);
			}
        	 ret.setException(true);
        	 ret.setExceptionStack(e.getMessage());
        }
        instance.log("ABT TO SEND RESPONSE.. ");
        sendResponseToClient(clientSocket, ret);
        instance.log("DONE WITH SENDRESPONSE");

    }



  /**
   * Serializes ret onto the socket. Closing the ObjectOutputStream also closes the socket's output
   * stream, and with it the socket. Send failures are only logged.
   */
  public static void sendResponseToClient(Socket clientSocket, Object ret)
  {
     try {
    	 
        System.out.println("TestR3LoginClient.doLogin().. sending response to client .." );
        instance.log("sendResponse");
        ObjectOutputStream oos = new ObjectOutputStream(clientSocket.getOutputStream());
        oos.writeObject(ret);
        oos.flush();
        oos.close();
        instance.log("DONE WITH RESPONSE SEND");

      } catch ( Exception e) {
		instance.log("EXCEPTION>.SENDRESPONSE.. " + e.getMessage());
      }
  }

  /**
   * Appends msg plus a newline and flushes at once, so the file is current even when main ends
   * through System.exit. Any error, including a null writer, is printed and swallowed.
   */
  public void log(String msg)
  {
	  try {
	     fw.write(msg + "\n");
	     fw.flush();
	  } catch(Exception io) {
		  io.printStackTrace();
	  }

  }
}
