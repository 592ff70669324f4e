package com.bo.rcomp.model.rs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Variables by id, kept in the order they were added.
 */
public class VarDict implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A LinkedHashMap keeps first-insertion order, so replacing a variable keeps the old one's
	 * position in getVariables.
	 */
	private Map<Integer, Variable> variables = new LinkedHashMap<Integer, Variable>();

	/**
	 * Adds the variable; one with the same id is replaced.
	 */
	public void addVariable(Variable variable) {
		variables.put(Integer.valueOf(variable.getId()), variable);
	}

	/**
	 * null when there is no variable with that id.
	 */
	public Variable getVariable(int id) {
		return variables.get(Integer.valueOf(id));
	}

	public List<Variable> getVariables() {
		// A new list each call, so changing it leaves the dictionary unchanged.
		return new ArrayList<Variable>(variables.values());
	}
}
