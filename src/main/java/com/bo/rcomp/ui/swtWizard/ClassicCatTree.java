/*
 * Builds a JFace tree of categories and their documents from strings returned by the native bridge
 * that ResourceSelectionPage holds. The constructor sets a fill layout and creates the viewer,
 * whose input is a root node built at once. Category records are sorted by path, parsed, and hung
 * under their parent through a map keyed by category ID, and each new category is given its
 * documents. The root then gets its own documents, and the providers only read node children and
 * images.
 */
package com.bo.rcomp.ui.swtWizard;

import com.bo.RCPLibs.jni.RCPBridgeJNI;
import com.bo.RCPLibs.jni.RCPLibsException;
import com.bo.rcomp.repoAccess.nodes.CategoryNode;
import com.bo.rcomp.repoAccess.nodes.DocumentNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.StringTokenizer;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

public class ClassicCatTree extends Composite
{
	TreeViewer viewer;
	/**
	 * Read from ResourceSelectionPage's field when this object is constructed, so that field must
	 * already be set before the tree is created.
	 */
	RCPBridgeJNI obj = ResourceSelectionPage.obj;
	/**
	 * Maps category ID strings to their nodes so that later records can find their parent; it is
	 * filled in addCategories and never cleared.
	 */
	Hashtable parentIds_catnodes = new Hashtable();
	public ClassicCatTree(Composite parent)
	{
		super(parent, SWT.NONE);
		populateControl();
	}
	protected void populateControl()
	{
		setLayout(new FillLayout());
		createTreeViewer(SWT.MULTI);
	}
	private void createTreeViewer(int style)
	{
		viewer = new TreeViewer(this, style);
		// Expands every level as soon as the input is set.
		viewer.setAutoExpandLevel(TreeViewer.ALL_LEVELS);
		viewer.setContentProvider(new ITreeContentProvider()
		{
			public Object[] getChildren(Object arg0)
			{
				if (arg0 instanceof CategoryNode)
				{
					return ((CategoryNode) arg0).getChildren().toArray();
				}
				return null;
			}
			public Object getParent(Object arg0)
			{
				if (arg0 instanceof CategoryNode)
				{
					return ((CategoryNode) arg0).getParent();
				}
				// Any element that is not a category is cast to DocumentNode, so the tree must
				// hold only these two node types.
				return ((DocumentNode) arg0).getParent();
			}
			public Object[] getElements(Object arg0)
			{
				if (arg0 instanceof CategoryNode)
				{
					return ((CategoryNode) arg0).getChildren().toArray();
				}
				return null;
			}
			// Documents report no children, so the viewer never asks them for child elements.
			public boolean hasChildren(Object arg0)
			{
				if (arg0 instanceof CategoryNode)
				{
					return (((CategoryNode) arg0).getChildren().size() > 0) ? true : false;
				}
				return false;
			}
			public void dispose()
			{
			}
			public void inputChanged(
					Viewer arg0,
					Object arg1,
					Object arg2)
			{
			}
		});
		viewer.setLabelProvider(new LabelProvider()
		{
			public Image getImage(Object element)
			{
				if (element instanceof CategoryNode)
				{
					return ((CategoryNode) element).getImage();
				}
				return ((DocumentNode) element).getImage();
			}
		});
		// Building the input calls the native bridge for every category, so the constructor does
		// not return until all categories and documents are read.
		viewer.setInput(getRootNode());
	}
	private CategoryNode getRootNode()
	{
		CategoryNode root = new CategoryNode();
		addCategories(root);
		addDocuments(root);
		
		return root;
		
	}
	private void addCategories(CategoryNode root)
	{
		CategoryNode node = root;

		try
		{
			String[] categories = obj.GetCategories();
			if (categories == null)
			{
				System.out.println("failed to Get classic Categories");
				return;
			}
			// sorting categories by path, so that parents come before their children
			ArrayList al = new ArrayList();
			for (int i = 0; i < categories.length; i++)
			{
				al.add(categories[i]);
			}
			// Comparing full paths puts a parent before its children, since a path sorts before
			// any longer path that extends it.
			Collections.sort(al, new CatNameComparator());
			// each element is of the form CatID|ParentID|CatPath
			for(int f = 0; f < al.size(); f++)
			{
				   String outputLine = (String)al.get(f);
				
				StringTokenizer token = new StringTokenizer(outputLine, "|");
				String catId = token.nextToken();
				String parentId = token.nextToken();
				String catPath = token.nextToken();
				String[] loc = catPath.split("/");
				String catName = loc[loc.length-1];
				CategoryNode cnode = new CategoryNode(catName, Integer.parseInt(catId));
				parentIds_catnodes.put(catId+"",cnode);
				// A path with no slash is top-level and stays under root; for "7|3|Sales/East" the
				// name is "East" and the parent is the node stored under "3".
				if(catPath.indexOf("/")>=0)
				{
					node = (CategoryNode)parentIds_catnodes.get(parentId);
				}
				node.addCategory(cnode);
				// Reset so that the next top-level record is attached to the root again.
				node = root;
				
				addDocuments(cnode);
				
			}
		}
		catch (RCPLibsException e)
		{
			e.printStackTrace();
			System.out.println(e.getMessage());
		}
	}
	/**
	 * Each record is "DocID|DocName"; if the bridge throws, the message is printed and the node
	 * keeps the documents already added.
	 */
	private void addDocuments(CategoryNode parent)
	{
		
		try
		{
			// get associated docs
			String[] assocDocs = obj.GetCategoryDocs(parent.getCatID());
			if (assocDocs == null)
			{
				return;
			}
			// iterate through the resultset and parse each element
			for (int i = 0; i < assocDocs.length; i++)
			{
				String repName = assocDocs[i];
				// each element is of the form DocID|DocName
				StringTokenizer token = new StringTokenizer(repName, "|");
				String docId = token.nextToken();
				String docName = token.nextToken();
				parent.addDocument(new DocumentNode(docName, Integer.parseInt(docId)));
			}
		}
		catch (RCPLibsException e)
		{			
			System.out.println(e.getMessage());
		}
	}
	public TreeViewer getTreeViewer()
	{
		return viewer;
	}

	public class CatNameComparator implements Comparator 
	{

		/**
		 * Only the third field is compared, ignoring case; if a record lacks three fields the
		 * trace is printed and the pair counts as equal.
		 */
		public int compare(Object one, Object two)
		{
			try{
			String o1 = (String) one;
			String o2 = (String) two;
			  
		    StringTokenizer token = new StringTokenizer(o1, "|");
			token.nextToken();
			token.nextToken();
			String catPath = token.nextToken();
			
			 StringTokenizer token1 = new StringTokenizer(o2, "|");
				token1.nextToken();
				token1.nextToken();
				String catPath1 = token1.nextToken();
				
				return catPath.compareToIgnoreCase(catPath1);
			} catch (Exception e) {
				e.printStackTrace();
				return 0;
			}
		}
	}
	
	
}
