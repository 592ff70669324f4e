package com.bo.rcomp.ui.deltaviewer.internal;

import static org.junit.Assert.assertEquals;

import com.bo.rcomp.model.rs.DPObject;
import com.bo.rcomp.model.rs.DocumentSpec;
import com.bo.rcomp.model.rs.QueryResult;
import com.bo.rcomp.model.rs.Variable;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.junit.Test;

public class DataTreeModelTest {

	private static Variable variable(int id, String name, int type) {
		Variable var = new Variable();
		var.setId(id);
		var.setName(name);
		var.setType((short) type);
		return var;
	}

	/** Each node as its text, children in brackets. */
	private static String outline(TreeNode node) {
		String s = node.toString();
		if (node.getChildCount() > 0) {
			s += "[";
			for (int i = 0; i < node.getChildCount(); i++) {
				s += (i > 0 ? ", " : "") + outline(node.getChildAt(i));
			}
			s += "]";
		}
		return s;
	}

	@Test
	public void specFillsTheCategoriesOfTheDataTab() {
		DocumentSpec spec = new DocumentSpec();
		spec.setName("Sales");
		spec.getVarDict().addVariable(variable(1, "Region", 1));
		spec.getVarDict().addVariable(variable(5, "Average revenue", 2));
		spec.getVarDict().addVariable(variable(6, "Title", 3));
		spec.getVarDict().addVariable(variable(3, "Revenue", 1));
		QueryResult query = new QueryResult();
		query.setName("Sales query");
		for (String name : new String[] { "Region", "Revenue" }) {
			DPObject object = new DPObject();
			object.setName(name);
			query.addObject(object);
		}
		spec.addDataProvider(query);

		DataNavigatorTree tree = new DataNavigatorTree();
		// before a document is opened the tree is an empty root
		assertEquals(0, tree.getModel().getChildCount(tree.getModel().getRoot()));

		tree.setDocSpec(spec);
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		assertEquals("Sales[Variables[Region, Revenue], Formulas[Average revenue], Constants[Title], "
				+ "Data Providers[Sales query[Region, Revenue]]]", outline(root));
		String types = "" + ((Category) root.getUserObject()).getType();
		for (int i = 0; i < root.getChildCount(); i++) {
			types += ((Category) ((DefaultMutableTreeNode) root.getChildAt(i)).getUserObject()).getType();
		}
		assertEquals("" + Category.CAT_ROOT + Category.CAT_VARIABLES + Category.CAT_FORMULAS + Category.CAT_CONST
				+ Category.CAT_DP, types);
	}
}
