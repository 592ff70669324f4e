package com.bo.rcomp.ui.swtWizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bo.rcomp.model.SessionModel;
import com.bo.rcomp.repoAccess.IRepoAccess;
import com.bo.rcomp.repoAccess.RepoAccessFactory;
import com.bo.rcomp.repoAccess.nodes.CategoryNode;
import com.bo.rcomp.repoAccess.nodes.FolderNode;
import com.bo.rcomp.session.SessionManager;
import com.bo.rcomp.ui.command.LoginCommand;
import com.bo.repo_proxy.serialization.SessionSpec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The second page's trees built from the server stand-ins (boxir2 as source, boxi31 as destination),
 * and the pairs made from their nodes.
 */
public class RepositoryTreesTest {

	private static Shell shell;
	private static SessionSpec source;
	private static SessionSpec target;

	@BeforeClass
	public static void logOn() throws Exception {
		shell = new Shell(Display.getDefault());
		LoginCommand.repoAccess = RepoAccessFactory.getInstance().getRepository(RepoAccessFactory.ENTERPRISE);
		source = spec("boxir2", "r2admin");
		target = spec("boxi31", "xi31admin");
		RCPTool.sessionManager = SessionManager.getInstance();
	}

	private static SessionSpec spec(String server, String password) throws Exception {
		SessionModel sm = new SessionModel();
		sm.setDomain(server);
		sm.setUserName("administrator");
		sm.setPassword(password);
		sm.setAuthMode("secEnterprise");
		IRepoAccess repoAccess = LoginCommand.repoAccess;
		return new SessionSpec().domain(server).userName("administrator").logonToken(repoAccess.authenticate(sm));
	}

	@AfterClass
	public static void disposeShell() {
		shell.dispose();
	}

	@Before
	public void xiPathWithNothingPaired() {
		RCPTool.sessionManager.setAttribute("sourceSessionSpec", source);
		RCPTool.sessionManager.setAttribute("targetSessionSpec", target);
		XITree.flag = 0;
		XICatTree.flag = 0;
		for (List list : Arrays.asList(DocumentSelectionPage.sourceNameList, DocumentSelectionPage.sourceIdList,
				DocumentSelectionPage.sourceParentList, DocumentSelectionPage.destinationNameList,
				DocumentSelectionPage.destinationIdList, DocumentSelectionPage.destinationParentList)) {
			list.clear();
		}
	}

	/** The children of a node as "name[children],name" */
	private static String show(List children) {
		StringBuilder s = new StringBuilder();
		for (Object child : children) {
			s.append(s.length() > 0 ? "," : "").append(child);
			if (child instanceof FolderNode) {
				s.append('[').append(show(((FolderNode) child).getChildren())).append(']');
			} else if (child instanceof CategoryNode) {
				s.append('[').append(show(((CategoryNode) child).getChildren())).append(']');
			}
		}
		return s.toString();
	}

	private static FolderNode folder(XITree tree, String name) {
		for (Object child : ((FolderNode) tree.getTreeViewer().getInput()).getChildren()) {
			if (child.toString().equals(name)) {
				return (FolderNode) child;
			}
		}
		throw new AssertionError(name);
	}

	private static String pairs() {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < DocumentSelectionPage.sourceIdList.size(); i++) {
			s.append(DocumentSelectionPage.sourceParentList.get(i)).append('/')
					.append(DocumentSelectionPage.sourceNameList.get(i)).append(' ')
					.append(DocumentSelectionPage.sourceIdList.get(i)).append('-')
					.append(DocumentSelectionPage.destinationIdList.get(i)).append(' ')
					.append(DocumentSelectionPage.destinationParentList.get(i)).append('/')
					.append(DocumentSelectionPage.destinationNameList.get(i)).append(';');
		}
		return s.toString();
	}

	@Test
	public void folderTreesShowEachServersReportDocuments() {
		XITree sourceTree = new XITree(shell);
		XITree destinationTree = new XITree(shell);

		assertEquals("Finance[Sales,Stock],Logistics[Inventory,Missing Output],Archive[2006[Q4[Stock Q4],Sales 2006]]",
				show(((FolderNode) sourceTree.getTreeViewer().getInput()).getChildren()));
		assertEquals("Finance[Sales,Stock],Logistics[Inventory,Missing Output],Marketing[Campaigns[Leads]]",
				show(((FolderNode) destinationTree.getTreeViewer().getInput()).getChildren()));
		TreeItem finance = sourceTree.getTreeViewer().getTree().getItem(0);
		assertEquals("Finance", finance.getText());
		assertEquals("Stock", finance.getItem(1).getText());
	}

	@Test
	public void categoryTreesShowCorporateAndPersonalCategories() {
		// the first tree reads both roots with the source spec, every later tree the target's
		XICatTree.flag = 0;
		XICatTree sourceTree = new XICatTree(shell);
		XICatTree destinationTree = new XICatTree(shell);

		assertEquals("Sales Reports[Monthly[Sales 2006],Sales],Warehouse[Stock,Inventory],Personal Categories[My Favourites[Sales]]",
				show(((CategoryNode) sourceTree.getTreeViewer().getInput()).getChildren()));
		assertEquals("Sales Reports[Monthly[Leads],Sales],Warehouse[Stock,Inventory],Personal Categories[My Reports[Sales]]",
				show(((CategoryNode) destinationTree.getTreeViewer().getInput()).getChildren()));
	}

	@Test
	public void classicPathReadsTheDestinationFromTheSourceSpec() {
		// RCPTool stores the destination's spec as "sourceSessionSpec" and no target spec
		RCPTool.sessionManager.setAttribute("sourceSessionSpec", target);
		RCPTool.sessionManager.setAttribute("targetSessionSpec", null);
		XICatTree.flag = 0;

		XITree destinationTree = new XITree(shell);
		XICatTree destinationCatTree = new XICatTree(shell);

		assertEquals("Finance[Sales,Stock],Logistics[Inventory,Missing Output],Marketing[Campaigns[Leads]]",
				show(((FolderNode) destinationTree.getTreeViewer().getInput()).getChildren()));
		assertEquals("Sales Reports[Monthly[Leads],Sales],Warehouse[Stock,Inventory],Personal Categories[My Reports[Sales]]",
				show(((CategoryNode) destinationCatTree.getTreeViewer().getInput()).getChildren()));
	}

	@Test
	public void searchSelectsTheNextDocumentAndGoesRound() throws Exception {
		Tree tree = new XITree(shell).getTreeViewer().getTree();
		DocumentSelectionPage page = new DocumentSelectionPage();
		StringBuilder found = new StringBuilder();
		for (int i = 0; i < 3; i++) {
			page.searchFolders(tree, "s", DocumentSelectionPage.SOURCE);
			found.append(tree.getSelection()[0].getText()).append(';');
		}
		assertEquals("Sales;Stock Q4;Sales;", found.toString());
	}

	@Test
	public void categorySearchGoesRoundAfterAHitUnderTheLastRoot() throws Exception {
		Tree tree = new XICatTree(shell).getTreeViewer().getTree();
		DocumentSelectionPage page = new DocumentSelectionPage();
		StringBuilder found = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			page.searchCategories(tree, "s", DocumentSelectionPage.SOURCE);
			found.append(tree.getSelection()[0].getText()).append(';');
		}
		assertEquals("Sales 2006;Stock;Sales;Sales 2006;", found.toString());
	}

	@Test
	public void documentsPairByNameAndAPairIsAddedOnce() throws Exception {
		XITree sourceTree = new XITree(shell);
		XITree destinationTree = new XITree(shell);
		ArrayList sourceFinance = folder(sourceTree, "Finance").getChildren();
		ArrayList destinationFinance = folder(destinationTree, "Finance").getChildren();
		ArrayList sourceBoth = new ArrayList(folder(sourceTree, "Logistics").getChildren());
		sourceBoth.addAll(sourceFinance);
		ArrayList destinationBoth = new ArrayList(folder(destinationTree, "Logistics").getChildren());
		destinationBoth.addAll(destinationFinance);

		DocumentSelectionPage.populateSrcDest(sourceFinance, destinationFinance, new ArrayList(), new ArrayList(),
				DocumentSelectionPage.SELTYPEFOLDER);
		// the shorter side may be either; pairs already in the table are skipped
		DocumentSelectionPage.populateSrcDest(sourceBoth, new ArrayList(destinationBoth.subList(0, 1)),
				new ArrayList(), new ArrayList(), DocumentSelectionPage.SELTYPEFOLDER);
		DocumentSelectionPage.populateSrcDest(sourceFinance, destinationBoth, new ArrayList(), new ArrayList(),
				DocumentSelectionPage.SELTYPEFOLDER);

		assertEquals("Finance/Sales 101-201 Finance/Sales;Finance/Stock 102-202 Finance/Stock;"
				+ "Logistics/Inventory 104-204 Logistics/Inventory;", pairs());
		assertTrue(DocumentSelectionPage.checkIfCombinationSelected(101, 201));
		assertFalse(DocumentSelectionPage.checkIfCombinationSelected(101, 202));
		assertFalse(DocumentSelectionPage.checkIfCombinationSelected(201, 101));
	}

	@Test
	public void categoryPairsNameTheirCategories() {
		XICatTree sourceTree = new XICatTree(shell);
		XICatTree destinationTree = new XICatTree(shell);
		CategoryNode sourceWarehouse = (CategoryNode) ((CategoryNode) sourceTree.getTreeViewer().getInput())
				.getChildren().get(1);
		CategoryNode destinationWarehouse = (CategoryNode) ((CategoryNode) destinationTree.getTreeViewer()
				.getInput()).getChildren().get(1);

		DocumentSelectionPage.populateSrcDest(sourceWarehouse.getChildren(), destinationWarehouse.getChildren(),
				new ArrayList(), new ArrayList(), DocumentSelectionPage.SELTYPECAT);
		assertEquals("Warehouse/Stock 102-202 Warehouse/Stock;Warehouse/Inventory 104-204 Warehouse/Inventory;",
				pairs());
	}

	@Test
	public void namesOfAnEarlierFolderDoNotShiftTheNextPairs() {
		// a multi-selection pairs folder by folder, then the documents chosen alone, with one pair of name lists
		XITree sourceTree = new XITree(shell);
		XITree destinationTree = new XITree(shell);
		ArrayList destinationDocuments = new ArrayList(folder(destinationTree, "Finance").getChildren().subList(1, 2));
		destinationDocuments.addAll(folder(destinationTree, "Logistics").getChildren().subList(0, 1));
		ArrayList sourceNames = new ArrayList();
		ArrayList destinationNames = new ArrayList();

		DocumentSelectionPage.populateSrcDest(folder(sourceTree, "Finance").getChildren(),
				folder(destinationTree, "Finance").getChildren(), sourceNames, destinationNames,
				DocumentSelectionPage.SELTYPEFOLDER);
		DocumentSelectionPage.populateSrcDest(new ArrayList(folder(sourceTree, "Logistics").getChildren().subList(0, 1)),
				destinationDocuments, sourceNames, destinationNames, DocumentSelectionPage.SELTYPEFOLDER);

		assertEquals("Finance/Sales 101-201 Finance/Sales;Finance/Stock 102-202 Finance/Stock;"
				+ "Logistics/Inventory 104-204 Logistics/Inventory;", pairs());
	}
}
