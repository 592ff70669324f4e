/*
 * Stand-in for the JIDE docking framework (outside code that no registry serves): only the
 * members this program calls. Where a frame docks. Frames are never floated, auto-hidden or
 * reordered by this stand-in, so those settings are accepted and not used.
 */
package com.jidesoft.docking;

public class DockContext {

	public static final int DOCK_SIDE_SOUTH = 2;
	public static final int DOCK_SIDE_WEST = 8;
	/** The middle of the container; DocView gives its frames this side. */
	public static final int DOCK_SIDE_CENTER = 16;

	private int initSide = DOCK_SIDE_CENTER;
	private int currentDockSide = DOCK_SIDE_CENTER;

	public int getInitSide() {
		return initSide;
	}

	public void setInitSide(int side) {
		initSide = side;
	}

	public int getCurrentDockSide() {
		return currentDockSide;
	}

	public void setCurrentDockSide(int side) {
		currentDockSide = side;
	}

	public void setInitIndex(int index) {
	}

	public void setDockable(boolean dockable) {
	}

	public void setAutohidable(boolean autohidable) {
	}

	public void setFloatable(boolean floatable) {
	}
}
