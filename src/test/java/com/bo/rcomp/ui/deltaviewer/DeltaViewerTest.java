/*
 * Drives the Swing comparison viewer end to end. sample runs CompareCommand on engine sample files
 * to get a Document, and every viewer step runs on the Swing thread through onSwingThread. The
 * tests open a saved result through DeltaViewerLauncher and inspect its map, split-view cells,
 * colours and diff counts, and check that the launcher reuses its hidden viewer. They also check
 * what hiding each docked frame does to menu items and frames. Last, they check that both loadDoc
 * methods throw InvalidClassException for a file that holds another serialized class.
 */
package com.bo.rcomp.ui.deltaviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bo.rcomp.framework.core.EventData;
import com.bo.rcomp.framework.core.IEventData;
import com.bo.rcomp.model.ro.Document;
import com.bo.rcomp.ui.deltaviewer.command.CompareCommand;
import com.bo.rcomp.ui.deltaviewer.internal.BlockViewerTable;
import com.bo.rcomp.ui.deltaviewer.internal.DesktopPane;
import com.bo.rcomp.ui.deltaviewer.internal.DocView;
import com.bo.rcomp.ui.swtWizard.comphelpers.ComparisonInvokerHelper;
import com.jidesoft.docking.DockableFrame;
import com.jidesoft.docking.DockingManager;
import com.jidesoft.docking.event.DockableFrameEvent;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Runs the viewer in windows: needs an X display (xvfb-run). */
public class DeltaViewerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Like Runnable, but a step may throw checked exceptions, which onSwingThread passes back to
	 * the test.
	 */
	private interface SwingStep {
		void run() throws Exception;
	}

	/** Runs the step on the Swing thread, as the viewer's own code runs. */
	private static void onSwingThread(final SwingStep step) throws Throwable {
		// invokeAndWait blocks until the step ends and wraps anything it throws in
		// InvocationTargetException. Rethrowing the cause fails the test with the AssertionError
		// itself, while a checked exception arrives inside the RuntimeException made here.
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					try {
						step.run();
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
			});
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	/** The engine's sample pair compared, as the wizard compares it. */
	private static Document sample(String source, String target, String structure) throws Exception {
		// The sample paths are relative, so they resolve against the working directory.
		String samples = "stubs/data/samples/";
		IEventData data = new EventData();
		data.setEventArgument("sourceRO", samples + source);
		data.setEventArgument("targetRO", samples + target);
		data.setEventArgument("sourceRS", samples + structure);
		data.setEventArgument("SOURCEVERSION", "Business Objects 6.5");
		data.setEventArgument("TARGETVERSION", "Business Objects XI 3.1");
		return (Document) new CompareCommand().execute(data);
	}

	/** The launcher's viewer (hidden when closed, never disposed). */
	private static DeltaViewer launched() {
		// Frame.getFrames also lists disposed frames, such as the viewers other tests dispose, so
		// isDisplayable picks out the launcher's live one.
		for (Frame frame : Frame.getFrames()) {
			if (frame instanceof DeltaViewer && frame.isDisplayable()) {
				return (DeltaViewer) frame;
			}
		}
		return null;
	}

	/**
	 * Depth-first search that returns the first DocView of the given view type, or null when there
	 * is none.
	 */
	private static DocView view(Container container, int viewType) {
		for (Component component : container.getComponents()) {
			if (component instanceof DocView && ((DocView) component).getViewType() == viewType) {
				return (DocView) component;
			}
			if (component instanceof Container && view((Container) component, viewType) != null) {
				return view((Container) component, viewType);
			}
		}
		return null;
	}

	/**
	 * Counts DockableFrames with the key at any depth; a matching frame's own children are not
	 * searched.
	 */
	private static int frames(Container container, String key) {
		int n = 0;
		for (Component component : container.getComponents()) {
			if (component instanceof DockableFrame && key.equals(((DockableFrame) component).getKey())) {
				n++;
			} else if (component instanceof Container) {
				n += frames((Container) component, key);
			}
		}
		return n;
	}

	/**
	 * prepareRenderer runs the table's renderer for that cell, so the label carries the text and
	 * colours as painted.
	 */
	private static JLabel cell(BlockViewerTable table, int row, int col) {
		return (JLabel) table.prepareRenderer(table.getCellRenderer(row, col), row, col);
	}

	/**
	 * Joins the children's toString values with a comma and a space, in model order.
	 */
	private static String children(TreeModel model, Object node) {
		String s = "";
		for (int i = 0; i < model.getChildCount(node); i++) {
			s += (i > 0 ? ", " : "") + model.getChild(node, i);
		}
		return s;
	}

	@Test
	public void savedResultOpensThroughTheLauncherWithItsMapAndBlockGrid() throws Throwable {
		// The result is saved to a .roc file and loaded back, so the launcher shows a deserialized
		// document.
		String roc = ComparisonInvokerHelper.saveDoc(sample("Sales.src.ro.xml", "Sales.tgt.ro.xml", "Sales.rs.xml"),
				folder.getRoot() + "/", "Sales");
		DeltaViewerLauncher.getInstance().launch(ComparisonInvokerHelper.loadDoc(roc));

		onSwingThread(new SwingStep() {
			public void run() throws Exception {
				final DeltaViewer viewer = launched();
				assertTrue(viewer.isVisible());
				DocContext ctx = viewer.getM_activeDocCtxt();
				TreeModel map = ctx.getDocTree().getModel();
				Object root = map.getRoot();
				// The map's root lists three reports; the first has four children and is selected
				// after launch.
				assertEquals("Revenue, Trends, Forecast", children(map, root));
				Object revenue = map.getChild(root, 0);
				assertEquals("Title, Revenue by region, Region, Region", children(map, revenue));
				assertSame(revenue, ctx.getDocTree().getSelectionPath().getLastPathComponent());

				// Selecting the entry at index 1 under Revenue shows that block; its halves are
				// then found as the DocViews of view types 2 and 3.
				ctx.getDocTree().setSelectionPath(
						new TreePath(((DefaultMutableTreeNode) map.getChild(revenue, 1)).getPath()));
				// the split view: the source half hides the inserted row, the target half the removed one
				BlockViewerTable source = view(ctx.getDesktopPane(), 2).getBlockViewer();
				BlockViewerTable target = view(ctx.getDesktopPane(), 3).getBlockViewer();
				// Row 0 and column 0 hold column and row numbers. At (3,3) the source shows 1350
				// and the target 1400 on the modified colour, row 4 is removed North in the source
				// and inserted South in the target, and unchanged East stays white.
				assertEquals("3", cell(target, 0, 3).getText());
				assertEquals("4", cell(target, 4, 0).getText());
				assertEquals("1350", cell(source, 3, 3).getText());
				assertEquals("1400", cell(target, 3, 3).getText());
				assertEquals(viewer.getModifiedColor(), cell(target, 3, 3).getBackground());
				assertEquals("North", cell(source, 4, 1).getText());
				assertEquals(viewer.getRemovedColor(), cell(source, 4, 1).getBackground());
				assertEquals("South", cell(target, 4, 1).getText());
				assertEquals(viewer.getInsertedColor(), cell(target, 4, 1).getBackground());
				assertEquals("East", cell(target, 3, 1).getText());
				assertEquals(java.awt.Color.WHITE, cell(target, 3, 1).getBackground());
				// the counts in the frame's title bar
				JPanel counts = (JPanel) source.getDiffButton().getParent().getComponent(0);
				// The panel's labels 0, 1 and 2 read inserted, removed and modified, and the one
				// inserted row, one removed row and one modified cell give 1 each.
				assertEquals("Inserted: 1 Removed: 1 Modified: 1", ((JLabel) counts.getComponent(0)).getText()
						+ " " + ((JLabel) counts.getComponent(1)).getText() + " "
						+ ((JLabel) counts.getComponent(2)).getText());

				// closing the viewer only hides it: the wizard goes on
				viewer.close();
				assertFalse(viewer.isVisible());
			}
		});

		// the next result reuses the same viewer
		DeltaViewerLauncher.getInstance().launch(sample("Stock.ro.xml", "Stock.ro.xml", "Stock.rs.xml"));
		onSwingThread(new SwingStep() {
			public void run() {
				assertTrue(launched().isVisible());
				assertEquals("Stock", launched().getM_activeDocCtxt().getDoc().getName());
				// clicking its tab keeps it shown
				launched().switchDocTab(0);
				assertEquals("Stock", launched().getM_activeDocCtxt().getDoc().getName());
				launched().close();
			}
		});
	}

	@Test
	public void hidingAFrameUnchecksItsMenuItemAndRemovesTheView() throws Throwable {
		final Document doc = sample("Sales.src.ro.xml", "Sales.tgt.ro.xml", "Sales.rs.xml");
		onSwingThread(new SwingStep() {
			public void run() {
				// A fresh viewer, disposed in finally, keeps this test away from the launcher's
				// shared one.
				DeltaViewer viewer = new DeltaViewer();
				try {
					viewer.addDocContext("Sales", doc, false);
					// the user opens the merged view next to the split view
					viewer.getM_viewMergedMenuItem().doClick();
					DesktopPane pane = viewer.getM_activeDocCtxt().getDesktopPane();
					DockingManager docking = pane.getDockingManager();
					DocView merged = view(pane, 1);
					assertTrue(viewer.getM_viewMergedMenuItem().getState());

					// Calls the pane's listener directly with a frame event. For the merged
					// DocView it clears the menu check and removes the frame from both the docking
					// manager and the pane.
					pane.dockableFrameHidden(new DockableFrameEvent(merged));
					assertFalse(viewer.getM_viewMergedMenuItem().getState());
					assertNull(docking.getFrame(merged.getKey()));
					assertFalse(SwingUtilities.isDescendingFrom(merged, pane));

					// the split view's frame is not a DocView: it goes the same way
					DockableFrame split = docking.getFrame("Split View");
					pane.dockableFrameHidden(new DockableFrameEvent(split));
					assertFalse(viewer.getM_viewSplitMenuItem().getState());
					assertFalse(SwingUtilities.isDescendingFrom(split, pane));

					// the Map frame is hidden and stays, to be shown again from the Options menu
					DockableFrame map = docking.getFrame("TreeView");
					pane.dockableFrameHidden(new DockableFrameEvent(map));
					assertFalse(viewer.getShowTreePanel().getState());
					assertFalse(map.isVisible());
					assertSame(map, docking.getFrame("TreeView"));

					// updating the Map frame replaces it: one frame under its key
					pane.updateTreeView(viewer);
					assertEquals(1, frames(pane, "TreeView"));
				} finally {
					viewer.dispose();
				}
			}
		});
	}

	@Test
	public void rocFilesOpenWithTheResultModelOnly() throws Throwable {
		// A valid result file, plus a second .roc file that holds a java.io.File written by
		// standard serialization.
		final String roc = ComparisonInvokerHelper.saveDoc(sample("Sales.src.ro.xml", "Sales.tgt.ro.xml",
				"Sales.rs.xml"), folder.getRoot() + "/", "Sales");
		// a file holding an object of another class
		final File other = folder.newFile("Other.roc");
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(other));
		out.writeObject(new File("Sales.roc"));
		out.close();
		onSwingThread(new SwingStep() {
			public void run() throws Exception {
				DeltaViewer viewer = new DeltaViewer();
				try {
					assertEquals("Sales", viewer.loadDoc(new File(roc)).getName());
					// An empty catch marks the expected path: the viewer's loadDoc must reject the
					// foreign class.
					try {
						viewer.loadDoc(other);
						fail();
					} catch (InvalidClassException e) {
					}
				} finally {
					viewer.dispose();
				}
			}
		});
		// The helper's loadDoc, run outside the Swing thread, rejects the same file the same way.
		try {
			ComparisonInvokerHelper.loadDoc(other.getPath());
			fail();
		} catch (InvalidClassException e) {
		}
	}
}
