/*
 * Paints its image at the top-left corner and asks for exactly the image's size, or no size
 * without one.
 */
package com.installshield.wizard.awt;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

/**
 * A panel that shows an image at its size.
 */
public class ImagePanel extends Panel {
	private Image image;

	public void setImage(Image image) {
		this.image = image;
		repaint();
	}

	public Dimension getPreferredSize() {
		// Passes itself as observer, so an image not yet loaded reports -1 and updates follow.
		return image == null ? new Dimension(0, 0) : new Dimension(image.getWidth(this), image.getHeight(this));
	}

	public void paint(Graphics g) {
		if (image != null)
			g.drawImage(image, 0, 0, this);
	}
}
