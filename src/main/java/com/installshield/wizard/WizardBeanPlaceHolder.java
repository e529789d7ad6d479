package com.installshield.wizard;

/**
 * Stands in the tree for a bean that could not be loaded; the UI skips it.
 */
public class WizardBeanPlaceHolder extends WizardBean {
	private String placeHolderMessage = "";

	public String getPlaceHolderMessage() {
		return placeHolderMessage;
	}

	public void setPlaceHolderMessage(String placeHolderMessage) {
		this.placeHolderMessage = placeHolderMessage;
	}
}
