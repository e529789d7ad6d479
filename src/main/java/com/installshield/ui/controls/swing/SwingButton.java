/*
 * A push button control whose text comes from the control definition, with the mnemonic marker
 * turned into the button's mnemonic. Each click fires a "buttonClicked" event, and setSize adds
 * extra height on some Unix systems chosen by isCDE.
 */
package com.installshield.ui.controls.swing;

import com.installshield.database.ISDatabaseError;
import com.installshield.database.designtime.ISButtonDef;
import com.installshield.ui.controls.ISButton;
import com.installshield.util.MnemonicString;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class SwingButton 
		extends DefaultSwingControl 
		implements ISButton, ActionListener {

	private JButton button = null;

	public void actionPerformed(ActionEvent e) {
		throwEvent("buttonClicked", null);
	}

	private void createBaseControl() {
	
		button = new JButton();
	}

	protected void createControl() {
		
		createBaseControl();
		
		button.addActionListener(this);
	}

	public Object getNativeComponent() { return button; }

	public String getText() { return button.getText(); }

	/**
	 * Database errors while reading the button text are rethrown wrapped with code 1702.
	 */
	protected void initControl() {

		super.initControl();

		try {
			refreshFromControlDefinition();
		} catch (ISDatabaseError e) {
			throw new ISDatabaseError(1702, e, this);
		}
	}
	
	/**
	 * Checks the lowercased os.name: SunOS, Solaris and AIX give true; HP-UX gives true only when
	 * java.net.DatagramSocketImplFactory can be loaded; every other system gives false.
	 */
	private boolean isCDE() {

		boolean result = false;

		String os = System.getProperty("os.name").toLowerCase();

		if ((os.indexOf("sunos") != -1) || (os.indexOf("solaris") != -1)) {

			result = true;

		} else if (os.indexOf("aix") != -1) {
			
			result = true;

		} else if (os.indexOf("hp-ux") != -1) {

			boolean achillesHeel = false;
			try {
				Class.forName("java.net.DatagramSocketImplFactory");
			} catch (Exception e) {
				achillesHeel = true;
			} catch (Throwable t) {
				achillesHeel = true;
			}

			result = !achillesHeel;
		}

		return result;
	}

	public boolean isDefaultButton() {
		return ((ISButtonDef)getControlDefinition()).isDefaultButton();
	}

	public void refreshExtendedProperties() {
		refreshFromControlDefinition();
	}

	private void refreshFromControlDefinition() {
		
		setText(((ISButtonDef)getControlDefinition()).getText());
	}

	public void setDefaultButton(boolean defaultButton)
	{
		((ISButtonDef)getControlDefinition()).setDefaultButton(defaultButton);
	}

	private void setMnemonic(char mnemonic) { 
		button.setMnemonic(mnemonic); 
	}

	// On CDE desktops the button gets extra height so that
	// it is not cut off vertically.
	public void setSize(Dimension dim) {

		// Works on a copy so the caller's Dimension is not changed; for example 80x25 becomes
		// 80x35 when isCDE is true.
		Dimension buttonDim = new Dimension(dim);

		if (isCDE()) {
			buttonDim.height = dim.height + 10;
		}

		button.setSize(buttonDim);
	}

	/**
	 * Resolves the string, takes its mnemonic character, and sets the text with the marker
	 * stripped.
	 */
	public void setText(String s) {

		s = resolveString(s);

		setMnemonic((new MnemonicString(s)).getMnemonicChar());
		s = MnemonicString.stripMn(s);

		button.setText(s);
	}
}
