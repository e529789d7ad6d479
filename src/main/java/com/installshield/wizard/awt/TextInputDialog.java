package com.installshield.wizard.awt;

import com.installshield.util.LocalizedStringResolver;
import com.installshield.util.MnemonicString;

import java.awt.Button;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Image;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;

/**
 * A modal dialog that asks for a text (type 0), or a path: a file or folder (1), a
 * folder (2) or a file (3), chosen with Browse. Enter in the field chooses the
 * default option.
 */
public class TextInputDialog extends MessageDialog {
	private TextField field;

	public TextInputDialog(Frame parent, String title, String prompt, String initText, String[] options, int defaultOption) {
		this(parent, title, prompt, 0, initText, options, defaultOption, null, null);
	}

	/**
	 * @param image an image shown beside the prompt, or <code>null</code>
	 * @param altText a branding line under the field, or <code>null</code>
	 */
	public TextInputDialog(Frame parent, String title, String prompt, final int pathType, String initText, String[] options,
		int defaultOption, Image image, String altText) {
		super(parent, prompt, title, options, defaultOption);
		if (image != null) {
			ImagePanel imagePanel = new ImagePanel();
			imagePanel.setImage(image);
			top.add(imagePanel, 0);
		}
		field = new TextField(initText != null ? initText : "", 40);
		field.addKeyListener(enterKey);
		body.add(field, ColumnConstraints.createHorizontalFill());
		if (pathType != 0) {
			Button browse = new Button(ComponentUtils.padButtonCaption(MnemonicString.stripMn(
				LocalizedStringResolver.resolve("com.installshield.wizard.i18n.WizardResources", "browseWithMn"))));
			browse.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					browse(pathType);
				}
			});
			body.add(browse, ColumnConstraints.createRightAlign());
		}
		if (altText != null)
			body.add(new ISBranding(altText), ColumnConstraints.createHorizontalFill());
	}

	/**
	 * Lets the user choose a file; for a folder, the folder of the file chosen.
	 */
	private void browse(int pathType) {
		FileDialog dialog = new FileDialog(this, getTitle(), FileDialog.LOAD);
		File current = new File(field.getText());
		dialog.setDirectory(current.isDirectory() ? current.getPath() : current.getParent());
		dialog.setVisible(true);
		if (dialog.getFile() != null)
			field.setText(pathType == 2 ? new File(dialog.getDirectory()).getPath() : new File(dialog.getDirectory(), dialog.getFile()).getPath());
	}

	public String getTextValue() {
		return field.getText();
	}

	protected void processWindowEvent(WindowEvent e) {
		super.processWindowEvent(e);
		if (e.getID() == WindowEvent.WINDOW_OPENED)
			field.requestFocus();
	}
}
