package com.installshield.wizard.awt;

import com.installshield.wizard.WizardBean;

/**
 * The startup bean that <code>AWTWizardUI.build</code> adds: it marks an installer
 * built for a graphical UI, and does nothing when it runs.
 */
public class GUIMode extends WizardBean {
}
