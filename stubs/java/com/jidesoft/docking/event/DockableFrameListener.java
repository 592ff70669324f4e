/*
 * Stand-in for the JIDE docking framework (outside code that no registry serves): only the
 * members this program calls. The one event this stand-in fires: the frame's hide button was
 * pressed.
 */
package com.jidesoft.docking.event;

import java.util.EventListener;

public interface DockableFrameListener extends EventListener {

	/**
	 * JIDE's listener also declares methods for other frame events, such as shown and activated;
	 * this stub declares only this one.
	 */
	void dockableFrameHidden(DockableFrameEvent event);
}
