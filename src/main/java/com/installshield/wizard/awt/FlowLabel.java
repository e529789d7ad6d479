package com.installshield.wizard.awt;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

/**
 * A label whose text flows over as many lines as its width needs.
 */
public class FlowLabel extends Component {
	private String text = "";

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
		invalidate();
		repaint();
	}

	public Dimension getPreferredSize() {
		FontMetrics fm = getFontMetrics(getFont());
		int width = getWidth() > 0 ? getWidth() : 300;
		return new Dimension(width, getLines(fm, width).size() * fm.getHeight());
	}

	public void paint(Graphics g) {
		FontMetrics fm = g.getFontMetrics();
		Vector lines = getLines(fm, getWidth());
		for (int i = 0; i < lines.size(); i++)
			g.drawString((String)lines.elementAt(i), 0, i * fm.getHeight() + fm.getAscent());
	}

	/**
	 * Breaks the text into lines at its line ends and between words, to fit the width.
	 */
	private Vector getLines(FontMetrics fm, int width) {
		Vector lines = new Vector();
		String[] paragraphs = text.split("\n", -1);
		for (int i = 0; i < paragraphs.length; i++) {
			String line = "";
			String[] words = paragraphs[i].split(" ");
			for (int j = 0; j < words.length; j++) {
				String longer = line.length() == 0 ? words[j] : line + " " + words[j];
				if (line.length() > 0 && fm.stringWidth(longer) > width) {
					lines.addElement(line);
					line = words[j];
				}
				else
					line = longer;
			}
			lines.addElement(line);
		}
		return lines;
	}
}
