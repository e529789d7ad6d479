package com.installshield.wizard.awt;

import com.installshield.util.MnemonicString;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;

/**
 * A modal dialog that shows a message with a button for each option. Enter
 * presses the focused button; closing the dialog chooses nothing.
 */
public class MessageDialog extends Dialog implements ActionListener {
	private Button[] buttons;
	private int defaultOption;
	private int result = -1;

	/** The row that holds the message. */
	protected Container top = new Panel(new FlowLayout(FlowLayout.LEFT, 5, 0));

	/** What stands between the message and the buttons. */
	protected Container body = new Panel(new ColumnLayout(4));

	/** Chooses the focused button, or the default option from any other component. */
	protected KeyListener enterKey = new KeyAdapter() {
		public void keyPressed(KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_ENTER)
				choose(e.getSource() instanceof Button ? indexOf(e.getSource()) : defaultOption);
		}
	};

	/**
	 * @param options the captions of the buttons, mnemonic markers allowed
	 * @param defaultOption the index of the button that has the focus
	 */
	public MessageDialog(Frame parent, String message, String title, String[] options, int defaultOption) {
		super(parent, title, true);
		this.defaultOption = defaultOption;
		setLayout(new BorderLayout());
		Container content = new InsetsPanel(10, 10, 10, 10);
		content.setLayout(new ColumnLayout(10));
		add(content, BorderLayout.CENTER);

		FlowLabel label = new FlowLabel();
		label.setText(message);
		top.add(label);
		content.add(top, ColumnConstraints.createHorizontalFill());
		content.add(body, ColumnConstraints.createHorizontalFill());

		Container row = new Panel(new FlowLayout(FlowLayout.CENTER, 5, 0));
		buttons = new Button[options.length];
		for (int i = 0; i < options.length; i++) {
			buttons[i] = new Button(ComponentUtils.padButtonCaption(MnemonicString.stripMn(options[i])));
			buttons[i].addActionListener(this);
			buttons[i].addKeyListener(enterKey);
			row.add(buttons[i]);
		}
		content.add(row, ColumnConstraints.createCenterAlign());
		enableEvents(WindowEvent.WINDOW_EVENT_MASK);
		setResizable(false);
	}

	/**
	 * Returns the index of the option chosen, or -1 when the dialog was closed.
	 */
	public int getResult() {
		return result;
	}

	public void actionPerformed(ActionEvent e) {
		choose(indexOf(e.getSource()));
	}

	private int indexOf(Object button) {
		for (int i = 0; i < buttons.length; i++)
			if (buttons[i] == button)
				return i;
		return -1;
	}

	private void choose(int option) {
		result = option;
		setVisible(false);
	}

	/**
	 * Sizes the dialog and centers it on its frame, or on the screen, before it shows.
	 */
	public void setVisible(boolean visible) {
		if (visible && !isVisible()) {
			pack();
			boolean onFrame = getOwner() != null && getOwner().isVisible();
			Dimension area = onFrame ? getOwner().getSize() : Toolkit.getDefaultToolkit().getScreenSize();
			Point origin = onFrame ? getOwner().getLocation() : new Point(0, 0);
			setLocation(origin.x + (area.width - getWidth()) / 2, origin.y + (area.height - getHeight()) / 2);
		}
		super.setVisible(visible);
	}

	protected void processWindowEvent(WindowEvent e) {
		if (e.getID() == WindowEvent.WINDOW_CLOSING)
			choose(-1);
		else if (e.getID() == WindowEvent.WINDOW_OPENED && buttons.length > 0)
			buttons[defaultOption].requestFocus();
		super.processWindowEvent(e);
	}
}
