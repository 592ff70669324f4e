package com.bo.rcomp.ui.swtWizard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.bo.rcomp.exception.CompareException;
import com.bo.rcomp.model.ro.Document;
import com.bo.rcomp.model.ro.Element;
import com.bo.rcomp.repoAccess.IRepoAccess;
import com.bo.rcomp.repoAccess.RepoAccessFactory;
import com.bo.rcomp.session.ISessionManager;
import com.bo.rcomp.session.SessionManager;
import com.bo.rcomp.ui.command.LoginCommand;
import com.bo.rcomp.ui.swtWizard.comphelpers.ComparisonInvokerHelper;
import com.bo.rcomp.ui.swtWizard.comphelpers.ComparisonStatus;
import com.bo.rcomp.ui.swtWizard.infobeans.SelectedDocsDet;
import com.bo.repo_proxy.serialization.SessionSpec;
import com.crystaldecisions.sdk.framework.CrystalEnterprise;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;

import java.awt.Dimension;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A compare run as CompareSummaryPage.callEngine drives it, from an XI Release 2 source (boxir2)
 * to boxi31: the reports are imported by ComparisonInvoker.bat (bin/, on the PATH), their
 * structures made by the generator stand-in, both outputs fetched and compared.
 */
public class ComparisonInvokerTest {

	private static final String SAMPLES = "stubs/data/samples/";

	private static Shell shell;
	private static ComparisonInvoker invoker;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static Text text(String value) {
		Text text = new Text(shell, SWT.NONE);
		text.setText(value);
		return text;
	}

	private static Combo combo(String value) {
		Combo combo = new Combo(shell, SWT.NONE);
		combo.setText(value);
		return combo;
	}

	private static SessionSpec spec(String server, String password) throws Exception {
		return new SessionSpec().logonToken(CrystalEnterprise.getSessionMgr()
				.logon("administrator", password, server, "secEnterprise").getLogonTokenMgr().getDefaultToken());
	}

	/** The first page filled in and both logins done, as the wizard leaves them. */
	@BeforeClass
	public static void logInBothSides() throws Exception {
		shell = new Shell(Display.getDefault());
		ResourceSelectionPage.original_Location_Combo = combo("Business Objects XI Release 2");
		ResourceSelectionPage.source_Server_Name_Text = text("boxir2");
		ResourceSelectionPage.original_Location_Username_Text = text("administrator");
		ResourceSelectionPage.original_Location_Password_Text = text("r2admin");
		ResourceSelectionPage.original_Location_Authentication_Combo = combo("secEnterprise");
		ResourceSelectionPage.BOMain_Key_Combo = combo("");
		ResourceSelectionPage.destination_Server_Name_Text = text("boxi31");
		ResourceSelectionPage.new_Location_Username_Text = text("administrator");
		ResourceSelectionPage.new_Location_Password_Text = text("xi31admin");
		ResourceSelectionPage.new_Location_Authentication_Combo = combo("secEnterprise");
		LoginCommand.repoAccess = RepoAccessFactory.getInstance().getRepository(RepoAccessFactory.ENTERPRISE);
		ISessionManager session = SessionManager.getInstance();
		session.setAttribute("sourceSessionSpec", spec("boxir2", "r2admin"));
		session.setAttribute("targetSessionSpec", spec("boxi31", "xi31admin"));
		invoker = new ComparisonInvoker(session);
	}

	@AfterClass
	public static void disposeShell() {
		shell.dispose();
	}

	private static SelectedDocsDet pair(int sourceId, String name, int destId) {
		SelectedDocsDet pair = new SelectedDocsDet();
		pair.setSourceRepID(sourceId + "");
		pair.setSourcename(name);
		pair.setDestRepId(destId + "");
		pair.setDestname(name);
		pair.setTempPath(System.getenv("TEMP") + "\\resource");
		return pair;
	}

	@Test
	public void identicalAndModifiedPairsAreComparedAndStored() throws Exception {
		Vector<SelectedDocsDet> pairs = new Vector<SelectedDocsDet>(Arrays.asList(pair(102, "Stock", 202),
				pair(101, "Sales", 201)));
		invoker.importAllRepsBeforeCompareStart(pairs);
		for (SelectedDocsDet p : pairs) {
			int sourceId = Integer.parseInt(p.getSourceRepID());
			invoker.prepareRS(p.getSourcename(), sourceId, Integer.parseInt(p.getDestRepId()));
			invoker.generateROsAndCompare(sourceId, Integer.parseInt(p.getDestRepId()), p.getTempPath(),
					invoker.getThreadPoolForRO());
		}
		invoker.terminateGenRs();
		// each comparison runs on a thread of its own
		for (int i = 0; i < 100 && invoker.getAllDocStatuses().size() < 2; i++) {
			Thread.sleep(100);
		}

		assertTrue(invoker.getDocStatus(102));
		assertEquals("4", Element.comparisonStatusAllDocs.get("102"));
		Document stock = ComparisonInvokerHelper.loadDoc(((ComparisonStatus) invoker.getAllDocStatuses().get(102)).getDescripter());
		assertEquals("Stock", stock.getName());
		assertEquals(4, stock.getComparisonStatus());

		assertTrue(invoker.getDocStatus(101));
		assertEquals("3", Element.comparisonStatusAllDocs.get("101"));
		String saved = ((ComparisonStatus) invoker.getAllDocStatuses().get(101)).getDescripter();
		assertEquals(pairs.get(1).getTempPath() + "\\Sales.roc", saved);
		Document sales = ComparisonInvokerHelper.loadDoc(saved);
		assertEquals(4, sales.getComparisonStatus());
		// compared with the structure generated from the imported report
		assertEquals("Sales", sales.getSourceDocSpec().getName());
	}

	@Test
	public void importHelperWritesEachReportAndFailsOnAWrongPassword() throws Exception {
		String dir = folder.getRoot() + "/";
		SessionSpec spec = new SessionSpec().domain("boxi31").userName("administrator").userPass("xi31admin");

		invoker.retrieveRepThroughBat(spec, new Vector<String>(Arrays.asList("202", "201")), dir);
		assertEquals(0, invoker.getProc_forRepImp().waitFor());
		assertArrayEquals(Files.readAllBytes(Paths.get(SAMPLES + "Stock.rs.xml")),
				Files.readAllBytes(Paths.get(dir + "\\202.rep")));
		assertArrayEquals(Files.readAllBytes(Paths.get(SAMPLES + "Sales.rs.xml")),
				Files.readAllBytes(Paths.get(dir + "\\201.rep")));

		invoker.retrieveRepThroughBat(spec.userPass("wrong"), new Vector<String>(Arrays.asList("204")), dir);
		assertEquals(1, invoker.getProc_forRepImp().waitFor());
		assertFalse(new File(dir + "\\204.rep").exists());
	}

	/** GenerateRS's driver, run by hand in a folder holding c:\rspath\1778.rep, logs on to localhost. */
	@Test
	public void structureDriverWritesTheStructureOfItsReport() throws Exception {
		File dir = folder.getRoot();
		Files.copy(Paths.get(SAMPLES + "Stock.rs.xml"), dir.toPath().resolve("c:\\rspath\\1778.rep"));
		String cp = new File("target/classes").getAbsolutePath() + File.pathSeparator
				+ new String(Files.readAllBytes(Paths.get("target/classpath.txt"))).trim();
		Process driver = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"-Drcp.xmlgen.lib=" + System.getProperty("rcp.xmlgen.lib"), "-cp", cp, GenerateRS.class.getName())
				.directory(dir).redirectErrorStream(true).start();
		String out = new String(driver.getInputStream().readAllBytes());
		driver.waitFor();
		assertFalse(out, out.contains("Exception"));
		assertArrayEquals(Files.readAllBytes(Paths.get(SAMPLES + "Stock.rs.xml")),
				Files.readAllBytes(dir.toPath().resolve("c:\\rspath\\1778\\fc.rs.xml")));
	}

	/** The structure step waits for the imported report it is given, whatever the generator's own id. */
	@Test
	public void structureIsMadeForTheReportAskedFor() throws Exception {
		String dir = folder.getRoot().getPath();
		Files.copy(Paths.get(SAMPLES + "Stock.rs.xml"), Paths.get(dir + "\\1778.rep"));
		Process importDone = ComparisonInvoker.proc_forRepImp;
		ComparisonInvoker.proc_forRepImp = new ProcessBuilder("true").start();
		try {
			new GenerateRS().generateRS(dir, null, "Stock", 1778);
		} finally {
			ComparisonInvoker.proc_forRepImp = importDone;
		}
		assertTrue(new File(dir + "\\1778\\fc.rs.xml").exists());
	}

	/** Each output is fetched with a session of its own, logged off afterwards; a missing output fails the step. */
	@Test
	public void outputStepLogsOffItsSessionsAndFailsOnAMissingOutput() throws Exception {
		List<IEnterpriseSession> sessions = new ArrayList<IEnterpriseSession>();
		IRepoAccess repoAccess = LoginCommand.repoAccess;
		LoginCommand.repoAccess = (IRepoAccess) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { IRepoAccess.class }, (proxy, method, args) -> {
					if (args[0] instanceof IEnterpriseSession) {
						sessions.add((IEnterpriseSession) args[0]);
					}
					try {
						return method.invoke(repoAccess, args);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
				});
		String dir = folder.getRoot().getPath();
		try {
			new GenerateRO(102, 202, dir, "Business Objects XI Release 2", invoker.src_loginBn, invoker.tgt_loginBn).prepareRO();
			assertThrows(CompareException.class, () -> new GenerateRO(107, 206, dir, "Business Objects XI Release 2",
					invoker.src_loginBn, invoker.tgt_loginBn).prepareRO());
		} finally {
			LoginCommand.repoAccess = repoAccess;
		}
		assertEquals("Report output could not be generated for source", ComparisonInvoker.rComError.get("107"));
		assertEquals(3, sessions.size());
		for (IEnterpriseSession session : sessions) {
			assertThrows(IllegalStateException.class, session::getLogonTokenMgr);
		}
	}

	@Test
	public void firstSetUpMakesTheUsersPreferencesFolder() throws Exception {
		String tmp = System.getProperty("java.io.tmpdir");
		System.setProperty("java.io.tmpdir", folder.getRoot() + "/");
		try {
			ComparisonInvokerHelper.setUpTempDirs("jdoe");
		} finally {
			System.setProperty("java.io.tmpdir", tmp);
		}
		assertTrue(new File(folder.getRoot(), "user/jdoe").isDirectory());
	}

	/** The rows whose error tooltip is open after a double-click at the middle of the given row's status. */
	private static String tooltipsAfterDoubleClick(Table table, int row) {
		Rectangle cell = table.getItem(row).getBounds(1);
		Event click = new Event();
		click.x = cell.x + 5;
		click.y = cell.y + cell.height / 2;
		table.notifyListeners(SWT.MouseDoubleClick, click);
		String open = "";
		for (Listener listener : table.getListeners(SWT.MouseDoubleClick)) {
			CompareSummaryPage.ToolTipListener tip = (CompareSummaryPage.ToolTipListener) listener;
			if (tip.tooltip != null && !tip.tooltip.isDisposed()) {
				open += table.indexOf((TableItem) tip.tooltiplabel.getData("_TABLEITEM"));
			}
		}
		return open;
	}

	@Test
	public void summaryPageShowsEachPairsStatusAndCountsEachOnce() throws Exception {
		ResourceSelectionPage.d = new Dimension(1280, 1024);
		DocumentSelectionPage.bar = new ProgressBar(shell, SWT.NONE);
		DocumentSelectionPage.compare_label = new Label(shell, SWT.NONE);
		RCPTool.sessionManager = SessionManager.getInstance();
		DocumentSelectionPage.pairs_of_Strings.clear();
		// Missing Output has no report output, so its comparison fails
		DocumentSelectionPage.pairs_of_Strings.addAll(Arrays.asList("107|Missing Output|206|Missing Output",
				"102|Stock|202|Stock", "101|Sales|201|Sales"));
		CompareSummaryPage page = new CompareSummaryPage();
		WizardDialog dialog = new WizardDialog(shell, new Wizard() {
			public void addPages() {
				addPage(page);
			}
			public boolean performFinish() {
				return true;
			}
		});
		dialog.setBlockOnOpen(false);
		dialog.open();
		// ends the wait for Missing Output after a minute should it miss the error stored for it
		Thread watchdog = new Thread(() -> {
			try {
				Thread.sleep(60000);
				ComparisonInvoker.rComError.put(107, "not seen");
			} catch (InterruptedException e) {
			}
		});
		watchdog.start();
		try {
			page.callEngine();
			assertTrue("the wait missed the failure", watchdog.isAlive());
			Table table = page.selected_Document_Table;
			assertEquals("Failed Identical Modified", table.getItem(0).getText(1) + " "
					+ table.getItem(1).getText(1) + " " + table.getItem(2).getText(1));
			// documents, identical, modified, manual check (Sales needs one; the failed pair counts there too)
			TableItem summary = CompareSummaryPage.sitem;
			assertEquals("3 1 0 2", summary.getText(0) + " " + summary.getText(1) + " " + summary.getText(2) + " "
					+ summary.getText(3));
			while (shell.getDisplay().readAndDispatch()) {
			}
			assertEquals("", tooltipsAfterDoubleClick(table, 1));
			assertEquals("0", tooltipsAfterDoubleClick(table, 0));
		} finally {
			watchdog.interrupt();
			dialog.close();
		}
	}
}
