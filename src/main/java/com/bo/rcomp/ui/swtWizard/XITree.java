/*
 * Builds a multi-selection, fully expanded JFace tree of repository folders, with documents whose
 * extension is exactly "rep" attached as TreeItems whose data holds a DocumentNode. The
 * constructor reads both source and target session specs; the static flag, shared by every XITree,
 * makes the first tree built load its root with the source spec and every later tree use the
 * target spec. getRootNode fills folders and documents recursively, depth-first, before the root
 * becomes the viewer input. The content and label providers accept FolderNode, DocumentNode and
 * TreeItem elements, and read document details from an item's data.
 */
package com.bo.rcomp.ui.swtWizard;

import com.bo.rcomp.repoAccess.IRepoAccess;
import com.bo.rcomp.repoAccess.nodes.DocumentNode;
import com.bo.rcomp.repoAccess.nodes.FolderNode;
import com.bo.rcomp.session.ISessionManager;
import com.bo.rcomp.ui.command.LoginCommand;
import com.bo.repo_proxy.serialization.Document;
import com.bo.repo_proxy.serialization.DocumentList;
import com.bo.repo_proxy.serialization.Folder;
import com.bo.repo_proxy.serialization.FolderList;
import com.bo.repo_proxy.serialization.SessionSpec;

import java.util.Iterator;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class XITree extends Composite {

	SessionSpec sourceSpec;
	SessionSpec targetSpec;
	ISessionManager sessionManager;
	IRepoAccess repoAccess; //RepoAccess
	TreeViewer viewer;
	/**
	 * This is shared by all instances: it is 0 until the first tree loads its root and 1 from then
	 * on, so the first XITree shows the source repository and later ones show the target
	 * repository.
	 */
	static int flag=0;
	
	public XITree(Composite parent) {
		super(parent, SWT.NONE); // Create the Composite in the parent widget
		
		sessionManager = RCPTool.sessionManager;
		sourceSpec = getSourceSessionSpec(sessionManager);
		targetSpec = getTargetSessionSpec(sessionManager);
		repoAccess= LoginCommand.repoAccess;
		
		populateControl(); //Populate tree
	}

	protected void populateControl(){
		// Set the layout to extend to all sides of the Composite
		setLayout(new FillLayout());
		// Glue together all our gizmos
		createTreeViewer(SWT.MULTI);
    }

	private void createTreeViewer(int style) {
		//Create the tree viewer
		viewer = new TreeViewer(this, style);
		// Combined with the eager load, this shows the whole repository expanded at once.
		viewer.setAutoExpandLevel(TreeViewer.ALL_LEVELS);
		//Set up the content provider
		viewer.setContentProvider(new ITreeContentProvider(){
			public Object[] getChildren(Object parentElement) {
				if (parentElement instanceof FolderNode) {
					return ((FolderNode)parentElement).getChildren().toArray();
				}
				return null;
			}

			// A TreeItem element is resolved through its data, which addDocuments sets to a
			// DocumentNode.
			public Object getParent(Object element) {
				if (element instanceof FolderNode) {
					return ((FolderNode)element).getParent();
				}else if(element instanceof DocumentNode){
					return ((DocumentNode)element).getParent();
				}else if(element instanceof TreeItem){
					return ((DocumentNode)((TreeItem)element).getData()).getParent();
				}
				// Elements of any other type report no parent.
				return null;
			}

			public Object[] getElements(Object inputElement) {
				if (inputElement instanceof FolderNode) {
					return ((FolderNode)inputElement).getChildren().toArray();
				}
				else if(inputElement instanceof TreeItem){
					return ((TreeItem)inputElement).getItems();
				}
				return null;
			}


			// Only folders with at least one child are expandable; TreeItems and documents are
			// leaves.
			public boolean hasChildren(Object element) {
				if (element instanceof FolderNode) {
					return ((FolderNode)element).getChildren().size()>0;
				}
				return false;
			}

			public void dispose() {
				
			}

			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
				
			}});
		// set the label provider
		viewer.setLabelProvider(new LabelProvider(){

			// Folder images come from the node itself, TreeItem images come from the DocumentNode
			// in its data, and any other element is cast to DocumentNode.
			public Image getImage(Object element) {
				if (element instanceof FolderNode) {
					return ((FolderNode)element).getImage();
				}else if (element instanceof TreeItem) {
					return ((DocumentNode)((TreeItem)element).getData()).getImage();
				}else{
					return ((DocumentNode)element).getImage();
				}
			}});
		
		// Get the root node
        FolderNode root = getRootNode();
        // Set our tree's input
        viewer.setInput(root);
	}
	
	private SessionSpec getSourceSessionSpec(ISessionManager sessionManager){
		SessionSpec sessionSpec = (SessionSpec) sessionManager.getAttribute("sourceSessionSpec");
		return sessionSpec;
	}
	
	private SessionSpec getTargetSessionSpec(ISessionManager sessionManager){
		SessionSpec sessionSpec = (SessionSpec) sessionManager.getAttribute("targetSessionSpec");
		return sessionSpec;
	}
	
	private FolderNode getRootNode() {
		//Create the root node
		FolderNode rootNode;
		// The spec depends on whether any XITree has loaded before, not on this instance, so
		// construction order decides which repository each tree shows.
		if(flag==0){
			rootNode = repoAccess.initilize(sourceSpec);
			flag=1;
		}else{
			rootNode = repoAccess.initilize(targetSpec);
		}
        // Populate the nodes with subfolders and documents
        addFolders(rootNode);
        // The root's own documents are fetched only after its entire folder subtree has been
        // loaded.
        addDocuments(rootNode);
		
		return rootNode;
	}
	
	private void addFolders(FolderNode rootNode) {
		FolderList folders = repoAccess.getChildFolders(rootNode);
		// A null list means there are no subfolders; the caller still adds this folder's
		// documents.
		if(folders==null){
			return;
		}
		// This is depth-first: with child folders A and B, A and everything under it is loaded
		// before B is attached.
		for (Iterator it=folders.collection.iterator();it.hasNext();) {
			Folder node = (Folder)it.next();
			FolderNode fNode = new FolderNode(node.folderName, node.folderId);
			rootNode.addFolder(fNode);
			
            // process the sub folders of this folder
            addFolders(fNode);
            
            // process the documents of this folder
            addDocuments(fNode);
		}
	}

	private void addDocuments(FolderNode node) {
		DocumentList docList = repoAccess.getDocumentsInFolder(node);
		// Returning here means no dummy Tree is created for a folder whose document list is null.
		if(docList==null){
			return;
		}
		Iterator it=docList.collection.iterator();
		// A new invisible Tree is created on the parent composite for every folder with documents.
		// It is used only to construct TreeItems and is disposed once they are added.
		Tree dummy = new Tree(super.getParent(), SWT.NONE);
		TreeItem item;
		while (it.hasNext()) {
			Document doc = (Document)it.next();
			// The match is case-sensitive: "rep" is kept, while "REP" or "Rep" is skipped.
			if (doc.getExt().equals("rep")) {
				// Each kept document gets its own item in the dummy tree, with the DocumentNode
				// stored as data so the providers can read it back.
				item = new TreeItem(dummy, SWT.NONE);
				item.setData(new DocumentNode(doc.getName(), doc.getId()));
				node.addDocument(item);
				item.dispose();
			}
		}
		dummy.dispose();
		
	}

	/**
	 * The viewer is assigned during construction, so callers get it fully populated.
	 */
	public TreeViewer getTreeViewer() {
		return this.viewer;
	}

}
