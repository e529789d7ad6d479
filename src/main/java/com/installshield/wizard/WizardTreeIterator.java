package com.installshield.wizard;

/**
 * Walks the beans of a wizard tree between the sentinel beans <code>begin()</code>
 * and <code>end()</code>.
 */
public interface WizardTreeIterator {
	public WizardBean begin();

	public WizardBean end();

	public WizardBean getNext(WizardBean bean);

	public WizardBean getPrevious(WizardBean bean);
}
