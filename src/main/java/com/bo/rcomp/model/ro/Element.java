package com.bo.rcomp.model.ro;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One node of a compared document: the document itself, a report, a section, a block or a free
 * cell.
 * <p>
 * Types: 0 document (the root), 1 section, 2 block, 3 free cell, 5 report.
 * Comparison statuses: 1 inserted (only in the target), 2 removed (only in the source),
 * 3 modified, 4 identical. A new element is identical until told otherwise.
 */
public abstract class Element implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Result of each compared pair, by document id: "3" when anything differs, "4" when nothing
	 * does. Filled by the comparison, read by the wizard's summary.
	 */
	public static Map<String, String> comparisonStatusAllDocs =
		Collections.synchronizedMap(new HashMap<String, String>());

	/**
	 * Static fields are not serialized, so a Document read from a .roc file brings no entries of
	 * comparisonStatusAllDocs.
	 */
	protected short type;
	protected int id = -1;
	protected String name = "";
	protected String value = "";
	protected short comparisonStatus = 4;

	/**
	 * Children keep insertion order. The list is serialized with its element, so one Document
	 * carries the whole tree.
	 */
	protected List<Element> children = new ArrayList<Element>();

	protected Element(short type) {
		this.type = type;
	}

	public short getType() {
		return type;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public short getComparisonStatus() {
		return comparisonStatus;
	}

	/**
	 * Any short is stored, since nothing checks the 1 to 4 range.
	 */
	public void setComparisonStatus(short comparisonStatus) {
		this.comparisonStatus = comparisonStatus;
	}

	/**
	 * Appends a child after the existing ones.
	 */
	public void addChild(Element child) {
		children.add(child);
	}

	/**
	 * @param shownOnly the callers pass false: every child is counted
	 */
	public int getChildCount(boolean shownOnly) {
		return children.size();
	}

	/**
	 * The index-th child; null when there is no such child.
	 */
	public Element getChild(int index, boolean shownOnly) {
		return index >= 0 && index < children.size() ? children.get(index) : null;
	}

	/**
	 * Trees show an element by its name.
	 */
	public String toString() {
		// name starts as "", so a tree shows null only after setName(null).
		return name;
	}
}
