package com.bo.rcomp.ui.deltaviewer.internal;

import com.bo.rcomp.model.rs.DPObject;
import com.bo.rcomp.model.rs.DocumentSpec;
import com.bo.rcomp.model.rs.QueryResult;
import com.bo.rcomp.model.rs.Variable;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Tree model of the Data tab: under a root category named after the document spec, the
 * categories variables, formulas and constants (the spec's variables by their type 1, 2 and 3)
 * and data providers (each query with its objects). A null spec gives an empty root.
 */
class DataTreeModel extends DefaultTreeModel {

	private static final long serialVersionUID = 1L;

	public DataTreeModel(final DefaultMutableTreeNode root, final DocumentSpec docSpec) {
		super(root);
		// With a null spec the root keeps the user object it was given and gets no children.
		if (docSpec == null)
			return;

		root.setUserObject(new Category(Category.CAT_ROOT, docSpec.getName()));
		DefaultMutableTreeNode variables = new DefaultMutableTreeNode(new Category(Category.CAT_VARIABLES, "Variables"));
		DefaultMutableTreeNode formulas = new DefaultMutableTreeNode(new Category(Category.CAT_FORMULAS, "Formulas"));
		DefaultMutableTreeNode constants = new DefaultMutableTreeNode(new Category(Category.CAT_CONST, "Constants"));
		DefaultMutableTreeNode dataProviders = new DefaultMutableTreeNode(new Category(Category.CAT_DP, "Data Providers"));

		// Types 2 and 3 go to formulas and constants; every other type, not only 1, lands under
		// variables.
		for (Variable var : docSpec.getVarDict().getVariables()) {
			if (var.getType() == 2)
				formulas.add(new DefaultMutableTreeNode(var));
			else if (var.getType() == 3)
				constants.add(new DefaultMutableTreeNode(var));
			else
				variables.add(new DefaultMutableTreeNode(var));
		}
		// Each query becomes a node whose children are its objects, in the order the query gives
		// them.
		for (QueryResult query : docSpec.getDataProviders()) {
			DefaultMutableTreeNode queryNode = new DefaultMutableTreeNode(query);
			for (DPObject object : query.getObjects())
				queryNode.add(new DefaultMutableTreeNode(object));
			dataProviders.add(queryNode);
		}

		// The categories are added last and in this order, which fixes their order under the root.
		root.add(variables);
		root.add(formulas);
		root.add(constants);
		root.add(dataProviders);
	}
}
