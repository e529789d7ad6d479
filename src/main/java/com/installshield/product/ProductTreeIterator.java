package com.installshield.product;

/**
 * Walks beans of a product tree. <code>begin()</code> and <code>end()</code>
 * are beans of their own that stand before the first bean and after the last.
 */
public interface ProductTreeIterator {
	public ProductBean begin();

	public ProductBean end();

	/**
	 * Returns the bean after this one, or <code>end()</code>.
	 */
	public ProductBean getNext(ProductBean bean);
}
