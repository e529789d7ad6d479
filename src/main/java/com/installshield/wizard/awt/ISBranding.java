/*
 * Asks for the text's width plus 20 pixels, one line high, and paints the text in the shadow color
 * followed by a two-line rule to the right edge.
 */
package com.installshield.wizard.awt;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.SystemColor;

/**
 * The branding line: a name followed by an etched rule to the right edge.
 */
public class ISBranding extends Component {
	private String text;

	public ISBranding(String text) {
		this.text = text;
	}

	public Dimension getPreferredSize() {
		FontMetrics fm = getFontMetrics(getFont());
		return new Dimension(fm.stringWidth(text) + 20, fm.getHeight());
	}

	public void paint(Graphics g) {
		FontMetrics fm = g.getFontMetrics();
		int y = getHeight() / 2;
		// The rule begins 5 pixels past the end of the text.
		int x = fm.stringWidth(text) + 5;
		g.setColor(SystemColor.controlShadow);
		g.drawString(text, 0, (getHeight() + fm.getAscent() - fm.getDescent()) / 2);
		// A shadow line with a highlight line one pixel below it gives the etched look, both at
		// the vertical middle.
		g.drawLine(x, y, getWidth(), y);
		g.setColor(SystemColor.controlLtHighlight);
		g.drawLine(x, y + 1, getWidth(), y + 1);
	}
}
