/*
 * Exercises LoginCommand.loginXIR2 on an SWT shell. A static read-only source-version combo is
 * created once and reset to the XIR2 entry before each test, and EventData carries server, user,
 * password and auth mode for both source and destination. Each returned SessionSpec is proved by
 * listing top folders through LoginCommand.repoAccess. Further tests cover refusals, a
 * confirmation dialog answered by a timer, and a raw socket check that the login helper ends a
 * connection whose first object is not a SessionModel.
 */
package com.bo.rcomp.ui.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.bo.rcomp.framework.core.EventData;
import com.bo.rcomp.framework.core.RCPConstants;
import com.bo.rcomp.model.SessionModel;
import com.bo.rcomp.repoAccess.nodes.FolderNode;
import com.bo.rcomp.ui.swtWizard.RCPTool;
import com.bo.rcomp.ui.swtWizard.ResourceSelectionPage;
import com.bo.repo_proxy.serialization.Folder;
import com.bo.repo_proxy.serialization.SessionSpec;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.ArrayList;

import javax.security.auth.login.LoginException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Logins of the first page against the server stand-ins: boxir2 answers as XI Release 2 (11.x),
 * boxi31 as XI 3.1 (12.x); the destination goes through LoginInvoker.bat and BasicSocketServer.
 */
public class LoginCommandTest {

	private static final String XIR2 = "Business Objects XI Release 2";
	private static final String XI31 = "Business Objects XI 3.1";

	private static Shell shell;

	/**
	 * loginXIR2 can set this static combo's text, so the combo must exist before any test runs.
	 */
	@BeforeClass
	public static void createSourceCombo() {
		shell = new Shell(Display.getDefault());
		ResourceSelectionPage.original_Location_Combo = new Combo(shell, SWT.READ_ONLY);
		ResourceSelectionPage.original_Location_Combo.setItems(new String[] { XIR2, XI31 });
	}

	@AfterClass
	public static void disposeShell() {
		shell.dispose();
	}

	/**
	 * The reset is needed because an accepted confirmation leaves the combo on the XI31 entry.
	 */
	@Before
	public void chooseXIR2Source() {
		ResourceSelectionPage.original_Location_Combo.setText(XIR2);
	}

	/**
	 * Source and destination keys get the same server and credentials, so one map serves a login
	 * in either mode.
	 */
	private static EventData details(String server, String user, String password) {
		EventData details = new EventData();
		details.setEventArgument("sourceServer", server);
		details.setEventArgument("userNameSource", user);
		details.setEventArgument("passwordSource", password);
		details.setEventArgument("sourceAuthMode", "secEnterprise");
		details.setEventArgument("destinationServer", server);
		details.setEventArgument("userNameXIR2", user);
		details.setEventArgument("passwordXIR2", password);
		details.setEventArgument("destinationAuthMode", "secEnterprise");
		return details;
	}

	/**
	 * initilize turns the token into a root folder node; the space-joined names of its child
	 * folders show which server the token reaches.
	 */
	private static String topFolders(SessionSpec spec) {
		FolderNode root = LoginCommand.repoAccess.initilize(spec);
		StringBuilder names = new StringBuilder();
		for (Object folder : LoginCommand.repoAccess.getChildFolders(root).collection) {
			names.append(((Folder) folder).folderName).append(' ');
		}
		return names.toString().trim();
	}

	/**
	 * A refusal must surface as a LoginException with a null message; a login that returns fails
	 * the test.
	 */
	private static void refused(EventData details, int mode) {
		try {
			new LoginCommand().loginXIR2(details, mode, shell);
			fail("login accepted");
		} catch (LoginException e) {
			assertNull("RCPTool shows its login-failed error only for a message-less exception", e.getMessage());
		}
	}

	/** Closes the confirmation dialog when it shows: with OK (accept) or as a cancel. */
	private static void answerConfirmation(final boolean accept) {
		// Polls every 300 ms on the display thread until a shell titled RCP_CONFIRM exists, then
		// presses its default button or closes it. It must be armed before the login call, which
		// blocks while its dialog is open.
		final Display display = Display.getDefault();
		display.timerExec(300, new Runnable() {
			public void run() {
				for (Shell dialog : display.getShells()) {
					if (RCPConstants.RCP_CONFIRM.equals(dialog.getText())) {
						if (accept) {
							dialog.getDefaultButton().notifyListeners(SWT.Selection, null);
						} else {
							dialog.close();
						}
						return;
					}
				}
				display.timerExec(300, this);
			}
		});
	}

	@Test
	public void xiR2SourceInProcessAndDestinationThroughHelper() throws Exception {
		LoginCommand login = new LoginCommand();
		// One LoginCommand serves both modes in turn, and each spec's domain shows which server
		// its login reached.
		SessionSpec source = login.loginXIR2(details("boxir2", "administrator", "r2admin"), RCPTool.SOURCE, shell);
		SessionSpec target = login.loginXIR2(details("boxi31", "administrator", "xi31admin"), RCPTool.DESTINATION, shell);

		assertEquals("boxir2", source.domain());
		assertEquals("boxi31", target.domain());
		// each token lets the repository access read its own server
		assertEquals("Finance Logistics Archive", topFolders(source));
		assertEquals("Finance Logistics Marketing", topFolders(target));
	}

	@Test
	public void wrongPasswordOrUnknownServerIsRefused() {
		// Covers a wrong password in each mode and a server name that does not resolve.
		refused(details("boxir2", "administrator", "wrong"), RCPTool.SOURCE);
		refused(details("boxi31", "administrator", "wrong"), RCPTool.DESTINATION);
		refused(details("nosuchserver", "administrator", "r2admin"), RCPTool.SOURCE);
	}

	@Test
	public void xiR2SourceAnsweringAsXI3AsksForConfirmation() throws Exception {
		// Cancelling the dialog refuses the login and leaves the combo on XIR2; accepting it
		// switches the combo to XI31 and gives a token that reads that server.
		answerConfirmation(false);
		refused(details("boxi31", "administrator", "xi31admin"), RCPTool.SOURCE);
		assertEquals(XIR2, ResourceSelectionPage.original_Location_Combo.getText());

		answerConfirmation(true);
		SessionSpec source = new LoginCommand().loginXIR2(details("boxi31", "administrator", "xi31admin"),
				RCPTool.SOURCE, shell);
		assertEquals(XI31, ResourceSelectionPage.original_Location_Combo.getText());
		assertEquals("Finance Logistics Marketing", topFolders(source));
	}

	/** The login helper reads nothing but a SessionModel: another object ends the connection unanswered. */
	@Test
	public void loginHelperRefusesAnythingButASessionModel() throws Exception {
		// Starts the helper script as a separate process before the socket connects to it.
		Runtime.getRuntime().exec("LoginInvoker.bat");
		SessionModel model = new SessionModel();
		model.setDomain("boxi31");
		model.setUserName("administrator");
		model.setPassword("xi31admin");
		model.setAuthMode("secEnterprise");
		try (Socket socket = new LoginCommand().createSocket(4444, 0)) {
			ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
			// A list is written before the valid model, so the helper's first read is not a
			// SessionModel. The test passes only if reading a reply ends in IOException, and any
			// reply object fails it.
			out.writeObject(new ArrayList<String>());
			out.writeObject(model);
			out.flush();
			new ObjectInputStream(socket.getInputStream()).readObject();
			fail("the helper answered");
		} catch (IOException refused) {
			// the helper closed the connection
		}
	}
}
