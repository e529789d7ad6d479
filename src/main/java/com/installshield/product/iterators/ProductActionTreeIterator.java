/*
 * Swaps the active test for a type test, so only ProductAction beans come through; wrap an
 * ActiveProductTreeIterator to get active actions only.
 */
package com.installshield.product.iterators;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductBean;
import com.installshield.product.ProductTreeIterator;

/**
 * Walks the actions of another iterator, active or not.
 */
public class ProductActionTreeIterator extends ActiveProductTreeIterator {

	public ProductActionTreeIterator(ProductTreeIterator iterator) {
		super(iterator);
	}

	protected boolean accept(ProductBean bean) {
		return bean instanceof ProductAction;
	}
}
