package com.installshield.product;

import com.installshield.product.service.product.ProductTreeSource;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.util.Log;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Creates the iterators that the install visitor walks a product tree with.
 * References are resolved within the bean's own tree.
 */
public class ProductTreeIteratorFactory {

	/**
	 * Returns the active software objects and references under the bean, depth
	 * first; the beans under an inactive bean are left out.
	 */
	public static ProductTreeIterator createInstallableComponentIterator(ProductBean bean, RegistryService registryService,
		ProductTreeSource productTreeSource, Log log, boolean resolveProductReferences, boolean includeInstalled) {
		// The bean itself is never included, only what lies below it.
		// createOrderedComponentIterator includes the bean.
		Vector beans = new Vector();
		for (int i = 0; i < bean.getChildren().length; i++)
			collect(bean.getChildren()[i], beans, true, SoftwareObject.class);
		return new StandardProductTreeIterator(beans);
	}

	/**
	 * Returns the references directly under the software object: the objects it
	 * requires; the inactive ones only when they are included.
	 */
	public static ProductTreeIterator createProductBeansRequiredBySoftwareObjectIterator(GenericSoftwareObject object,
		boolean includeInactive) {
		Vector beans = new Vector();
		// Only direct children are taken; nothing below a reference is visited.
		for (int i = 0; i < object.getChildren().length; i++)
			if (object.getChildren()[i] instanceof SoftwareObjectReference && (includeInactive || object.getChildren()[i].isActive()))
				beans.addElement(object.getChildren()[i]);
		return new StandardProductTreeIterator(beans);
	}

	/**
	 * Returns the components of the tree under the bean in install order, depth first.
	 */
	public static ProductTreeIterator createOrderedComponentIterator(ProductBean bean, ProductTreeSource productTreeSource,
		Log log, boolean resolveProductReferences) {
		// With activeOnly false, inactive components and everything under them are included.
		return new StandardProductTreeIterator(collect(bean, new Vector(), false, ProductComponent.class));
	}

	/**
	 * Returns the software objects and references of the tree whose bean ids are
	 * keys of the virtual states, and the root when it is included, depth first.
	 */
	public static ProductTreeIterator createVirtualInstallableComponentIterator(ProductBean root,
		ProductTreeSource productTreeSource, Log log, boolean resolveProductReferences, boolean includeRoot,
		Hashtable virtualStates) {
		Vector beans = new Vector();
		// The whole tree is collected, inactive beans included, and then filtered by bean id.
		Vector all = collect(root, new Vector(), false, SoftwareObject.class);
		for (int i = 0; i < all.size(); i++)
			if (virtualStates.containsKey(((ProductBean)all.elementAt(i)).getBeanId()) || (includeRoot && all.elementAt(i) == root))
				beans.addElement(all.elementAt(i));
		return new StandardProductTreeIterator(beans);
	}

	/**
	 * Adds the bean and the beans under it that are of the type (software objects
	 * stand with their references), depth first.
	 *
	 * @param activeOnly leaves out inactive beans and the beans under them
	 */
	static Vector collect(ProductBean bean, Vector beans, boolean activeOnly, Class type) {
		// Returning here drops the inactive bean's whole subtree, not just the bean.
		if (activeOnly && !bean.isActive())
			return beans;
		// References pass when software objects are asked for. A parent is added before its
		// children, giving pre-order.
		if (type.isInstance(bean) || (type == SoftwareObject.class && bean instanceof SoftwareObjectReference))
			beans.addElement(bean);
		// The same vector is filled and returned, so callers may pass in a fresh one.
		for (int i = 0; i < bean.getChildren().length; i++)
			collect(bean.getChildren()[i], beans, activeOnly, type);
		return beans;
	}
}
