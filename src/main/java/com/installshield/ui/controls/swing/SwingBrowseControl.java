/*
 * A Swing control made of a caption, a text field and a Browse button for entering a file or
 * directory path, with the text kept in step with a variable from the control definition. The
 * button opens a reused JFileChooser whose result goes into the text field; every document change
 * on the field then calls setFile, which writes the text into the variable, and fires a named
 * event. setVariableValue loads the variable into the field with the listeners detached, so
 * loading neither writes back nor fires events. Database errors are rethrown wrapped with codes in
 * the 2500 range.
 */
package com.installshield.ui.controls.swing;

import com.installshield.database.ISDatabaseError;
import com.installshield.database.designtime.ISBrowseControlDef;
import com.installshield.database.designtime.ISVariableDef;
import com.installshield.ui.controls.ISBrowseControl;
import com.installshield.util.MnemonicString;
import com.installshield.wizard.awt.ColumnConstraints;
import com.installshield.wizard.awt.ColumnLayout;
import com.installshield.wizard.awt.Spacing;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class SwingBrowseControl 
		extends DefaultSwingControl 
		implements ISBrowseControl, ActionListener, DocumentListener, KeyListener {
	
	private JPanel browsePanel = null;
	private JPanel captionPane = null;
	private JLabel caption = null;
	private JTextField destination = null;
	private JButton browse = null;
	private JFileChooser chooser = null;
	/**
	 * Compared with ISBrowseControlDef.DIRECTORY_TYPE; any other value makes the chooser accept
	 * files only.
	 */
	private int selectionType;
	
	/**
	 * The chooser is created on the first click and reused, so it keeps its state between
	 * openings. A chosen file is written as its canonical path, or as its plain path if resolving
	 * the canonical path fails, and the field then gets focus with its text selected.
	 */
	public void actionPerformed(ActionEvent e) {

		if (chooser == null) {
			chooser = new JFileChooser();
		}

		// selection type 1 selects directories only
		if (selectionType == ISBrowseControlDef.DIRECTORY_TYPE) {
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		} else {
			chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		}
		
		// The chooser's preferred size is saved before setSelectedFile and restored afterwards, so
		// the dialog keeps the size it had.
		Dimension previous = chooser.getPreferredSize();
		chooser.setSelectedFile(new File(destination.getText()));
		chooser.setPreferredSize(previous);
		if (chooser.showOpenDialog(browsePanel) == JFileChooser.APPROVE_OPTION) {
			try {
				destination.setText(chooser.getSelectedFile().getCanonicalPath());
			} catch (IOException e1) {
				destination.setText(chooser.getSelectedFile().getPath());
			}
			destination.requestFocus();
			destination.selectAll();
		}
	}
	
	/**
	 * Each of the three document callbacks copies the field text into the variable and then fires
	 * an event named after the callback.
	 */
	public void changedUpdate(DocumentEvent e) {

		if (e.getDocument() == destination.getDocument()) {
			setFile(destination.getText());
		}

		throwEvent("changedUpdate", null);
	}
	
	/**
	 * The text field is created before the caption because setLabelFor needs it, and the caption
	 * label must exist before setCaption writes to it.
	 */
	private void createBaseControl() {
		
		ISBrowseControlDef def = (ISBrowseControlDef)getControlDefinition();
		
		// create the browse panel
		browsePanel = new JPanel();
		browsePanel.setLayout(new ColumnLayout());
		browsePanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

		// build the destination component (notice that we need the destination
		// component to initialize the caption label)
		destination = new JTextField();
		
		// a container for the caption label
		captionPane = new JPanel();
		browsePanel.add(captionPane, ColumnConstraints.createHorizontalFill());
		captionPane.setLayout(new ColumnLayout());

		// create the caption for the browse panel
		caption = new JLabel();
		setCaption(def.getCaption());
		caption.setLabelFor(destination);
		captionPane.add(caption, ColumnConstraints.createHorizontalFill());
		captionPane.add(Spacing.createVerticalSpacing(4));
		browsePanel.add(Spacing.createHorizontalSpacing(6));

		// populate the browse panel
		browsePanel.add(destination, ColumnConstraints.createHorizontalFill());
		browsePanel.add(Spacing.createHorizontalSpacing(6));
		browsePanel.add(Spacing.createVerticalSpacing(4));

		browse = new JButton();
		browsePanel.add(browse, ColumnConstraints.createRightAlign());
		setButtonCaption(def.getButtonCaption());
		browsePanel.add(Spacing.createHorizontalSpacing(6));

		selectionType = def.getSelectionType();
	}
	
	/**
	 * Listeners are added only after the whole panel is built; database errors are rethrown with
	 * code 2501.
	 */
	protected void createControl() {
		
		try {
			createBaseControl();
			
			browse.addActionListener(this);
			destination.addKeyListener(this);
			destination.getDocument().addDocumentListener(this);
		} catch (ISDatabaseError e) {
			throw new ISDatabaseError(2501, e, this);
		}
	}
	
	public String getButtonCaption() {
		return browse.getText();
	}
	
	public String getCaption() {
		return caption.getText();
	}
	
	/**
	 * Returns the variable's raw value, or null when the definition has no variable.
	 */
	public String getFile() { 
		try {
			ISVariableDef var = getVariable();
			if (var != null) {
				return var.getValue();
			} else {
				return null;
			}
		} catch (ISDatabaseError e) {
			throw new ISDatabaseError(2503, e.getMessage(), this);
		}
	}
	
	public JComponent getFirstFocusableComponent() {
		return destination;
	}

	public JComponent getLastFocusableComponent() {
		return browse;
	}
	
	public Object getNativeComponent() {
		return browsePanel;
	}
			
	/**
	 * Returns the text field's contents, whereas getFile reads the variable.
	 */
	public String getSelectedFile() {
		return destination.getText();
	}

	public int getSelectionType() {	
		return selectionType;
	}
	
	/**
	 * Returns the component's associated variable.
	 * @return com.installshield.database.designtime.ISVariableDef
	 */
	public ISVariableDef getVariable() {
		try {
			return ((ISBrowseControlDef)getControlDefinition()).getVariable();
		} catch (ISDatabaseError e) {
			throw new ISDatabaseError(2505, e, this);
		}
	}
	
	protected void initControl() {
		
		try {
			super.initControl();
			setVariableValue();
		} catch (ISDatabaseError e) {
			throw new ISDatabaseError(2502, e, this);
		}
	}
	
	public void insertUpdate(DocumentEvent e) { 

		if (e.getDocument() == destination.getDocument()) {
			setFile(destination.getText());
		}

		throwEvent("insertUpdate", null);
	}
	
	/**
	 * Returns true when no file service is available; otherwise false only if validateFileName
	 * throws ServiceException.
	 */
	public boolean isValidFileName() {

		try {
			FileService service = 
				(FileService)wizardServices.getService("fileService");
			if (service == null) {
				return true;
			} else {
				service.validateFileName(getFile());
			}
		} catch (ServiceException e) {
			return false;
		}

		return true;
	}
	
	public void keyPressed(KeyEvent event) { }
	
	public void keyReleased(KeyEvent event) { }
	
	public void keyTyped(KeyEvent event) { 
		throwEvent("keyTyped", null);
	}
	
	/**
	 * Re-reads captions and selection type, then reloads the field from the variable.
	 */
	public void refreshExtendedProperties() {
		refreshFromControlDefinition();
		setVariableValue();
	}
	
	private void refreshFromControlDefinition() {
		
		ISBrowseControlDef def = (ISBrowseControlDef)getControlDefinition();
		setCaption(def.getCaption());
		setButtonCaption(def.getButtonCaption());
		setSelectionType(def.getSelectionType());
	}
	
	public void removeUpdate(DocumentEvent e) {
		
		if (e.getDocument() == destination.getDocument()) {
			setFile(destination.getText());
		}

		throwEvent("removeUpdate", null);
	}
	
	/**
	 * Resolves the string, sets the button's mnemonic from it, and shows the text with the
	 * mnemonic marker stripped.
	 */
	public void setButtonCaption(String s) {
		
		String b = resolveString(s);
		setButtonMnemonic((new MnemonicString(b)).getMnemonicChar());
		s = MnemonicString.stripMn(b);

		browse.setText(s);
		browse.repaint();
	}
	
	private void setButtonMnemonic(char mnemonic) {
		browse.setMnemonic(mnemonic);
	}
	
	/**
	 * Same steps as setButtonCaption, but the mnemonic is shown on the caption label, which points
	 * to the text field.
	 */
	public void setCaption(String s) {

		String c = resolveString(s);
		setCaptionMnemonic((new MnemonicString(c)).getMnemonicChar());
		s = MnemonicString.stripMn(c);

		caption.setText(s);
		caption.repaint();
	}
	
	private void setCaptionMnemonic(char mnemonic) {
		caption.setDisplayedMnemonic(mnemonic);
	}
	
	/**
	 * Does nothing when the definition has no variable.
	 */
	public void setFile(String file) {
		
		try {
			ISVariableDef var = getVariable();
			if (var != null) {
				var.setValue(file);
			}
		} catch (ISDatabaseError e) {
			throw new ISDatabaseError(2504, e.getMessage(), this);
		}
	}
	
	public void setSelectionType(int selectionType) {
		this.selectionType = selectionType;
	}
	
	/**
	 * A null, empty or whitespace-only value leaves the field as it is.
	 */
	private void setVariableValue() {
		
		try {
			String value = null;
			ISVariableDef var = getVariable();
			if (var != null) {
				value = resolveString(var.getValue());
			}
	
			if (value != null && value.trim().length() != 0) {
	
				// Listeners are removed around setText so that loading the value does not call
				// setFile or fire key and document events.
				destination.removeKeyListener(this);
				destination.getDocument().removeDocumentListener(this);
	
				destination.setText(value);
	
				destination.addKeyListener(this);
				destination.getDocument().addDocumentListener(this);
			}
		} catch (ISDatabaseError e) {
			throw new ISDatabaseError(2502, e, this);
		}
	}
}
