package com.installshield.product;

import com.installshield.util.FileUtils;
import com.installshield.wizard.service.WizardServices;

import java.util.Hashtable;

/**
 * The <code>product.xml</code> of a wizard: the product bean at the root and,
 * through the children of each bean, its features, components and actions.
 */
public class ProductTree {
	private ProductBean root;
	private ProductTree uninstallTree;
	private Hashtable parents = new Hashtable();
	WizardServices services;

	public ProductBean getRoot() {
		return root;
	}

	public void setRoot(ProductBean root) {
		this.root = root;
		parents.clear();
		add(root, null);
	}

	private void add(ProductBean bean, ProductBean parent) {
		bean.productTree = this;
		if (parent != null)
			parents.put(bean, parent);
		for (int i = 0; i < bean.getChildren().length; i++)
			add(bean.getChildren()[i], bean);
	}

	/**
	 * Sets the services of the wizard that installs the product, for its beans.
	 */
	public void setServices(WizardServices services) {
		this.services = services;
	}

	/**
	 * Returns the tree of the installed product that this install replaces, or <code>null</code>.
	 */
	public ProductTree getUninstallTree() {
		return uninstallTree;
	}

	public void setUninstallTree(ProductTree uninstallTree) {
		this.uninstallTree = uninstallTree;
	}

	/**
	 * Tells whether the install of the bean's tree replaces an installed product.
	 */
	public static boolean isReplaceInstall(ProductBean bean) {
		return bean.getProductTree().getUninstallTree() != null;
	}

	public ProductBean getParent(ProductBean bean) {
		return (ProductBean)parents.get(bean);
	}

	public int getChildCount(ProductBean bean) {
		return bean.getChildren().length;
	}

	public ProductBean getChild(ProductBean bean, int index) {
		return bean.getChildren()[index];
	}

	public ProductBean getBean(String beanId) {
		StandardProductTreeIterator it = new StandardProductTreeIterator(root);
		for (ProductBean bean = it.getNext(it.begin()); bean != it.end(); bean = it.getNext(bean))
			if (beanId.equals(bean.getBeanId()))
				return bean;
		return null;
	}

	/**
	 * Returns the install location of the bean: its own (see <code>Locatable</code>)
	 * resolved against that of the bean above it.
	 */
	public String getInstallLocation(ProductBean bean) {
		ProductBean parent = getParent(bean);
		String location = parent != null ? getInstallLocation(parent) : null;
		if (bean instanceof Locatable && ((Locatable)bean).getInstallLocation() != null)
			location = FileUtils.createFileName(location, ((Locatable)bean).getInstallLocation());
		return location;
	}

	/**
	 * Returns the replace option of the software object, taken from the beans above
	 * it when it has none.
	 */
	public int getReplaceOption(GenericSoftwareObject object) {
		for (ProductBean bean = object; bean != null; bean = getParent(bean))
			if (bean instanceof SoftwareObject && ((SoftwareObject)bean).getReplaceOption() != SoftwareObject.REPLACE_INHERITED)
				return ((SoftwareObject)bean).getReplaceOption();
		return SoftwareObject.REPLACE_UNLESS_OLDER;
	}

	/**
	 * Returns the software object of the tree with the key, or <code>null</code>.
	 */
	public SoftwareObject resolveKey(SoftwareObjectKey key) {
		StandardProductTreeIterator it = new StandardProductTreeIterator(root);
		for (ProductBean bean = it.getNext(it.begin()); bean != it.end(); bean = it.getNext(bean))
			if (bean instanceof SoftwareObject && key.equals(((SoftwareObject)bean).getKey()))
				return (SoftwareObject)bean;
		return null;
	}

	/**
	 * Returns the software object of the tree with the unique id, installed at the location, or <code>null</code>.
	 */
	public SoftwareObject findSoftwareObject(String uid, String location) {
		StandardProductTreeIterator it = new StandardProductTreeIterator(root);
		for (ProductBean bean = it.getNext(it.begin()); bean != it.end(); bean = it.getNext(bean))
			if (bean instanceof SoftwareObject && uid.equals(((SoftwareObject)bean).getKey().getUID())
				&& location.equals(getInstallLocation(bean)))
				return (SoftwareObject)bean;
		return null;
	}
}
