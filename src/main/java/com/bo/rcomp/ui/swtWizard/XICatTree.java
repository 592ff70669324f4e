package com.bo.rcomp.ui.swtWizard;

import com.bo.rcomp.repoAccess.IRepoAccess;
import com.bo.rcomp.repoAccess.nodes.CategoryNode;
import com.bo.rcomp.repoAccess.nodes.DocumentNode;
import com.bo.rcomp.session.ISessionManager;
import com.bo.rcomp.ui.command.LoginCommand;
import com.bo.repo_proxy.serialization.Category;
import com.bo.repo_proxy.serialization.CategoryList;
import com.bo.repo_proxy.serialization.Document;
import com.bo.repo_proxy.serialization.DocumentList;
import com.bo.repo_proxy.serialization.SessionSpec;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

public class XICatTree extends Composite {

	SessionSpec sourceSpec;
	SessionSpec targetSpec;
	ISessionManager sessionManager;
	IRepoAccess repoAccess; //RepoAccess
	TreeViewer viewer;
	/**
	 * Static, so it is shared by every XICatTree. Both root loads of the first tree in the JVM use
	 * the source spec; every later load, including trees built afterwards, uses the target spec.
	 */
	static int flag=0;
	/**
	 * Replaced with a new empty list on every addDocuments call and never filled here.
	 */
	List list;
	
	public XICatTree(Composite parent) {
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
		// Expands every level on setInput, so the whole category tree shows open at once.
		viewer.setAutoExpandLevel(TreeViewer.ALL_LEVELS);
		//Set up the content provider
		viewer.setContentProvider(new ITreeContentProvider(){
			public Object[] getChildren(Object parentElement) {
				if (parentElement instanceof CategoryNode) {
					return ((CategoryNode)parentElement).getChildren().toArray();
				}
				return null;
			}

			public Object getParent(Object element) {
				if (element instanceof CategoryNode) {
					return ((CategoryNode)element).getParent();
				}else{
					return ((DocumentNode)element).getParent();
				}
			}

			public Object[] getElements(Object inputElement) {
				if (inputElement instanceof CategoryNode) {
					return ((CategoryNode)inputElement).getChildren().toArray();
				}
				else if(inputElement instanceof Vector){
					// Also accepts a Vector as input and shows its items as top-level elements.
					return ((Vector)inputElement).toArray();
				}
				return null;
			}


			public boolean hasChildren(Object element) {
				if (element instanceof CategoryNode) {
					return ((CategoryNode)element).getChildren().size()>0;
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
				if (element instanceof DocumentNode) {
					return ((DocumentNode)element).getImage();
				}
				else{
					// Any element that is not a DocumentNode is cast to CategoryNode.
					return ((CategoryNode)element).getImage();
				}
				
			}});
		
		// Get the root node
        CategoryNode root = getRootNode(0);
        // Order matters: in the first tree both calls take the source spec and this second call
        // sets flag, so later trees take the target spec. Index 1 picks the second node from the
        // returned array, so initilizeCategory must return at least two nodes.
        CategoryNode target = getRootNode(1);
        // Set our tree's input
        viewer.setInput(root.addCategory(target));
	}
	
	private SessionSpec getSourceSessionSpec(ISessionManager sessionManager){
		SessionSpec sessionSpec = (SessionSpec) sessionManager.getAttribute("sourceSessionSpec");
		return sessionSpec;
	}
	
	private SessionSpec getTargetSessionSpec(ISessionManager sessionManager){
		SessionSpec sessionSpec = (SessionSpec) sessionManager.getAttribute("targetSessionSpec");
		return sessionSpec;
	}
	/**
	 * Parameter a is an index into the array from initilizeCategory; the spec used depends on the
	 * static flag, which is set once the last root (a is 1) is read with the source spec.
	 */
	private CategoryNode getRootNode(int a) {
		//Create the root node
		CategoryNode[] rootNode;
		if (flag==0) {
			 rootNode = repoAccess.initilizeCategory(sourceSpec);
			 flag=a;
		}
		else {
			rootNode = repoAccess.initilizeCategory(targetSpec);
		}
		
        // Populate the nodes with subfolders and documents
        addCategories(rootNode[a]);
        addDocuments(rootNode[a]);
		
		return rootNode[a];
	}
	
	private void addCategories(CategoryNode rootNode) {
		CategoryList categ = repoAccess.getChildCategories(rootNode);
		if(categ==null){
			return;
		}
		for (Iterator it=categ.collection.iterator();it.hasNext();) {
			Category node = (Category)it.next();
			CategoryNode cNode = new CategoryNode(node.name, node.categId);
			rootNode.addCategory(cNode);
			
            // process the sub categories of this category
            addCategories(cNode);
            
            // process the documents of this category
            addDocuments(cNode);
		}
	}

	private void addDocuments(CategoryNode node) {
		DocumentList docList = repoAccess.getDocumentsInCategory(node);
		list = new ArrayList();
		if(docList==null){
			return;
		}
		for (Iterator it=docList.collection.iterator();it.hasNext();) {
			Document doc = (Document)it.next();
			// Only documents whose extension is "rep", ignoring case, are added. A null extension
			// would throw NullPointerException.
			if (doc.getExt().equalsIgnoreCase("rep")) {
				node.addDocument(new DocumentNode(doc.getName(), doc.getId()));
			}
		}
	}

	public TreeViewer getTreeViewer() {
		return this.viewer;
	}

}
