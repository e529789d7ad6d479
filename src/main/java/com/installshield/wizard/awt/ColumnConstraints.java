package com.installshield.wizard.awt;

/**
 * How a <code>ColumnLayout</code> places a component across the column's width.
 */
public class ColumnConstraints {
	static final int LEFT = 0;
	static final int CENTER = 1;
	static final int RIGHT = 2;

	final int align;
	final boolean fill;
	// takes a share of the height the column does not need
	boolean verticalFill = false;

	private ColumnConstraints(int align, boolean fill) {
		this.align = align;
		this.fill = fill;
	}

	public static ColumnConstraints createHorizontalFill() {
		return new ColumnConstraints(LEFT, true);
	}

	public static ColumnConstraints createVerticalFill() {
		ColumnConstraints c = new ColumnConstraints(LEFT, true);
		c.verticalFill = true;
		return c;
	}

	public static ColumnConstraints createLeftAlign() {
		return new ColumnConstraints(LEFT, false);
	}

	public static ColumnConstraints createCenterAlign() {
		return new ColumnConstraints(CENTER, false);
	}

	public static ColumnConstraints createRightAlign() {
		return new ColumnConstraints(RIGHT, false);
	}
}
