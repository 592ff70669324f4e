/*
 * Names one data provider and gathers, in insertion order, the objects it returns; the list is
 * handed out directly, so callers see and can change the same list.
 */
package com.bo.rcomp.model.rs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One data provider (query) of the document and the objects it returns.
 */
public class QueryResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name = "";
	private List<DPObject> objects = new ArrayList<DPObject>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void addObject(DPObject object) {
		objects.add(object);
	}

	public List<DPObject> getObjects() {
		return objects;
	}

	public String toString() {
		return name;
	}
}
