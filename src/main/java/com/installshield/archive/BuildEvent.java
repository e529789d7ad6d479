/*
 * An event that carries nothing but the object that sent it.
 */
package com.installshield.archive;

import java.util.EventObject;

public class BuildEvent extends EventObject {
	public BuildEvent(Object source) {
		super(source);
	}
}
