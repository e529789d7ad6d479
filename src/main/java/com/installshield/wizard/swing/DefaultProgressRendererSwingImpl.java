/*
 * Shows progress in Swing as three stacked rows: the status description, a bar that paints its
 * percentage, and the detail. The owning renderer is not kept. initialize must run once to lay the
 * rows out, and each updateProgress copies the fields of a Progress into the components.
 */
package com.installshield.wizard.swing;

import com.installshield.util.Progress;
import com.installshield.wizard.ProgressRenderer;
import com.installshield.wizard.ProgressRendererImpl;
import com.installshield.wizard.awt.ColumnConstraints;
import com.installshield.wizard.awt.ColumnLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * The Swing face of the default progress renderer: the status, a bar with the
 * percentage, and the detail.
 */
public class DefaultProgressRendererSwingImpl extends JPanel implements ProgressRendererImpl {
	/**
	 * A single space rather than empty text gives the label a line's height before the first
	 * update.
	 */
	private JLabel description = new JLabel(" ");
	private JLabel detail = new JLabel(" ");
	/**
	 * The range 0 to 100 matches the percent complete that updateProgress passes to setValue.
	 */
	private JProgressBar bar = new JProgressBar(0, 100);

	public void setProgressRenderer(ProgressRenderer renderer) {
	}

	public void initialize() {
		setLayout(new ColumnLayout(10));
		bar.setStringPainted(true);
		add(description, ColumnConstraints.createHorizontalFill());
		add(bar, ColumnConstraints.createHorizontalFill());
		add(detail, ColumnConstraints.createHorizontalFill());
	}

	public void updateProgress(Progress progress) {
		description.setText(progress.getStatusDescription());
		detail.setText(progress.getStatusDetail());
		bar.setValue(progress.getPercentComplete());
	}
}
