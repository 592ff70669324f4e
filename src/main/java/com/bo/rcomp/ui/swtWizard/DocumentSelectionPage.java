/*
 * Builds the wizard page where the user pairs documents from a source repository with documents in
 * a destination repository and lists the chosen pairs in a four-column table. createControl lays
 * out two tab folders, one tab for folders and one for categories, side by side. setTreeControl
 * later fills them with trees picked from the source location text. Adding reads the current tree
 * selections, matches documents by equal name (directly or as children of same-named folders or
 * categories) and appends each new ID pair to six static parallel lists from which the table is
 * rebuilt. Removing drops the same indices from lists and table, setpairs flattens the lists into
 * delimited strings, and a search box selects documents whose names start with the typed text,
 * root by root.
 */
package com.bo.rcomp.ui.swtWizard;

import com.bo.rcomp.framework.core.RCPConstants;
import com.bo.rcomp.images.ImageUtility;
import com.bo.rcomp.repoAccess.nodes.CategoryNode;
import com.bo.rcomp.repoAccess.nodes.DocumentNode;
import com.bo.rcomp.repoAccess.nodes.FolderNode;
import com.bo.rcomp.util.PropertiesReader;
import com.businessobjects.foundation.logging.ILogger;
import com.businessobjects.foundation.logging.LoggerManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Most widgets, the trees and the pair lists are static, so every instance of the page shares
 * them; the search positions, images, caption rows and document column handles belong to each
 * instance.
 */
public class DocumentSelectionPage extends WizardPage {
	
	private static ILogger LOG = LoggerManager.getLogger(DocumentSelectionPage.class);
	
	/**
	 * Side flags passed to searchFolders and searchCategories to choose which pair of saved search
	 * positions is read and updated; any value other than SOURCE is treated as the destination
	 * side.
	 */
	static int SOURCE 		=1;
	static int DESTINATION	=2;

	/**
	 * Public counters that doDelete lowers by one on each call; nothing else in this class reads
	 * or raises them.
	 */
	public static int COUNT=0,MARK=0;
	static boolean LEFT_FILLED=false,RIGHT_FILLED=false,LEFT_REMOVED=false,RIGHT_REMOVED=false;

	static TabFolder source_TabFolder;
	static TabItem source_TabItem1,source_TabItem2;

	static TabFolder destination_TabFolder;
	static TabItem destination_TabItem1,destination_TabItem2;
	/**
	 * A single setTreeControl call creates either the XI pair (sourceTree, sourceCatTree) or the
	 * classic pair (sourceClassicTree, sourceClassicCatTree). doSearch, addtoTable and the
	 * setSelection methods test which one is non-null to pick the source side.
	 */
	static classicTree sourceClassicTree;
	static ClassicCatTree sourceClassicCatTree;

	static XITree sourceTree;
	static XICatTree sourceCatTree;
	/**
	 * setTreeControl creates the destination trees whatever the source choice, so the add and
	 * search paths use them without a null check.
	 */
	static XITree destinationTree;
	static XICatTree destinationCatTree;
	/**
	 * Shared table of chosen pairs; after each add, delete or clear, row i shows entry i of the
	 * parallel lists.
	 */
	static Table selected_Documents_Table;
	/**
	 * Holds the row most recently created while rebuilding the table.
	 */
	static TableItem item;

	/**
	 * Filled only by setpairs, with one sourceId|sourceName|destinationId|destinationName string
	 * per pair in list order.
	 */
	static ArrayList pairs_of_Strings=new ArrayList();
	/**
	 * The six lists below are parallel: index i in each holds one part of the same pair (document
	 * name, parent folder or category name, document ID as a string). Every add appends to all six
	 * and every delete removes the same index from all six, which keeps their sizes equal.
	 */
	static ArrayList sourceNameList=new ArrayList();
	static ArrayList sourceParentList=new ArrayList();
	static ArrayList sourceIdList=new ArrayList();
	static ArrayList destinationNameList=new ArrayList();
	static ArrayList destinationParentList=new ArrayList();
	static ArrayList destinationIdList=new ArrayList();

	static String sourceString,destinationString;

	/**
	 * One-row caption tables above each tab folder; setTreeControl writes their text.
	 */
	TableItem sourceItem,destinationItem;
	TableColumn source_Selected_Document_Column,destination_Selected_Document_Column;
	public static Label compare_label;
	public static Label doccount_label;
	public static ProgressBar bar=null;
	public int totalselecteddoccount=0;

	/**
	 * Kept so getControl can stretch it to its own parent's bounds; only createControl sets it.
	 */
	private Composite parent=null;

	/**
	 * Loaded once per page and shared by every table row; addtoTable also changes their background
	 * colour when it shades rows.
	 */
	Image repdoc_image=new ImageUtility().getImage("XIRep.GIF");
	Image folder_image=new ImageUtility().getImage("folder_closed.png");
	Image Cat_image=new ImageUtility().getImage("Category.GIF");

	/**
	 * Selection-type values for populateSrcDest, compared with equals; any value other than
	 * SELTYPEFOLDER takes the category path.
	 */
	public static String SELTYPEFOLDER="1";
	public static String SELTYPECAT="2";
	
	private Text searchBox = null;
	/**
	 * Per-side search window over the root items of a tree. The start index is the root after the
	 * last hit, so a repeated search for the same text resumes there; the end index is the root
	 * count seen by the latest search.
	 */
	int srcSearchStartIndex 	= 0;
	int srcSearchEndIndex 		= 0;
	int dstSearchStartIndex 	= 0;
	int dstSearchEndIndex 		= 0;
	/**
	 * Text of the previous search; doSearch resets all four indices when the new text differs, so
	 * the search starts again from the first root.
	 */
	String lastSearch			= "";
	
	

	/**
	 * getControl passes this page name to getWizard().getPage to fetch the page again.
	 */
	public DocumentSelectionPage() {
		super("Document Selection Page");
		setTitle(RCPConstants.RCP_DOCUMNET_SELECTION_TITLE);
	}

	/**
	 * Builds every widget of the page except the trees. setTreeControl must run afterwards to put
	 * trees into the tab items, and the add and search handlers depend on that.
	 */
	public void createControl(Composite parent) {
		this.parent=parent;
		Composite container =new Composite(parent,SWT.NONE);
		// Two equal-width columns, filled left to right in creation order. That is why the add
		// button lands under the source tabs and the search box under the destination tabs.
		GridLayout gridLayout =new GridLayout(2,true);
		gridLayout.verticalSpacing=5;
		container.setLayout(gridLayout);
		setControl(container);
		// Stretches the page's parent to its own parent's bounds; getControl repeats this while
		// the title is unchanged.
		parent.setBounds(parent.getParent().getBounds());

		//Graphical Part 1
		Table source_Table_Graphics =new Table(container,SWT.HIDE_SELECTION);
		// The two disabled, headerless tables each show one line of caption text, one above the
		// source tabs and one above the destination tabs.
		source_Table_Graphics.setEnabled(false);
		source_Table_Graphics.setLayoutData(new GridData(SWT.FILL,SWT.CENTER,true,false));

		Table destination_Table_Graphics =new Table(container,SWT.FULL_SELECTION);
		destination_Table_Graphics.setEnabled(false);
		destination_Table_Graphics.getHorizontalBar().setEnabled(false);
		destination_Table_Graphics.setLayoutData(new GridData(SWT.FILL,SWT.CENTER,true,false));

		source_Table_Graphics.setLinesVisible(false);
		source_Table_Graphics.setHeaderVisible(false);

		destination_Table_Graphics.setLinesVisible(false);
		destination_Table_Graphics.setHeaderVisible(false);

		// Caption rows start empty; setTreeControl fills them once the location names are known.
		sourceItem	=new TableItem(source_Table_Graphics,SWT.NONE);
		destinationItem	=new TableItem(destination_Table_Graphics,SWT.NONE);

		source_TabFolder=new TabFolder(container,SWT.NONE);
		source_TabFolder.setToolTipText(PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_SOURCE") );
		GridData gridData_Tab=new GridData();
		// Tab size hints are chosen by the width and height of ResourceSelectionPage.d. The
		// 1024x768 branch and the fallback set the same 200 by 420 hints; only 1280x1024 gives
		// larger ones.
		if(ResourceSelectionPage.d.width==1280 && ResourceSelectionPage.d.height==1024)
		{
			gridData_Tab.heightHint=287;	
			gridData_Tab.widthHint=465;
		}
		else if(ResourceSelectionPage.d.width==1024 && ResourceSelectionPage.d.height==768)
		{
			gridData_Tab.heightHint=200;
			gridData_Tab.widthHint=420;

		}
		else
		{
			gridData_Tab.heightHint=200;
			gridData_Tab.widthHint=420;
		}

		source_TabFolder.setLayoutData(gridData_Tab);
		// Keeps the two tab folders on the same tab: a press on either folder copies its selection
		// index to the other, so both sides show folders together or categories together.
		source_TabFolder.addMouseListener(new MouseListener()
		{

			public void mouseDoubleClick(MouseEvent arg0) {
			}
			public void mouseDown(MouseEvent arg0) {
				if(source_TabFolder.getSelectionIndex()==1)
				{
					destination_TabFolder.setSelection(1);
				}
				else if(source_TabFolder.getSelectionIndex()==0)
				{
					destination_TabFolder.setSelection(0);
				}
			}
			public void mouseUp(MouseEvent arg0) {

			}
		});



		// On both sides, tab index 0 holds the folder tree and index 1 the category tree; doAdd,
		// doSearch and addtoTable branch on these indices.
		source_TabItem1=new TabItem(source_TabFolder,SWT.NONE); 
		source_TabItem1.setText(RCPConstants.RCP_FOLDER);

		source_TabItem2=new TabItem(source_TabFolder,SWT.NONE); 
		source_TabItem2.setText(RCPConstants.RCP_CATEGORIES);

		destination_TabFolder =new TabFolder(container ,SWT.NONE);
		destination_TabFolder.setToolTipText(RCPConstants.RCP_DESTINATION);
		destination_TabFolder.addMouseListener(new MouseListener() {

			public void mouseDoubleClick(MouseEvent arg0) {
			}
			public void mouseDown(MouseEvent arg0) {
				if(destination_TabFolder.getSelectionIndex()==1)
				{
					source_TabFolder.setSelection(1);
				}
				else if(destination_TabFolder.getSelectionIndex()==0)
				{
					source_TabFolder.setSelection(0);
				}
			}
			public void mouseUp(MouseEvent event) {
			}
		});


		// Destination tab size hints use the same width and height checks as the source ones, with
		// a width of 440 instead of 465 for 1280x1024.
		GridData gridData_tab1 =new GridData();
		if(ResourceSelectionPage.d.width==1280 && ResourceSelectionPage.d.height==1024)
		{
			gridData_tab1.heightHint=287;
			gridData_tab1.widthHint=440;

		}
		else if(ResourceSelectionPage.d.width==1024 && ResourceSelectionPage.d.height==768)
		{
			gridData_tab1.heightHint=200;
			gridData_tab1.widthHint=420;

		}
		else
		{
			gridData_tab1.heightHint=200;
			gridData_tab1.widthHint=420;

		}
		destination_TabFolder.setLayoutData(gridData_tab1);

		destination_TabItem1 =new TabItem (destination_TabFolder,SWT.NONE); 
		destination_TabItem1.setText(RCPConstants.RCP_FOLDER);

		destination_TabItem2 =new TabItem (destination_TabFolder,SWT.NONE); 
		destination_TabItem2.setText(RCPConstants.RCP_CATEGORIES);

		Button add_Button =new Button(container,SWT.PUSH);
		// The spaces around the label widen the button, since its width follows its text.
		add_Button.setText("        "+RCPConstants.RCP_ADD+"        ");


		// Holds the search text field and its button side by side in the right column.
		Composite searchComp  =new Composite(container,SWT.NONE);
		GridLayout  gl_searchComp =new GridLayout(2,false);
		searchComp.setSize(100,300);
		gl_searchComp.horizontalSpacing=10;
		searchComp.setLayout(gl_searchComp);

		searchBox = new Text (searchComp,SWT.BORDER);

		Button searchbtn = new Button(searchComp,SWT.RIGHT|SWT.PUSH);
		searchbtn.setSize(300, 300);
		searchbtn.setText(PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_SEARCH"));
		// Searching runs on mouse press; exceptions from the tree walk are printed and the page
		// stays usable.
		searchbtn.addMouseListener(new MouseAdapter() {

			public void mouseDown(MouseEvent arg0) {
				try{
					doSearch(searchBox.getText());
				}catch(Exception e){
					e.printStackTrace();
				}				
			}
		});

		// The empty label fills the left cell so that the caption created next lands in the right
		// column.
		new Label (container ,SWT.NONE).setText("");
		new Label (container ,SWT.NONE).setText(RCPConstants.RCP_SELECT_DOC);


		// MULTI lets several pairs be selected and removed together.
		selected_Documents_Table=new Table(container,SWT.FULL_SELECTION|SWT.MULTI);
		selected_Documents_Table.setLinesVisible(false);
		selected_Documents_Table.setHeaderVisible(true);

		// Spans both columns, grows with the window and keeps at least 120 pixels of height.
		GridData gridData_Selected_Documents_Table=new GridData(SWT.FILL,SWT.FILL,true,true,2,1);
		gridData_Selected_Documents_Table.heightHint=145;
		gridData_Selected_Documents_Table.minimumHeight=120;
		selected_Documents_Table.setLayoutData(gridData_Selected_Documents_Table);

		// Ctrl+A selects every pair in the table
		selected_Documents_Table.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent ke) 
			{
				int keycode=ke.keyCode;
				// stateMask must equal CTRL exactly, so Ctrl+Shift+A and other extra modifiers do
				// not select all. The single & evaluates both sides and gives the same result as
				// && here.
				if((keycode=='a')&(ke.stateMask==SWT.CTRL))
				{
					selected_Documents_Table.selectAll();
				}
			}

			// The same check on release selects all again; selecting all a second time changes
			// nothing.
			public void keyReleased(KeyEvent arg0) {
				int keycode=arg0.keyCode;
				if((keycode=='a')&(arg0.stateMask==SWT.CTRL))
				{
					selected_Documents_Table.selectAll();
				}
			}
		});

		// The remove button takes the left cell below the table, and the count label created next
		// takes the right cell.
		Button remove_Button =new Button(container,SWT.PUSH);
		remove_Button.setText("        "+RCPConstants.RCP_REMOVE+"        ");
		
		doccount_label=new Label(container,SWT.RIGHT_TO_LEFT);
		doccount_label.setAlignment(SWT.RIGHT_TO_LEFT);
		doccount_label.setBounds(10,10,50,50);
		doccount_label.setEnabled(true);
		// The table is still empty here, so the initial count reads zero.
		doccount_label.setText(RCPConstants.RCP_TOTAL + ": " +" " + " " +" " +selected_Documents_Table.getItemCount() +" ");

		GridData gridData_messageBox =new GridData(SWT.FILL,SWT.FILL,true,false,2,1);
		GridData gridData_compare_label =new GridData(SWT.FILL,SWT.FILL,true,false,2,1);
		// The progress bar and the comparing label each span both columns and start hidden; being
		// public static, they can be reached from outside the page.
		bar =new ProgressBar(container,SWT.SMOOTH);
		bar.setLayoutData(gridData_messageBox);
		bar.setVisible(false);
		bar.setEnabled(false);

		compare_label =new Label(container,SWT.NONE);
		compare_label.setLayoutData(gridData_compare_label);
		compare_label.setText(RCPConstants.RCP_COMPARING );
		compare_label.setVisible(false);


		// Column order matters: 0 is the source document, 1 the source folder or category, 2 the
		// destination document and 3 the destination folder or category. addtoTable and doAdd
		// write by these indices, and setTreeControl sets the document column headers.
		source_Selected_Document_Column =new TableColumn(selected_Documents_Table,SWT.NONE);

		TableColumn source_Selected_Folder_Column =new TableColumn(selected_Documents_Table,SWT.NONE);
		source_Selected_Folder_Column.setText(RCPConstants.RCP_FOLDER);

		destination_Selected_Document_Column  =new TableColumn(selected_Documents_Table,SWT.NONE);
		TableColumn destination_Selected_Folder_Column  =new TableColumn(selected_Documents_Table,SWT.NONE);
		destination_Selected_Folder_Column.setText(RCPConstants.RCP_FOLDER);

		// Column widths follow the same width and height checks; the fallback gives the narrowest
		// columns.
		if(ResourceSelectionPage.d.width==1280 && ResourceSelectionPage.d.height==1024)
		{
			source_Selected_Document_Column.setWidth(280);
			source_Selected_Folder_Column.setWidth(180);
			destination_Selected_Document_Column.setWidth(280);
			destination_Selected_Folder_Column.setWidth(195);		
		}

		else if(ResourceSelectionPage.d.width==1024 && ResourceSelectionPage.d.height==768)
		{
			source_Selected_Document_Column.setWidth(245);
			source_Selected_Folder_Column.setWidth(192);
			destination_Selected_Document_Column.setWidth(245);
			destination_Selected_Folder_Column.setWidth(192);	
		}
		else
		{
			source_Selected_Document_Column.setWidth(160);
			source_Selected_Folder_Column.setWidth(90);
			destination_Selected_Document_Column.setWidth(160);
			destination_Selected_Folder_Column.setWidth(90);	
		}


		// Adding is tied to a mouse press on the button, not to a selection event.
		add_Button.addMouseListener(new MouseAdapter() {
			public void mouseDown(MouseEvent arg0) {

				doAdd();
			}
		});


		//for folder and category
		remove_Button.addMouseListener(new MouseAdapter() {

			// Removes selected pairs on either tab, since the pair lists do not depend on the tab.
			public void mouseDown(MouseEvent arg0) {
				doDelete();
			}
		});
	}	

	/**
	 * Sets the parent-column headers for the current tab, rebuilds the table through addtoTable,
	 * then refreshes the count label. Any exception from addtoTable is logged, and the label is
	 * still updated from whatever rows exist.
	 */
	public void doAdd(){
		
			if(source_TabFolder.getSelectionIndex()==0 )
			{
				System.out.println(".createControl()-- FOLDER");
				// Columns 1 and 3 get the folder label on tab 0 and the categories label on tab 1;
				// with any other index they keep their previous text.
				selected_Documents_Table.getColumn(1).setText(RCPConstants.RCP_FOLDER);
				selected_Documents_Table.getColumn(3).setText(RCPConstants.RCP_FOLDER);
				
			}		
			if(source_TabFolder.getSelectionIndex()==1 )
			{
				System.out.println(".createControl()-- CATEGORY");
				selected_Documents_Table.getColumn(1).setText(RCPConstants.RCP_CATEGORIES);
				selected_Documents_Table.getColumn(3).setText(RCPConstants.RCP_CATEGORIES);			

			}
			System.out.println(".createControl()source_TabFolder.getSelectionIndex():"+source_TabFolder.getSelectionIndex());
		try
		{	
			addtoTable();	
		}
		catch(Exception e)
		{
			LOG.error("An Exception occured",e);
		}
			System.out.println(".mouseDown() selected_Documents_Table.getItemCount():"+selected_Documents_Table.getItemCount());
			// After a rebuild the row count equals the size of each parallel list.
			doccount_label.setText(RCPConstants.RCP_TOTAL + ":" +selected_Documents_Table.getItemCount());
	}
	/**
	 * Removes the selected rows and their entries in the six parallel lists, or shows an error
	 * when the table is empty or no row is selected.
	 */
	public void doDelete(){
		if(selected_Documents_Table.getItemCount()==0)
		{
			RCPUtilities.showError(getShell(),RCPConstants.RCP_ERROR,RCPConstants.RCP_ERR_NOTHING_TO_REMOVE);
		}
		else if(selected_Documents_Table.getSelectionCount()==0 )
		{
			RCPUtilities.showError(getShell(),RCPConstants.RCP_ERROR,RCPConstants.RCP_ERR_LEAST_ONE_PAIR);
		}
		else
		{
			// The indices are used in the order the table returns them; the shifting below assumes
			// that order is ascending.
			int []selected_pair_indices =selected_Documents_Table.getSelectionIndices();
			for(int pair_index_terator=0;pair_index_terator<selected_pair_indices.length;)
			{
				// Each removal shifts later entries down by one, so the original index minus the
				// count already removed points at the same pair. For selected rows {1, 3, 4}:
				// remove 1, then 3-1 = 2, then 4-2 = 2, which are the original entries 3 and 4.
				sourceNameList.remove((selected_pair_indices[pair_index_terator])-(pair_index_terator));
				sourceIdList.remove((selected_pair_indices[pair_index_terator])-(pair_index_terator));
				sourceParentList.remove((selected_pair_indices[pair_index_terator])-(pair_index_terator));
				destinationNameList.remove((selected_pair_indices[pair_index_terator])-(pair_index_terator));
				destinationIdList.remove((selected_pair_indices[pair_index_terator])-(pair_index_terator));
				destinationParentList.remove((selected_pair_indices[pair_index_terator])-(pair_index_terator));
				pair_index_terator++;
			}
			// The table rows are removed by their original indices in one call, after the lists,
			// so rows and list entries stay aligned.
			selected_Documents_Table.remove(selected_pair_indices);		
			doccount_label.setText(RCPConstants.RCP_TOTAL + ":" +selected_Documents_Table.getItemCount());
		}	
		// These two counters drop by one on every call, including calls that only show an error.
		MARK=MARK-1;
		COUNT=COUNT-1;
		System.out.println("DocumentSelectionPage.addtoTable() selected_Documents_Table.getItemCount()2:"+selected_Documents_Table.getItemCount());
	}
	
	/**
	 * Searches the source and destination trees of the selected tab for a document
	 * whose name starts with the given text, continuing from the last hit.
	 * 
	 * @param searchbox2 the text to search for
	 */
	public void doSearch(String searchbox2) throws Exception {
		System.out.println(".keyReleased() searchBox:"+searchbox2);
		Tree tree = null;
		boolean folderTabSelected = false;
		
		// Repeating the same text keeps the saved positions, so the next hit follows the previous
		// one. Any new text clears them, and both sides restart at their first root.
		if (lastSearch.equals(searchbox2)){
			
		}else{
			srcSearchStartIndex=0;
			srcSearchEndIndex=0;	
			dstSearchStartIndex=0;	
			dstSearchEndIndex=0;
		}
		lastSearch = searchbox2	;
		
		
		// On the folder tab the source tree is the XI tree when it exists, otherwise the classic
		// one; tree stays null if neither exists.
		if (source_TabFolder.getSelectionIndex() == 0){
			if (sourceTree != null){
				tree = sourceTree.viewer.getTree();						
			}
			else if (sourceClassicTree != null ){
				tree = sourceClassicTree.viewer.getTree();						
			}					
			folderTabSelected = true;
		}
		
		// Source and destination are searched one after the other, each with its own saved
		// positions, so each side selects its own next hit and the hits may sit under different
		// roots.
		if (folderTabSelected ){
			searchFolders(tree,searchbox2,SOURCE);
			searchFolders(destinationTree.viewer.getTree(),searchbox2,DESTINATION);
		}else{
			// The category tab follows the same pattern with the category trees; with any other
			// tab index nothing is searched.
			if (source_TabFolder.getSelectionIndex() == 1){
				
				if (sourceCatTree != null){
					tree = sourceCatTree.viewer.getTree();			
				}else if (sourceClassicCatTree != null ){
					tree = sourceClassicCatTree.viewer.getTree();			
				}	
				searchCategories(tree ,searchbox2,SOURCE);
				searchCategories(destinationCatTree.viewer.getTree(),searchbox2,DESTINATION);
			}
		}				
	
	}
	
	/**
	 * Drills through the tree structure.
	 * 
	 * @param tree
	 * @param word
	 * @param side
	 * @throws Exception
	 */
	public void searchCategories(Tree tree , String word,int side) throws Exception
	{
		
		// Only root items are scanned here; each root that is a category is searched in depth by
		// lookInCategoryNode.
		TreeItem [] items = tree.getItems();
		if (side == SOURCE)	srcSearchEndIndex= items.length;
		else 				dstSearchEndIndex= items.length;
		// Start comes from this side's saved position and end from the current root count, so the
		// window reflects roots added or removed since the last search.
		int stIdx = side == SOURCE ? srcSearchStartIndex:dstSearchStartIndex;
		int endIdx = side == SOURCE ? srcSearchEndIndex:dstSearchEndIndex;
		if (stIdx >= endIdx) stIdx = 0; // the last hit was under the last root: go round from the first
		
		
		for (int folderIdx = stIdx;folderIdx < endIdx;folderIdx++)
		{
			TreeItem treeItem = items[folderIdx];
			System.out.println("DocumentSelectionPage.searchCategories()... looking in.. " +  treeItem.getText());
			// Roots whose data is not a CategoryNode are skipped but still count toward the wrap
			// check below.
			if (treeItem.getData() instanceof CategoryNode){
				TreeItem itemFound = lookInCategoryNode(treeItem,word);				
				if (itemFound != null){
					//update the search.
					if (side == SOURCE)
						srcSearchStartIndex = folderIdx+1;
					else
						dstSearchStartIndex = folderIdx +1;
					// Selecting the hit and scrolling to it ends the search. The saved start is
					// now the next root, so a repeated search moves on from there.
					tree.setSelection(itemFound);
					tree.showSelection();
					return;
				}
			}
			
			//After calling the folders.			
			if(stIdx > 0 && endIdx == items.length ){
				//if didn't find...
				if (folderIdx == (endIdx-1)){
					//took out stIdx..  and will go for another round
					stIdx = 0;
					// Wrap-around: when a search that began after root 0 reaches the last root
					// without a hit, folderIdx is set to -1 so the loop increment restarts it at
					// 0, and the end becomes the old start. With 5 roots and a saved start of 3,
					// roots 3 and 4 are tried, then roots 0 to 2. stIdx is now 0, so no second
					// wrap happens and the saved start stays 0.
					folderIdx = -1;
					if (side == SOURCE){
						endIdx = srcSearchStartIndex;
						srcSearchStartIndex = 0;
					}
					else{
						endIdx = dstSearchStartIndex;
						dstSearchStartIndex = 0;
					}					
				}							
			}
		}
	}
	
	
	/**
	 * Drills through the tree structure.
	 * 
	 * @param tree
	 * @param word
	 * @param side
	 * @throws Exception
	 */
	public void searchFolders(Tree tree,String word,int side) throws Exception
	{
		
		// Same walk as searchCategories, but over FolderNode roots with lookInFolderNode, using
		// the same start, end and wrap rules.
		TreeItem [] items = tree.getItems();
		if (side == SOURCE)	srcSearchEndIndex= items.length;
		else 				dstSearchEndIndex= items.length;
		int stIdx = side == SOURCE ? srcSearchStartIndex:dstSearchStartIndex;
		int endIdx = side == SOURCE ? srcSearchEndIndex:dstSearchEndIndex;
		if (stIdx >= endIdx) stIdx = 0; // the last hit was under the last root: go round from the first
		// A pass that starts at root 0 and finds nothing ends without changing the selection or
		// the saved start.
		for (int folderIdx = stIdx;folderIdx < endIdx;folderIdx++)
		{
			TreeItem treeItem = items[folderIdx];
			System.out.println("DocumentSelectionPage.searchCategories()... looking in.. " +  treeItem.getText());
			// Roots that are not folders are skipped but still count toward the wrap check.
			if (treeItem.getData() instanceof FolderNode){
				TreeItem itemFound = lookInFolderNode(treeItem,word);				
				if (itemFound != null){
					//update the search.
					if (side == SOURCE)
						srcSearchStartIndex = folderIdx+1;
					else
						dstSearchStartIndex = folderIdx +1;
					//search on the same string
					tree.setSelection(itemFound);
					tree.showSelection();
					return;
				}
			}
			//After calling the folders.	
			if(stIdx > 0 && endIdx == items.length ){
				//if didn't find...
				if (folderIdx == (endIdx-1)){
					System.out.println("DocumentSelectionPage.searchCategories() -- resetting.. ");
					//took out stIdx..  and will go for another round
					stIdx = 0;
					// Same wrap as in searchCategories: restart at root 0 and stop before the old
					// start, which is cleared for this side.
					folderIdx = -1;
					if (side == SOURCE){
						endIdx = srcSearchStartIndex;
						srcSearchStartIndex = 0;
					}
					else{
						endIdx = dstSearchStartIndex;
						dstSearchStartIndex = 0;
					}					
				}							
			}
		}
	}
	
	
	/**
	 * Finds the first document under the folder item whose name starts with the word.
	 * 
	 * @param treeItem
	 * @param word
	 */
	public TreeItem lookInFolderNode(TreeItem treeItem,String word) throws Exception{
		// Searches depth-first in child order, so a subfolder listed before a matching document is
		// searched first and its hit wins. Children that are neither documents nor folders are
		// skipped, and null is returned when nothing matches.
		TreeItem itemFound = null;
		for (int doc = 0; doc < treeItem.getItems().length;doc++ ){
			if (treeItem.getItem(doc).getData() instanceof DocumentNode)
			{
				// Both names are upper-cased with the English locale, so the prefix test ignores
				// case the same way on any default locale; an empty word matches the first
				// document reached.
				if (((DocumentNode)((treeItem.getItem(doc)).getData())).getDocumentName()
						.toUpperCase(Locale.ENGLISH).startsWith(word.toUpperCase(Locale.ENGLISH))){
					itemFound = treeItem.getItem(doc);
					break;
				}
			} 
			else if (treeItem.getItem(doc).getData() instanceof FolderNode)
			{
				// A null result from the subfolder lets the loop go on with the next sibling.
				itemFound= lookInFolderNode(treeItem.getItem(doc),word);				
				if (itemFound != null){
					break;
				}
			}
		}
		return itemFound;
	}

	
	/**
	 * Finds the first document under the category item whose name starts with the word.
	 * 
	 * @param treeItem
	 * @param word
	 */
	public TreeItem lookInCategoryNode(TreeItem treeItem,String word) throws Exception{
		// Same depth-first search as lookInFolderNode, but it recurses into CategoryNode children
		// instead of folders.
		TreeItem itemFound = null;
		for (int doc = 0; doc < treeItem.getItems().length;doc++ ){
			if (treeItem.getItem(doc).getData() instanceof DocumentNode)
			{
				if (((DocumentNode)(treeItem.getItem(doc).getData())).getDocumentName().toUpperCase(Locale.ENGLISH).startsWith(word.toUpperCase(Locale.ENGLISH))){
					itemFound = treeItem.getItem(doc);
					break;
				}
			} 
			else if (treeItem.getItem(doc).getData() instanceof CategoryNode)
			{
				
				itemFound= lookInCategoryNode(treeItem.getItem(doc),word);				
				if (itemFound != null){
					break;
				}
			}
		}
		return itemFound;
	}
	

	@Override
	public Control getControl() {

		// When RCPTool.documentPageShown is set, the shell gets a minimum size chosen by the same
		// width and height checks: 950 by 750 for 1280x1024, otherwise 900 by 700.
		if(RCPTool.documentPageShown)
		{

			if(ResourceSelectionPage.d.width==1280 && ResourceSelectionPage.d.height==1024)
			{
				((DocumentSelectionPage)getWizard().getPage("Document Selection Page")).getShell().setMinimumSize(950,750);

			}

			else if(ResourceSelectionPage.d.width==1024 && ResourceSelectionPage.d.height==768)
			{
				((DocumentSelectionPage)getWizard().getPage("Document Selection Page")).getShell().setMinimumSize(900,700);                                                                                       
			}

			else
			{
				((DocumentSelectionPage)getWizard().getPage("Document Selection Page")).getShell().setMinimumSize(900,700);
			}
			((DocumentSelectionPage)getWizard().getPage("Document Selection Page")).getShell().update();
		}

		// Parent bounds are reset only while the title is still the document selection title.
		// parent is set in createControl, so this step depends on createControl having run first.
		if(getTitle().equals(RCPConstants.RCP_DOCUMNET_SELECTION_TITLE))
		{
			parent.setBounds(parent.getParent().getBounds());
		}		
		return super.getControl();
	}

	/**
	 * Pairs the documents of two lists by equal name and records each pair through
	 * setSelectionForFolder or setSelectionForCat. Every element of both lists is cast to
	 * DocumentNode before any pairing, so a list holding folders or categories throws
	 * ClassCastException to the caller.
	 */
	public static void populateSrcDest(ArrayList sourceChildren,ArrayList destinationChildren,ArrayList sourceNames,ArrayList destinationNames,String selectionType)
	{	
		//If one of them is folderNode and one of them is DocumentNode then all hell will break loose!
		int sourceSize=sourceChildren.size();
		int destinationSize=destinationChildren.size();
		
		DocumentNode sourceDoc=null,destinationDoc=null;
		Iterator sourceChildrenIt=sourceChildren.iterator();
		Iterator destinationChildrenIt=destinationChildren.iterator();
		// The lists passed in are emptied first, so the indexes from get(i) and indexOf match the
		// children lists of this call even when callers reuse the same lists across folders.
		sourceNames.clear();
		destinationNames.clear();
		
		while(sourceChildrenIt.hasNext())
		{
			sourceDoc=(DocumentNode)sourceChildrenIt.next();
			sourceNames.add(sourceDoc.getDocumentName());
		}
		while(destinationChildrenIt.hasNext())
		{
			destinationDoc=(DocumentNode)destinationChildrenIt.next();
			destinationNames.add(destinationDoc.getDocumentName());
		}
		
		// The loop walks the shorter list and looks each name up in the longer one. For source [A,
		// B, C] and destination [B, D, A, E]: 3 <= 4, so the source is walked; A pairs with
		// destination index 2, B with index 0, and C finds no partner.
		if(sourceSize<=destinationSize)
		{
			try
			{
				for(int i=0;i<sourceSize;i++)
				{
					String docName=(String)sourceNames.get(i);
					if(destinationNames.contains(docName))
					{
						sourceDoc=(DocumentNode)sourceChildren.get(i);
						// indexOf returns the first document with that name. If the other list
						// holds the name twice, only its first copy is paired, and every copy of
						// that name on the walked side pairs with that same document.
						destinationDoc=(DocumentNode)destinationChildren.get(destinationNames.indexOf(docName));
						if (selectionType.equals(SELTYPEFOLDER))
							setSelectionForFolder(sourceDoc,destinationDoc);
						else
							setSelectionForCat(sourceDoc,destinationDoc);
					}
				}					
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			// No try block surrounds this loop, so an exception from the lookups reaches the
			// caller; the setSelection methods catch their own exceptions.
			for(int i=0;i<destinationSize;i++)
			{
				String docName=(String)destinationNames.get(i);
				if(sourceNames.contains(docName))
				{
					sourceDoc=(DocumentNode)sourceChildren.get(sourceNames.indexOf(docName));
					destinationDoc=(DocumentNode)destinationChildren.get(i);
					if (selectionType.equals(SELTYPEFOLDER))
						setSelectionForFolder(sourceDoc,destinationDoc);
					else
						setSelectionForCat(sourceDoc,destinationDoc);					
				}
			}
		}
	}

	
	//CREATE A COMMON METHOD PLZZZZZZZZ
	
	
	public static void setSelectionForFolder(DocumentNode docNodeSource,DocumentNode docNodeDest)
	{
		// Appends one pair to the six lists unless those two IDs are already listed together. Null
		// arguments mean the current tree selections are used, which is how the single-document
		// add path calls it. Parent names come from casting each document's parent to FolderNode.
		try
		{			
			
			DocumentNode sourceDoc = docNodeSource;
			if (sourceDoc == null){
				try{
					// If sourceTree is null this call throws NullPointerException, and the classic
					// tree's selection is used instead.
					sourceDoc=(DocumentNode)((StructuredSelection)sourceTree.getTreeViewer().getSelection()).getFirstElement();
				}catch(NullPointerException npe){
					sourceDoc=(DocumentNode)((StructuredSelection)sourceClassicTree.getTreeViewer().getSelection()).getFirstElement();
				}
			}			
			
			DocumentNode destinationDoc = docNodeDest;
			if (destinationDoc == null){
				try{
					// If this lookup fails, destinationDoc stays null and the ID read below
					// throws; the outer catch prints the exception and no pair is added.
					destinationDoc=(DocumentNode)((StructuredSelection)destinationTree.getTreeViewer().getSelection()).getFirstElement();
				}
				catch(NullPointerException npe){
					LOG.error("Null Pointer Exception ",npe);				
				} 
			}

			// The duplicate check uses both IDs together: a source document can be paired with
			// several destinations, but each exact pair is stored once.
			if(checkIfCombinationSelected(sourceDoc.getDocumentID(),destinationDoc.getDocumentID()))
			{

			}
			else{
				sourceNameList.add(sourceDoc.getDocumentName());
				// IDs are stored as strings, which is the form checkIfCombinationSelected
				// compares.
				sourceIdList.add((sourceDoc.getDocumentID())+ "");
				sourceParentList.add(((FolderNode)sourceDoc.getParent()).getFolderName());
				destinationNameList.add(destinationDoc.getDocumentName());
				destinationIdList.add((destinationDoc.getDocumentID()) + "");
				destinationParentList.add(((FolderNode)destinationDoc.getParent()).getFolderName());
			}

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	
	/**
	 * Category twin of setSelectionForFolder, with the same fallbacks and duplicate check; it
	 * reads the selections of sourceCatTree, sourceClassicCatTree and destinationCatTree.
	 */
	public static void setSelectionForCat(DocumentNode docNodeSource, DocumentNode docNodeDest){
	
		try
		{			
			DocumentNode sourceDoc = docNodeSource;
			if (sourceDoc == null){
				try{
					sourceDoc=(DocumentNode)((StructuredSelection)sourceCatTree.getTreeViewer().getSelection()).getFirstElement();
				}catch(NullPointerException npe){
					sourceDoc=(DocumentNode)((StructuredSelection)sourceClassicCatTree.getTreeViewer().getSelection()).getFirstElement();
				}
			}			
			
			DocumentNode destinationDoc = docNodeDest;
			if (destinationDoc == null){
				try{
					destinationDoc=(DocumentNode)((StructuredSelection)destinationCatTree.getTreeViewer().getSelection()).getFirstElement();
				}
				catch(NullPointerException npe){
					LOG.error("Null Pointer Exception ",npe);				
				} 
			}

			if(checkIfCombinationSelected(sourceDoc.getDocumentID(),destinationDoc.getDocumentID()))
			{

			}
			else{
				System.out.println("DocumentSelectionPage.setSelectionForCat().. adding now.. ");
				sourceNameList.add(sourceDoc.getDocumentName());
				sourceIdList.add((sourceDoc.getDocumentID())+ "");
				// The parent column text comes from the document's category parent instead of a
				// cast of getParent.
				sourceParentList.add(sourceDoc.getCatParent().getCatName());
				destinationNameList.add(destinationDoc.getDocumentName());
				destinationIdList.add((destinationDoc.getDocumentID()) + "");
				destinationParentList.add(destinationDoc.getCatParent().getCatName());
			}

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	
	
	/**
	 * Reads the source and destination selections of the current tab, records new pairs, then
	 * rebuilds the whole table from the lists. Branches are tried in the order XI folders, XI
	 * categories, classic folders, classic categories, and the first whose source tree exists for
	 * the current tab runs; if none fits, nothing changes.
	 */
	public void addtoTable() throws Exception
	{

		if(sourceTree!=null && source_TabFolder.getSelectionIndex()==0)//source is XI and its FOLDER Selection
		{
			StructuredSelection structuredSelection=(StructuredSelection)sourceTree.getTreeViewer().getSelection();
			// An empty selection shows an error but does not stop the method. Its size of 0 sends
			// the flow to the multi-selection path, which finds nothing to pair and only redraws
			// the table.
			if(structuredSelection.isEmpty())
			{
				RCPUtilities.showError(getShell(),RCPConstants.RCP_ERROR,RCPConstants.RCP_ERR_SELECT_DOC_FOLDER_SRC);
			}
			StructuredSelection structuredSelection1=(StructuredSelection)destinationTree.getTreeViewer().getSelection();
			if(structuredSelection1.isEmpty())
			{
				RCPUtilities.showError(getShell(),RCPConstants.RCP_ERROR,RCPConstants.RCP_ERR_SELECT_DOC_FOLDER_DES);	
			}
			// With one item on each side, two documents form one pair and two folders pair their
			// children by name; any other mix adds nothing. The single & evaluates both
			// comparisons and gives the same result as &&.
			if(structuredSelection.size()==1 & structuredSelection1.size()==1)
			{
				if(((StructuredSelection)sourceTree.getTreeViewer().getSelection()).getFirstElement() instanceof DocumentNode && (((StructuredSelection)destinationTree.getTreeViewer().getSelection()).getFirstElement() instanceof DocumentNode)) 
				{
					
					setSelectionForFolder(null,null);
				}
				else if(((StructuredSelection)sourceTree.getTreeViewer().getSelection()).getFirstElement() instanceof FolderNode && (((StructuredSelection)destinationTree.getTreeViewer().getSelection()).getFirstElement() instanceof FolderNode))
				{
					FolderNode sourceFolder,destinationFolder;
					sourceFolder=(FolderNode)((StructuredSelection)sourceTree.getTreeViewer().getSelection()).getFirstElement();
					destinationFolder=(FolderNode)((StructuredSelection)destinationTree.getTreeViewer().getSelection()).getFirstElement();
					// Fresh name lists are passed because populateSrcDest refills them. The
					// children must all be documents, or the cast there throws out of addtoTable
					// to the handler in doAdd.
					populateSrcDest(sourceFolder.getChildren(),destinationFolder.getChildren(), new ArrayList(),new ArrayList(),SELTYPEFOLDER);
				}
			}
			else
			{
				// With several items selected, folders are matched to destination folders of the
				// same name and their children are paired. Loose documents are collected and
				// paired by name across the two selections.
				System.out.println("DocumentSelectionPage.addtoTable()..  ELSE .. CHOSEN multiple.. ");
				Iterator sourceTokenizer=structuredSelection.iterator();
				Iterator targetTokenizer=structuredSelection1.iterator();
				
				Object sourceOBJ=null,targetOBJ=null;
				ArrayList sourceAl=new ArrayList();
				ArrayList destinationAl=new ArrayList();
				ArrayList sourceDocuments=new ArrayList();
				ArrayList destinationDocuments=new ArrayList();
				// Only documents and folders are kept; anything else in the selection is dropped.
				while(sourceTokenizer.hasNext())
				{
					sourceOBJ=sourceTokenizer.next();
					if(sourceOBJ instanceof DocumentNode)
					{
						sourceAl.add(sourceOBJ);
					}
					else if(sourceOBJ instanceof FolderNode)
					{
						sourceAl.add(sourceOBJ);
					}
				}
				while(targetTokenizer.hasNext())
				{
					targetOBJ=targetTokenizer.next();
					if(targetOBJ instanceof DocumentNode)
					{
						destinationAl.add(targetOBJ);
					}
					else if(targetOBJ instanceof FolderNode)
					{
						destinationAl.add(targetOBJ);
					}
				}
				
				ArrayList sourceNames=new ArrayList(); 
				ArrayList destinationNames=new ArrayList();
				Object sourceDocument;
				
				Iterator iterator1=sourceAl.iterator();
				while(iterator1.hasNext())
				{
					sourceDocument=iterator1.next();
					if(sourceDocument instanceof FolderNode)
					{
						FolderNode sourceFolder=(FolderNode)sourceDocument;
						String folderName=sourceFolder.getFolderName();
						// Each source folder is compared with every destination folder, so a
						// source folder whose name appears twice among the destination folders is
						// paired with both.
						for(int i=0;i<destinationAl.size();i++)
						{
							if(destinationAl.get(i) instanceof FolderNode)
							{
								FolderNode destinationFolder=(FolderNode)destinationAl.get(i);
								if(folderName.equals(destinationFolder.getFolderName()))
								{
									ArrayList sourceChildren=sourceFolder.getChildren();
									ArrayList destinationChildren=destinationFolder.getChildren();
									try
									{
										populateSrcDest(sourceChildren,destinationChildren,sourceNames,destinationNames,SELTYPEFOLDER);
									}
									catch(Exception e)
									{
										LOG.error("An Exception occured",e);;
									}
								}
							}
						}
					}
					else
					{
						
						// Everything kept that is not a folder is a document, so it joins the
						// loose source documents.
						sourceDocuments.add(sourceDocument);
					}
				}
				Iterator destinationIte=destinationAl.iterator();
				while(destinationIte.hasNext())
				{
					sourceDocument=destinationIte.next();
					if(sourceDocument instanceof DocumentNode)
					{
						destinationDocuments.add(sourceDocument);
					}
				}
				try
				{
					// Loose documents of both sides are paired by name last; the name lists are
					// reused here, and populateSrcDest clears them before use.
					populateSrcDest(sourceDocuments,destinationDocuments,sourceNames,destinationNames,SELTYPEFOLDER);
				}
				catch(Exception e)
				{
					LOG.error("An Exception occured",e);
				}
			}
			// The table is emptied and refilled from the lists, so pairs added on earlier clicks
			// reappear in their list order.
			selected_Documents_Table.removeAll();
			for(int i=0;i<sourceNameList.size();i++)
			{
						item=new TableItem(selected_Documents_Table,SWT.BORDER);
				// i==0 is already covered by i%2==0: every even row (0, 2, 4 and so on) gets a
				// light grey background, and the shared images get the same background.
				if(i==0||i%2==0)
				{								
					item.setBackground(new Color(getShell().getDisplay(),238,238,238));
					repdoc_image.setBackground(new Color(getShell().getDisplay(),238,238,238));
					folder_image.setBackground(new Color(getShell().getDisplay(),238,238,238));
				}
				item.setText(0,(String)sourceNameList.get(i));
				item.setImage(0,repdoc_image);
				item.setText(1,(String)sourceParentList.get(i));
				// Parent-column icons follow the current tab: the folder icon on tab 0, the
				// category icon on tab 1.
				if(source_TabFolder.getSelectionIndex()==0)
				{
					item.setImage(1,folder_image);
				}
				else if(source_TabFolder.getSelectionIndex()==1)
				{
					item.setImage(1,Cat_image);

				}
				item.setText(2,(String)destinationNameList.get(i));
				item.setImage(2,repdoc_image);
				item.setText(3,(String)destinationParentList.get(i));
				if(source_TabFolder.getSelectionIndex()==0)
				{
					item.setImage(3,folder_image);
				}
				else if(source_TabFolder.getSelectionIndex()==1)
				{
					item.setImage(3,Cat_image);

				}
			}		

		}
		else if(sourceCatTree!=null && source_TabFolder.getSelectionIndex()==1)//CATEGORIE TAB  (SOURCE XI DEF)
		{
			System.out.println("DocumentSelectionPage.addtoTable()--- ADDING CATEGORIES .. ");
			// Category tab with the XI source: the same steps as the folder branch, using the
			// category trees, CategoryNode and SELTYPECAT.
			StructuredSelection structuredSelection=(StructuredSelection)sourceCatTree.getTreeViewer().getSelection();
			if(structuredSelection.isEmpty())
			{
				RCPUtilities.showError(getShell(),RCPConstants.RCP_ERROR,RCPConstants.RCP_ERR_SELECT_DOC_CAT_SRC);			
			}
			StructuredSelection structuredSelection1=(StructuredSelection)destinationCatTree.getTreeViewer().getSelection();
			if(structuredSelection1.isEmpty())
			{
				RCPUtilities.showError(getShell(),RCPConstants.RCP_ERROR,RCPConstants.RCP_ERR_SELECT_DOC_CAT_DES);		
			}
			if(structuredSelection.size()==1 & structuredSelection1.size()==1)
			{
				if(((StructuredSelection)sourceCatTree.getTreeViewer().getSelection()).getFirstElement() instanceof DocumentNode && (((StructuredSelection)destinationCatTree.getTreeViewer().getSelection()).getFirstElement() instanceof DocumentNode)) 
				{	
					System.out.println("DocumentSelectionPage.addtoTable() -- cond 1");
					setSelectionForCat(null,null);
				}
				else if(((StructuredSelection)sourceCatTree.getTreeViewer().getSelection()).getFirstElement() instanceof CategoryNode && (((StructuredSelection)destinationCatTree.getTreeViewer().getSelection()).getFirstElement() instanceof CategoryNode))
				{
					System.out.println("DocumentSelectionPage.addtoTable().. cond 2");
					CategoryNode sourceCategory,destinationCategory;
					sourceCategory=(CategoryNode)((StructuredSelection)sourceCatTree.getTreeViewer().getSelection()).getFirstElement();
					destinationCategory=(CategoryNode)((StructuredSelection)destinationCatTree.getTreeViewer().getSelection()).getFirstElement();
					populateSrcDest(sourceCategory.getChildren(),destinationCategory.getChildren(), new ArrayList(),new ArrayList(),SELTYPECAT);
				}
			}
			else
			{
				System.out.println("DocumentSelectionPage.addtoTable() CATEGORIES ..  ELSE .. CHOSEN multiple.. ");
				Iterator sourceTokenizer=structuredSelection.iterator();
				Iterator targetTokenizer=structuredSelection1.iterator();
				
				Object sourceOBJ=null,targetOBJ=null;
				ArrayList sourceAl=new ArrayList();
				ArrayList destinationAl=new ArrayList();
				ArrayList sourceDocuments=new ArrayList();
				ArrayList destinationDocuments=new ArrayList();
				// Only documents and categories are kept from each selection.
				while(sourceTokenizer.hasNext())
				{
					sourceOBJ=sourceTokenizer.next();
					if(sourceOBJ instanceof DocumentNode)
					{
						sourceAl.add(sourceOBJ);
					}
					else if(sourceOBJ instanceof CategoryNode)
					{
						sourceAl.add(sourceOBJ);
					}
				}
				while(targetTokenizer.hasNext())
				{
					targetOBJ=targetTokenizer.next();
					if(targetOBJ instanceof DocumentNode)
					{
						destinationAl.add(targetOBJ);
					}
					else if(targetOBJ instanceof CategoryNode)
					{
						destinationAl.add(targetOBJ);
					}
				}
				
				ArrayList sourceNames=new ArrayList(); 
				ArrayList destinationNames=new ArrayList();
				Object sourceDocument;
				CategoryNode sourceFolder;
				
				Iterator iterator1=sourceAl.iterator();
				while(iterator1.hasNext())
				{
					sourceDocument=iterator1.next();
					if(sourceDocument instanceof CategoryNode)
					{
						sourceFolder=(CategoryNode)sourceDocument;
						String folderName=sourceFolder.getCatName();
						for(int i=0;i<destinationAl.size();i++)
						{
							if(destinationAl.get(i) instanceof CategoryNode)
							{
								CategoryNode destinationFolder=(CategoryNode)destinationAl.get(i);
								if(folderName.equals(destinationFolder.getCatName()))
								{
									ArrayList sourceChildren=sourceFolder.getChildren();
									ArrayList destinationChildren=destinationFolder.getChildren();
									try
									{
										populateSrcDest(sourceChildren,destinationChildren,sourceNames,destinationNames,SELTYPECAT);
									}
									catch(Exception e)
									{
										LOG.error("An Exception occured",e);;
									}
								}
							}
						}
					}
					else
					{
						sourceDocuments.add(sourceDocument);
					}
				}
				Iterator destinationIte=destinationAl.iterator();
				while(destinationIte.hasNext())
				{
					sourceDocument=destinationIte.next();
					if(sourceDocument instanceof DocumentNode)
					{
						destinationDocuments.add(sourceDocument);
					}
				}
				
				try
				{
					populateSrcDest(sourceDocuments,destinationDocuments,sourceNames,destinationNames,SELTYPECAT);
				}
				catch(Exception e)
				{
					LOG.error("An Exception occured", e);
				}
			}
			// Same rebuild and row shading as the folder branch.
			selected_Documents_Table.removeAll();
			for(int i=0;i<sourceNameList.size();i++)
			{

				item=new TableItem(selected_Documents_Table,SWT.BORDER);
				
				if(i==0||i%2==0)
				{								
					item.setBackground(new Color(getShell().getDisplay(),238,238,238));
					repdoc_image.setBackground(new Color(getShell().getDisplay(),238,238,238));
					folder_image.setBackground(new Color(getShell().getDisplay(),238,238,238));
				}
				item.setText(0,(String)sourceNameList.get(i));
				item.setImage(0,repdoc_image);
				item.setText(1,(String)sourceParentList.get(i));
				if(source_TabFolder.getSelectionIndex()==0)
				{
					item.setImage(1,folder_image);
				}
				else if(source_TabFolder.getSelectionIndex()==1)
				{
					item.setImage(1,Cat_image);

				}
				item.setText(2,(String)destinationNameList.get(i));
				item.setImage(2,repdoc_image);
				item.setText(3,(String)destinationParentList.get(i));
				if(source_TabFolder.getSelectionIndex()==0)
				{
					item.setImage(3,folder_image);
				}
				else if(source_TabFolder.getSelectionIndex()==1)
				{
					item.setImage(3,Cat_image);

				}
			}		

		}
		else 
			if(sourceClassicTree!=null && source_TabFolder.getSelectionIndex()==0)// source is BO 5.x or 6.x type as selected by the user in the opening wizard page
		{

			// Classic folder source: the destination is still the XI folder tree, and the steps
			// match the XI folder branch except for the multi-selection path.
			StructuredSelection structuredSelection=(StructuredSelection)(sourceClassicTree.getTreeViewer().getSelection());
			if(structuredSelection.isEmpty())
			{
				RCPUtilities.showError(getShell(),RCPConstants.RCP_ERROR,RCPConstants.RCP_ERR_SELECT_DOC_FOLDER_SRC);
			}
			StructuredSelection structuredSelection1=(StructuredSelection)destinationTree.getTreeViewer().getSelection();
			if(structuredSelection1.isEmpty())
			{
				RCPUtilities.showError(getShell(),RCPConstants.RCP_ERROR,RCPConstants.RCP_ERR_SELECT_DOC_FOLDER_DES);			
			}
			if(structuredSelection.size()==1 & structuredSelection1.size()==1)
			{
				if(((StructuredSelection)sourceClassicTree.getTreeViewer().getSelection()).getFirstElement() instanceof DocumentNode && ((StructuredSelection)destinationTree.getTreeViewer().getSelection()).getFirstElement()  instanceof DocumentNode) 
				{
					setSelectionForFolder(null,null);
				}
				else if(((StructuredSelection)sourceClassicTree.getTreeViewer().getSelection()).getFirstElement() instanceof FolderNode && ((StructuredSelection)destinationTree.getTreeViewer().getSelection()).getFirstElement()  instanceof FolderNode)
				{
					FolderNode sourceFolder,destinationFolder;
					sourceFolder=(FolderNode)((StructuredSelection)sourceClassicTree.getTreeViewer().getSelection()).getFirstElement();
					destinationFolder=(FolderNode)((StructuredSelection)destinationTree.getTreeViewer().getSelection()).getFirstElement();
					populateSrcDest(sourceFolder.getChildren(),destinationFolder.getChildren(), new ArrayList(),new ArrayList(),SELTYPEFOLDER);
				}
			}
			else
			{
				Iterator sourceTokenizer=structuredSelection.iterator();
				Iterator targetTokenizer=structuredSelection1.iterator();
				
				Object sourceOBJ=null,targetOBJ=null;
				ArrayList sourceAl=new ArrayList();
				ArrayList destinationAl=new ArrayList();
				// With several items selected only documents are kept, so, unlike the XI branches,
				// folders are not expanded into their children.
				while(sourceTokenizer.hasNext())
				{
					sourceOBJ=sourceTokenizer.next();
					if(sourceOBJ instanceof DocumentNode)
					{
						sourceAl.add(sourceOBJ);
					}
				}
				while(targetTokenizer.hasNext())
				{
					targetOBJ=targetTokenizer.next();
					if(targetOBJ instanceof DocumentNode)
					{
						destinationAl.add(targetOBJ);
					}
				}
				// Loose documents are paired by name, using fresh name lists.
				populateSrcDest(sourceAl, destinationAl,new ArrayList(),new ArrayList(),SELTYPEFOLDER);
			}
			selected_Documents_Table.removeAll();
			for(int i=0;i<sourceNameList.size();i++)
			{

				item=new TableItem(selected_Documents_Table,SWT.BORDER);
				if(i==0||i%2==0)
				{								
					item.setBackground(new Color(getShell().getDisplay(),238,238,238));
					repdoc_image.setBackground(new Color(getShell().getDisplay(),238,238,238));
					folder_image.setBackground(new Color(getShell().getDisplay(),238,238,238));
					
				}
				selected_Documents_Table.setLinesVisible(false);
				item.setText(0,(String)sourceNameList.get(i));
				item.setImage(0,repdoc_image);
				item.setText(1,(String)sourceParentList.get(i));
				if(source_TabFolder.getSelectionIndex()==0)
				{
					item.setImage(1,folder_image);
				}
				else if(source_TabFolder.getSelectionIndex()==1)
				{
					item.setImage(1,Cat_image);

				}
				item.setText(2,(String)destinationNameList.get(i));
				item.setImage(2,repdoc_image);
				item.setText(3,(String)destinationParentList.get(i));
				if(source_TabFolder.getSelectionIndex()==0)
				{
					item.setImage(3,folder_image);
				}
				else if(source_TabFolder.getSelectionIndex()==1)
				{
					item.setImage(3,Cat_image);

				}
			}		

		}
		else if(sourceClassicCatTree!=null && source_TabFolder.getSelectionIndex()==1)
		{
			// Classic category source: the same as the classic folder branch, but with the
			// category trees and SELTYPECAT; with several items selected only documents are kept.
			StructuredSelection structuredSelection=(StructuredSelection)(sourceClassicCatTree.getTreeViewer().getSelection());
			if(structuredSelection.isEmpty())
			{
				RCPUtilities.showError(getShell(),RCPConstants.RCP_ERROR,RCPConstants.RCP_ERR_SELECT_DOC_CAT_SRC);
			}
			StructuredSelection structuredSelection1=(StructuredSelection)destinationCatTree.getTreeViewer().getSelection();
			if(structuredSelection1.isEmpty())
			{
				RCPUtilities.showError(getShell(),RCPConstants.RCP_ERROR,RCPConstants.RCP_ERR_SELECT_DOC_CAT_DES);			
			}
			if(structuredSelection.size()==1 & structuredSelection1.size()==1)
			{
				
				if(((StructuredSelection)sourceClassicCatTree.getTreeViewer().getSelection()).getFirstElement() instanceof DocumentNode && ((StructuredSelection)destinationCatTree.getTreeViewer().getSelection()).getFirstElement()  instanceof DocumentNode) 
				{
					setSelectionForCat(null,null);
				}
				else if(((StructuredSelection)sourceClassicCatTree.getTreeViewer().getSelection()).getFirstElement() instanceof CategoryNode && ((StructuredSelection)destinationCatTree.getTreeViewer().getSelection()).getFirstElement()  instanceof CategoryNode)
				{
					CategoryNode sourceCategory,destinationCategory;
					sourceCategory=(CategoryNode)((StructuredSelection)sourceClassicCatTree.getTreeViewer().getSelection()).getFirstElement();
					destinationCategory=(CategoryNode)((StructuredSelection)destinationCatTree.getTreeViewer().getSelection()).getFirstElement();
					populateSrcDest(sourceCategory.getChildren(),destinationCategory.getChildren(), new ArrayList(),new ArrayList(),SELTYPECAT);
				}
			}
			else
			{
				Iterator sourceTokenizer=structuredSelection.iterator();
				Iterator targetTokenizer=structuredSelection1.iterator();
				
				Object sourceOBJ=null,targetOBJ=null;
				ArrayList sourceAl=new ArrayList();
				ArrayList destinationAl=new ArrayList();
				while(sourceTokenizer.hasNext())
				{
					sourceOBJ=sourceTokenizer.next();
					if(sourceOBJ instanceof DocumentNode)
					{
						sourceAl.add(sourceOBJ);
					}
				}
				while(targetTokenizer.hasNext())
				{
					targetOBJ=targetTokenizer.next();
					if(targetOBJ instanceof DocumentNode)
					{
						destinationAl.add(targetOBJ);
					}
				}
				populateSrcDest(sourceAl, destinationAl,new ArrayList(),new ArrayList(),SELTYPECAT);
			}
			selected_Documents_Table.removeAll();
			for(int i=0;i<sourceNameList.size();i++)
			{

				item=new TableItem(selected_Documents_Table,SWT.BORDER);
				if(i==0||i%2==0)
				{								
					item.setBackground(new Color(getShell().getDisplay(),238,238,238));
					repdoc_image.setBackground(new Color(getShell().getDisplay(),238,238,238));
					folder_image.setBackground(new Color(getShell().getDisplay(),238,238,238));
				}
				item.setText(0,(String)sourceNameList.get(i));
				item.setImage(0,repdoc_image);
				item.setText(1,(String)sourceParentList.get(i));
				if(source_TabFolder.getSelectionIndex()==0)
				{
					item.setImage(1,folder_image);
				}
				else if(source_TabFolder.getSelectionIndex()==1)
				{
					item.setImage(1,Cat_image);

				}
				item.setText(2,(String)destinationNameList.get(i));
				item.setImage(2,repdoc_image);
				item.setText(3,(String)destinationParentList.get(i));
				if(source_TabFolder.getSelectionIndex()==0)
				{
					item.setImage(3,folder_image);
				}
				else if(source_TabFolder.getSelectionIndex()==1)
				{
					item.setImage(3,Cat_image);

				}
			}		
		}
	}

	/**
	 * Linear scan over the ID lists that returns true as soon as one index holds both IDs. found
	 * is never set, so the result is false whenever no index matches, including when the lists are
	 * empty.
	 */
	public static boolean checkIfCombinationSelected(int sourceId,int destinationId) throws Exception
	{
		boolean  found=false;
		for(int iter=0;iter<sourceIdList.size();iter++)
		{
			// Both sides are turned into strings, matching how the setSelection methods store IDs.
			// With sourceIdList [12, 12] and destinationIdList [40, 41], the call for 12 and 41
			// matches at index 1.
			if(          (""+sourceIdList.get(iter)).equals((""+sourceId))  &&         (""+destinationIdList.get(iter)).equals((destinationId+""))         )
			{
				System.out.println("DocumentSelectionPage.checkIfCombinationSelected()-- FOUND MATCH-- returning true");
				return true;
			}
		}
		System.out.println("DocumentSelectionPage.checkIfCombinationSelected().. returnin g"+found);
		return found;
	}
	
	/**
	 * Creates the trees and sets the column and caption texts from the location fields of
	 * ResourceSelectionPage. createControl must have run first, because it makes the columns,
	 * caption rows and tab items filled here.
	 */
	public void setTreeControl() {
		source_Selected_Document_Column.setText(ResourceSelectionPage.original_Location_Combo.getText());
		destination_Selected_Document_Column.setText(ResourceSelectionPage.new_Location_Text.getText());
		sourceItem.setText(new String[] {PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_COMPARE") +" "+ResourceSelectionPage.original_Location_Combo.getText() +" "+RCPConstants.RCP_DOCUMENTS});
		destinationItem.setText(new String[]{"with "+ResourceSelectionPage.new_Location_Text.getText()+PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_DOCS")});
		// Any source location text other than the two labels tested here gets the XI trees; those
		// two labels get the classic trees.
		if(!ResourceSelectionPage.original_Location_Combo.getText().equals("Business Objects 5.x") && !ResourceSelectionPage.original_Location_Combo.getText().equals("Business Objects 6.x"))
		{
			sourceTree=new XITree(source_TabFolder);
			// Setting the expanded elements to none makes the new tree open collapsed.
			sourceTree.viewer.setExpandedElements(new Object[0]);	
			source_TabItem1.setControl(sourceTree);

			sourceCatTree=new XICatTree(source_TabFolder);
			source_TabItem2.setControl(sourceCatTree);
		}
		else
		{
			sourceClassicTree=new classicTree(source_TabFolder);
			sourceClassicTree.viewer.collapseAll();		
			source_TabItem1.setControl(sourceClassicTree);
			
			sourceClassicCatTree=new ClassicCatTree(source_TabFolder);
			sourceClassicCatTree.viewer.setExpandedElements(new Object[0]);		
			source_TabItem2.setControl(sourceClassicCatTree);
		}
		
		
		// The destination trees are the XI ones whatever the source is.
		destinationTree=new XITree(destination_TabFolder);
		destinationTree.viewer.setExpandedElements(new Object[0]);	
		destination_TabItem1.setControl(destinationTree);
		
		destinationCatTree=new XICatTree(destination_TabFolder);
		destinationCatTree.viewer.setExpandedElements(new Object[0]);	
		destination_TabItem2.setControl(destinationCatTree);
	}
	@Override
	public String toString() {
		// Returns the page name given in the constructor.
		return this.getName();
	}
	/**
	 * Rebuilds pairs_of_Strings from scratch, one entry per pair with | between the four fields. A
	 * pair with source ID 12, name Sales, destination ID 40 and name Sales becomes
	 * 12|Sales|40|Sales.
	 */
	public static void setpairs()
	{

		{
			pairs_of_Strings.clear();
			for(int i=0;i<sourceNameList.size();i++)
			{
				pairs_of_Strings.add(sourceIdList.get(i)+"|"+sourceNameList.get(i)+"|" +destinationIdList.get(i)+"|"+destinationNameList.get(i));
			}
		}
	}
	/**
	 * Empties the six lists and the table together so they stay aligned, then resets the count
	 * label; pairs_of_Strings and the search positions are left unchanged.
	 */
	public static void clearLists()
	{
		sourceNameList.clear();
		sourceIdList.clear();
		sourceParentList.clear();
		destinationNameList.clear();
		destinationIdList.clear();
		destinationParentList.clear();
		selected_Documents_Table.removeAll();
		doccount_label.setText(RCPConstants.RCP_TOTAL + ":" +selected_Documents_Table.getItemCount());
	}
}
