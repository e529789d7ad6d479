package com.installshield.product;

/**
 * A product made of other products, each included under a software object
 * reference of the suite's tree.
 */
public class StaticSuite extends GenericSoftwareObject {

	/**
	 * Returns the bean id of the reference that the bean's product is included
	 * under, or <code>null</code> when the bean is not in an included product.
	 */
	public static String getSubProductReferenceId(ProductBean bean) {
		ProductTree tree = bean.getProductTree();
		for (ProductBean parent = tree.getParent(bean); parent != null; parent = tree.getParent(parent))
			if (parent instanceof SoftwareObjectReference)
				return parent.getBeanId();
		return null;
	}

	/**
	 * Returns the bean id that a bean of an included product has in the suite.
	 */
	public static String resolveReferencedBeanId(String referenceId, String beanId) {
		return referenceId + "_" + beanId;
	}
}
