package com.installshield.wizard;

import java.util.Vector;

/**
 * Walks the beans of a wizard tree depth first, skipping the sequences themselves
 * and every bean that is inactive or inside an inactive sequence. <code>begin()</code>
 * and <code>end()</code> are beans of their own that stand before the first bean
 * and after the last.
 */
public class StandardWizardTreeIterator implements WizardTreeIterator {
	private WizardTree tree;
	private WizardBean begin = new WizardBean();
	private WizardBean end = new WizardBean();

	public StandardWizardTreeIterator(WizardTree tree) {
		this.tree = tree;
	}

	public WizardBean begin() {
		return begin;
	}

	public WizardBean end() {
		return end;
	}

	/**
	 * Returns the first active bean after this one, or <code>end()</code>.
	 */
	public WizardBean getNext(WizardBean bean) {
		Vector beans = new Vector();
		Vector active = new Vector();
		addBeans(tree.getRoot(), true, beans, active);
		for (int i = beans.indexOf(bean) + 1; i < beans.size(); i++)
			if (active.contains(beans.elementAt(i)))
				return (WizardBean)beans.elementAt(i);
		return end;
	}

	/**
	 * Returns the last active bean before this one, or <code>begin()</code>.
	 */
	public WizardBean getPrevious(WizardBean bean) {
		Vector beans = new Vector();
		Vector active = new Vector();
		addBeans(tree.getRoot(), true, beans, active);
		for (int i = (bean == end ? beans.size() : beans.indexOf(bean)) - 1; i >= 0; i--)
			if (active.contains(beans.elementAt(i)))
				return (WizardBean)beans.elementAt(i);
		return begin;
	}

	private void addBeans(WizardSequence sequence, boolean activeParent, Vector beans, Vector active) {
		for (int i = 0; i < tree.getChildCount(sequence); i++) {
			WizardBean bean = tree.getChild(sequence, i);
			boolean isActive = activeParent && bean.isActive();
			if (bean instanceof WizardSequence) {
				addBeans((WizardSequence)bean, isActive, beans, active);
			}
			else {
				beans.addElement(bean);
				if (isActive)
					active.addElement(bean);
			}
		}
	}
}
