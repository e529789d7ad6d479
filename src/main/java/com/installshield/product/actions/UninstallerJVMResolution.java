package com.installshield.product.actions;

import com.installshield.product.ProductAction;

/**
 * Finds the Java runtime that the product's uninstaller starts with.
 * Only the properties that the designer edits are here.
 */
public class UninstallerJVMResolution extends ProductAction {
	private boolean resolveOnReinstalls;

	public boolean isResolveOnReinstalls() {
		return resolveOnReinstalls;
	}

	public void setResolveOnReinstalls(boolean resolveOnReinstalls) {
		this.resolveOnReinstalls = resolveOnReinstalls;
	}
}
