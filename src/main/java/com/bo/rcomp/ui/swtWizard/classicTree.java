/*
 * Builds a multi-selection JFace tree of domains and their documents, listed through the
 * RCPBridgeJNI object held in ResourceSelectionPage.obj rather than through session specs.
 * getRootNode creates an empty FolderNode root, adds one FolderNode per domain entry and fills it
 * with documents, then requests documents for the root's own folder ID. Domains form a single
 * level, because addFolders does not recurse. Bridge failures are printed to standard output and
 * leave whatever was added before the failure.
 */
package com.bo.rcomp.ui.swtWizard;

import com.bo.RCPLibs.jni.RCPBridgeJNI;
import com.bo.RCPLibs.jni.RCPLibsException;
import com.bo.rcomp.repoAccess.nodes.DocumentNode;
import com.bo.rcomp.repoAccess.nodes.FolderNode;

import java.util.StringTokenizer;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

public class classicTree extends Composite {

	TreeViewer viewer;
	/**
	 * This is copied from the static field when the instance is created, so
	 * ResourceSelectionPage.obj must be set beforehand, and later changes to it are not seen.
	 */
	RCPBridgeJNI obj = ResourceSelectionPage.obj;
	
	public classicTree(Composite parent) {
		super(parent, SWT.NONE); // Create the Composite in the parent widget
		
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
		
		//Set up the content provider
		viewer.setContentProvider(new ITreeContentProvider(){
			public Object[] getChildren(Object parentElement) {
				if (parentElement instanceof FolderNode) {
					return ((FolderNode)parentElement).getChildren().toArray();
				}
				return null;
			}

			public Object getParent(Object element) {
				if (element instanceof FolderNode) {
					return ((FolderNode)element).getParent();
				}else{
					return ((DocumentNode)element).getParent();
				}
			}

			public Object[] getElements(Object inputElement) {
				if (inputElement instanceof FolderNode) {
					return ((FolderNode)inputElement).getChildren().toArray();
				}
				return null;
			}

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
			public Image getImage(Object element) {
				if (element instanceof FolderNode) {
					return ((FolderNode)element).getImage();
				}
				else{
					return ((DocumentNode)element).getImage();
				}
			}});
		// Get the root node
        FolderNode root = getRootNode();
        // Set our tree's input
        viewer.setInput(root);
	}

	private FolderNode getRootNode() {
		// The root uses the no-argument constructor, and its own documents are requested with
		// whatever folder ID that constructor leaves.
		FolderNode rootNode = new FolderNode();
        addFolders(rootNode);
        addDocuments(rootNode);		
		return rootNode;
	}
	
	private void addFolders(FolderNode rootNode) {
		try {
			String[] domains=obj.GetDomains();
			if (domains==null) {
				System.out.println("failed to get classic domains");
				return;
			}
			for (int i=0; i<domains.length; i++) {
				String entry = domains[i];
				// Each domain entry is "id|other|name"; for example, "12|x|Sales" becomes
				// FolderNode("Sales", 12). StringTokenizer skips empty fields, so each entry needs
				// three non-empty fields.
				StringTokenizer st=new StringTokenizer(entry,"|");
				String id=st.nextToken();
				st.nextToken(); // second field is not used
				String name=st.nextToken();
				// The id field must parse as an int, or parseInt throws NumberFormatException.
				FolderNode fNode = new FolderNode(name, Integer.parseInt(id));
				rootNode.addFolder(fNode);
				
	            // process the documents of this folder
	            addDocuments(fNode);
				}
		} 
		catch (RCPLibsException e) {
			// A bridge failure stops the loop, so domains already added keep their documents and
			// the remaining domains are not listed.
			System.out.println(e.getMessage());
		}
	}

	private void addDocuments(FolderNode node) {
		try {
			// The folder ID set from the domain entry is what selects that domain's documents.
			String[] docList=obj.GetDocuments(node.getFolderID());
			if(docList==null){
				return;
			}
			for (int i=0;i<docList.length;i++) {
				String entry = docList[i];
				// Each document entry is read as "id|name", and only the first two fields are
				// used; for example, "7|Report" becomes DocumentNode("Report", 7).
				StringTokenizer st=new StringTokenizer(entry,"|");
				String id=st.nextToken();
				String name=st.nextToken();
				node.addDocument(new DocumentNode(name, Integer.parseInt(id)));
				}
		} 
		catch (RCPLibsException e) {
			// A failure here leaves the documents already added to this folder in place.
			System.out.println(e.getMessage());
		}
	}

	
	/**
	 * The viewer already holds the fully loaded root once the constructor returns.
	 */
	public TreeViewer getTreeViewer() {
		return this.viewer;
	}

}
