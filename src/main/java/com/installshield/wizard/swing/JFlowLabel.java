package com.installshield.wizard.swing;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.text.View;

/**
 * A label whose text flows over as many lines as a width of 300 pixels needs.
 */
public class JFlowLabel extends JLabel {

	public JFlowLabel(String text) {
		super("<html>" + text.replace("&", "&amp;").replace("<", "&lt;").replace("\n", "<br>") + "</html>");
	}

	public Dimension getPreferredSize() {
		View view = (View)getClientProperty(BasicHTML.propertyKey);
		view.setSize(Math.min(300, view.getPreferredSpan(View.X_AXIS)), 0);
		return new Dimension((int)Math.ceil(view.getPreferredSpan(View.X_AXIS)), (int)Math.ceil(view.getPreferredSpan(View.Y_AXIS)));
	}
}
