/*
 * Stand-in for the JIDE docking framework (outside code that no registry serves): only the
 * members this program calls. Lays the frames of one container out by dock side: west, south
 * and the center (frames on one side are stacked). Each frame sits in a container of its own, so
 * hiding frame.getParent() hides that frame alone; showing that container shows the frame again.
 * Layouts are not saved or restored, and frames are not dragged, floated or auto-hidden, so those
 * settings are accepted and not used.
 */
package com.jidesoft.docking;

import java.awt.BorderLayout;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.RootPaneContainer;

public class DefaultDockingManager implements DockingManager {

	private final Container container;
	private final Map<String, DockableFrame> frames = new LinkedHashMap<String, DockableFrame>();
	private final Map<Integer, JPanel> sides = new HashMap<Integer, JPanel>();

	public DefaultDockingManager(RootPaneContainer rootPaneContainer, Container container) {
		this.container = container;
		container.setLayout(new BorderLayout());
	}

	public void addFrame(DockableFrame frame) {
		frames.put(frame.getKey(), frame);
		place(frame, frame.getContext().getCurrentDockSide());
	}

	public void removeFrame(String key) {
		DockableFrame frame = frames.remove(key);
		if (frame != null && frame.getParent() instanceof FrameContainer) {
			Container holder = frame.getParent();
			if (holder.getParent() != null) {
				holder.getParent().remove(holder);
			}
			container.revalidate();
			container.repaint();
		}
	}

	public DockableFrame getFrame(String key) {
		return frames.get(key);
	}

	public List<String> getAllFrames() {
		return new ArrayList<String>(frames.keySet());
	}

	public void activateFrame(String key) {
		DockableFrame frame = key == null ? null : frames.get(key);
		if (frame != null) {
			frame.getParent().setVisible(true);
			container.revalidate();
			frame.requestFocusInWindow();
		}
	}

	public void resetToDefault() {
		for (DockableFrame frame : frames.values()) {
			frame.getContext().setCurrentDockSide(frame.getContext().getInitSide());
			place(frame, frame.getContext().getInitSide());
		}
	}

	private void place(DockableFrame frame, int side) {
		Container holder = frame.getParent() instanceof FrameContainer
			? frame.getParent() : new FrameContainer(frame);
		if (holder.getParent() != null) {
			holder.getParent().remove(holder);
		}
		// This stub sends every side but west and south to the center, unlike JIDE, which also
		// docks frames north and east.
		if (side != DockContext.DOCK_SIDE_WEST && side != DockContext.DOCK_SIDE_SOUTH) {
			side = DockContext.DOCK_SIDE_CENTER;
		}
		JPanel area = sides.get(side);
		if (area == null) {
			area = new JPanel();
			area.setLayout(new BoxLayout(area, BoxLayout.Y_AXIS));
			sides.put(side, area);
			container.add(area, side == DockContext.DOCK_SIDE_WEST ? BorderLayout.WEST
				: side == DockContext.DOCK_SIDE_SOUTH ? BorderLayout.SOUTH : BorderLayout.CENTER);
		}
		area.add(holder);
		container.revalidate();
		container.repaint();
	}

	public void setUseFrameBounds(boolean useFrameBounds) {
	}

	public void setUsePref(boolean usePref) {
	}

	public void setRearrangable(boolean rearrangable) {
	}

	public void setFloatable(boolean floatable) {
	}

	public void setAutohidable(boolean autohidable) {
	}

	public void setEasyTabDock(boolean easyTabDock) {
	}

	/**
	 * The container of one frame.
	 */
	private static class FrameContainer extends JPanel {

		private static final long serialVersionUID = 1L;

		private final DockableFrame frame;

		FrameContainer(DockableFrame frame) {
			super(new BorderLayout());
			this.frame = frame;
			add(frame, BorderLayout.CENTER);
		}

		public void setVisible(boolean visible) {
			super.setVisible(visible);
			if (visible) {
				frame.setVisible(true);
			}
		}
	}
}
