package com.installshield.wizard.awt;

import com.installshield.wizard.ProgressRenderer;
import com.installshield.wizard.ProgressRendererImpl;

import java.awt.Panel;

/**
 * The AWT face of a progress renderer: the component the AWT UI shows while a
 * runnable bean runs.
 */
public abstract class AWTProgressRendererImpl extends Panel implements ProgressRendererImpl {
	private ProgressRenderer progressRenderer;

	public void setProgressRenderer(ProgressRenderer progressRenderer) {
		this.progressRenderer = progressRenderer;
	}

	public void initialize() {
	}
}
