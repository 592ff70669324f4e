/*
 * Stand-in for the JIDE docking framework (outside code that no registry serves): only the
 * members this program calls. Keeps the frames of one container by key and lays them out by dock
 * side; see DefaultDockingManager.
 */
package com.jidesoft.docking;

import java.util.List;

public interface DockingManager {

	/** Places the frame at its current dock side and registers it under its key. */
	void addFrame(DockableFrame frame);

	/** Takes the frame with that key out of the layout. */
	void removeFrame(String key);

	/** The frame with that key; null when there is none. */
	DockableFrame getFrame(String key);

	/** The keys of the frames, in the order they were added. */
	List<String> getAllFrames();

	/** Shows the frame with that key and gives it the focus; a null or unknown key does nothing. */
	void activateFrame(String key);

	/** Places every frame again at its initial dock side. */
	void resetToDefault();

	void setUseFrameBounds(boolean useFrameBounds);

	void setUsePref(boolean usePref);

	void setRearrangable(boolean rearrangable);

	void setFloatable(boolean floatable);

	void setAutohidable(boolean autohidable);

	void setEasyTabDock(boolean easyTabDock);
}
