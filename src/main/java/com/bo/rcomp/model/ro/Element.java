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

	protected short type;
	protected int id = -1;
	protected String name = "";
	protected String value = "";
	protected short comparisonStatus = 4;

	/**
	 * Whether the document's show settings let this element be seen; kept by
	 * Document.updateVisibleIndexes.
	 */
	protected boolean shown = true;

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

	public void setComparisonStatus(short comparisonStatus) {
		this.comparisonStatus = comparisonStatus;
	}

	/**
	 * False when the document's show settings hide this element's status.
	 */
	public boolean isShown() {
		return shown;
	}

	void setShown(boolean shown) {
		this.shown = shown;
	}

	/**
	 * Appends a child after the existing ones.
	 */
	public void addChild(Element child) {
		children.add(child);
	}

	/**
	 * @param shownOnly false counts every child; true only the children the document's show
	 *                  settings let be seen (see Document.setComparisonStatus(short, boolean))
	 */
	public int getChildCount(boolean shownOnly) {
		if (!shownOnly) {
			return children.size();
		}
		int count = 0;
		for (Element child : children) {
			if (child.isShown()) {
				count++;
			}
		}
		return count;
	}

	/**
	 * The index-th child, counted as getChildCount(shownOnly) counts them; null when there is
	 * no such child.
	 */
	public Element getChild(int index, boolean shownOnly) {
		if (index < 0) {
			return null;
		}
		if (!shownOnly) {
			return index < children.size() ? children.get(index) : null;
		}
		int i = 0;
		for (Element child : children) {
			if (child.isShown()) {
				if (i == index) {
					return child;
				}
				i++;
			}
		}
		return null;
	}

	/**
	 * Trees show an element by its name.
	 */
	public String toString() {
		return name;
	}
}
