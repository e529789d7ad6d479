package com.installshield.ui.controls.swing;

import com.installshield.database.designtime.ISControlDef;
import com.installshield.database.runtime.impl.ISEventImpl;
import com.installshield.event.EventDispatcher;
import com.installshield.event.ISContext;
import com.installshield.event.ISQueryContext;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

import java.awt.Component;
import java.awt.Dimension;

/**
 * The Swing face of a control of a dialog of the wizard's database. The face of
 * the definition <code>ISXxxDef</code> is <code>SwingXxx</code> of this package.
 */
public abstract class DefaultSwingControl {
	private ISControlDef controlDefinition;
	protected WizardServices wizardServices;

	/**
	 * Creates the Swing face of the control, with its resources resolved, at the
	 * place its definition gives; <code>null</code> when its kind has no Swing face.
	 */
	public static DefaultSwingControl create(ISControlDef def, WizardServices services)
		throws InstantiationException, IllegalAccessException {
		String type = def.getClass().getName();
		DefaultSwingControl control;
		try {
			control = (DefaultSwingControl)Class.forName(DefaultSwingControl.class.getPackage().getName() + ".Swing"
				+ type.substring(type.lastIndexOf(".IS") + 3, type.length() - 3)).newInstance();
		}
		catch (ClassNotFoundException e) {
			return null;
		}
		def.resolveResources(services);
		control.controlDefinition = def;
		control.wizardServices = services;
		control.createControl();
		control.initControl();
		return control;
	}

	public ISControlDef getControlDefinition() {
		return controlDefinition;
	}

	public String resolveString(String s) {
		return wizardServices.resolveString(s);
	}

	/**
	 * Creates the control's components.
	 */
	protected abstract void createControl();

	/**
	 * Places the control as its definition says.
	 */
	protected void initControl() {
		((Component)getNativeComponent()).setLocation(controlDefinition.getX(), controlDefinition.getY());
		setSize(controlDefinition.getSize());
	}

	public abstract Object getNativeComponent();

	public void setSize(Dimension dim) {
		((Component)getNativeComponent()).setSize(dim);
	}

	/**
	 * Fires the control's event of the type: runs the actions that the database
	 * gives the event, with the context, or one that holds the wizard's services.
	 */
	protected void throwEvent(String eventType, ISContext context) {
		try {
			ISEventImpl event = new ISEventImpl(wizardServices.getISDatabase().getDatabaseDef().getControlEvent(controlDefinition, eventType));
			EventDispatcher.getEventDispatcher().triggerEvent(event, context != null ? context : new ISQueryContext(wizardServices));
		}
		catch (ServiceException e) {
			wizardServices.logEvent(this, "err", e);
		}
	}
}
