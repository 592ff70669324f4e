/*
 * Stand-in for the JIDE docking framework (outside code that no registry serves): only the
 * members this program calls. A container that owns a docking manager.
 */
package com.jidesoft.docking;

public interface DockableHolder {

	DockingManager getDockingManager();
}
