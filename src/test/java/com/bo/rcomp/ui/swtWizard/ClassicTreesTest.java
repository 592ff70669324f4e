package com.bo.rcomp.ui.swtWizard;

import static org.junit.Assert.assertEquals;

import com.bo.RCPLibs.jni.RCPBridgeJNI;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The classic domain and category trees, filled from the bridge stand-in (stubs/data/classic).
 */
public class ClassicTreesTest {

	private Shell shell;

	@Before
	public void createShell() {
		shell = new Shell(Display.getDefault());
		ResourceSelectionPage.obj = new RCPBridgeJNI();
	}

	@After
	public void disposeShell() throws Exception {
		ResourceSelectionPage.obj.Release();
		shell.dispose();
	}

	/** The items as "name[children]", siblings separated by a space. */
	private static String show(TreeItem[] items) {
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < items.length; i++) {
			text.append(i > 0 ? " " : "").append(items[i].getText());
			if (items[i].getItemCount() > 0) {
				text.append("[").append(show(items[i].getItems())).append("]");
			}
		}
		return text.toString();
	}

	@Test
	public void domainTreeShowsTheDomainsWithTheirDocumentsOnlyAfterLogin() throws Exception {
		assertEquals("", show(new classicTree(shell).getTreeViewer().getTree().getItems()));

		ResourceSelectionPage.obj.Initialize("GS", "GS", "BOMain5x", "unused");
		classicTree tree = new classicTree(shell);
		tree.getTreeViewer().expandAll();
		assertEquals("Finance[Sales] Logistics[Stock] Archive", show(tree.getTreeViewer().getTree().getItems()));
	}

	@Test
	public void categoryTreeNestsTheCategoriesByPath() throws Exception {
		ResourceSelectionPage.obj.Initialize("GS", "GS", "BOMain5x", "unused");
		ClassicCatTree tree = new ClassicCatTree(shell);
		assertEquals("Reports[Monthly[Sales]] Warehouse[Stock]", show(tree.getTreeViewer().getTree().getItems()));
	}
}
