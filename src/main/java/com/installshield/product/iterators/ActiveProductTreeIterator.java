/*
 * Filters another iterator: getNext steps the wrapped iterator until a bean passes accept or the
 * end marker comes, and begin and end are the wrapped iterator's own markers.
 */
package com.installshield.product.iterators;

import com.installshield.product.ProductBean;
import com.installshield.product.ProductTreeIterator;

/**
 * Walks the active beans of another iterator.
 */
public class ActiveProductTreeIterator implements ProductTreeIterator {
	private ProductTreeIterator iterator;

	public ActiveProductTreeIterator(ProductTreeIterator iterator) {
		this.iterator = iterator;
	}

	public ProductBean begin() {
		return iterator.begin();
	}

	public ProductBean end() {
		return iterator.end();
	}

	public ProductBean getNext(ProductBean bean) {
		do
			bean = iterator.getNext(bean);
		while (bean != end() && !accept(bean));
		return bean;
	}

	/**
	 * Tells whether the bean is walked.
	 */
	protected boolean accept(ProductBean bean) {
		return bean.isActive();
	}
}
