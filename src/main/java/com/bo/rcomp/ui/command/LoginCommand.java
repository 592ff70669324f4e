/*
 * Logs a user on to a source or destination server and also initializes the native repository
 * bridge. loginXIR2 reads server, user, password and auth mode from the event arguments for the
 * chosen mode, resolves the host and builds a SessionModel. It then dispatches to loginSource or
 * loginDestination and wraps the returned token, together with the credentials, in a SessionSpec.
 * The R2 source path checks the server version through an enterprise session before authenticating
 * via repoAccess. Every other path runs doR3Login, which starts a batch file and swaps serialized
 * objects with it over a localhost socket. The static repoAccess is set by loginXIR2 and read by
 * loginTrulyOnR2.
 */
package com.bo.rcomp.ui.command;

import com.bo.RCPLibs.jni.RCPBridgeJNI;
import com.bo.RCPLibs.jni.RCPLibsException;
import com.bo.rcomp.framework.core.BaseCommand;
import com.bo.rcomp.framework.core.IEventData;
import com.bo.rcomp.framework.core.RCPConstants;
import com.bo.rcomp.model.SessionModel;
import com.bo.rcomp.repoAccess.IRepoAccess;
import com.bo.rcomp.repoAccess.RepoAccessFactory;
import com.bo.rcomp.ui.swtWizard.RCPTool;
import com.bo.rcomp.ui.swtWizard.ResourceSelectionPage;
import com.bo.rcomp.util.IPResolver;
import com.bo.rcomp.util.LoginResultBn;
import com.bo.rcomp.util.PropertiesReader;
import com.bo.repo_proxy.serialization.SessionSpec;
import com.businessobjects.foundation.logging.ILogger;
import com.businessobjects.foundation.logging.LoggerManager;
import com.crystaldecisions.sdk.framework.CrystalEnterprise;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;

import java.io.File;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

import javax.security.auth.login.LoginException;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

public class LoginCommand implements BaseCommand {
	
	/**
	 * Used only to log socket close failures in doR3Login.
	 */
	private static ILogger LOG = LoggerManager.getLogger(LoginCommand.class);

	/**
	 * Compared with startsWith against the server's enterprise version string in loginTrulyOnR2.
	 */
	private static final String vTITAN = "12"; 
	
	private static final String vXIR2 = "11"; 
	
	/**
	 * First port tried; createSocket adds one per failed attempt, so ports 4444 through 4448 are
	 * tried.
	 */
	private int socketPort = 4444;
	
	public LoginCommand() {
		super();
	}

	public Object execute(IEventData details) {
		return null;
	}
	
	/**
	 * The outer catch also catches the LoginExceptions rethrown below, so callers always receive a
	 * new LoginException with no message.
	 */
	public SessionSpec loginXIR2(IEventData details, int mode, Shell shell) throws LoginException {
		String token = null;
		String server = "";
		String username = "";
		String password = "";
		String authMode = "";
		String sourceOrDestVersion = null;
		
		Object o = null;
		try {


			System.out.println("LoginCommand.loginXIR2()");
			// Assigns the static repoAccess that loginTrulyOnR2 later uses to authenticate.
			repoAccess = factory.getRepository(RepoAccessFactory.ENTERPRISE);
			
			System.out.println("LoginCommand.loginXIR2()-- DONE WITH IP RESOLVE.. ");
			
			// Any other mode leaves the fields empty and the token null, but a spec is still built
			// and returned.
			if (mode == RCPTool.SOURCE) {
				server = (String) details.getEventArgument("sourceServer");
				username = (String) details.getEventArgument("userNameSource");
				password = (String) details.getEventArgument("passwordSource");
				authMode = (String) details.getEventArgument("sourceAuthMode");
				// The source version is the combo's text, which loginTrulyOnR2 may overwrite after
				// a version mismatch.
				sourceOrDestVersion = ResourceSelectionPage.original_Location_Combo.getText();
			} else if (mode == RCPTool.DESTINATION) {
				server = (String) details.getEventArgument("destinationServer");
				username = (String) details.getEventArgument("userNameXIR2");
				password = (String) details.getEventArgument("passwordXIR2");
				authMode = (String) details.getEventArgument("destinationAuthMode");
				sourceOrDestVersion = "XIR3";
			}
			IPResolver resolver = new IPResolver(server);
			System.out.println("DETAILS" + "--> " + username + " " + "****" + " " + authMode + " " + resolver.getValidHostName());
			
			// creating a new SM
			SessionModel sm = new SessionModel();
			sm.setUserName(username);
			sm.setPassword(password);
			sm.setAuthMode(authMode);
			// The domain holds the resolved host name, not the raw server argument.
			sm.setDomain(resolver.getValidHostName());
			if (mode == RCPTool.SOURCE) {
				System.out.println("LoginCommand.loginXIR2().. login source");
				try {
					token = loginSource(sm, shell, sourceOrDestVersion);
				}catch (LoginException le) {
					System.out.println("LoginCommand.loginXIR2().. throwing le.. source");
					throw le;
				}
			} else if (mode == RCPTool.DESTINATION) {
				System.out.println("LoginCommand.loginXIR2().. login dest");
				try {
					token = loginDestination(sm, shell, sourceOrDestVersion);
				} catch (LoginException le) {
					System.out.println("LoginCommand.loginXIR2().. throwing le2.. dest");
					throw le;
				}
			}
			
			SessionSpec spec = new SessionSpec();
			spec.authMode(authMode);
			spec.domain(resolver.getValidHostName());
			spec.userName(username);
			spec.userPass(password);
			spec.logonToken(token);
		
			System.out.println("LoginCommand.loginXIR2().. RETURNING SPEC.. ");
			return spec;
		} catch (Exception e) {
			System.out.println("LoginCommand.loginXIR2().. EXCEPTION CAUGHT.. LOGIN ABORTED.. ");
			e.printStackTrace();
			throw new LoginException();
		}
		
	}
	public String loginSource(SessionModel sm, Shell shell, String type) throws LoginException {
		
		String token = null;
		// indexOf > 0 requires the text after the first character: "Source XI Release 2" matches
		// at index 7, but text starting with "XI Release 2" goes to doR3Login.
		if (type.indexOf("XI Release 2") > 0) {
			token = loginTrulyOnR2(sm, type, shell);
		} else {
			token = doR3Login(sm);
		}
		return token;
	}
	
	public String loginDestination(SessionModel sm, Shell shell, String type) throws LoginException {
		System.out.println("LoginCommand.loginDestination()");
		
		// Destinations always use the socket login, and the type and shell arguments are not read.
		return doR3Login(sm);
	}
	
	public String loginTrulyOnR2(SessionModel sm, String type, Shell shell) throws LoginException {
		int logLevel = 0;
		Object logOn = null;
		String token = null;
		try {
			// This session is opened only to read the server version and is logged off before the
			// real authentication.
			IEnterpriseSession session = CrystalEnterprise.getSessionMgr().logon(
            		sm.getUserName(), sm.getPassword(), 
            		sm.getDomain(), 
					sm.getAuthMode());
			System.out.println("LoginCommand.loginXIR2() EV " + session.getEnterpriseVersion());
			
			System.out.println("LoginCommand.loginXIR2()- -CHOSEN TYPE-> $$" + 
					type + "$$");
			String theirVersion = session.getEnterpriseVersion() + ""; 
			session.logoff();
			boolean proceed = true;
			System.out.println("LoginCommand.loginXIR2()- SOURCE VER " + type);
			System.out.println("LoginCommand.loginXIR2()- -REMOTE MC VER--> " + theirVersion);
			// Choosing R2 while the server version starts with "12", or R3 while it starts with
			// "11", asks the user to confirm. Accepting sets the combo to the release-3 property
			// value in both cases.
			if (type.indexOf("XI Release 2") > 0 && 
					theirVersion.startsWith(vTITAN)) {
				proceed = MessageDialog.openConfirm(shell,
						RCPConstants.RCP_CONFIRM, RCPConstants.RCP_SRC_XIR2_XIR3);
				if (proceed) {
					ResourceSelectionPage.original_Location_Combo.setText(
							PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_RELEASE_3"));
				}
			} else if (type.indexOf("XI Release 3") > 0 && 
					theirVersion.startsWith(vXIR2)) {
				proceed = MessageDialog.openConfirm(shell, RCPConstants.RCP_CONFIRM, 
						RCPConstants.RCP_SRC_XIR3_XIR2);
				if (proceed) {
					ResourceSelectionPage.original_Location_Combo.setText(
							PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_RELEASE_3"));
				}
			}
			// A declined dialog fails the login; the catch below replaces this exception with a
			// new one.
			if (!proceed) {
				throw new LoginException(null);
			}
			// repoAccess is static and is assigned only in loginXIR2; if it is still null, the
			// NullPointerException becomes a LoginException.
			token = repoAccess.authenticate(sm);
		} catch (Exception e) {
			e.printStackTrace();
			throw new LoginException(null);
		}
		return token;
		
	}
	
	/**
	 * Does an R3 login and returns a token.
	 * 
	 * @param sm
	 */
	public String doR3Login(SessionModel sm) throws LoginException {
		String logonToken = null;
		Socket socket = null;
		
		try {
			System.out.println("LoginCommand.doR3Login()");
			// Starts the batch file, which is expected to serve the login, and waits half a second
			// before connecting.
			Runtime.getRuntime().exec("LoginInvoker.bat ");
			Thread.sleep(500);
			
			
			// Counter 0 allows up to five connection attempts.
			socket = createSocket(socketPort, 0);
			if (socket == null) {
				throw new Exception("Socket could not be created. " );
			}
			socket.setKeepAlive(true);
			System.out.println("TestR3LoginClient.doLogin().. sending sm for login..");
			// The output stream is created and flushed first because the ObjectInputStream
			// constructor blocks until the peer's stream header arrives.
			ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
			out.writeObject(sm);
			out.flush();
			System.out.println("TestR3LoginClient.doLogin().. SENT SM..");
			InputStream ips = socket.getInputStream();
			System.out.println("LoginCommand.doR3Login()... got input stream.. " + ips);
			ObjectInputStream in = null;
			try {
				in = new ObjectInputStream(ips);
			}catch (Exception e) {
				e.printStackTrace();
				throw e;
			}
			System.out.println("LoginCommand.doR3Login().. OOS got.. ");
			Object o = null;
			
			// read the login result sent back by the login process
			while ((o = in.readObject()) != null) {
				// The first LoginResultBn without an exception ends the loop with its token. Any
				// other object fails the login, and a closed stream throws EOFException, which is
				// caught below.
				System.out.println("TestR3LoginClient.doLogin()-- RETLOGIN " + o.getClass().getName());
				if (o instanceof LoginResultBn) {
					LoginResultBn rlb = (LoginResultBn)o;
					if (rlb.isException()) {
						// The remote exception stack text becomes the LoginException message.
						throw new LoginException(rlb.getExceptionStack());
					} else {
						logonToken = rlb.getLogonToken();
						System.out.println("TestR3LoginClient.doLogin().. login tokon " + (rlb.getLogonToken() != null ? "****" : null));
						System.out.println("TestR3LoginClient.doLogin().. ev " + rlb.getEntVer());
						System.out.println("TestR3LoginClient.doLogin().. is exception? " + rlb.isException());
						System.out.println("TestR3LoginClient.doLogin().. exception is " + rlb.getExceptionStack());
						break;
					}
				} else {
					System.out.println("TestR3LoginClient.doLogin().. LOGIN FAILED.. ");
					throw new LoginException("Destination Login Failed. " +
							"Please check the credentials and the version chosen." );
				}
			}
			System.out.println("LoginCommand.doR3Login().. off while.. ");
		} catch (Exception e) {
			
			e.printStackTrace();
			// Every failure, including the LoginExceptions above, is rewrapped with only its
			// message.
			throw new LoginException(e.getMessage());
		}finally {
			try {
				// When no socket was created, this call throws and the error is only logged.
				socket.close();
			}catch (Exception e) {
				LOG.error("An Exception occured", e);
			}
		}
		return logonToken;
	}
	
	
	/**
	 * Creates a new Socket connection
	 * 
	 * @return Socket The Socket connection used for client-server communication.
	 */
	Socket createSocket(int port, int counter) {
		Socket socket = null;
		// Each failure advances both port and counter: if 4444 fails and 4445 accepts, two
		// attempts and about one second of sleeps are used. After five failures null is returned.
		while (counter < 5) {
			try {
				Thread.sleep(500);
				socket = new Socket("localhost", port);
				break;
			} catch (Exception e) {
				counter++;
				port = port + 1;
				System.out.println("LoginCommand.createSocket().. EXCEPTION.. " + e.getMessage());
			}
		}
		System.out.println("LoginCommand.createSocket()-- " + " returning socket .. " + socket);
		return socket;
	}
	
	
	public boolean loginClassic(IEventData details, RCPBridgeJNI rcpBridge){
		// Creates a per-user folder under tmpdir/comparison2, keyed by the hash of the source user
		// name.
		File file = getTempLocation((String)details.getEventArgument("userNameSource"));
		file.mkdir();
		String resourcePath = System.getenv("TEMP");
		File resourceFile = new File(resourcePath + "\\resource");
		resourceFile.mkdir();
		String tempPath = resourceFile.getAbsolutePath();
		System.out.println("LoginCommand path:" + tempPath);
		try{
			// The native bridge receives the resource folder under TEMP as its alternate path.
			rcpBridge.Initialize((String)details.getEventArgument("userNameSource"), 
					 (String)details.getEventArgument("passwordSource"),
					 (String)details.getEventArgument("boMainKey"), tempPath);
			// Both a false IsInitialized and any exception give false, so no exception leaves this
			// method.
			if (rcpBridge.IsInitialized()) {
				return true;
			}else
				return false;
		}catch(RCPLibsException rcpEx){
			rcpEx.printStackTrace();
			return false;
		}catch(Exception ex){
			ex.printStackTrace();
			return false;
		}
	}
	
	
	private File getTempLocation(String username){
		File file = null;
		String tmpPath = System.getProperty("java.io.tmpdir");
		File parentFile = new File(tmpPath + "/" +"comparison2");
		if (!parentFile.exists()) {
			parentFile.mkdir();
		}
		// The folder name comes from the hash, so user "a" (hashCode 97) gets "USER97". Negative
		// hashes give names such as "USER-5", and different users can share a folder.
		file = new File(parentFile, "USER" + username.hashCode());
		if (!file.exists()) {
			file.mkdir();
		}
		return file;
	}
	
	private File createEmptyfolder(String path) {
		// A null parent makes this equal to new File(path). Only direct children are deleted, and
		// non-empty subfolders remain because delete fails on them.
		File file = new File((File) null,path);
		if (!file.exists()) {
			file.mkdir(); 
		}else{
			File[] list = file.listFiles();
			if (list!= null && list.length>0){
				for (int i=0; i<list.length; i++) {
					list[i].delete();
				}
			}
		}
		return file;
	}
	/**
	 * Shared by all instances; the last loginXIR2 call decides which repository loginTrulyOnR2
	 * authenticates against.
	 */
	public static IRepoAccess repoAccess;
	RepoAccessFactory factory = RepoAccessFactory.getInstance();
}
