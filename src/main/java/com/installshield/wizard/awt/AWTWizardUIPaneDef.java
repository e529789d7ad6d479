package com.installshield.wizard.awt;

import java.awt.Insets;

/**
 * A pane of a custom layout of the AWT UI's frame. A <code>LAYOUT</code> pane is a
 * panel with insets whose north, west, south, east and center panes are laid out
 * in a <code>BorderLayout</code>; the others hold the current panel
 * (<code>CURRENT</code>), the navigation buttons (<code>NAVIGATION</code>), the image
 * of the resource named by the content (4) or the component that is the content (5).
 */
public class AWTWizardUIPaneDef {
	public static final int CURRENT = 1;
	public static final int NAVIGATION = 2;
	public static final int LAYOUT = 3;

	private int contentType = LAYOUT;
	private Object content;
	private String insets = "0,0,0,0";
	private AWTWizardUIPaneDef north;
	private AWTWizardUIPaneDef west;
	private AWTWizardUIPaneDef south;
	private AWTWizardUIPaneDef east;
	private AWTWizardUIPaneDef center;

	public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public Object getContent() {
		return content;
	}

	public void setContent(Object content) {
		this.content = content;
	}

	/**
	 * Returns the insets of a layout pane, written <code>top,left,bottom,right</code>.
	 */
	public String getInsets() {
		return insets;
	}

	public void setInsets(String insets) {
		this.insets = insets;
	}

	public Insets decodeInsets() {
		String[] values = insets.split(",");
		return new Insets(Integer.parseInt(values[0].trim()), Integer.parseInt(values[1].trim()),
			Integer.parseInt(values[2].trim()), Integer.parseInt(values[3].trim()));
	}

	public AWTWizardUIPaneDef getNorth() {
		return north;
	}

	public void setNorth(AWTWizardUIPaneDef north) {
		this.north = north;
	}

	public AWTWizardUIPaneDef getWest() {
		return west;
	}

	public void setWest(AWTWizardUIPaneDef west) {
		this.west = west;
	}

	public AWTWizardUIPaneDef getSouth() {
		return south;
	}

	public void setSouth(AWTWizardUIPaneDef south) {
		this.south = south;
	}

	public AWTWizardUIPaneDef getEast() {
		return east;
	}

	public void setEast(AWTWizardUIPaneDef east) {
		this.east = east;
	}

	public AWTWizardUIPaneDef getCenter() {
		return center;
	}

	public void setCenter(AWTWizardUIPaneDef center) {
		this.center = center;
	}
}
