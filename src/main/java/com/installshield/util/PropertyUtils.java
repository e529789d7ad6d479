package com.installshield.util;

import java.awt.Color;
import java.awt.SystemColor;

/**
 * Turns the values of bean properties into objects.
 */
public class PropertyUtils {

	/**
	 * Returns the colour a property names: <code>SystemColor.&lt;field&gt;</code> or a
	 * number such as <code>#336699</code>; the default when it names none.
	 */
	public static Color createColor(String value, Color defaultColor) {
		try {
			if (value.startsWith("SystemColor."))
				return (Color)SystemColor.class.getField(value.substring("SystemColor.".length())).get(null);
			return Color.decode(value);
		}
		catch (Exception e) {
			return defaultColor;
		}
	}
}
