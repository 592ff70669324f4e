/*
 * Builds a single-selection JFace tree of repository folders and documents for the source session.
 * The constructor takes the session manager and repository access from static fields on RCPTool
 * and LoginCommand, reads the "sourceSessionSpec" attribute, and then populates the control.
 * getRootNode asks repoAccess for a root FolderNode for that spec, then fills the whole hierarchy
 * with recursive addFolders and addDocuments calls, so every folder is loaded before the viewer
 * gets its input. The content provider reads children only from FolderNode, so documents are
 * always leaves.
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
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

public class TreeComposite extends Composite {

	SessionSpec spec;
	ISessionManager sessionManager;
	IRepoAccess repoAccess; //RepoAccess
	TreeViewer viewer;
	
	public TreeComposite(Composite parent) {
		super(parent, SWT.NONE); // Create the Composite in the parent widget
		
		// RCPTool.sessionManager and LoginCommand.repoAccess must already be set when this
		// composite is built, because populateControl runs at the end of the constructor and uses
		// repoAccess and spec straight away.
		sessionManager = RCPTool.sessionManager;
		spec = getSourceSessionSpec(sessionManager);
		repoAccess= LoginCommand.repoAccess;
		
		populateControl(); //Populate tree
	}

	protected void populateControl(){
		// Set the layout to extend to all sides of the Composite
		setLayout(new FillLayout());
		// Glue together all our gizmos
		createTreeViewer(SWT.SINGLE) ;
    }

	private void createTreeViewer(int style) {
		//Create the tree viewer
		viewer = new TreeViewer(this, style);
		//Set up the content provider
		viewer.setContentProvider(new ITreeContentProvider(){
			// Non-folder elements return null here, but hasChildren is false for them, so the
			// viewer does not ask for their children.
			public Object[] getChildren(Object parentElement) {
				if (parentElement instanceof FolderNode) {
					return ((FolderNode)parentElement).getChildren().toArray();
				}
				return null;
			}

			// Any element that is not a FolderNode is cast to DocumentNode, so the tree may hold
			// only those two node types.
			public Object getParent(Object element) {
				if (element instanceof FolderNode) {
					return ((FolderNode)element).getParent();
				}else{
					return ((DocumentNode)element).getParent();
				}
			}

			// The root input itself is never shown; its children become the top-level items.
			public Object[] getElements(Object inputElement) {
				if (inputElement instanceof FolderNode) {
					return ((FolderNode)inputElement).getChildren().toArray();
				}
				return null;
			}

			public boolean hasChildren(Object element) {
				if (element instanceof FolderNode) {
					// An empty folder reports no children, so it gets no expand arrow.
					return ((FolderNode)element).getChildren().size()>0;
				}
				return false;
			}

			public void dispose() {
				
			}

			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
				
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
	
	/**
	 * This must run after repoAccess and spec are assigned, which the constructor guarantees by
	 * calling populateControl last.
	 */
	private FolderNode getRootNode() {
		//Create the root node
		FolderNode rootNode = repoAccess.initilize(spec);
        // Populate the nodes with subfolders and documents
        addFolders(rootNode);
        addDocuments(rootNode);
		
		return rootNode;
	}
	
	private void addFolders(FolderNode rootNode) {
		FolderList folders = repoAccess.getChildFolders(rootNode);
		// A null list means the folder has no subfolders; the caller still loads its documents.
		if(folders==null){
			return;
		}
		// This is depth-first: with child folders A and B, A is attached and its whole subtree and
		// documents are fetched before B is added.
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
		// A null list leaves the folder with no documents.
		if(docList==null){
			return;
		}
		for (Iterator it=docList.collection.iterator();it.hasNext();) {
			Document doc = (Document)it.next();
			node.addDocument(new DocumentNode(doc.getName(), doc.getId()));
		}
	}

	/**
	 * The viewer is null only if called before the constructor finishes, since createTreeViewer
	 * assigns it there.
	 */
	public TreeViewer getTreeViewer() {
		return this.viewer;
	}

}
