/*
 * Builds a column of the status label, a drawn bar and the detail label in initialize; each update
 * copies the status texts into the labels and stores the percentage, which the bar paints on
 * repaint.
 */
package com.installshield.wizard.awt;

import com.installshield.util.Progress;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.SystemColor;

/**
 * The AWT face of the default progress renderer: the status, a bar with the
 * percentage, and the detail.
 */
public class DefaultProgressRendererAWTImpl extends AWTProgressRendererImpl {
	private Label description = new Label();
	private Label detail = new Label();
	private int percent = 0;

	private Component bar = new Component() {
		public Dimension getPreferredSize() {
			return new Dimension(200, 20);
		}

		public void paint(Graphics g) {
			g.setColor(SystemColor.textHighlight);
			// The filled width scales with percent: a bar 201 pixels wide at 40 percent fills 200
			// * 40 / 100 = 80 pixels.
			g.fillRect(0, 0, (getWidth() - 1) * percent / 100, getHeight() - 1);
			g.setColor(SystemColor.controlShadow);
			g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
			String text = percent + "%";
			g.setColor(SystemColor.controlText);
			// Centers the percentage text across by its width and down by placing the baseline so
			// that ascent and descent balance about the middle.
			g.drawString(text, (getWidth() - g.getFontMetrics().stringWidth(text)) / 2,
				(getHeight() + g.getFontMetrics().getAscent() - g.getFontMetrics().getDescent()) / 2);
		}
	};

	public void initialize() {
		setLayout(new ColumnLayout(10));
		add(description, ColumnConstraints.createHorizontalFill());
		add(bar, ColumnConstraints.createHorizontalFill());
		add(detail, ColumnConstraints.createHorizontalFill());
	}

	public void updateProgress(Progress progress) {
		description.setText(progress.getStatusDescription());
		detail.setText(progress.getStatusDetail());
		percent = progress.getPercentComplete();
		bar.repaint();
	}
}
