package com.installshield.wizard;

/**
 * A wizard bean that the UI shows. Its face for a UI is the class named after the
 * panel's class (or a superclass) and the UI: <code>&lt;Panel&gt;AWTImpl</code>,
 * <code>SwingImpl</code> or <code>ConsoleImpl</code>.
 */
public class WizardPanel extends WizardBean {
	private String htmlHelpResource = "";
	private WizardPanelImpl wizardPanelImpl;
	private boolean entered = false;

	public String getHtmlHelpResource() {
		return htmlHelpResource;
	}

	public void setHtmlHelpResource(String htmlHelpResource) {
		this.htmlHelpResource = htmlHelpResource;
	}

	/**
	 * Returns the face the UI created for the panel, or <code>null</code> before.
	 */
	public WizardPanelImpl getWizardPanelImpl() {
		return wizardPanelImpl;
	}

	public void setWizardPanelImpl(WizardPanelImpl wizardPanelImpl) {
		this.wizardPanelImpl = wizardPanelImpl;
	}

	/**
	 * Returns the class of the panel's face for the UI of that name, or
	 * <code>null</code> when the panel has none.
	 */
	public Class getWizardPanelImpl(String ui) {
		return findImpl(getClass(), ui);
	}

	/**
	 * Returns the class <code>&lt;cls or a superclass&gt;&lt;UI&gt;Impl</code>, or <code>null</code>.
	 */
	static Class findImpl(Class cls, String ui) {
		String face = ui.equals("awt") ? "AWT" : Character.toUpperCase(ui.charAt(0)) + ui.substring(1);
		for (Class c = cls; c != null; c = c.getSuperclass()) {
			try {
				return Class.forName(c.getName() + face + "Impl", true, c.getClassLoader());
			}
			catch (ClassNotFoundException e) {
			}
		}
		return null;
	}

	public void setEntered(boolean entered) {
		this.entered = entered;
	}

	/**
	 * Tells whether the panel is shown when the wizard reaches it.
	 */
	public boolean queryEnter(WizardBeanEvent event) {
		return true;
	}

	/**
	 * Tells whether the user may leave the panel with Next.
	 */
	public boolean queryExit(WizardBeanEvent event) {
		return true;
	}

	/**
	 * Called once the panel is shown; <code>false</code> marks it skipped.
	 */
	public boolean entered(WizardBeanEvent event) {
		return true;
	}

	public void exited(WizardBeanEvent event) {
	}
}
