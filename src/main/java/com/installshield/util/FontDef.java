package com.installshield.util;

/**
 * A font by name, style (the <code>java.awt.Font</code> style bits) and point size.
 */
public class FontDef {
	private String name;
	private int style;
	private int size;

	public FontDef(String name, int style, int size) {
		this.name = name;
		this.style = style;
		this.size = size;
	}

	public String getName() {
		return name;
	}

	public int getSize() {
		return size;
	}

	public int getStyle() {
		return style;
	}
}
