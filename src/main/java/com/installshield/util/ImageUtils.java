package com.installshield.util;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.URL;

public class ImageUtils {

	/**
	 * Loads the image of the URL and waits until it is loaded.
	 *
	 * @param c the component the image is loaded for
	 */
	public static Image loadImage(Component c, URL url) throws InterruptedException {
		MediaTracker t = new MediaTracker(c);
		Image img = Toolkit.getDefaultToolkit().getImage(url);
		t.addImage(img, 0);
		t.waitForID(0);
		return img;
	}
}
