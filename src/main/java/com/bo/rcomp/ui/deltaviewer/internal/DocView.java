package com.bo.rcomp.ui.deltaviewer.internal;

import com.bo.rcomp.ui.deltaviewer.DeltaViewer;
import com.jidesoft.docking.DockContext;
import com.jidesoft.docking.DockableFrame;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicBorders;

/**
 * This class extends the dockableFrame Class contained in JIDE to have an
 * additional view such as Merged, FlatFile, Diff, or Side By Side Each View
 * holds a table for displaying, editing, and selecting the report/section
 * elements
 * 
 */
public class DocView extends DockableFrame {

	private static final long serialVersionUID = 967758921371722687L;

	/**
	 * View type codes passed to the constructor and forwarded to the block viewer table.
	 */
	public static final short VIEW_MERGED = 1;
	public static final short VIEW_FC = 2;
	public static final short VIEW_WEBI = 3;
	public static final short VIEW_SPLIT = 4;
	public boolean isPartOfSplit = false;
	public boolean showDiff = false;

	/**
	 * The type of document view
	 */
	protected short m_viewType;

	/**
	 * The block viewer table
	 */
	protected BlockViewerTable m_blockViewer;

	public BlockViewerTable getBlockViewer() {
		return m_blockViewer;
	}

	public short getViewType() {
		return m_viewType;
	}

	/**
	 * Getter
	 * 
	 * @return the showDiff
	 */
	public boolean isShowDiff() {
		return showDiff;
	}

	/**
	 * Setter
	 * 
	 * @param showDiff
	 *            the showDiff to set
	 */
	public void setShowDiff(boolean showDiff) {
		// The flag is pushed into the table and recomputed at once, so the view updates without a
		// separate refresh; m_blockViewer must already exist, which the constructor ensures.
		this.showDiff = showDiff;
		m_blockViewer.showOnlyDiffs = showDiff;
		m_blockViewer.recompute();
	}

	/**
	 * Getter
	 * 
	 * @return true if the doc view is part of a split doc, false otherwise
	 */
	public boolean isPartOfSplit() {
		return isPartOfSplit;
	}

	/**
	 * Setter
	 * 
	 * @param isPartOfSplit
	 *            true if the doc view is part of a split doc, false otherwise
	 */
	public void setPartOfSplit(boolean isPartOfSplit) {
		this.isPartOfSplit = isPartOfSplit;
		m_blockViewer.setPartOfSplit(isPartOfSplit);
	}

	/**
	 * Popups are added only to views that belong to a split, so setPartOfSplit(true) has to be
	 * called before this.
	 */
	public void addPopupToBlockViewer() {
		if (this.isPartOfSplit)
			m_blockViewer.addPopup();
	}

	/**
	 * Constructor
	 * 
	 * @param viewType
	 *            the view type of the document view
	 * @param rocTool
	 *            A reference to the DeltaViewer tool
	 * @param treeView
	 *            the document tree in the treeview
	 * @param panoTitle
	 *            The title of the docking frame
	 * @param imageIcon
	 *            The icon to display next to the frame title
	 */
	public DocView(final short viewType, final DeltaViewer rocTool,
			final DocumentNavigatorTree treeView, final String panoTitle,
			final Icon imageIcon) {

		super(panoTitle, imageIcon);

		m_viewType = viewType;
		// The initial and current dock side are both set so the frame opens in the same place it
		// is considered docked.
		this.getContext().setInitSide(DockContext.DOCK_SIDE_CENTER);
		this.getContext().setCurrentDockSide(DockContext.DOCK_SIDE_CENTER);
		setSize(new Dimension(800, 600));
		setPreferredSize(new Dimension(800, 600));
		setVisible(true);
		setShowGripper(true);
		this.setMaximizable(true);
		this.setAvailableButtons(17);

		m_blockViewer = new BlockViewerTable(rocTool);
		m_blockViewer.setCellSelectionEnabled(true);
		m_blockViewer.setViewType(m_viewType);
		// The table listens to the navigator tree directly, so selecting a node in the tree
		// changes what this view shows.
		treeView.addTreeSelectionListener(m_blockViewer);
		setFrameIcon(imageIcon);
		JScrollPane scrollPane = new JScrollPane(m_blockViewer);

		scrollPane.setAutoscrolls(true);
		scrollPane
				.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		Border border = BasicBorders.getButtonBorder();
		scrollPane.setBorder(border);
		this.getContentPane().add(scrollPane, BorderLayout.CENTER);
		// The vertical scrollbar takes the frame title as its name, which makes it possible to
		// find a particular view's scrollbar by name.
		scrollPane.getVerticalScrollBar().setName(panoTitle);
	}
}
