/*
 * Shows the outcome of a report comparison in a Swing window, loading a result document either by
 * running a comparison on three chosen XML files or by reading a serialized .roc file. Each
 * document is wrapped in a DocContext that holds its navigation tree, data tree and desktop pane;
 * addDocContext keeps only one context, shown in one tab. The active context supplies the tree
 * tabs, the formula bar and the slice-dice pane. refreshView pushes the user's show flags into the
 * document, recomputes it and repaints. Menu commands reach actionPerformed as command strings and
 * are dispatched by comparing those strings.
 */
package com.bo.rcomp.ui.deltaviewer;

import com.bo.rcomp.exception.CompareException;
import com.bo.rcomp.framework.core.EventData;
import com.bo.rcomp.framework.core.IEventData;
import com.bo.rcomp.framework.core.RCPConstants;
import com.bo.rcomp.model.ro.Document;
import com.bo.rcomp.model.rs.DocumentSpec;
import com.bo.rcomp.ui.deltaviewer.command.CompareCommand;
import com.bo.rcomp.ui.deltaviewer.internal.DataNavigatorTree;
import com.bo.rcomp.ui.deltaviewer.internal.DesktopPane;
import com.bo.rcomp.ui.deltaviewer.internal.DocView;
import com.bo.rcomp.ui.deltaviewer.internal.DocumentNavigatorTree;
import com.bo.rcomp.ui.deltaviewer.internal.FormulaBar;
import com.bo.rcomp.ui.deltaviewer.internal.SliceDicePane;
import com.bo.rcomp.util.ImageFactory;
import com.bo.rcomp.util.PropertiesReader;
import com.bo.rcomp.util.UserPreferences;
import com.businessobjects.foundation.logging.ILogger;
import com.businessobjects.foundation.logging.LoggerManager;
import com.jidesoft.docking.DockableFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.basic.BasicBorders;

/**
 * Main window that is also the listener for its own menu items and for selection changes on its
 * document and tree tab panes.
 */
public class DeltaViewer extends JFrame implements ActionListener, ChangeListener {

	private static ILogger LOG = LoggerManager.getLogger(DeltaViewer.class);

	private static final long serialVersionUID = 4576891916476835675L;

	/**
	 * Action-command strings that buildMenuBar sets on menu items and that actionPerformed
	 * compares with equals.
	 */
	private static String CMD_OPEN = "CmdOpen";

	private static String CMD_IMPORT = "CmdImport";

	private static String CMD_SAVE = "CmdSave";

	private static String CMD_SAVE_AS = "CmdSaveAs";

	private static String CMD_QUIT = "CmdQuit";

	private static String CMD_CLOSE = "CmdClose";

	private static String CMD_INSERT_SHOW = "CmdInsertShow";

	private static String CMD_REMOVE_SHOW = "CmdRemoveShow";

	private static String CMD_MODIF_SHOW = "CmdModifShow";

	private static String CMD_COMMON_SHOW = "CmdCommonShow";

	private static String CMD_TREE_SHOW = "CmdShowTree";

	private static String CMD_VIEWER_SHOW = "CmdShowBlockViewer";

	private static String CMD_SLICEDICE_SHOW = "CmdShowSliceDice";

	/**
	 * Public command strings that other classes can read, next to the private ones above.
	 */
	public static String CMD_ABOUT = "CmdAbout";

	public static String CMD_VARIABLES = "CmdVariables";

	public static String CMD_HSPLIT = "CmdHSplit";

	public static String CMD_VSPLIT = "CmdVSplit";

	public static String CMD_VIEW_MERGED = "CmdViewMerged";

	public static String CMD_VIEW_FC = "CmdViewFC";

	public static String CMD_VIEW_SPLIT = "CmdSplitView";

	public static String CMD_VIEW_WEBI = "CmdViewWebI";

	public static String CMD_TREE_NEXT = "CmdNextTree";

	public static String CMD_TREE_PREV = "CmdPrevTree";

	public static String CMD_VIEWER_NEXT = "CmdNextV";

	public static String CMD_VIEWER_PREV = "CmdPrevV";

	/**
	 * Message-type values for the msgType argument of displayMessage.
	 */
	protected static final short MSG_ERROR = 1;

	protected static final short MSG_WARNING = 2;

	/**
	 * The classes a .roc file holds: the result model and the java types in it; any other class
	 * is refused before it is created.
	 */
	public static final ObjectInputFilter ROC_FILTER = ObjectInputFilter.Config
			.createFilter("com.bo.rcomp.model.**;java.lang.*;java.util.*;java.awt.Color;!*");

	/**
	 * Name of the .roc file behind the current document; importFiles and closeROCFile both reset
	 * it to null.
	 */
	private String m_rocFileName;

	/**
	 * Context whose document, trees and desktop pane are on screen. It is null when no document is
	 * open, and most methods below check for that before using it.
	 */
	public DocContext m_activeDocCtxt;
	
	/**
	 * Tree with no document, shown in the Map tab while no context is active.
	 */
	private DocumentNavigatorTree m_emptyDocTree;

	/**
	 * Created in initFrame with m_qualifIndicator and placed beside that label, north of the main
	 * panel. It listens to selections in the active data tree.
	 */
	private FormulaBar m_formulaBar;

	/**
	 * Created before the formula bar because the FormulaBar constructor takes it.
	 */
	private JLabel m_qualifIndicator;

	/**
	 * importFiles enables this item and closeROCFile disables it.
	 */
	private JMenuItem m_mSaveItem;

	/**
	 * getDocMenuItem and selectDocMenuItem cast each entry of this menu to JCheckBoxMenuItem, so
	 * it must hold only check-box items.
	 */
	private JMenu m_menuWindow;

	// Now using tabs as a containers

	private JTabbedPane m_blockTabPane;

	/**
	 * Holds the " Map " and " Data " tabs, which setActiveTrees rebuilds each time the active
	 * context changes.
	 */
	private JTabbedPane m_treePane;

	/**
	 * Vertical split with the document tabs on top and the slice-dice scroll pane below.
	 */
	private JSplitPane m_horizontalSplitPane;

	/**
	 * Data tree with no document spec, shown in the Data tab while no context is active.
	 */
	private DataNavigatorTree m_emptyDataTree;

	/**
	 * Listens to selections in the active document tree. addDocContext hands it each new document.
	 */
	private SliceDicePane m_sliceDicePane;

	/**
	 * View check boxes. Their ticks decide which views createDesktopPane opens, and removeView
	 * clears them when a view is closed from code.
	 */
	private JCheckBoxMenuItem m_viewFCMenuItem;

	private JCheckBoxMenuItem m_viewWebIMenuItem;

	private JCheckBoxMenuItem m_viewMergedMenuItem;

	private JCheckBoxMenuItem m_viewSplitMenuItem;

	/**
	 * Panel toggles from the Options menu, read through makeVisibleInvisible.
	 */
	private JCheckBoxMenuItem showBlockPanel = null;

	private JCheckBoxMenuItem showSliceDicePanel = null;

	private JCheckBoxMenuItem showTreePanel = null;

	private JScrollPane m_sdScrollPane;

	/**
	 * Divider position in pixels, measured from the top of the vertical split.
	 */
	private static final int HORIZ_SPLIT_LOCATION = 780;

	private ImageFactory imageFactory = null;

	private UserPreferences m_userPrefs;

	/**
	 * Raw Vector of DocContext objects, where index i matches tab i of m_blockTabPane.
	 * addDocContext clears it, so it holds at most one context.
	 */
	private Vector m_docContexts;

	/**
	 * Index of the document tab last selected from code or by a click, or -1 before any tab
	 * exists. removeCurrentDocTab uses it to know which tab to drop.
	 */
	private int m_prevSelectedTabIndex;

	/**
	 * Chooses between close() ending the JVM and close() only hiding the window.
	 */
	private boolean isExitOnClose = true;

	/**
	 * stateChanged switches documents only while this is true. The tab mouse listener sets it, and
	 * stateChanged and addTab clear it.
	 */
	private boolean hasTabClicked = false;

	/**
	 * Last document passed to addDocContext. addView reads its target type.
	 */
	private com.bo.rcomp.model.ro.Document docc = null;

	/**
	 * The calls run in a fixed order. Preferences load first because buildMenuBar reads show flags
	 * and colours from them. initFrame creates the formula bar, qualification label and slice-dice
	 * pane that buildComponents lays out. The view menu items must exist before any document is
	 * added, because createDesktopPane reads their ticks.
	 */
	public DeltaViewer() {
		super();
		imageFactory = ImageFactory.getInstance();
		m_userPrefs = UserPreferences.getInstance();
		m_docContexts = new Vector();
		m_prevSelectedTabIndex = -1;
		loadUserPreferences();
		initFrame();
		buildMenuBar();
		buildComponents();
		this.setVisible(true);
	}

	/**
	 * Lays out the content pane: the formula bar row goes north, and a panel holding the document
	 * tabs goes in the centre. The split pane, tree pane and slice-dice scroll pane are also
	 * created here.
	 */
	private void buildComponents() {
		Container mainPanel = getContentPane();
		mainPanel.setLayout(new BorderLayout());
		BorderLayout formulaBarLayout = new BorderLayout();
		formulaBarLayout.setHgap(5);
		JPanel emptyPane = new JPanel(new BorderLayout());
		m_horizontalSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		m_horizontalSplitPane.setAutoscrolls(true);
		m_formulaBar.setWidth(900);
		m_blockTabPane = new JTabbedPane(JTabbedPane.TOP);
		m_blockTabPane.setAutoscrolls(true);
		// The document tabs start shown or hidden according to the saved block-viewer preference.
		m_blockTabPane.setVisible(getUserPref().getShowBlockViewer());
		m_blockTabPane.addChangeListener(this);
		// A click on a tab re-activates its context even when the selection did not change,
		// because a click fires no ChangeEvent in that case.
		m_blockTabPane.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent mouseevent) {
				hasTabClicked = true;
				switchDocTab(m_blockTabPane.getSelectedIndex());
			}
		});
		// Needs m_formulaBar and m_sliceDicePane from initFrame, since setActiveTrees later hangs
		// listeners from both on this tree.
		m_emptyDocTree = createDocTree(null);
		m_treePane = new JTabbedPane();
		m_treePane.addChangeListener(this);
		m_treePane.setAutoscrolls(true);
		m_horizontalSplitPane.setTopComponent(m_blockTabPane);
		m_horizontalSplitPane.setDividerLocation(HORIZ_SPLIT_LOCATION);
		m_sdScrollPane = new JScrollPane(m_sliceDicePane);
		m_sdScrollPane.setBorder(BasicBorders.getButtonBorder());
		// Removes the pane's table header inside the scroll pane.
		m_sliceDicePane.setTableHeader(null);
		m_horizontalSplitPane.setBottomComponent(m_sdScrollPane);
		emptyPane.add(new JPanel(), BorderLayout.SOUTH);
		emptyPane.add(m_blockTabPane, BorderLayout.CENTER);
		mainPanel.add(emptyPane);
		JPanel formulaBarPane = new JPanel(formulaBarLayout);
		formulaBarPane.add(m_qualifIndicator, BorderLayout.WEST);
		formulaBarPane.add(m_formulaBar, BorderLayout.CENTER);
		mainPanel.add(formulaBarPane, BorderLayout.NORTH);
	}

	/**
	 * FileDialog.getFile returns null when the user cancels. An empty name is treated the same
	 * way.
	 */
	private boolean hasSelectedFile(FileDialog fileDialog) {
		return fileDialog.getFile() != null && fileDialog.getFile().length() != 0;
	}

	/**
	 * Does nothing when there are no tabs, when the index is -1 (nothing selected) or when no
	 * context exists at that index. With one context, index 0 passes and index 1 is ignored.
	 */
	protected void switchDocTab(int tabIndex) {
		if (m_blockTabPane.getTabCount() > 0 && tabIndex != -1 && tabIndex < m_docContexts.size()) {
			DocContext docCtxt = (DocContext) m_docContexts.get(tabIndex);
			// Switch desktop pane in current doc context
			m_blockTabPane.setComponentAt(tabIndex, docCtxt.getDesktopPane());
			// Set active doc context
			setActiveDocContext(docCtxt);
			m_blockTabPane.repaint();
			// Save index of currently selected tab
			m_prevSelectedTabIndex = tabIndex;
			refreshView();
		}
	}

	/**
	 * Only the document tab pane is acted on. Selection changes on the tree pane reach this method
	 * but are ignored.
	 */
	public void stateChanged(ChangeEvent event) {
		if (event.getSource() instanceof JTabbedPane) {
			if (event.getSource().equals(m_blockTabPane) && hasTabClicked) {
				// Document selection
				switchDocTab(m_blockTabPane.getSelectedIndex());
				hasTabClicked = false;
			}
		}
	}

	/**
	 * Exceptions from importFiles are logged here; start has already shown the error dialog.
	 * Commands that match no branch, such as CMD_SAVE, do nothing.
	 */
	public void actionPerformed(ActionEvent actionevent) {
		if (actionevent.getActionCommand().equals(CMD_IMPORT)) {
			try {
				importFiles();
			} catch (CompareException exception) {
				LOG.error("An Exception has occured in comparision", exception);
			}
		} else if (actionevent.getActionCommand().equals(CMD_CLOSE)) {
			closeROCFile();
		} else if (actionevent.getActionCommand().equals(CMD_QUIT)) {
			close();
		} else if (actionevent.getActionCommand().equals(CMD_ABOUT)) {
			displayAboutBox();
		} else if (actionevent.getActionCommand().equals(CMD_TREE_SHOW)) {
			// Showing or hiding the tree also rebuilds the tree tabs and writes the preferences to
			// storage. The other two panel toggles do not save.
			makeVisibleInvisible(CMD_TREE_SHOW, ((JCheckBoxMenuItem) actionevent.getSource()).getState());
			setActiveTrees();
			saveUserPreferences();
		} else if (actionevent.getActionCommand().equals(CMD_VIEWER_SHOW)) {
			makeVisibleInvisible(CMD_VIEWER_SHOW, ((JCheckBoxMenuItem) actionevent.getSource()).getState());
		} else if (actionevent.getActionCommand().equals(CMD_SLICEDICE_SHOW)) {
			// The panel toggles pass the new tick state, so unticking the item hides the matching
			// docked frames.
			boolean state = ((JCheckBoxMenuItem) actionevent.getSource()).getState();
			System.out.println("DeltaViewer.actionPerformed()-- CMD_SLICEDICE_SHOW "
					+ ((JCheckBoxMenuItem) actionevent.getSource()).getState());
			makeVisibleInvisible(CMD_SLICEDICE_SHOW, state);
		} else if (actionevent.getActionCommand().equals(CMD_INSERT_SHOW)) {
			// The inserted, removed and modified branches cast their source to JCheckBox. The
			// common-show branch casts to JCheckBoxMenuItem, which matches the item built by
			// buildOptionSubMenu.
			getUserPref().setInsertedShow(((JCheckBox) actionevent.getSource()).isSelected());
			onShowChange();
		} else if (actionevent.getActionCommand().equals(CMD_REMOVE_SHOW)) {
			getUserPref().setRemovedShow(((JCheckBox) actionevent.getSource()).isSelected());
			onShowChange();
		} else if (actionevent.getActionCommand().equals(CMD_MODIF_SHOW)) {
			getUserPref().setModifiedShow(((JCheckBox) actionevent.getSource()).isSelected());
			onShowChange();
		} else if (actionevent.getActionCommand().equals(CMD_COMMON_SHOW)) {
			getUserPref().setCommonShow(((JCheckBoxMenuItem) actionevent.getSource()).isSelected());
			onShowChange();
		} else if (actionevent.getActionCommand().equals(CMD_VIEW_FC)) {
			// Each view toggle opens or closes the view according to the new tick. addView ignores
			// a view that is already open.
			if (((JCheckBoxMenuItem) actionevent.getSource()).getState()) {
				addView(DocView.VIEW_FC);
			} else {
				removeView(DocView.VIEW_FC);
			}
		} else if (actionevent.getActionCommand().equals(CMD_VIEW_WEBI)) {
			if (((JCheckBoxMenuItem) actionevent.getSource()).getState()) {
				addView(DocView.VIEW_WEBI);
			} else {
				removeView(DocView.VIEW_WEBI);
			}
		} else if (actionevent.getActionCommand().equals(CMD_VIEW_MERGED)) {
			if (((JCheckBoxMenuItem) actionevent.getSource()).getState()) {
				addView(DocView.VIEW_MERGED);
			} else {
				removeView(DocView.VIEW_MERGED);
			}
		} else if (actionevent.getActionCommand().equals(CMD_VIEW_SPLIT)) {
			if (((JCheckBoxMenuItem) actionevent.getSource()).getState()) {
				addView(DocView.VIEW_SPLIT);
			} else {
				removeView(DocView.VIEW_SPLIT);
			}
		} else if (actionevent.getActionCommand().equals(CMD_OPEN)) {
			openROC();
		} else if (actionevent.getActionCommand().equals(CMD_SAVE_AS)) {
			// Passing null makes saveROC open its chooser at its default folder.
			saveROC(null);
		}
	}

	/**
	 * Walks the frame keys of the active desktop pane's docking manager and hides or shows each
	 * frame's parent container. Keys are compared ignoring case: "TreeView" answers only to the
	 * tree command, "Slice Dice Panel" only to the slice-dice command, and every other frame only
	 * to the viewer command. For example, CMD_TREE_SHOW with state false hides only the TreeView
	 * parent. With no active context, the first call fails inside the try and is logged.
	 */
	public void makeVisibleInvisible(String commandAction, boolean state) {
		try {
			for (Object obj : m_activeDocCtxt.getDesktopPane().getDockingManager().getAllFrames()) {
				// Entries that are not strings are skipped, because frames are looked up by key.
				if (obj instanceof String) {
					String frameKey = (String) obj;
					DockableFrame frame = m_activeDocCtxt.getDesktopPane().getDockingManager().getFrame(frameKey);
					try {
						if (frame instanceof DockableFrame) {
							if (frame.getKey().equalsIgnoreCase("TreeView")
									|| frame.getKey().equalsIgnoreCase("Slice Dice Panel")) {
								if (frame.getKey().equalsIgnoreCase("TreeView")
										&& commandAction.equals(CMD_TREE_SHOW))
									frame.getParent().setVisible(state);
								else if (frame.getKey().equalsIgnoreCase("Slice Dice panel")
										&& commandAction.equals(CMD_SLICEDICE_SHOW))
									frame.getParent().setVisible(state);
							} else {
								if (commandAction.equals(CMD_VIEWER_SHOW))
									frame.getParent().setVisible(state);

							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			LOG.error("An Exception occured", e);
		}

	}

	/**
	 * The chooser starts in the folder named by the TEMP environment variable. Pressing Cancel or
	 * closing the chooser returns at once.
	 */
	public void openROC() {
		String home = System.getenv().get("TEMP");
		JFileChooser chooser = new JFileChooser(home);
		chooser.setMultiSelectionEnabled(false);
		chooser.addChoosableFileFilter(new FileNameExtensionFilter());
		int returnVal = -1;
		returnVal = chooser.showOpenDialog(DeltaViewer.this);
		File file;

		if (returnVal != JFileChooser.APPROVE_OPTION)
			return;
		file = chooser.getSelectedFile();
		System.out.println("DeltaViewer.enclosing_method()- -OPENROC -> file selected->" + file);
		try {
			// The extension check ignores case and surrounding spaces, so " Report.ROC" passes. On
			// a failed check an error is shown and the chooser reopens, repeating until the user
			// picks a .roc file or cancels.
			if (!(file.getPath().trim().toLowerCase(java.util.Locale.ENGLISH).endsWith(".roc"))) {
				JOptionPane.showMessageDialog(DeltaViewer.this, RCPConstants.RCP_ERR_INVALID_ROC_FILE,
						RCPConstants.RCT_TITLE, JOptionPane.ERROR_MESSAGE);
				openROC();
				return;

			}

			// Any failure while reading, including a wrong top-level class or a class refused by
			// ROC_FILTER, lands in the catch below. The catch shows the corrupted-file message and
			// reopens the chooser.
			com.bo.rcomp.model.ro.Document doc = loadDoc(file);
			addDocContext(doc.getName(), doc, false);

		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(DeltaViewer.this, RCPConstants.RCP_ERR_ROC_FILE_CORRUPTED,
					RCPConstants.RCT_TITLE, JOptionPane.ERROR_MESSAGE);
			openROC();
		}

	}

	/**
	 * Does nothing without an active document. inFilePath is the folder or file the chooser starts
	 * at.
	 */
	public void saveROC(String inFilePath) {
		if (getActiveDoc() == null)
			return;
		if (inFilePath == null) {
			inFilePath = "c:\\";
		}
		JFileChooser chooser = new JFileChooser(new File(inFilePath));
		chooser.addChoosableFileFilter(new FileNameExtensionFilter());
		int returnVal = -1;
		returnVal = chooser.showSaveDialog(DeltaViewer.this);
		File file;
		if (returnVal != JFileChooser.APPROVE_OPTION)
			return;
		file = chooser.getSelectedFile();
		try {
			// A name without the extension gets one added: "report" becomes "report.roc". A name
			// such as "Report.ROC" is kept as it is.
			if (file.getName().trim().toLowerCase(java.util.Locale.ENGLISH).endsWith(".roc") == false) {
				System.out.println("DeltaViewer.saveROC()- appending roc");
				String fname = file.getPath() + ".roc";
				file = new File(fname);
			}
			if (!file.exists())
				saveDoc(file);
			else {
				// For an existing file, No reopens the chooser at that path so another name can be
				// picked, Cancel gives up, and Yes overwrites.
				int returnVL = JOptionPane.showConfirmDialog(DeltaViewer.this,
						RCPConstants.RCP_REPLACE_EXIST_FILE + " - " + file+" ?");
				if (returnVL == JOptionPane.NO_OPTION) {
					saveROC(file.getPath());
				} else if (returnVL == JOptionPane.CANCEL_OPTION)
					return;
				else
					saveDoc(file);
			}

		} catch (Exception e) {
			e.printStackTrace();

			// After a write failure the user sees the invalid-filename message and the chooser
			// reopens at the same path.
			JOptionPane.showMessageDialog(DeltaViewer.this, RCPConstants.RCP_ERR_INVALID_FILENAME,
					RCPConstants.RCT_TITLE, JOptionPane.ERROR_MESSAGE);
			saveROC(file.getPath());
		}

	}

	/**
	 * Writes the active document to the file as one serialized object, replacing any earlier
	 * content. Failures are printed and rethrown to saveROC.
	 */
	public void saveDoc(File filename) throws IOException {
		FileOutputStream ostream = null;
		System.out.println("DeltaViewer.saveDoc()-- filename " + filename);
		try {
			ostream = new FileOutputStream(filename);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw (e);
		}
		ObjectOutputStream objStream;
		try {
			objStream = new ObjectOutputStream(ostream);
			objStream.writeObject(getActiveDoc());
			objStream.close();
		} catch (IOException e) {
			e.printStackTrace();
			throw (e);
		} finally {
			// Closes the file stream even when building or writing the object stream throws.
			ostream.close();
		}
	}

	/**
	 * Reads back one object written by saveDoc. It throws ClassCastException if that object is not
	 * a Document, and on any refused class or I/O failure it throws after closing the file.
	 */
	public com.bo.rcomp.model.ro.Document loadDoc(File filename)
			throws FileNotFoundException, IOException, ClassNotFoundException {
		com.bo.rcomp.model.ro.Document doc = null;
		FileInputStream istream = null;
		try {
			istream = new FileInputStream(filename);
		} catch (FileNotFoundException e) {
			throw (e);
		}

		ObjectInputStream objStream;
		try {
			objStream = new ObjectInputStream(istream);
			// The filter has to be set before readObject, because ObjectInputStream refuses to
			// change its filter once an object has been read.
			objStream.setObjectInputFilter(ROC_FILTER);
			try {
				doc = (com.bo.rcomp.model.ro.Document) objStream.readObject();
			} catch (ClassNotFoundException e) {
				throw (e);
			}
			objStream.close();
		} catch (IOException e) {
			throw (e);
		} finally {
			istream.close();
		}

		return doc;
	}

	/**
	 * When the frame owns the application this ends the JVM with status 0; otherwise it only hides
	 * the window.
	 */
	public void close() {
		if (isExitOnClose()) {
			setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
			System.exit(0);
		} else {
			this.setVisible(false);
		}
	}

	/**
	 * Opens the view only if it is not already on the active desktop pane and a context is active.
	 * It uses the target type of docc, the document most recently passed to addDocContext.
	 */
	protected void addView(short viewType) {
		if (getViewIndex(viewType) == -1 && m_activeDocCtxt != null) {
			DesktopPane dtPane = m_activeDocCtxt.getDesktopPane();
			dtPane.addView(viewType, this, m_activeDocCtxt.getDocTree(), docc.getTargetType());
			dtPane.setVisible(true);
			dtPane.repaint();
		}

	}

	/**
	 * Returns the child index of the first DocView of the given type on the active desktop pane,
	 * or -1. A DockableFrame that is not a DocView fails the cast, which is caught, so only
	 * DocView children can match. With children [frame, split view], VIEW_SPLIT gives 1.
	 */
	protected int getViewIndex(short viewType) {

		if (m_activeDocCtxt == null)
			return -1;

		DesktopPane desktopPane = m_activeDocCtxt.getDesktopPane();
		Component component = null;
		for (int i = 0; i < desktopPane.getComponentCount(); i++) {
			component = desktopPane.getComponent(i);
			if (component instanceof DocView || component instanceof DockableFrame) {
				try {
					if (((DocView) component).getViewType() == viewType) {
						return i;
					}

				} catch (Exception e) {
					e.getMessage();
				}
			}
		}

		return -1;
	}

	/**
	 * Besides closing the view, this unticks its menu item so the menu matches the pane. setState
	 * changes the tick without firing an ActionEvent, so actionPerformed is not entered again.
	 */
	public void removeView(short viewType) {
		if (m_activeDocCtxt != null)
			m_activeDocCtxt.getDesktopPane().removeView(viewType);

		if (viewType == DocView.VIEW_FC && m_viewFCMenuItem.getState()) {
			m_viewFCMenuItem.setState(false);
		} else if (viewType == DocView.VIEW_WEBI && m_viewWebIMenuItem.getState()) {
			m_viewWebIMenuItem.setState(false);
		} else if (viewType == DocView.VIEW_MERGED && m_viewMergedMenuItem.getState()) {
			m_viewMergedMenuItem.setState(false);
		} else if (viewType == DocView.VIEW_SPLIT && m_viewSplitMenuItem.getState()) {
			m_viewSplitMenuItem.setState(false);
		}

	}

	/**
	 * Compares with equals and returns the first match, or -1.
	 */
	protected int getDocContextIndex(DocContext docCtxt) {
		for (int i = 0; i < m_docContexts.size(); i++) {
			if (((DocContext) m_docContexts.get(i)).equals(docCtxt)) {
				return i;
			}
		}
		return -1;
	}

	protected void removeDocContext(DocContext docCtxt) {
		m_docContexts.remove(docCtxt);
	}

	/**
	 * The trees are switched before the formula bar gets the new spec. A null context clears the
	 * slice-dice block spec and the formula bar.
	 */
	protected void setActiveDocContext(DocContext docCtxt) {
		m_activeDocCtxt = docCtxt;
		setActiveTrees();
		if (m_activeDocCtxt != null)
			m_formulaBar.setDocSpec(getActiveDoc().getDocSpec());
		else {
			m_sliceDicePane.setBlockSpec(null);
			m_formulaBar.setDocSpec(null);
		}
		refreshView();
	}

	/**
	 * Vector.get throws for an index outside 0..size-1.
	 */
	protected DocContext getDocContext(int index) {
		return (DocContext) m_docContexts.get(index);
	}

	/**
	 * Get the document context with the specified filename.
	 */
	protected DocContext getDocContext(String fileName) {
		// Returns the first context whose file name equals the given name, or null if none does.
		for (int i = 0; i < m_docContexts.size(); i++) {
			DocContext docCtx = (DocContext) m_docContexts.get(i);
			if (docCtx.getFileName().equals(fileName)) {
				return docCtx;
			}
		}
		return null;
	}

	protected int getDocContextCount() {
		return m_docContexts.size();
	}

	/**
	 * Removes the tab first, while m_prevSelectedTabIndex still names it. The context then leaves
	 * the list and nothing is active, which resets the trees, formula bar and slice-dice spec.
	 * Does nothing when no document is open.
	 */
	protected void closeROCFile() {
		if (m_activeDocCtxt == null)
			return;
		getDocContextIndex(m_activeDocCtxt);
		removeCurrentDocTab();
		removeDocContext(m_activeDocCtxt);
		setActiveDocContext(null);
		m_rocFileName = null;
		m_mSaveItem.setEnabled(false);
		refreshView();
	}

	/**
	 * Asks for three XML files in turn, and cancelling any dialog stops without comparing. The
	 * first pick (source spec) goes to start as dirPath2, so it becomes "sourceRS" and the
	 * document's file name. The second (source output) becomes "sourceRO", and the third becomes
	 * "targetRO"; "targetRS" stays null.
	 */
	protected void importFiles() throws CompareException {
		FileDialog fileDialog = new FileDialog(this);
		fileDialog.setMode(FileDialog.LOAD);
		fileDialog.setTitle(PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_SOURCE_SPEC"));
		// Sets the file-name field to a *.xml pattern before each dialog opens.
		fileDialog.setFile("*.xml");
		fileDialog.show();
		String dirPath1, dirPath2, dirTargetPath;
		if (hasSelectedFile(fileDialog)) {
			dirPath1 = fileDialog.getDirectory() + fileDialog.getFile();
			fileDialog.setTitle(PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_SOURCE_OUTPUT"));
			fileDialog.setFile("*.xml");
			fileDialog.show();
			if (hasSelectedFile(fileDialog)) {
				dirPath2 = fileDialog.getDirectory() + fileDialog.getFile();
				fileDialog.setTitle(PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_TARGET_OUTPUT"));
				fileDialog.setFile("*.xml");
				fileDialog.show();
				if (hasSelectedFile(fileDialog)) {
					dirTargetPath = fileDialog.getDirectory() + fileDialog.getFile();
					m_mSaveItem.setEnabled(true);
					m_rocFileName = null;
					start(dirPath2, dirPath1, dirTargetPath, null);
				}
			}
		}

	}


	/**
	 * Writes each show preference into the document under its status code, then has the document
	 * rebuild its visible indexes from those flags.
	 */
	protected void updateShowMergeStatusOnOM() {
		if (getActiveDoc() != null) {
			getActiveDoc().setComparisonStatus((short) 4, getUserPref().getCommonShow());
			getActiveDoc().setComparisonStatus((short) 1, getUserPref().getInsertedShow());
			getActiveDoc().setComparisonStatus((short) 2, getUserPref().getRemovedShow());
			getActiveDoc().setComparisonStatus((short) 3, getUserPref().getModifiedShow());
			getActiveDoc().updateVisibleIndexes();
		}
	}
	/**
	 * Falls back to the empty tree, so callers never get null.
	 */
	protected DocumentNavigatorTree getActiveDocTree() {
		if (m_activeDocCtxt == null) {
			return m_emptyDocTree;
		} else {
			return m_activeDocCtxt.getDocTree();
		}
	}

	protected DataNavigatorTree getActiveDataTree() {
		if (m_activeDocCtxt == null) {
			return m_emptyDataTree;
		} else {
			return m_activeDocCtxt.getDataTree();
		}
	}

	/**
	 * The caller has already stored the new flag in the preferences. This saves them to storage
	 * and redraws, but only when a document is open.
	 */
	protected void onShowChange() {
		if (m_activeDocCtxt != null && m_activeDocCtxt.getDoc() != null) {
			saveUserPreferences();
			refreshView();
		}
	}

	/**
	 * Only merged views have overview bars to repaint.
	 */
	protected void repaintOverviewBars() {
		if (m_activeDocCtxt != null) {
			DesktopPane desktopPane = m_activeDocCtxt.getDesktopPane();
			Component component = null;
			for (int i = 0; i < desktopPane.getComponentCount(); i++) {
				if ((component = desktopPane.getComponent(i)) instanceof DocView && ((DocView) component)
						.getViewType() == DocView.VIEW_MERGED) {
					((DocView) component).getBlockViewer().repaintOverviewBars();
				}
			}
		}
	}

	protected void recomputeAll() {
		if (m_activeDocCtxt != null) {
			m_activeDocCtxt.recompute();
		}
	}

	/**
	 * Pushes the show flags into the document before recomputing the context and repainting. Tree
	 * pane revalidation picks up the tabs that setActiveTrees replaced.
	 */
	protected void refreshView() {
		updateShowMergeStatusOnOM();
		recomputeAll();
		if (getActiveDoc() != null)
			m_formulaBar.setDocSpec(getActiveDoc().getDocSpec());
		else
			m_formulaBar.setDocSpec(null);

		repaintOverviewBars();
		m_treePane.repaint();
		m_treePane.revalidate();
		m_sliceDicePane.repaint();

	}

	public JTabbedPane getTreePane() {
		return m_treePane;
	}

	public SliceDicePane getSliceDicePane() {
		return m_sliceDicePane;
	}

	public FormulaBar getFormulaBar() {
		return m_formulaBar;
	}

	/**
	 * Sizes the frame to the full screen width and 40 pixels less than its height. It creates the
	 * components that buildComponents lays out.
	 */
	public void initFrame() {
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setTitle(PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_DELTA_VIEWER"));
		setIconImage(imageFactory.getImageMergedDoc());
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		int screenHeight = screenSize.height;
		int screenWidth = screenSize.width;
		System.out.println("DeltaViewer.initFrame()-_SCREEN SIZE-->" + screenHeight + "WIDTH->" + screenWidth);
		this.setSize(screenWidth, screenHeight - 40);

		// to display desversion qualification
		m_qualifIndicator = new JLabel(imageFactory.getIconEmpty());
		m_formulaBar = new FormulaBar(null, m_qualifIndicator);
		// pane Tree
		m_emptyDataTree = new DataNavigatorTree();
		m_emptyDataTree.setPreferredSize(new Dimension(200, 500));
		m_emptyDataTree.setVisible(true);
		m_sliceDicePane = new SliceDicePane();
		m_sliceDicePane.setBorder(BasicBorders.getButtonBorder());
	}

	/**
	 * A null document gives the placeholder tree used when nothing is open.
	 */
	protected DocumentNavigatorTree createDocTree(Document doc) {
		DocumentNavigatorTree dnTree = new DocumentNavigatorTree(this);
		dnTree.setVisible(true);
		dnTree.setPreferredSize(new Dimension(300, 500));
		dnTree.setDocumnetModel(doc);
		dnTree.setAutoscrolls(true);
		return dnTree;
	}

	protected DataNavigatorTree createDataTree(DocumentSpec docSpec) {
		DataNavigatorTree navTree = new DataNavigatorTree();
		navTree.setVisible(true);
		navTree.setPreferredSize(new Dimension(200, 2500));
		navTree.setAutoscrolls(true);
		navTree.setScrollsOnExpand(true);
		navTree.setDocSpec(docSpec);
		return navTree;
	}

	/**
	 * Removing each listener before adding it keeps one registration, even when the same tree is
	 * activated many times. Both tabs are rebuilt on every call, Map first and Data second.
	 */
	protected void setActiveTrees() {
		// Set doc active tree
		DocumentNavigatorTree dt = m_emptyDocTree;
		if (m_activeDocCtxt != null) {
			dt = m_activeDocCtxt.getDocTree();
		}
		dt.removeTreeSelectionListener(m_sliceDicePane);
		dt.addTreeSelectionListener(m_sliceDicePane);
		dt.setVisible(true);
		m_treePane.setAutoscrolls(true);
		m_treePane.removeAll();
		m_treePane.add(" Map ", dt);
		DataNavigatorTree dt1 = m_emptyDataTree;
		if (m_activeDocCtxt != null) {
			dt1 = m_activeDocCtxt.getDataTree();
		}
		dt1.setVisible(true);
		dt1.removeTreeSelectionListener(m_formulaBar);
		dt1.addTreeSelectionListener(m_formulaBar);
		m_treePane.add(" Data ", dt1 );
		if (m_activeDocCtxt != null) {
		}
	}

	/**
	 * Opens one view for each ticked view item. With the ticks buildMenuBar sets, a new pane opens
	 * only the split view.
	 */
	protected DesktopPane createDesktopPane(Document doc, DocumentNavigatorTree docTree) {
		DesktopPane dtpane = new DesktopPane(this);
		dtpane.setBackground(Color.LIGHT_GRAY);
		dtpane.setVisible(true);

		if (m_viewMergedMenuItem.getState()) {
			dtpane.addView(DocView.VIEW_MERGED, this, docTree, doc.getTargetType());
		}

		if (m_viewFCMenuItem.getState()) {
			dtpane.addView(DocView.VIEW_FC, this, docTree, doc.getTargetType());
		}

		if (m_viewWebIMenuItem.getState()) {
			dtpane.addView(DocView.VIEW_WEBI, this, docTree, doc.getTargetType());
		}

		if (m_viewSplitMenuItem.getState()) {
			dtpane.addView(DocView.VIEW_SPLIT, this, docTree, doc.getTargetType());
		}

		return dtpane;
	}

	/**
	 * A null document, as from a failed comparison, shows the failure dialog and returns null
	 * without touching the current document.
	 */
	protected DocContext addDocContext(String fileName, Document doc, boolean sliceDiceWasActive) {

		if (doc == null) {
			JOptionPane.showMessageDialog(new JFrame(), PropertiesReader.getInstance().getProperty(
					"MIGTOOL_RCP_COMPARISION_FAILED"), PropertiesReader.getInstance().getProperty(
					"MIGTOOL_RCP_FAILED"), JOptionPane.ERROR_MESSAGE);
			return null;
		}
		this.docc = doc;
		// Construct components for new document
		DocumentNavigatorTree docTree = createDocTree(doc);
		DataNavigatorTree dataTree = createDataTree(doc.getDocSpec());
		DesktopPane desktopPane = createDesktopPane(doc, docTree);

		// Create document context
		DocContext docCtx = new DocContext(doc, sliceDiceWasActive, fileName, docTree, dataTree, desktopPane);
		// addTab keeps one tab only, so only this document's context is kept (tab i is context i).
		m_docContexts.clear();
		// After clear the size is 0, so setSize makes it 1 and the context goes in at index 0,
		// matching the single tab from addTab.
		m_docContexts.setSize(m_docContexts.size() + 1);
		m_docContexts.set(m_docContexts.size() - 1, docCtx);

		// Set active tree, doc, etc.
		setActiveDocContext(docCtx);
		addTab(docCtx);
		m_sliceDicePane.setDocument(doc);
		requestFocus();
		setVisible(true);
		// Runs after the tab is shown, so the first report is selected in a visible tree.
		docTree.selectFirstReport();

		return docCtx;
	}

	/**
	 * The contexts keep their desktop panes; switchDocTab puts the right pane back when its tab is
	 * selected again.
	 */
	protected void resetTabContents() {
		// Replace each tab's content with an empty label
		for (int i = 0; i < m_blockTabPane.getTabCount(); i++) {
			m_blockTabPane.setComponentAt(i, new JLabel());
		}
	}

	/**
	 * Returns the same pane as getSliceDicePane.
	 */
	public SliceDicePane geSliceDicePane() {
		return m_sliceDicePane;
	}

	/**
	 * removeAll leaves this as the only tab, so the selected and saved index is always 0.
	 */
	protected void addTab(DocContext docCtxt) {
		// Add new tab
		m_blockTabPane.removeAll();
		m_blockTabPane.addTab(docCtxt.getDoc().getName(), docCtxt.getDesktopPane());
		// Switch current tab
		m_blockTabPane.setSelectedIndex(m_blockTabPane.getTabCount() - 1);
		// Save index of currently selected tab
		m_prevSelectedTabIndex = m_blockTabPane.getTabCount() - 1;
		// Cleared so a click made earlier does not cause the next selection change to switch
		// documents.
		hasTabClicked = false;
	}

	/**
	 * After removing the tab, the one before it is selected, or the first one if tab 0 was
	 * removed. With three tabs and index 2, tab 1 becomes active. When no tab is left, nothing is
	 * switched.
	 */
	protected void removeCurrentDocTab() {
		if (m_prevSelectedTabIndex >= 0) {
			m_blockTabPane.remove(m_prevSelectedTabIndex);
			if(m_blockTabPane.getTabCount()>0)
			{
				if(m_prevSelectedTabIndex > 0)
					switchDocTab(m_prevSelectedTabIndex-1);
				else
					switchDocTab(0);
			}
		}
	}

	protected Document getActiveDoc() {
		if (m_activeDocCtxt != null) {
			return m_activeDocCtxt.getDoc();
		} else {
			return null;
		}
	}

	/**
	 * Menu items are matched by component name, which must equal the document's hashCode written
	 * in decimal. Returns null when none matches.
	 */
	protected JCheckBoxMenuItem getDocMenuItem(Document doc) {
		for (int i = 0; i < m_menuWindow.getMenuComponentCount(); i++) {
			JCheckBoxMenuItem docMenu = (JCheckBoxMenuItem) m_menuWindow.getMenuComponent(i);
			if (docMenu.getName().equals(Integer.toString(doc.hashCode())))
				{
				return docMenu;
				}
		}
		return null;
	}

	/**
	 * Ticks only the given item and unticks every other item, like a radio group.
	 */
	protected void selectDocMenuItem(JCheckBoxMenuItem selMenu) {
		for (int i = 0; i < m_menuWindow.getMenuComponentCount(); i++) {
			JCheckBoxMenuItem docMenu = (JCheckBoxMenuItem) m_menuWindow.getMenuComponent(i);
			if (docMenu.equals(selMenu))
				docMenu.setState(true);
			else
				docMenu.setState(false);
		}
	}

	
	/** LOAD USER PREFERENCES */
	private void loadUserPreferences() {
		// If load returns null, the instance taken in the constructor is kept.
		UserPreferences userPref = UserPreferences.load();
		if (userPref != null) {
			m_userPrefs = userPref;
		}
		
	}

	/**
	 * Writes the current preferences to storage. Only the tree toggle and onShowChange call this.
	 */
	private void saveUserPreferences() {
		UserPreferences.save(m_userPrefs);
	}

	/**
	 * Adds a submenu holding a Show check box and, when colorCmd is not null, a bold menu item in
	 * textColor. Returns that colour item, or null when there is none.
	 */
	private JMenuItem buildOptionSubMenu(String name, String showCmd, String colorCmd, Color textColor, JMenu m_menuOption, boolean visible) {
		JMenu jmenu = new JMenu(name);
		JCheckBoxMenuItem item = new JCheckBoxMenuItem(PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_SHOW"));
		item.setActionCommand(showCmd);
		item.addActionListener(this);
		item.setState(visible);
		jmenu.add(item);
		JMenuItem colorMenu = null;
		if(colorCmd != null)
		{
			colorMenu = new JMenuItem(PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_COLOR"));
			colorMenu.setActionCommand(colorCmd);
			colorMenu.addActionListener(this);
			colorMenu.setFont(colorMenu.getFont().deriveFont(Font.BOLD));
			colorMenu.setForeground(textColor);
			jmenu.add(colorMenu);
		}
		m_menuOption.add(jmenu);
		return colorMenu;
	}
	
	private void buildMenuBar() {
		this.setJMenuBar(new JMenuBar());
		JMenu m_menuFile = new JMenu(PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_FILE"));
		getJMenuBar().add(m_menuFile);
		// open
		JMenuItem mOpenItem = new JMenuItem(PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_OPEN"));
		mOpenItem.setActionCommand(CMD_OPEN);
		mOpenItem.setIcon(imageFactory.getIconOpen());
		mOpenItem.addActionListener(this);
		m_menuFile.add(mOpenItem);
		// save
		m_mSaveItem = new JMenuItem(PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_SAVE"));
		m_mSaveItem.setActionCommand(CMD_SAVE);
		// The Save item is created enabled; importFiles and closeROCFile later switch it.
		m_mSaveItem.setEnabled(true);
		m_mSaveItem.setIcon(imageFactory.getIconSave());
		m_mSaveItem.addActionListener(this);
		// save as
		JMenuItem mSaveAsItem = new JMenuItem(PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_SAVEAS"));
		mSaveAsItem.setActionCommand(CMD_SAVE_AS);
		mSaveAsItem.setIcon(imageFactory.getIconSave());
		mSaveAsItem.addActionListener(this);
		m_menuFile.add(mSaveAsItem);
		// close
		JMenuItem mCloseItem = new JMenuItem(PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_CLOSE"));
		mCloseItem.setActionCommand(CMD_CLOSE);
		mCloseItem.addActionListener(this);
		// import
		m_menuFile.addSeparator();
		JMenuItem mImportItem = new JMenuItem(PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_IMPORT"));
		mImportItem.setActionCommand(CMD_IMPORT);
		mImportItem.addActionListener(this);
		// Exit
		m_menuFile.addSeparator();
		JMenuItem mItem = new JMenuItem(PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_EXIT"));
		mItem.setActionCommand(CMD_QUIT);
		mItem.addActionListener(this);
		m_menuFile.add(mItem);

		// options
		JMenu m_menuOption = new JMenu(PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_OPTIONS"));
		getJMenuBar().add(m_menuOption);
		// unchanged
		buildOptionSubMenu(PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_UNCHANGED"), CMD_COMMON_SHOW,null,null,m_menuOption, getUserPref().getCommonShow());
		
		m_menuOption.addSeparator();
		// panel visibility toggles
		showBlockPanel = new JCheckBoxMenuItem(PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_SHOW_SLICE"));
		showBlockPanel.addActionListener(this);
		showBlockPanel.setActionCommand(CMD_VIEWER_SHOW);
		// The three panel toggles start ticked whatever the preferences say.
		showBlockPanel.setState(true);
		m_menuOption.add(showBlockPanel);
		showTreePanel = new JCheckBoxMenuItem(PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_SHOW_SLICE"));
		showTreePanel.addActionListener(this);
		showTreePanel.setActionCommand(CMD_TREE_SHOW);
		showTreePanel.setState(true);
		m_menuOption.add(showTreePanel);
		showSliceDicePanel = new JCheckBoxMenuItem(PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_SHOW_SLICE"));
		showSliceDicePanel.addActionListener(this);
		showSliceDicePanel.setActionCommand(CMD_SLICEDICE_SHOW);
		showSliceDicePanel.setState(true);
		m_menuOption.add(showSliceDicePanel);
		getJMenuBar().add(m_menuOption);
		// m_viewMenu
		JMenu viewMenu = new JMenu(PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_VIEWS"));
		// Merge view
		m_viewMergedMenuItem = new JCheckBoxMenuItem(PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_MERGE"));
		m_viewMergedMenuItem.addActionListener(this);
		m_viewMergedMenuItem.setActionCommand(CMD_VIEW_MERGED);
		viewMenu.add(m_viewMergedMenuItem);

		// file compare view
		m_viewFCMenuItem = new JCheckBoxMenuItem(PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_TITLE_DELTA_VIEWER"));
		m_viewFCMenuItem.addActionListener(this);
		m_viewFCMenuItem.setActionCommand(CMD_VIEW_FC);
		viewMenu.add(m_viewFCMenuItem);

		// WebI view
		m_viewWebIMenuItem = new JCheckBoxMenuItem(PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_MENU_TARGET_VIEW"));
		m_viewWebIMenuItem.addActionListener(this);
		m_viewWebIMenuItem.setActionCommand(CMD_VIEW_WEBI);
		viewMenu.add(m_viewWebIMenuItem);

		// Split view
		m_viewSplitMenuItem = new JCheckBoxMenuItem(PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_MENU_SPLIT_VIEW"));
		m_viewSplitMenuItem.addActionListener(this);
		m_viewSplitMenuItem.setActionCommand(CMD_VIEW_SPLIT);
		// Split view is the only view ticked at start, so it is the one every new document opens
		// with.
		m_viewSplitMenuItem.setState(true);
		viewMenu.add(m_viewSplitMenuItem);

		getJMenuBar().add(viewMenu);

		// about Menu
		JMenu m_menuAbout = new JMenu(PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_ABOUT"));
		JMenuItem mAboutItem = new JMenuItem(PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_ABOUT"));
		mAboutItem.setActionCommand(CMD_ABOUT);
		mAboutItem.addActionListener(this);
		m_menuAbout.add(mAboutItem);
		getJMenuBar().add(m_menuAbout);
		getJMenuBar().setBackground(Color.WHITE);

		// The legend colours are read from the preferences once, here. Later calls to the colour
		// setters do not recolour these labels.
		JLabel modifLabel = new JLabel(PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_MODIFIED"));
		modifLabel.setForeground(getUserPref().getModifiedVariantColor());
		JLabel removeLabel = new JLabel(PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_REMOVED"));
		removeLabel.setForeground(getUserPref().getRemovedColor());
		JLabel insertLabel = new JLabel(PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_INSERTED"));
		insertLabel.setForeground(getUserPref().getInsertedColor());
		JLabel idLabel = new JLabel(PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_IDENTICAL"));
		
		// Fifty spaces push the colour legend to the right of the menus.
		String spacing = "";
		for(int g=0;g<50;g++)
			spacing=spacing+" ";
		
		getJMenuBar().add(new JLabel(spacing+"Colour Codes:   "));
		getJMenuBar().add(modifLabel);
		getJMenuBar().add(new JLabel("    "));
		getJMenuBar().add(removeLabel);
		getJMenuBar().add(new JLabel("    "));
		getJMenuBar().add(insertLabel);
		getJMenuBar().add(new JLabel("    "));		
		getJMenuBar().add(idLabel);
		
	}

	// Getters and Setters
	public Color getRemovedColor() {
		return getUserPref().getRemovedColor();
	}

	public void setRemovedColor(Color c) {
		getUserPref().setRemovedColor(c);
	}

	public Color getInsertedColor() {
		return getUserPref().getInsertedColor();
	}

	public void setInsertedColor(Color c) {
		getUserPref().setInsertedColor(c);
	}

	public Color getModifiedColor() {
		return getUserPref().getModifiedColor();
	}

	public Color getModifiedVariantColor() {
		return getUserPref().getModifiedVariantColor();
	}

	public void setModifiedColor(Color c) {
		getUserPref().setModifiedColor(c);
	}

	public boolean isRemovedShow() {
		return getUserPref().getRemovedShow();
	}

	public boolean isModifiedShow() {
		return getUserPref().getModifiedShow();
	}

	public boolean isInsertedShow() {
		return getUserPref().getInsertedShow();
	}

	public boolean isCommonShow() {
		return getUserPref().getCommonShow();
	}

	public UserPreferences getUserPref() {
		return m_userPrefs;
	}

	// About box
	protected void displayAboutBox() {
		// A new, unshown JFrame is the dialog's parent, so the box is not tied to this window.
		JOptionPane.showMessageDialog(new JFrame(), PropertiesReader.getInstance().getProperty(
				"MIGTOOL_RCP_DELTA_VIEWER_MESSAGE"), PropertiesReader.getInstance().getProperty(
				"MIGTOOL_RCP_DELTA_ABOUT"), JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Shows a modal 270 by 125 dialog, centred on the screen, that blocks the caller until it is
	 * closed.
	 */
	protected void displayMessage(String message, short msgType) {
		final JDialog dialog = new JDialog(this);
		dialog.setTitle(PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_DELTA_VIEWER"));
		dialog.setSize(270, 125);
		dialog.setModal(true);
		dialog.setLocationRelativeTo(null);
		FlowLayout layout = new FlowLayout();
		layout.setAlignment(FlowLayout.CENTER);
		JPanel msgPanel = new JPanel(layout);
		JLabel image = new JLabel();
		image.setIcon(imageFactory.getIconError());
		image.setPreferredSize(new Dimension(85, 80));
		msgPanel.add(image);
		JLabel messageBox = new JLabel(message);
		messageBox.setPreferredSize(new Dimension(150, 80));
		msgPanel.add(messageBox);
		dialog.getContentPane().add(msgPanel);
		dialog.show();
	}

	/**
	 * Runs the comparison synchronously on the calling thread, which is the event thread when
	 * called from the menu. On CompareException it shows the message and rethrows. The first
	 * argument is stored as "sourceRO" and the second as "sourceRS", which is also the name of the
	 * new context.
	 */
	public void start(String dirPath1, String dirPath2, String dirTargetPath, String filePath) throws CompareException {
		Document doc = null;
		IEventData eventData = new EventData();
		eventData.setEventArgument("sourceRO", dirPath1);
		eventData.setEventArgument("sourceRS", dirPath2);
		eventData.setEventArgument("targetRO", dirTargetPath);
		eventData.setEventArgument("targetRS", filePath);
		CompareCommand compareCommand = new CompareCommand();
		String projectName = dirPath2;

		// Comparing...
		try {
			doc = (Document) compareCommand.execute(eventData);
		} catch (CompareException e) {
			JOptionPane.showMessageDialog(new JFrame(), e.getMessage(),
					"COMPARISON FAILED", JOptionPane.ERROR_MESSAGE);
			throw e;
		}
		addDocContext(projectName, doc, false);
	}
	/**
	 * Inner filter class for the open and save choosers.
	 */
	public class FileNameExtensionFilter  extends FileFilter {
		public String getDescription() {
			return "Report Comparison Output file (.roc)";
		}
		/**
		 * The extension check here lower-cases with the default locale.
		 */
		public boolean accept(File f) {
			// Directories are always shown; other files only with the .roc extension.
			return (f.isDirectory())
			|| (f.getName().toLowerCase().endsWith(".roc"));
		}
	}
	//------------------------- Getters and Setters--------------------------------------------------------------//
	public boolean isExitOnClose() {
		return isExitOnClose;
	}

	/**
	 * Keeps the window-close button in line with close(): exit the JVM, or only hide the window.
	 */
	public void setExitOnClose(boolean isExitOnClose) {
		this.isExitOnClose = isExitOnClose;
		if(isExitOnClose()){
			setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		}
		else {
			setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		}
	}
	/**
	 * Replacing one of these items changes which item createDesktopPane and removeView read, but
	 * the menu keeps showing the old item.
	 */
	public JCheckBoxMenuItem getM_viewFCMenuItem() {
	
		return m_viewFCMenuItem;
	}
	public void setM_viewFCMenuItem(JCheckBoxMenuItem menuItem) {
		m_viewFCMenuItem = menuItem;
	}
	public JCheckBoxMenuItem getM_viewMergedMenuItem() {
	
		return m_viewMergedMenuItem;
	}
	public void setM_viewMergedMenuItem(JCheckBoxMenuItem menuItem) {
		m_viewMergedMenuItem = menuItem;
	}
	public JCheckBoxMenuItem getM_viewSplitMenuItem() {
	
		return m_viewSplitMenuItem;
	}
	public void setM_viewSplitMenuItem(JCheckBoxMenuItem menuItem) {
		m_viewSplitMenuItem = menuItem;
	}
	public JCheckBoxMenuItem getM_viewWebIMenuItem() {
	
		return m_viewWebIMenuItem;
	}
	public void setM_viewWebIMenuItem(JCheckBoxMenuItem menuItem) {
		m_viewWebIMenuItem = menuItem;
	}
	public Document getDocc() {
		return docc;
	}

	public void setDocc(Document docc) {
		this.docc = docc;
	}
	public DocContext getM_activeDocCtxt() {
		return m_activeDocCtxt;
	}
	/**
	 * Sets the field alone, without the tree, formula bar and refresh work that
	 * setActiveDocContext does.
	 */
	public void setM_activeDocCtxt(DocContext m_activeDocCtxt) {
		this.m_activeDocCtxt = m_activeDocCtxt;
	}
	/**
	 * Replacing a toggle here does not change the item already placed in the Options menu.
	 */
	public JCheckBoxMenuItem getShowBlockPanel() {
		return showBlockPanel;
	}
	public void setShowBlockPanel(JCheckBoxMenuItem showBlockPanel) {
		this.showBlockPanel = showBlockPanel;
	}
	public JCheckBoxMenuItem getShowSliceDicePanel() {
		return showSliceDicePanel;
	}
	public void setShowSliceDicePanel(JCheckBoxMenuItem showSliceDicePanel) {
		this.showSliceDicePanel = showSliceDicePanel;
	}
	public JCheckBoxMenuItem getShowTreePanel() {
		return showTreePanel;
	}
	public void setShowTreePanel(JCheckBoxMenuItem showTreePanel) {
		this.showTreePanel = showTreePanel;
	}
	
	
}
