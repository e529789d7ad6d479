/*
 * Runs a product install, uninstall and size count over the tree read from product.xml when the
 * service is made. Install and size count share one visitor type: the size visitor returns each
 * action's byte table and merges them, and the install visitor reuses its hooks to run each
 * action, report progress and write the registry. Uninstall walks active actions backwards,
 * undoing those whose component the registry records, then removes every software object of the
 * tree from the registry. The registry service is looked up once in the constructor and held for
 * all three operations.
 */
package com.installshield.product.service.product;

import com.installshield.product.GenericSoftwareObject;
import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBean;
import com.installshield.product.ProductComponent;
import com.installshield.product.ProductException;
import com.installshield.product.ProductTree;
import com.installshield.product.ProductTreeIterator;
import com.installshield.product.RequiredBytesTable;
import com.installshield.product.SoftwareObject;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.StandardProductTreeIterator;
import com.installshield.product.UninstallProductAction;
import com.installshield.product.iterators.ActiveProductTreeIterator;
import com.installshield.product.iterators.ProductActionTreeIterator;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.qjml.QJML;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.util.Log;
import com.installshield.util.Progress;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

import java.util.Vector;

/**
 * The product service: installs the product of the wizard's <code>product.xml</code>,
 * recording each installed software object in the registry (service
 * <code>registryService</code>), uninstalls it, and totals the bytes its install needs.
 */
public class PureJavaProductServiceImpl implements ProductTreeSource, ProductActionSupport, Log {
	/**
	 * Bundle name used by resolve for the localized status texts.
	 */
	private static final String RESOURCES = "com.installshield.product.i18n.ProductResources";

	private WizardServices services;
	private ProductTree productTree;
	private RegistryService registry;

	public PureJavaProductServiceImpl(WizardServices services) throws ServiceException {
		this.services = services;
		try {
			// Any failure while reading product.xml, of whatever type, becomes a ServiceException
			// with code 8 that carries the cause's text.
			productTree = (ProductTree)QJML.read(services.getResource("product.xml"), ProductTree.class);
		}
		catch (Exception e) {
			throw new ServiceException(8, "cannot read the product tree: " + e);
		}
		// Set right after the read so the tree's beans can reach the wizard services before any
		// action runs.
		productTree.setServices(services);
		registry = (RegistryService)services.getService("registryService");
	}

	/**
	 * Installs the active components in tree order, each unless the registry records
	 * an installed copy that its replace option keeps, and reports the progress.
	 * Before each action it waits while the progress is suspended; once it is
	 * canceled, no more actions run and the visit stops.
	 */
	public void installProduct(Progress progress) throws ServiceException {
		// The status text gets the root bean's display name as its argument.
		progress.setStatusDescription(resolve("PureJavaProductServiceImpl.installing"));
		// Passes this service as tree source, action support and log together with the registry;
		// the returned table is dropped because installing happens inside the visitor's hooks.
		new InstallVisitor(progress).visitProductBeans(productTree.getRoot(), this, this, registry, this);
		// Set to 100 even when the visit stopped early on cancel.
		progress.setPercentComplete(100);
	}

	/**
	 * Marks the product uninstalled, uninstalls the actions of the installed
	 * components in reverse order and removes the product from the registry.
	 */
	public void uninstallProduct(Progress progress) throws ServiceException {
		progress.setStatusDescription(resolve("PureJavaProductServiceImpl.uninstalling"));
		((GenericSoftwareObject)productTree.getRoot()).setInstallStatus(SoftwareObject.UNINSTALLED);
		// Actions are collected in tree order and walked from the last, so with actions A, B, C
		// the order of undoing is C, B, A.
		Vector actions = getActiveActions();
		for (int i = actions.size() - 1; i >= 0; i--) {
			ProductAction action = (ProductAction)actions.elementAt(i);
			// The action's direct parent is taken as its component, and a registry record under
			// its uid at its install location decides whether the action is undone.
			SoftwareObject component = (SoftwareObject)productTree.getParent(action);
			if (registry.getSoftwareObject(component.getKey().getUID(), productTree.getInstallLocation((ProductBean)component)) != null) {
				progress.setStatusDetail(action.getDisplayName());
				try {
					action.uninstall(this);
				}
				catch (ProductException e) {
					// A failing action is logged and the loop goes on, so one failure does not
					// keep later actions from being undone.
					logEvent(this, "err", e);
				}
			}
			// With 4 actions the percent goes 25, 50, 75, 100 as i runs from 3 down to 0; with no
			// actions the loop never runs, so there is no division.
			progress.setPercentComplete((actions.size() - i) * 100 / actions.size());
		}
		// Registry entries are removed for every software object of the tree, active or not, and
		// only after all actions were undone.
		ProductTreeIterator it = new StandardProductTreeIterator(productTree.getRoot());
		for (ProductBean bean = it.getNext(it.begin()); bean != it.end(); bean = it.getNext(bean))
			if (bean instanceof SoftwareObject)
				registry.removeSoftwareObject(((SoftwareObject)bean).getKey().getUID(), productTree.getInstallLocation(bean));
		progress.setPercentComplete(100);
	}

	/**
	 * Returns the bytes that the actions the install would run need, by location.
	 */
	public RequiredBytesTable getRequiredBytes() throws ServiceException {
		// Visits the tree the same way as the install but only sums the actions' byte tables, so
		// no action runs and the registry is not changed.
		return (RequiredBytesTable)new RequiredBytesVisitor().visitProductBeans(productTree.getRoot(), this, this, registry, this);
	}

	public void logEvent(Object source, String type, Object message) {
		// String.valueOf turns an exception into its toString text and a null message into the
		// word null.
		services.logEvent(source, type, String.valueOf(message));
	}

	private String resolve(String key) {
		// The root bean's display name is passed as the only argument of the localized text.
		return LocalizedStringResolver.resolve(RESOURCES, key, new String[] { productTree.getRoot().getDisplayName() });
	}

	private Vector getActiveActions() {
		Vector actions = new Vector();
		// Chain of filters over a depth-first walk: the middle wrapper keeps only active beans,
		// the outer one only actions, so the result is the active actions in tree order.
		ProductTreeIterator it = new ProductActionTreeIterator(new ActiveProductTreeIterator(new StandardProductTreeIterator(productTree.getRoot())));
		for (ProductBean bean = it.getNext(it.begin()); bean != it.end(); bean = it.getNext(bean))
			actions.addElement(bean);
		return actions;
	}

	/**
	 * Totals the bytes of the actions of the components that the visit would install.
	 */
	static class RequiredBytesVisitor extends InstallableObjectVisitor {

		/**
		 * A new table each call, so the accumulator and each action's result never share one
		 * instance.
		 */
		Object getDefaultResult() {
			return new RequiredBytesTable();
		}

		boolean getResolveProductReferences() {
			return false;
		}

		/**
		 * Merges the new table into the accumulator in place and returns that same accumulator.
		 */
		Object processNewResult(Object accumulator, Object newResult) {
			((RequiredBytesTable)accumulator).addBytes((RequiredBytesTable)newResult);
			return accumulator;
		}

		Object getResultForProductAction(ProductAction action, ProductActionSupport support) {
			try {
				return action.getRequiredBytes();
			}
			catch (ProductException e) {
				support.logEvent(this, "err", e);
				// A failing size query is logged and counts as zero bytes, so the total still
				// covers the other actions.
				return getDefaultResult();
			}
		}

		Object getResultForAppendProductAction(ProductAction action, SoftwareObject installedObject, ProductTree affectedTree,
			ProductActionSupport support) {
			// Appending and replacing both count only the new action's bytes, as a plain install
			// would; the installed action and object are not read.
			return getResultForProductAction(action, support);
		}

		Object getResultForReplaceProductAction(ProductAction installedAction, ProductAction action, SoftwareObject installedObject,
			ProductTree affectedTree, ProductActionSupport support) {
			return getResultForProductAction(action, support);
		}

		Object getResultForRemoveProductAction(SoftwareObject installedObject, UninstallProductAction action, ProductTree affectedTree,
			ProductActionSupport support) {
			// Removing an installed action adds no bytes.
			return getDefaultResult();
		}
	}

	/**
	 * Installs the actions of the components that the visit lets through and
	 * records each software object it lets through in the registry.
	 */
	private class InstallVisitor extends RequiredBytesVisitor {
		private Progress progress;
		/**
		 * Counted once when the visitor is made, from all active actions, so the percent reaches
		 * 100 only if each of them passes through getResultForProductAction.
		 */
		private int total = getActiveActions().size();
		private int done = 0;

		InstallVisitor(Progress progress) {
			this.progress = progress;
		}

		boolean shouldContinue(Object accumulator) {
			// Once canceled, the visit stops taking further results.
			return !progress.isCanceled();
		}

		Object getResultForProductAction(ProductAction action, ProductActionSupport support) {
			// Waiting comes before the cancel check, so a cancel made while suspended skips this
			// action.
			progress.waitWhileSuspended();
			if (progress.isCanceled())
				return getDefaultResult();
			progress.setStatusDetail(action.getDisplayName());
			try {
				// A failed install is logged and progress still advances, so the count stays in
				// step with the actions visited.
				action.install(support);
			}
			catch (ProductException e) {
				support.logEvent(this, "err", e);
			}
			// With total 8, the third action sets 300 / 8 = 37 percent, as integer division drops
			// the fraction.
			progress.setPercentComplete(++done * 100 / total);
			return getDefaultResult();
		}

		Object getResultForRemoveProductAction(SoftwareObject installedObject, UninstallProductAction action, ProductTree affectedTree,
			ProductActionSupport support) {
			try {
				// Looks up the installed component's action with the target bean id through
				// findAction and uninstalls it; a failure is logged, not thrown.
				findAction((ProductComponent)installedObject, action.getTargetBeanId()).uninstall(support);
			}
			catch (ProductException e) {
				support.logEvent(this, "err", e);
			}
			return getDefaultResult();
		}

		void updateSoftwareObject(ProductBean bean, SoftwareObjectKey key) throws ServiceException {
			// The registry is written only for keys the visit let through and only for beans that
			// are software objects, at each bean's install location.
			if (wasVisited(key) && bean instanceof SoftwareObject)
				registry.setSoftwareObject((SoftwareObject)bean, productTree.getInstallLocation(bean));
		}
	}
}
