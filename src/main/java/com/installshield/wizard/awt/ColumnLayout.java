/*
 * Sizes the column as the widest visible component by the sum of their heights plus the gaps
 * between them, then places components top down at their preferred heights; height beyond that
 * total goes only to visible components with vertical fill.
 */
package com.installshield.wizard.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.Hashtable;

/**
 * Lays out the visible components of a container one under the other at their
 * preferred heights, with a gap between them; each is placed across the width as
 * its <code>ColumnConstraints</code> say (left aligned when it has none). The height
 * the column does not need is shared by the components of vertical fill.
 */
public class ColumnLayout implements LayoutManager2 {
	private int gap;
	/**
	 * Holds only ColumnConstraints given on add; a component added with none, or with another kind
	 * of constraint, is laid out left aligned.
	 */
	private Hashtable constraints = new Hashtable();

	public ColumnLayout() {
		this(0);
	}

	public ColumnLayout(int gap) {
		this.gap = gap;
	}

	public void addLayoutComponent(Component comp, Object constraint) {
		if (constraint instanceof ColumnConstraints)
			constraints.put(comp, constraint);
	}

	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
		constraints.remove(comp);
	}

	public Dimension preferredLayoutSize(Container parent) {
		return getSize(parent, true);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return getSize(parent, false);
	}

	public Dimension maximumLayoutSize(Container parent) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public float getLayoutAlignmentX(Container parent) {
		return 0.5f;
	}

	public float getLayoutAlignmentY(Container parent) {
		return 0.5f;
	}

	public void invalidateLayout(Container parent) {
	}

	private Dimension getSize(Container parent, boolean preferred) {
		Insets insets = parent.getInsets();
		int width = 0;
		int height = 0;
		int count = 0;
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component comp = parent.getComponent(i);
			if (comp.isVisible()) {
				Dimension d = preferred ? comp.getPreferredSize() : comp.getMinimumSize();
				width = Math.max(width, d.width);
				height += d.height;
				count++;
			}
		}
		// Gaps go only between visible components: three visible components give two gaps, and
		// none gives no gap.
		height += gap * Math.max(0, count - 1);
		return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
	}

	public void layoutContainer(Container parent) {
		Insets insets = parent.getInsets();
		int width = parent.getWidth() - insets.left - insets.right;
		int y = insets.top;
		// Negative when the parent is shorter than its preferred height, and then no fill
		// component grows.
		int extra = parent.getHeight() - preferredLayoutSize(parent).height;
		int fills = 0;
		// Fill components are counted before any is placed, because each one's share is extra
		// divided by this count; any fill component reached below was counted here, so the divisor
		// is never zero.
		for (int i = 0; i < parent.getComponentCount(); i++) {
			ColumnConstraints c = (ColumnConstraints)constraints.get(parent.getComponent(i));
			if (parent.getComponent(i).isVisible() && c != null && c.verticalFill)
				fills++;
		}
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component comp = parent.getComponent(i);
			if (comp.isVisible()) {
				Dimension d = comp.getPreferredSize();
				ColumnConstraints c = (ColumnConstraints)constraints.get(comp);
				if (c == null)
					c = ColumnConstraints.createLeftAlign();
				int w = c.fill ? width : Math.min(d.width, width);
				// In a column 300 wide, a 100-wide component is offset 100 from insets.left when
				// CENTER and 200 when RIGHT.
				int x = insets.left + (c.align == ColumnConstraints.CENTER ? (width - w) / 2 : c.align == ColumnConstraints.RIGHT ? width - w : 0);
				// Integer division drops the remainder: 50 extra pixels over 3 fill components
				// gives each 16, leaving 2 unused at the bottom.
				int h = d.height + (c.verticalFill && extra > 0 ? extra / fills : 0);
				comp.setBounds(x, y, w, h);
				y += h + gap;
			}
		}
	}
}
