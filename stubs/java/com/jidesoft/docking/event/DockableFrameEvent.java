/*
 * Stand-in for the JIDE docking framework (outside code that no registry serves): only the
 * members this program calls. Something happened to a frame; the source is the DockableFrame.
 */
package com.jidesoft.docking.event;

import com.jidesoft.docking.DockableFrame;

import java.util.EventObject;

public class DockableFrameEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public DockableFrameEvent(DockableFrame frame) {
		super(frame);
	}
}
