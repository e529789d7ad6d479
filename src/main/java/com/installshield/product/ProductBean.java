package com.installshield.product;

import com.installshield.wizard.service.WizardServices;

/**
 * A node of a product tree: the product, a feature, a component or an action.
 * Its children are the beans under it.
 */
public abstract class ProductBean {
	private String beanId;
	private boolean active = true;
	private ProductBean[] children = new ProductBean[0];
	ProductTree productTree;

	public String getBeanId() {
		return beanId;
	}

	public void setBeanId(String beanId) {
		this.beanId = beanId;
	}

	/**
	 * Tells whether the bean is installed with the product.
	 */
	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public ProductBean[] getChildren() {
		return children;
	}

	public void setChildren(ProductBean[] children) {
		this.children = children;
	}

	public String getDisplayName() {
		return getBeanId();
	}

	public ProductTree getProductTree() {
		return productTree;
	}

	/**
	 * Returns the services of the wizard that installs the product.
	 */
	public WizardServices getServices() {
		return productTree.services;
	}
}
