/*
 * Stand-in for the JIDE docking framework (outside code that no registry serves): only the
 * members this program calls. A frame with a title pane (EclipseDockableFrameTitlePane, its
 * child, holding the title, the title-bar component and the hide button) above its content
 * pane. The hide button hides the frame and fires dockableFrameHidden. Frames are not
 * maximized, floated or dragged by this stand-in, so those settings are accepted and not used.
 */
package com.jidesoft.docking;

import com.jidesoft.docking.event.DockableFrameEvent;
import com.jidesoft.docking.event.DockableFrameListener;
import com.jidesoft.plaf.eclipse.EclipseDockableFrameTitlePane;

import java.awt.BorderLayout;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class DockableFrame extends JPanel {

	private static final long serialVersionUID = 1L;

	private String key;
	private String title;
	private Icon frameIcon;
	private int availableButtons = 0;
	private final DockContext context = new DockContext();
	private Container contentPane = new JPanel(new BorderLayout());
	private final EclipseDockableFrameTitlePane titlePane;
	private final List<DockableFrameListener> listeners = new ArrayList<DockableFrameListener>();

	public DockableFrame() {
		this(null, null);
	}

	public DockableFrame(String key, Icon frameIcon) {
		super(new BorderLayout());
		this.key = key;
		this.title = key;
		this.frameIcon = frameIcon;
		titlePane = new EclipseDockableFrameTitlePane(this);
		add(titlePane, BorderLayout.NORTH);
		add(contentPane, BorderLayout.CENTER);
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
		titlePane.update();
	}

	public Icon getFrameIcon() {
		return frameIcon;
	}

	public void setFrameIcon(Icon frameIcon) {
		this.frameIcon = frameIcon;
		titlePane.update();
	}

	public int getAvailableButtons() {
		return availableButtons;
	}

	/**
	 * A set of button flags; 16 gives the frame a hide button.
	 */
	public void setAvailableButtons(int availableButtons) {
		this.availableButtons = availableButtons;
		titlePane.update();
	}

	public DockContext getContext() {
		return context;
	}

	public Container getContentPane() {
		return contentPane;
	}

	public void setContentPane(Container contentPane) {
		remove(this.contentPane);
		this.contentPane = contentPane;
		add(contentPane, BorderLayout.CENTER);
		revalidate();
	}

	/**
	 * Puts the component in the title pane, between the title and the hide button.
	 */
	public void setTitleBarComponent(JComponent component) {
		titlePane.setTitleBarComponent(component);
	}

	public void addDockableFrameListener(DockableFrameListener listener) {
		listeners.add(listener);
	}

	/**
	 * What the hide button does: hides the frame, then tells the listeners.
	 */
	public void hideFrame() {
		setVisible(false);
		DockableFrameEvent event = new DockableFrameEvent(this);
		for (DockableFrameListener listener : new ArrayList<DockableFrameListener>(listeners)) {
			listener.dockableFrameHidden(event);
		}
	}

	public void setMaximizable(boolean maximizable) {
	}

	public void setFloatable(boolean floatable) {
	}

	public void setShowGripper(boolean showGripper) {
	}
}
