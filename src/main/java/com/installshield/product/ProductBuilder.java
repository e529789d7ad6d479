package com.installshield.product;

/**
 * A product bean that puts what it needs at run time into the installer.
 */
public interface ProductBuilder {
	public void build(ProductBuilderSupport support);
}
