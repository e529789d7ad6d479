package com.installshield.wizard;

/**
 * The beans of a wizard: a root sequence of beans and sequences.
 */
public class WizardTree {
	private WizardSequence root = new WizardSequence();

	public WizardSequence getRoot() {
		return root;
	}

	public void setRoot(WizardSequence root) {
		this.root = root;
	}

	/**
	 * Returns the bean of that id, or <code>null</code> when the tree has none.
	 */
	public WizardBean getBean(String beanId) {
		return getBean(root, beanId);
	}

	private WizardBean getBean(WizardBean bean, String beanId) {
		if (beanId.equals(bean.getBeanId()))
			return bean;
		for (int i = 0; bean instanceof WizardSequence && i < getChildCount((WizardSequence)bean); i++) {
			WizardBean found = getBean(getChild((WizardSequence)bean, i), beanId);
			if (found != null)
				return found;
		}
		return null;
	}

	public WizardBean getChild(WizardSequence parent, int index) {
		return parent.getChildren()[index];
	}

	public int getChildCount(WizardSequence parent) {
		return parent.getChildren().length;
	}

	void setWizard(WizardBean bean, Wizard wizard) {
		bean.setWizard(wizard);
		for (int i = 0; bean instanceof WizardSequence && i < getChildCount((WizardSequence)bean); i++)
			setWizard(getChild((WizardSequence)bean, i), wizard);
	}
}
