package com.bo.rcomp.model.ro;

import java.awt.Color;
import java.io.Serializable;

/**
 * One cell of a block's grid: its text, comparison status, id and look.
 */
public class CellInfo implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	private String value = "";
	/** The target's value (set by the comparison when the cell is in the target). */
	private String value2 = "";
	/**
	 * 4 (identical) until the comparison says otherwise; the statuses are as in Element.
	 */
	private short status = 4;
	/** -1 marks a cell with no id (an empty cell). */
	private int id = -1;
	/** 0 when the output gave no size. */
	private int width = 0;
	private int height = 0;
	/** null when the output gave no colour. */
	private Color bgColor = null;
	private Color foreColor = null;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * The target's value: a modified cell (status 3) shows it in the target view.
	 */
	public String getValue2() {
		return value2;
	}

	public void setValue2(String value2) {
		this.value2 = value2;
	}

	public short getStatus() {
		return status;
	}

	/**
	 * Only this cell's status changes, so the row's status must be set on the Row itself.
	 */
	public void setStatus(short status, boolean updateRow) {
		this.status = status;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public Color getBgColor() {
		return bgColor;
	}

	public void setBgColor(Color bgColor) {
		this.bgColor = bgColor;
	}

	public Color getForeColor() {
		return foreColor;
	}

	public void setForeColor(Color foreColor) {
		this.foreColor = foreColor;
	}

	/**
	 * This is a field-by-field copy: the String and Color objects are shared. Both types are
	 * immutable, so each copy changes only through its own setters.
	 */
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// This cannot happen, because the class implements Cloneable.
			throw new InternalError(e.getMessage());
		}
	}
}
