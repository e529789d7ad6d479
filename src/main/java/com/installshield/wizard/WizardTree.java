package com.installshield.wizard;

import com.installshield.util.OperationRejectedException;

/**
 * The beans of a wizard: a root sequence of beans and sequences.
 */
public class WizardTree {
	/**
	 * The tree starts with an empty sequence, so lookups have a root before setRoot is called.
	 */
	private WizardSequence root = new WizardSequence();

	public WizardSequence getRoot() {
		return root;
	}

	/**
	 * The new beans are not given the wizard here, unlike setChild.
	 */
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
		// A null beanId throws NullPointerException. A bean whose own id is null never matches.
		if (beanId.equals(bean.getBeanId()))
			return bean;
		// The search is depth first, so if ids repeat, the first match in tree order wins.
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

	/**
	 * Puts the bean in place of the child at the index.
	 */
	public void setChild(WizardSequence parent, int index, WizardBean bean) throws OperationRejectedException {
		// An index outside the children throws. The replaced bean keeps its wizard.
		parent.getChildren()[index] = bean;
		setWizard(bean, parent.getWizard());
	}

	/**
	 * Returns the sequence that holds the bean, or <code>null</code>.
	 */
	public WizardSequence getParent(WizardBean bean) {
		return getParent(root, bean);
	}

	/**
	 * Beans are matched by identity. The root is no one's child, so for the root this returns
	 * null.
	 */
	private WizardSequence getParent(WizardSequence sequence, WizardBean bean) {
		for (int i = 0; i < getChildCount(sequence); i++) {
			WizardBean child = getChild(sequence, i);
			if (child == bean)
				return sequence;
			WizardSequence parent = child instanceof WizardSequence ? getParent((WizardSequence)child, bean) : null;
			if (parent != null)
				return parent;
		}
		return null;
	}

	/**
	 * The wizard is set on the whole subtree, not just the bean.
	 */
	void setWizard(WizardBean bean, Wizard wizard) {
		bean.setWizard(wizard);
		for (int i = 0; bean instanceof WizardSequence && i < getChildCount((WizardSequence)bean); i++)
			setWizard(getChild((WizardSequence)bean, i), wizard);
	}
}
