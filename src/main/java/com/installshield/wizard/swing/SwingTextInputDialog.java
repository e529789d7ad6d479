package com.installshield.wizard.swing;

import com.installshield.util.LocalizedStringResolver;
import com.installshield.util.MnemonicString;
import com.installshield.wizard.awt.ColumnConstraints;
import com.installshield.wizard.awt.ColumnLayout;
import com.installshield.wizard.awt.Spacing;

import java.awt.AWTEvent;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A modal dialog used to collect a single unit of text input from the user
 * 
 * The result of the dialog is available via the following methods:
 * 	public String getTextValue()
 * 	public int getResult()
 */

public class SwingTextInputDialog extends JDialog implements ActionListener, KeyListener {
	
	/**
	 * Default text input type
	 */
	public static final int TEXT = 0;
	/**
	 * Text input type representing a path to a directory or file
	 */
	public static final int PATH_FILES_AND_DIRECTORIES = 1;
	/**
	 * Text input type representing a path to a directory
	 */
	public static final int PATH_DIRECTORIES_ONLY = 2;
	/**
	 * Text input type representing a path to a file
	 */
	public static final int PATH_FILES_ONLY = 3;

	/**
	 * Index of the button that closed the dialog, or -1 after a WINDOW_CLOSED event; read through
	 * getResult once the modal show returns.
	 */
	private String textValue;
	private int result;
	
	private int type; // TEXT or one of the PATH types
	private JTextField userInputField=null; // field for user to enter a text value
	private JButton browseButton=null; // Button used to display a file chooser dialog.  Note - This button is only used when type != TEXT
	
	/**
	 * Button order matches returnValues, so a button's array index is the result reported for it.
	 */
	private JButton buttons[];
	/**
	 * Result used when an action comes from something other than a caption button, such as Enter
	 * pressed in the input field; set to the default index.
	 */
	private int transferFocusIndex = 0;
	/**
	 * Width, in characters, that pad centres button captions within; longer captions are left as
	 * they are.
	 */
	private final int captionWidth = 10;

	/**
	 * Constructor - Used to construct a new dialog that accepts a single unit of text
	 * input from the user.
	 * 
	 * @param parentFrame the parent frame from which this dialog should originate
	 * @param title the title of the dialog
	 * @param text the body text of the dialog displayed to the user
	 * @param type the input type (e.g., 0 - plain text, 1 - path/file)
 	 * @param initTextValue a default value for the input field (i.e., default path for path input type dialogss)
	 * @param returnValues the button captions and their correlating return index
	 * 		This field must be a String array with the each entry representing
	 * 		a button caption.  For example (new String[] {"OK","Cancel"})
	 * @param defaultReturnValue the index representing the default return value.
 	 * @param img the image icon displayed in the dialog
	 * @param imageAltText the branding text displayed in the dialog
	 */
	public SwingTextInputDialog(Frame parentFrame, String title, String text, int type, String initTextValue, String returnValues[], int defaultReturnValue, Image img, String imageAltText) {
		// Modal, so showing the dialog blocks the caller until setVisible(false) runs in
		// actionPerformed or processWindowEvent.
		super(parentFrame, title, true);
		
		// An empty array is also rejected, by the range check below, because no index can fall
		// inside it.
		if (returnValues == null)
			throw new IllegalArgumentException("options parameter cannot be null");
		
		if (defaultReturnValue < 0  || defaultReturnValue >= returnValues.length )
			throw new IllegalArgumentException("defaultOptionIndex parameter must indicate acceptable index within the options array");
		
		this.type = type;
		// A null initial value becomes an empty field, so getTextValue never returns null even if
		// no button is ever pressed.
		this.textValue = (initTextValue != null) ? initTextValue : "";
		// The check above already holds here, so this always yields defaultReturnValue.
		result = (defaultReturnValue >= 0  && defaultReturnValue < returnValues.length) ? defaultReturnValue : 0;
		transferFocusIndex = result;
		
		// Build the UI
		// Set the background/foreground colors
		getContentPane().setForeground(SystemColor.controlText);
		getContentPane().setBackground(SystemColor.control);
		getContentPane().setLayout(new ColumnLayout());
		setTitle(title);

		// Setup a content panel for the dialog
		JPanel content = new JPanel();
		content.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		content.setLayout(new ColumnLayout());
		getContentPane().add(content, ColumnConstraints.createLeftAlign());
		
		// Disable ability to close the dialog
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

		// Build the panel containing the text of the dialog
		JPanel textPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		
		// Build the image panel
		if (img != null) {
			ImageIcon icon = new ImageIcon(img);
			textPanel.add(new JLabel(icon));
			textPanel.add(Spacing.createHorizontalSpacing(5));
		}
		
		// Build the text panel
		JPanel contentTextPanel = new JPanel(new ColumnLayout());
		MnemonicString textInfo = new MnemonicString(text);
		JLabel label = new JFlowLabel(textInfo.toString());
		contentTextPanel.add(label, ColumnConstraints.createLeftAlign());
		textPanel.add(contentTextPanel);
	
		content.add(textPanel, ColumnConstraints.createLeftAlign());
		
		// Plain text uses the field's default width; every other type value gets a 40-column field
		// plus a browse button.
		if (type == TEXT) {
			content.add(Spacing.createVerticalSpacing(4));

			//Create the field so that the user can enter a text value
			userInputField = new JTextField(textValue);
			content.add(userInputField, ColumnConstraints.createHorizontalFill());
		} else {
			// Build the text field for the user to enter a path/file
			// Create the text field so that the user can enter a path and/or file
			userInputField = new JTextField(40);
			userInputField.setText(textValue);
			content.add(Spacing.createVerticalSpacing(4));
			content.add(userInputField, ColumnConstraints.createHorizontalFill());
			
			// Build the directory/file browse button
			browseButton = createJButton(LocalizedStringResolver.resolve("com.installshield.wizard.i18n.WizardResources", "browseWithMn"));
			content.add(Spacing.createVerticalSpacing(4));
			content.add(browseButton, ColumnConstraints.createRightAlign());
		}
		
		// Enter in the field reaches keyPressed with the field as source, which matches no button,
		// so the default index becomes the result.
		userInputField.addKeyListener(this);
		
		// The label's mnemonic moves focus to the input field, not to the label.
		if (textInfo.isMnemonicSpecified()) {
			label.setDisplayedMnemonic(textInfo.getMnemonicChar());
			label.setLabelFor(userInputField);
		}

		// Build the branding panel
		if (imageAltText != null && imageAltText.trim().length() !=0) {
			JISBranding brandingPanel = new JISBranding(imageAltText);
			content.add(Spacing.createVerticalSpacing(4));
			content.add(brandingPanel, ColumnConstraints.createHorizontalFill());
		}
		
		// Build the panel containing the buttons
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 0));
		
		// For each button caption, create and add a button to the button panel
		buttons = new JButton[returnValues.length];
		for (int i = 0; i < returnValues.length; i++) {
			buttons[i] = createJButton(returnValues[i]);
			buttonPanel.add(buttons[i]);
		}
		content.add(Spacing.createVerticalSpacing(10));
		content.add(buttonPanel, ColumnConstraints.createCenterAlign());

		setSize(375,175);
		// Needed so processWindowEvent is called even though no WindowListener is registered.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		// Must come before centring, which uses the packed size.
		pack();
		
		// A hidden parent is replaced by the whole screen from (0,0); e.g. a 1280x1024 screen and
		// a 400x200 dialog give (440, 412).
		synchronized(parentFrame) {
			Dimension parentDim = parentFrame.isVisible() ? parentFrame.getSize() : Toolkit.getDefaultToolkit().getScreenSize();
			Point parentLocation = parentFrame.isVisible() ? parentFrame.getLocation() : new Point(0,0);
			setLocation(parentLocation.x + (parentDim.width - getSize().width) / 2, parentLocation.y + (parentDim.height - getSize().height) / 2);
		}

		setResizable(false);
	}

	/**
	 * Constructor - Used to construct a new dialog that accepts a single unit of text
	 * input from the user.
	 * 
	 * @param parentFrame the parent frame from which this dialog should originate
	 * @param title the title of the dialog
	 * @param text the body text of the dialog displayed to the user
 	 * @param initTextValue a default value for the input field (i.e., default path for path input type dialogss)
	 * @param returnValues the button captions and their correlating return index
	 * 		This field must be a String array with the each entry representing
	 * 		a button caption.  For example (new String[] {"OK","Cancel"})
	 * @param defaultReturnValue the index representing the default return value.
 	 */
	public SwingTextInputDialog(Frame parentFrame, String title, String text, String initTextValue, String returnValues[], int defaultReturnValue) {
		this( parentFrame,  title,  text,  TEXT,  initTextValue,  returnValues,  defaultReturnValue,  null,  null);
	}

	/**
	 * actionPerformed
	 * Called when this dialog responds to an action that has occurred
	 * from any of its action listeners
	 * 
	 * @param evt the action event that has fired
	 */
	public void actionPerformed(ActionEvent evt) {
		// browseButton is null for TEXT dialogs, and event sources are never null, so every action
		// then takes this branch.
		if (evt.getSource() != browseButton) {
			// Cycle through the buttons to see which one was clicked and
			// then set the results field to the index of button in the
			// container that was clicked
			result = transferFocusIndex;
			for (int i = 0; i < buttons.length; i++) {
				if (buttons[i] == evt.getSource()) {
					result = i;
					break;
				}
			}

			// The text is captured whichever button was pressed; callers tell confirm from cancel
			// by getResult.
			textValue = userInputField.getText();
			// Hiding the modal dialog returns control to the code that showed it.
			setVisible(false);
		} else {
			// Setup the file browser
			JFileChooser jFileChooser = new JFileChooser();
			// The chooser opens at whatever path is currently typed.
			jFileChooser.setCurrentDirectory(new File(userInputField.getText()));
		
			String dialogTitle = "";
			int fileSelectionModelType = JFileChooser.FILES_AND_DIRECTORIES;
			switch (type)
			{
				case PATH_DIRECTORIES_ONLY:
					fileSelectionModelType = JFileChooser.DIRECTORIES_ONLY;
					dialogTitle = LocalizedStringResolver.resolve("com.installshield.wizardx.i18n.WizardXResources", "DirectoryBrowser.Folder");
					break;
				case PATH_FILES_ONLY:
					fileSelectionModelType = JFileChooser.FILES_ONLY;
					dialogTitle = LocalizedStringResolver.resolve("com.installshield.wizardx.i18n.WizardXResources", "DirectoryBrowser.File");
					break;
				case PATH_FILES_AND_DIRECTORIES:
				// Browse exists only for non-TEXT types, so this covers PATH_FILES_AND_DIRECTORIES
				// and any other unlisted type value.
				default:
					dialogTitle = LocalizedStringResolver.resolve("com.installshield.wizardx.i18n.WizardXResources", "DirectoryBrowser.File");
					fileSelectionModelType = JFileChooser.FILES_AND_DIRECTORIES;
					break;
			}
			jFileChooser.setFileSelectionMode(fileSelectionModelType);
			jFileChooser.setDialogTitle(dialogTitle);
		
			//Center the JFileChooser within the panel
			jFileChooser.setLocation(getLocation().x + (getSize().width - jFileChooser.getSize().width) / 2, getLocation().y + (getSize().height - jFileChooser.getSize().height) / 2);
			//Show JFileChooser centered in this panel
			if (jFileChooser.showDialog(this, null) == JFileChooser.APPROVE_OPTION) {
				// Only an approved, non-null selection replaces the field; cancelling leaves the
				// typed text unchanged.
				if (jFileChooser.getSelectedFile() != null) {
					userInputField.setText(jFileChooser.getSelectedFile().getAbsolutePath());
				}
			}
			
			// The dialog stays open after browsing; only a caption button or Enter closes it.
			requestFocus();
		}
	}

	/**
	 * createJButton
	 * Creates a button with the specified caption and returns
	 * the JButton object for use.
	 * 
	 * @param caption the caption to display on the button
	 */
	private JButton createJButton(String caption) {
		MnemonicString ms = new MnemonicString(caption);
		// The caption shown is the MnemonicString text, centred by pad.
		JButton button = new JButton(pad(ms.toString()));
		if (ms.isMnemonicSpecified()) {
			button.setMnemonic(ms.getMnemonicChar());
		}
		button.addActionListener(this);
		// The key listener lets Enter on a focused button act like clicking it, so the result is
		// that button's index.
		button.addKeyListener(this);
		return button;
	}
	
	/**
	 * Accessor to obtain the index of the user specified response
	 */
	public int getResult() {
		return result;
	}
	
	/**
	 * Accessor to obtain the value entered by the user for a text field entry
	 */
	public String getTextValue() {
		return textValue;
	}

	/**
	 * keyPressed
	 * Called when any key is pressed while a component in the UI holds focus
	 * 
	 * @param evt the key event that has fired
	 */
	public void keyPressed(KeyEvent evt) {
		// Enter on the browse button opens the chooser instead of closing the dialog.
		if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
			actionPerformed(new ActionEvent(evt.getSource(), ActionEvent.ACTION_PERFORMED, ""));
		} 
	}

	/**
	 * keyReleased
	 * Called when any key is released wile a component in the UI holds focus
	 * 
	 * @param evt the key event that has fired
	 */
	public void keyReleased(KeyEvent evt) {
	}

	/**
	 * keyTyped
	 * Called when any key is typed while a component in the UI holds focus
	 * 
	 * @param evt the key event that has fired
	 */
	public void keyTyped(KeyEvent evt) {
	}

	// Centers the caption within captionWidth characters by padding both sides with spaces
	private String pad(String s) {
		// E.g. "OK": 10 - 2 = 8 spaces, 4 on each side, 10 characters in all. "Yes": 7 spaces, 3
		// per side, so odd differences give 9.
		int spaces = captionWidth - s.length();
		String ret = s;
		if (spaces > 0) {
			int spaceOnEachSide = spaces / 2;
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < spaceOnEachSide; i++)
				sb.append(' ');
			sb.append(s);
			for (int i = 0; i < spaceOnEachSide; i++)
				sb.append(' ');
			ret = sb.toString();
		}
		return ret;
	}

	/**
	 * processWindowEvent
	 * Called when any window event has occured
	 * 
	 * @param e the window event that has occurred
	 */
	protected void processWindowEvent(WindowEvent e) {
		// don't allow dialog to be closed via windows decorations
		if (e.getID() == WindowEvent.WINDOW_CLOSED) {
			// super.processWindowEvent is not called, so the window's listeners and default close
			// handling never see these events, and WINDOW_CLOSING is ignored.
			result = -1;
			setVisible(false);
		} else if (e.getID() == WindowEvent.WINDOW_OPENED) {
			// Selecting everything lets typing replace the initial value outright.
			userInputField.requestFocus();
			userInputField.selectAll();
		}
	}
}
