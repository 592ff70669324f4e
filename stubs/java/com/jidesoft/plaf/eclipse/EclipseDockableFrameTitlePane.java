/*
 * Stand-in for the JIDE docking framework (outside code that no registry serves): only the
 * members this program calls. The title bar of a DockableFrame, the frame's child: its icon and
 * title, the title-bar component the program gives it (a direct child of this pane) and, when the
 * frame's buttons include 16, a hide button.
 */
package com.jidesoft.plaf.eclipse;

import com.jidesoft.docking.DockableFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class EclipseDockableFrameTitlePane extends JPanel {

	private static final long serialVersionUID = 1L;

	private static final int BUTTON_HIDE = 16;

	private final DockableFrame frame;
	private final JLabel titleLabel = new JLabel();
	private final JButton hideButton = new JButton("x");
	private JComponent titleBarComponent = null;

	public EclipseDockableFrameTitlePane(final DockableFrame frame) {
		super(new BorderLayout());
		this.frame = frame;
		setBackground(new Color(0xD6, 0xDF, 0xF7));
		setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.GRAY));
		titleLabel.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 8));
		hideButton.setMargin(new Insets(0, 4, 0, 4));
		hideButton.setToolTipText("Hide");
		hideButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				frame.hideFrame();
			}
		});
		add(titleLabel, BorderLayout.WEST);
		add(hideButton, BorderLayout.EAST);
		update();
	}

	/**
	 * Reads the frame's title, icon and buttons again.
	 */
	public void update() {
		titleLabel.setText(frame.getTitle());
		titleLabel.setIcon(frame.getFrameIcon());
		hideButton.setVisible((frame.getAvailableButtons() & BUTTON_HIDE) != 0);
	}

	public void setTitleBarComponent(JComponent component) {
		if (titleBarComponent != null) {
			remove(titleBarComponent);
		}
		titleBarComponent = component;
		if (component != null) {
			component.setOpaque(false);
			add(component, BorderLayout.CENTER);
		}
		revalidate();
	}
}
