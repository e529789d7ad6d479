package com.installshield.product;

/**
 * When its component replaces an installed one, uninstalls the installed
 * component's action of the target bean id.
 */
public class UninstallProductAction extends ProductAction {
	private String targetBeanId;

	public String getTargetBeanId() {
		return targetBeanId;
	}

	public void setTargetBeanId(String targetBeanId) {
		this.targetBeanId = targetBeanId;
	}
}
