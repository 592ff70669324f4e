/*
 * Builds the docking workspace of the delta viewer and keeps it in step with the viewer's menu
 * state. One docking manager holds a tree frame on the west, a slice-and-dice frame on the south,
 * and document frames for merged, source, target or side-by-side split views. addView and
 * showSplitView key each document frame by a title made from properties and document versions, and
 * store that key in a suffix field so that removeView can later remove the same frame. Hiding a
 * frame unchecks the viewer's matching menu item and removes the view. In split view, scroll lock
 * copies one vertical scroll bar's value to the other.
 */
package com.bo.rcomp.ui.deltaviewer.internal;

import com.bo.rcomp.model.ro.Document;
import com.bo.rcomp.model.ro.Element;
import com.bo.rcomp.ui.deltaviewer.DeltaViewer;
import com.bo.rcomp.util.ImageFactory;
import com.bo.rcomp.util.PropertiesReader;
import com.jidesoft.docking.DefaultDockingManager;
import com.jidesoft.docking.DockContext;
import com.jidesoft.docking.DockableFrame;
import com.jidesoft.docking.DockableHolder;
import com.jidesoft.docking.DockingManager;
import com.jidesoft.docking.event.DockableFrameEvent;
import com.jidesoft.docking.event.DockableFrameListener;
import com.jidesoft.plaf.eclipse.EclipseDockableFrameTitlePane;
import com.jidesoft.swing.JideSplitPane;

import java.awt.Adjustable;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.ScrollPaneLayout;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Acts as the DockableHolder the docking manager is built on, and as the listener for its own
 * frames, for the split view's vertical scroll bars and for action events.
 */
public class DesktopPane extends JPanel implements DockableHolder, DockableFrameListener,AdjustmentListener,ActionListener{
	
	private static final long serialVersionUID = 4680660930484929974L;
	/**
	 * Created once in the constructor with this panel as holder; every frame added or removed here
	 * goes through it.
	 */
	private DockingManager _dockingManager = null;
	private ImageFactory imageFactory = null;
	/**
	 * Kept so the frame-hidden handler can reach the viewer's menu items and panels.
	 */
	protected DeltaViewer viewer = null;
	/**
	 * Left and right halves of the split view; only showSplitView assigns them, and addView and
	 * setScrollLock read them for the split case.
	 */
	protected DocView docView1 = null;
	protected DocView docView2 = null;
	/**
	 * Each suffix field holds the frame key used when its view was added; removeView looks it up
	 * by view type and removes nothing while it is still null or empty.
	 */
	protected String merged_suffix = null;
	protected String source_suffix = null;
	protected String target_suffix = null;
	protected String split_suffix = null;
	
	/**
	 * Scroll panes around the two split-view block viewers, found by walking two parents up from
	 * each viewer; the adjustment handler writes into the opposite one.
	 */
	public JScrollPane jspSource = null;
	public JScrollPane jspTarget = null;
	
	JPopupMenu popupMenu = null;
	
	/**
	 * Read by adjustmentValueChanged; set through setScrollLock, which also updates the other
	 * view's popup text.
	 */
	public boolean isScrollLock = false;
         

    public void addTreeView (DeltaViewer viewer) {
    	
		// The key passed here is matched case-insensitively by dockableFrameHidden, so renaming it
		// breaks the menu sync for this frame.
		DockableFrame treeView = 
			new DockableFrame("TreeView",imageFactory.getIconCategory());
				
				treeView.setTitle(PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_TREE_VIEW"));
				treeView.setPreferredSize(new Dimension(250, 500));
				treeView.getContext().setDockable(true);  
				treeView.getContext().setInitSide(DockContext.DOCK_SIDE_WEST);
				treeView.getContext().setInitIndex(0);  
				treeView.setMaximizable(true);
				treeView.getContext().setCurrentDockSide(DockContext.DOCK_SIDE_WEST);
				treeView.setAutoscrolls(true);
				treeView.setAvailableButtons(16);
				// Wraps the viewer's current tree pane, so each call shows whatever tree the
				// viewer holds at that moment.
				JScrollPane panelreeView = new JScrollPane(viewer.getTreePane()); 
				((ScrollPaneLayout)panelreeView.getLayout()).setVerticalScrollBarPolicy(
				             JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
				panelreeView.setAutoscrolls(true);						
				treeView.getContentPane().add(panelreeView);
				// The key "TreeView" is the one dockableFrameHidden matches. updateTreeView removes
				// the frame under that key before calling this again.
				getDockingManager().addFrame(treeView); 
				treeView.addDockableFrameListener(this);
		
    }
      
    /**
     * Removing first matters because the new frame reuses the "TreeView" key.
     */
    public void updateTreeView(DeltaViewer viewer) {
    	getDockingManager().removeFrame("TreeView");
    	addTreeView(viewer);
    }
        

	/**
	 * Built the same way as the tree frame, but docked south, autohidable and not floatable; its
	 * key is matched by dockableFrameHidden.
	 */
	protected void addSliceDicePane(DeltaViewer viewer) {

		DockableFrame sliceDicePane = 
			new DockableFrame("Slice Dice Panel",imageFactory.getIconRootCategory());

				sliceDicePane.setTitle(PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_SLICEDICE_PANEL"));
				
				
				sliceDicePane.setPreferredSize(new Dimension(500, 100));
				sliceDicePane.getContext().setDockable(true);
				sliceDicePane.getContext().setAutohidable(true); 
				sliceDicePane.getContext().setInitSide(DockContext.DOCK_SIDE_SOUTH);
				sliceDicePane.setAvailableButtons(16);
				sliceDicePane.getContext().setInitIndex(0);  
				sliceDicePane.setMaximizable(true);
				sliceDicePane.getContext().setFloatable(false);
				sliceDicePane.getContext().setCurrentDockSide(DockContext.DOCK_SIDE_SOUTH);
				sliceDicePane.getContentPane().add(new JScrollPane(viewer.getSliceDicePane()));
				getDockingManager().addFrame(sliceDicePane);
				sliceDicePane.addDockableFrameListener(this);
		
	}                              
	
	/**
	 * Order matters: both side frames are added before resetToDefault, so the default layout that
	 * reset applies already contains them. The manager-wide flags set after it disable rearranging
	 * and floating and allow autohide.
	 */
	public DesktopPane(DeltaViewer viewer) {
		
		imageFactory = ImageFactory.getInstance();
		_dockingManager = new DefaultDockingManager(viewer,this);
         
         this.viewer = viewer;
		addTreeView(viewer);                 
		
		addSliceDicePane(viewer);                                                              
		
		_dockingManager.setUseFrameBounds(false);                              
		_dockingManager.setUsePref(false);                              
		_dockingManager.resetToDefault();
	                              
		_dockingManager.setRearrangable(false);                              
		_dockingManager.setFloatable(false);                              
		_dockingManager.setAutohidable(true);                              
		_dockingManager.setEasyTabDock(true);
		
	}
	

	public DockingManager getDockingManager() {
		return _dockingManager;
	}

	
	/**
	 * Picks a title and frame key by view type, builds a DocView with a title-bar panel of a diff
	 * checkbox and previous/next buttons, fills it from the element selected in the tree, then
	 * activates the frame. The split type is handed to showSplitView, which builds its own frame,
	 * so the DocView and title-bar block is skipped for it.
	 */
	public void addView(short viewType, DeltaViewer viewer,DocumentNavigatorTree tree, String docType) {
		
		Object doc = null;
        DocView docView = null;
        
        String title_suffix = null;
		
        String KEY = null;

		// The source and target version strings on this document decide both the frame title and
		// the key.
		Document document = viewer.getDocc();
		
		System.out.println("DesktopPane.addView()-- view type-->" + viewType);
		
		 // 1 = merged view
		 if (viewType == DocView.VIEW_MERGED){

				// The returned icon is not kept; the DocView below gets an empty ImageIcon.
				imageFactory.getIconMergedDoc();
					
				title_suffix = PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_MERGE_VIEW") ;
				
		        if(document.getSourceVer()!=null && document.getTargetVer()!=null){
		        	
			        	// trim runs before the product-name text is removed, so the space that
			        	// followed that text survives; a version of that text plus " 4.0" becomes
			        	// " 4.0" and the title part reads "( 4.0)". The key and merged_suffix are
			        	// only set when both versions exist.
			        	title_suffix =title_suffix + " (" + 
			        	PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_SOURCE") + ":"+document.getSourceVer().trim().replaceAll("Business Objects", "") +
			        	"   " +PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_TARGET") +": "+ document.getTargetVer().trim().replaceAll("Business Objects", "") +" )";
			        	KEY = title_suffix;
			        	this.merged_suffix = title_suffix;
		        }
			
					
		// 2 = source view
		} else if (viewType == DocView.VIEW_FC) {

		
		        imageFactory.getIconFCDoc();
		        
		        title_suffix = PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_SOURCE_VIEW");
		        if(document.getSourceVer() !=null){
		        	title_suffix =title_suffix + " (" + 
		        	document.getSourceVer().trim().replaceAll("Business Objects", "") + ")";
		        	// One assignment stores the same string as key and as source_suffix, keeping
		        	// removeView's lookup equal to the key the frame is added under.
		        	this.source_suffix =KEY = title_suffix;
		        }
		        
		        
		
		// 3 = target view
		} else if (viewType == DocView.VIEW_WEBI) {

			// Only the icon choice depends on the document type here; the result is not used.
			if (docType.equalsIgnoreCase("WID"))
				imageFactory.getIconDoc();
			else
				imageFactory.getIconFCDoc();

			title_suffix = PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_MENU_TARGET_VIEW");
			
	        if(document.getTargetVer() !=null){
	        	title_suffix =title_suffix + " (" + 
	        	document.getTargetVer().trim().replaceAll("Business Objects", "") + ")";
		        this.target_suffix = KEY = title_suffix;
	        }
			
	        
		// 4 = split view
		} else if (viewType == DocView.VIEW_SPLIT) {

			
			showSplitView(viewType, viewer,tree,docType);

		}
		
		
		else {
			 // Unknown view types get an empty key and no title.
			 KEY = "";
			
		}
			   
		/* JPANEL MENUBAR FOR DIFFERENCES AND NEXT AND PREVIOUS BUTTONS */
		JCheckBox diffButton =  new JCheckBox(PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_SHOW_DIFFERENCES"));
		
		if(viewType != DocView.VIEW_SPLIT){
			
	
		docView = new DocView(viewType, viewer, tree,
				KEY, new ImageIcon());
		docView.setTitle(title_suffix);
		
		getDockingManager().addFrame(docView);
		
		docView.addDockableFrameListener(this);
			
		
		
		try{
			
			// The checkbox finds its DocView by walking up from itself: menu panel, then the title
			// pane, then the frame. This only holds while menuPanel is installed with
			// setTitleBarComponent below. Checking it shows differences only and disables
			// previous/next; unchecking restores both.
			diffButton.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {


					if (e.getStateChange() == ItemEvent.SELECTED) {
						
						JPanel jp = ((JPanel)((JCheckBox)e.getSource()).getParent());
						EclipseDockableFrameTitlePane edtp = (EclipseDockableFrameTitlePane)jp.getParent();
						DocView d = (DocView)edtp.getParent();
						d.setShowDiff(true);
						
						d.m_blockViewer.prv.setEnabled(false);
						d.m_blockViewer.nxt.setEnabled(false);
						
						
					} else {
						

						JPanel jp = ((JPanel)((JCheckBox)e.getSource()).getParent());
						EclipseDockableFrameTitlePane edtp = (EclipseDockableFrameTitlePane)jp.getParent();
						DocView d = (DocView)edtp.getParent();
						d.setShowDiff(false);				
						
						
						d.m_blockViewer.prv.setEnabled(true);
						d.m_blockViewer.nxt.setEnabled(true);
						
						
						
					}
				}
			});

		// Small 15x15 navigation buttons; their action commands are the viewer's next/previous
		// commands, and the block viewer registered below handles them.
		JPanel menuPanel = new JPanel();

		 ImageIcon nxtImage = ImageFactory.getInstance().getImage("NextButton");
		 ImageIcon prevImg = ImageFactory.getInstance().getImage("BackButton"); 
			
		
		JButton nxt = new JButton();
		
		nxt.setIcon(nxtImage);
		nxt.setActionCommand(DeltaViewer.CMD_VIEWER_NEXT);
		Dimension buttonsize = new Dimension(15,15);
		nxt.setSize(buttonsize);
		nxt.setPreferredSize(buttonsize);
		nxt.setEnabled(true);
		nxt.setToolTipText(PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_NEXT_DIFFERENCES"));
		
		JButton prv = new JButton();
		prv.setActionCommand(DeltaViewer.CMD_VIEWER_PREV);
		prv.setIcon(prevImg);
		prv.setSize(buttonsize);
		prv.setPreferredSize(buttonsize);
		prv.setEnabled(true);
		prv.setToolTipText(PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_PREVIOUS_DIFFERENCES"));
			
		
		menuPanel.add(diffButton);
		menuPanel.add(prv);
		menuPanel.add(nxt);
		
		// The block viewer is given the same checkbox and buttons, so its own code and the
		// listener above act on the same components.
		docView.setTitleBarComponent(menuPanel);
		docView.m_blockViewer.diffButton = diffButton;
		docView.m_blockViewer.nxt = nxt;
		docView.m_blockViewer.prv = prv;
		
		docView.m_blockViewer.nxt.addActionListener(docView.m_blockViewer);
		docView.m_blockViewer.prv.addActionListener(docView.m_blockViewer);

		}catch(Exception e){
			e.printStackTrace();
		}

		}
		


		// With no tree selection the new view stays unfilled. For the split type both halves are
		// recomputed through the fields showSplitView has just set.
		if (tree.getSelectionPath() != null){
			
			DefaultMutableTreeNode rootNode = 
				(DefaultMutableTreeNode) tree.getSelectionPath().getLastPathComponent();
			
			if (rootNode != null)
			if (rootNode.getUserObject() instanceof Element) {
				Element root = (Element) rootNode.getUserObject();
				
				if(viewType == DocView.VIEW_SPLIT){
					this.docView1.getBlockViewer().recompute(root);
					this.docView2.getBlockViewer().recompute(root);
				}else{
					docView.getBlockViewer().recompute(root);
				}
	
				
			}
		}
		 // For the split type showSplitView has already activated its own frame under the split
		 // key.
		 getDockingManager().activateFrame(KEY); 
    } 
	
	
	/**
	 * Returns a toggle whose action command is "DIFFS ONLY"; if loading the icon or building the
	 * button throws, the stack trace is printed and null is returned.
	 */
	public JToggleButton getDiffButton(){
		
		JToggleButton toggle = null;
		try{
		Icon m_iconShowDiffOnly = 
			imageFactory.getM_iconShowDiffOnly();
		
		 toggle = new JToggleButton(m_iconShowDiffOnly);
		 
		toggle.setActionCommand("DIFFS ONLY");
		toggle.setToolTipText(PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_SHOW_DIFFERENCES"));
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return toggle;
	}
	
	/**
	 * Builds two DocViews, source on the left and target on the right, puts them in one split pane
	 * inside a single frame with one shared diff checkbox and one pair of navigation buttons, and
	 * hooks both vertical scroll bars to this listener. Unlike addView, the version strings are
	 * not trimmed before the product-name text is removed.
	 */
	public void showSplitView(short viewType, DeltaViewer viewer,DocumentNavigatorTree tree,String docType){
		
		
		Icon icon = imageFactory.getIconFCDoc();
		
		Document document = viewer.getDocc();
		
		String doc_title = null;

		
		String KEY = null;
		
		doc_title = PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_SOURCE_VIEW");
        if(document.getSourceVer() !=null){
        	doc_title =doc_title + " (" + 
        	document.getSourceVer().replaceAll("Business Objects", "") + ")";
        	KEY = doc_title;
        }
		
		docView1 = new DocView(DocView.VIEW_FC, viewer, tree,
				KEY, icon);
		docView1.setTitle(doc_title);
		
		// Marks each half as part of a split before its popup is added.
		docView1.setPartOfSplit(true);
		
		docView1.addPopupToBlockViewer();
		
		if (docType.equalsIgnoreCase("WID")){
			icon = imageFactory.getIconDoc();
		}
		else{
			icon = imageFactory.getIconFCDoc();
		}
		
		doc_title = PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_MENU_TARGET_VIEW");
        if(document.getTargetVer() !=null){
        	doc_title =doc_title + " (" + 
        	document.getTargetVer().replaceAll("Business Objects", "") + ")";
        	KEY = doc_title;
        }
		
		docView2 = new DocView(DocView.VIEW_WEBI, viewer, tree,
				KEY, icon);
		docView2.setTitle(doc_title);
		
		docView2.setPartOfSplit(true);
		
		docView2.addPopupToBlockViewer();

				
		icon = imageFactory.getIconMergedDoc();
		// The split frame's key is the bare property text, without versions, and is kept in
		// split_suffix for removeView.
		KEY = doc_title = PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_SPLIT_VIEW");
		this.split_suffix = KEY;
		Dimension minimumSize = new Dimension(100, 50);
		DockableFrame splitview = new DockableFrame();
		splitview.setTitle(PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_SPLIT_VIEW"));
		splitview.getContext().setDockable(true);
		splitview.getContext().setAutohidable(true);
		
		splitview.setKey(KEY);  
		splitview.getContext().setInitSide(DockContext.DOCK_SIDE_CENTER);
		splitview.getContext().setCurrentDockSide(DockContext.DOCK_SIDE_CENTER);
		splitview.setFrameIcon(new ImageIcon());
		splitview.setMaximizable(true);
		splitview.setFloatable(true);
		splitview.setAvailableButtons(17);

		// One checkbox serves both halves; its listener below switches diff mode on both views
		// together.
		JCheckBox diff =  new JCheckBox(PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_SHOW_DIFFERENCES"));;
		
				JideSplitPane splitPane = new JideSplitPane();
				splitPane.addPane(docView1);
				splitPane.addPane(docView2);
			splitPane.setVisible(true);
				
			splitPane.setAutoscrolls(true);	
			
			JPanel menuPanel = new JPanel();

			 ImageIcon nxtImage = ImageFactory.getInstance().getImage("NextButton");
			 ImageIcon prevImg = ImageFactory.getInstance().getImage("BackButton"); 
				
			
			// These buttons carry no action command. Both block viewers hold them, but only
			// docView1's block viewer is registered as their listener.
			JButton nxt = new JButton();
			
			nxt.setIcon(nxtImage);
			Dimension buttonsize = new Dimension(15,15);
			nxt.setSize(buttonsize);
			nxt.setPreferredSize(buttonsize);
			nxt.setToolTipText(PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_NEXT_DIFFERENCES"));
			
			JButton prv = new JButton();
			prv.setIcon(prevImg);
			prv.setSize(buttonsize);
			prv.setPreferredSize(buttonsize);
			prv.setToolTipText(PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_PREVIOUS_DIFFERENCES"));
			
			
			menuPanel.add(diff);
			menuPanel.add(prv);
			menuPanel.add(nxt);
			
			splitview.setTitleBarComponent(menuPanel);
			splitview.setContentPane(splitPane);
			splitview.setVisible(true);
				
			docView1.m_blockViewer.diffButton = diff;
			docView2.m_blockViewer.diffButton = diff;
			
			docView1.m_blockViewer.nxt = nxt;
			docView1.m_blockViewer.prv = prv;
			
			docView1.m_blockViewer.nxt.addActionListener(docView1.m_blockViewer);
			docView1.m_blockViewer.prv.addActionListener(docView1.m_blockViewer);

			docView2.m_blockViewer.nxt = nxt;
			docView2.m_blockViewer.prv = prv;
			
			
			System.out.println("DesktopPane.addView()-- BVs parent parent -> " 
					+ docView1.m_blockViewer.getParent().getParent().getClass().getName());
			
			
			// Assumes each block viewer sits in a viewport inside a JScrollPane; the cast throws
			// if it is placed elsewhere.
			jspSource = (JScrollPane)docView1.m_blockViewer.getParent().getParent();
			jspSource.getVerticalScrollBar().addAdjustmentListener(this);

			jspTarget = (JScrollPane)docView2.m_blockViewer.getParent().getParent();
			jspTarget.getVerticalScrollBar().addAdjustmentListener(this);

			
			splitview.addDockableFrameListener(this);
			try{
			
			diff.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {

					
						if (e.getStateChange() == ItemEvent.SELECTED) {
							docView1.setShowDiff(true);
							docView2.setShowDiff(true);
							
							docView1.m_blockViewer.prv.setEnabled(false);
							docView1.m_blockViewer.nxt.setEnabled(false);

							docView2.m_blockViewer.prv.setEnabled(false);
							docView2.m_blockViewer.nxt.setEnabled(false);

							
						} else {
							
							docView1.setShowDiff(false);
							docView2.setShowDiff(false);
							
							docView1.m_blockViewer.prv.setEnabled(true);
							docView2.m_blockViewer.nxt.setEnabled(true);
							
							docView1.m_blockViewer.prv.setEnabled(true);
							docView2.m_blockViewer.nxt.setEnabled(true);
							
						}
					}
				});
			}catch(Exception e){
				e.printStackTrace();
			}


			
			// Added only after the content and listeners are wired, then activated by the same
			// key.
			getDockingManager().addFrame(splitview);
			getDockingManager().activateFrame(KEY);

		
	}
	
	
	/**
	 * Maps the view type to the key stored when that view was added; with the merged key unset
	 * because a version was missing, or an unknown type, nothing is removed.
	 */
	public void removeView(short viewType){
		
		String suffix = "";

		  // 1 = merged, 2 = source, 3 = target, 4 = split
		  if (viewType == DocView.VIEW_MERGED){

			  suffix = this.merged_suffix;
			  
		} else if (viewType == DocView.VIEW_FC) {

			 suffix = this.source_suffix;
		
		
		} else if (viewType == DocView.VIEW_WEBI) {

			suffix = this.target_suffix;
			
		} 
		 
		else if (viewType == DocView.VIEW_SPLIT) {

			 suffix = this.split_suffix;

		}
		
		
		else {
			suffix = "";
			
		}
		
		System.out.println("DesktopPane.removeView()-- KEY " + suffix);
		
		if(suffix != null && !suffix.equals(""))
			getDockingManager().removeFrame(suffix);

		
	}
	
	/**
	 * Scroll-lock sync. The source or target side is told apart by the scroll bar's component
	 * name, compared in upper case. A scroll bar with value 120 on the target side sets the source
	 * bar to 120, and that bar's own event then sets the target bar back to the same 120.
	 */
	public void adjustmentValueChanged(AdjustmentEvent e) {  
		
		Adjustable adj = e.getAdjustable();
		
		String comp_name = 
		((JScrollBar)adj).getName();
		
		// Events still in progress, such as a drag, are ignored, so the other pane follows only
		// once the value settles.
		if (e.getValueIsAdjusting()) {  
			return;  
		}  
		
		if (adj.getOrientation() == Adjustable.HORIZONTAL) {  
		}   

		int value = 
			e.getValue(); 
 
			// keep the other split pane's scroll position in step with this one
			if (isScrollLock){
   			if (comp_name.toUpperCase(Locale.ENGLISH).indexOf("TARGET VIEW") >=0){

				try{
				// Exceptions here are caught and dropped, so a missing source pane leaves the
				// target view scrolling alone.
				jspSource.getVerticalScrollBar().setValue(value);
				jspSource.repaint();
				
				}catch(Exception ex){
					ex.getMessage();
				}
					    		
	    		}else if (comp_name.toUpperCase(Locale.ENGLISH).indexOf("SOURCE VIEW") >=0){
	    				    				   		
					try{
   					jspTarget.getVerticalScrollBar().setValue(value);
   					jspTarget.repaint();
   					
   					}catch(Exception ex){
   						ex.getMessage();
   					}
				 
		    }
   			
		}
		 
	}  

	public DeltaViewer getViewer() {
		return viewer;
	}
	
	
	/**
	 * Most of the listener methods below only print a message or do nothing; frame hiding is the
	 * one event with real handling.
	 */
	public void dockableFrameRemoved(DockableFrameEvent arg0) {             
	     System.out.println("DocView.dockableFrameRemoved()");

	}
	
	
	public void dockableFrameFloating(DockableFrameEvent arg0) {
		
	}
	
	public void dockableFrameActivated(DockableFrameEvent arg0) {
		
	}
	
	public void dockableFrameAdded(DockableFrameEvent arg0) {
		
	}
	
	public void dockableFrameAutohidden(DockableFrameEvent arg0) {
		System.out.println("DesktopPane.dockableFrameAutohidden()");
	}
	
	public void dockableFrameAutohideShowing(DockableFrameEvent arg0) {
		
	}
	
	public void dockableFrameDocked(DockableFrameEvent arg0) {
		
	}
	
	public void dockableFrameDeactivated(DockableFrameEvent arg0) {
		
		System.out.println("DesktopPane.dockableFrameDeactivated()-- arg0id " + ((DockableFrame)arg0.getSource()).getKey());
		
	}
         
	/**
	 * Keeps the viewer's menu items in step when the user hides a frame. The tree frame is hidden,
	 * not removed, after its menu toggle is cleared. The slice-and-dice panel is handed to the
	 * viewer to hide. Any other frame is treated as a document view, its menu item is unchecked
	 * and its frame is removed.
	 */
	public void dockableFrameHidden(DockableFrameEvent docHiddenEvt) {        
	     
		
		     System.out.println("DesktopPane.dockableFrameHidden()");
		     
		      DockableFrame dockFrame = 
		    	  (DockableFrame)docHiddenEvt.getSource();
		      
		      if (dockFrame.getKey().equalsIgnoreCase("TreeView")) {
		    	  
		      try{
		    	  System.out.println("DesktopPane.dockableFrameHidden()-- TREEVIEW PARENT " 
		    		+getDockingManager().getFrame("TreeView").hashCode() );

    				// Clearing the menu state before hiding keeps the menu and the frame in
    				// agreement.
    				viewer.getShowTreePanel().setState(false);
    				
		    	  getDockingManager().getFrame("TreeView").setVisible(false);

		    	  
		    	  }catch(Exception e){
		    		  e.printStackTrace();
		    	  }
		      }else if (dockFrame.getKey().equalsIgnoreCase("Slice Dice Panel")){
		    	  
		    	  System.out.println("DesktopPane.dockableFrameHidden()-- SLICE DICE PANEL " + dockFrame);
		    	  
		    			viewer.getShowSliceDicePanel().setState(false);
		    			viewer.makeVisibleInvisible("Slice Dice Panel", false);

		      }else{
		    	  
		    	  
		    	  short doc_type = -1;
		    	  
		    	  // frames that are not a DocView are the split view
		    	  try{
		    	  doc_type = ((DocView)docHiddenEvt.getSource()).m_viewType;
		    	  }catch(Exception e){
		    	  doc_type = DocView.VIEW_SPLIT;
		    	  }
		    	  
		    	  // A menu item is cleared only while it is still checked, and removeView runs in
		    	  // every case, even when no item changed.
		    	  if (doc_type == DocView.VIEW_FC 
		    			  && viewer.getM_viewFCMenuItem().getState()){
		    		  
		    		  viewer.getM_viewFCMenuItem().setState(false); 
		    		  
		    	  }
		    	  
		    	  else if (doc_type == DocView.VIEW_WEBI 
		    			  && viewer.getM_viewWebIMenuItem().getState()){
		    		  
		    		  viewer.getM_viewWebIMenuItem().setState(false); 
		    		  
		    		  }else if (doc_type == DocView.VIEW_MERGED 
		    				  && viewer.getM_viewMergedMenuItem().getState()){
		    		  
		    		  viewer.getM_viewMergedMenuItem().setState(false); 
		    		  
		    	  }
		    	  else if (doc_type == DocView.VIEW_SPLIT 
		    				  && viewer.getM_viewSplitMenuItem().getState()){
			    		  
			    		  viewer.getM_viewSplitMenuItem().setState(false); 
			    		  
			    	  }
		    	  
		    	  removeView(doc_type);
		      }
	}
	
	public void dockableFrameMaximized(DockableFrameEvent arg0) {
		
		
	}
	
	public void dockableFrameRestored(DockableFrameEvent arg0) {
		
	}
	
	public void dockableFrameShown(DockableFrameEvent arg0) {
		
	}
	
	public void dockableFrameTabHidden(DockableFrameEvent arg0) {
		
	}
	
	public void dockableFrameTabShown(DockableFrameEvent arg0) {
		
	}
	
	public void dockableFrameMoved(DockableFrameEvent arg0) {
		
	}
	
	public void dockableFrameTransferred(DockableFrameEvent arg0) {
		
	}

	/**
	 * Only prints the event and its source; no action is taken.
	 */
	public void actionPerformed(ActionEvent arg0) {
		
		System.out.println(arg0);
		
		System.out.println("DesktopPane.actionPerformed()- -SOURCE " + arg0.getSource());
		
	}

	/**
	 * Sets the lock flag and relabels every JMenuItem in the other view's block-viewer popup. A
	 * request from the source view updates the target popup, and any other source updates the
	 * source popup. Locking shows the unlock text and unlocking shows the lock text. Both split
	 * views must already exist, or the popup lookup fails.
	 */
	public void setScrollLock(boolean b,short source) {
		
		JPopupMenu tempPop = null;
		
		isScrollLock = b;
		
		if (source == DocView.VIEW_FC){
			tempPop = docView2.m_blockViewer.popupMenu;
		}else{
			tempPop = docView1.m_blockViewer.popupMenu;
		}
		
		Component[] components = 
			tempPop.getComponents();
		for (Component c : components){
			if (c instanceof JMenuItem){
				
				JMenuItem popup = (JMenuItem)c;
				
				if (b) 
					popup.setText(BlockViewerTable.UNLOCKSCROLL);
				else
					popup.setText(BlockViewerTable.LOCKSCROLL);
				
			}
		}
		
		
	}

	
}
