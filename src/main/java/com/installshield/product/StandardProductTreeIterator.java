package com.installshield.product;

import java.util.Vector;

/**
 * Walks a bean and the beans under it, depth first, each bean before its children.
 */
public class StandardProductTreeIterator implements ProductTreeIterator {
	private Vector beans;
	private ProductBean begin = new ProductBean() {};
	private ProductBean end = new ProductBean() {};

	public StandardProductTreeIterator(ProductBean root) {
		this(ProductTreeIteratorFactory.collect(root, new Vector(), false, ProductBean.class));
	}

	/**
	 * Walks the beans in the order of the list.
	 */
	StandardProductTreeIterator(Vector beans) {
		this.beans = beans;
	}

	public ProductBean begin() {
		return begin;
	}

	public ProductBean end() {
		return end;
	}

	public ProductBean getNext(ProductBean bean) {
		int i = bean == begin ? 0 : beans.indexOf(bean) + 1;
		if ((i == 0 && bean != begin) || i >= beans.size())
			return end;
		return (ProductBean)beans.elementAt(i);
	}
}
