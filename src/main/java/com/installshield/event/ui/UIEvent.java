package com.installshield.event.ui;

import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardUI;

import java.util.UUID;

/**
 * The events of a wizard's UI.
 */
public class UIEvent {

	/**
	 * Returns the UUID of the onHelp event of the wizard's UI, the same on each call.
	 */
	public static String getOnHelpEventUUID(Wizard wizard, WizardUI ui) {
		return UUID.nameUUIDFromBytes((wizard.getId() + "/" + ui.getName() + "/onHelp").getBytes()).toString();
	}
}
