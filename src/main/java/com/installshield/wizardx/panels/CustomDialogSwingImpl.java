package com.installshield.wizardx.panels;

import com.installshield.database.designtime.ISControlDef;
import com.installshield.database.designtime.ISFrameDef;
import com.installshield.database.designtime.ISPanelDef;
import com.installshield.ui.controls.ISPanel;
import com.installshield.ui.controls.swing.DefaultSwingControl;
import com.installshield.wizard.RunnableWizardBean;
import com.installshield.wizard.RunnableWizardBeanEvent;
import com.installshield.wizard.RunnableWizardBeanListener;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizard.swing.SwingWizardPanelImpl;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Vector;

import javax.swing.ImageIcon;

public class CustomDialogSwingImpl extends SwingWizardPanelImpl implements ISPanel, RunnableWizardBeanListener
{
	/**
	 * Kept so runnableBeanStarted can reach the created controls.
	 */
	private Vector controls = new Vector();
	private Image background;

	public void entered(WizardBeanEvent event)
	{
	}

	public void entering(WizardBeanEvent event)
	{
	}

	public void exiting(WizardBeanEvent event)
	{
	}

	/**
	 * Creates the Swing faces of the dialog's controls at their places, takes the
	 * background image of its frame, and hands the panel to the dialog.
	 */
	public void initialize(WizardBeanEvent event)
	{
		CustomDialog dialog = (CustomDialog)getPanel();
		WizardServices services = dialog.getServices();
		// No layout manager, so each control keeps the bounds it was given.
		setLayout(null);
		try
		{
			ISPanelDef panel = services.getISDatabase().getDatabaseDef().getPanel(dialog.getPanelId());
			ISControlDef[] defs = panel.getControls();
			for (int i = 0; i < defs.length; i++)
			{
				DefaultSwingControl control = DefaultSwingControl.create(defs[i], services);
				// Definitions for which create returns null are skipped.
				if (control != null)
				{
					add((Component)control.getNativeComponent());
					controls.addElement(control);
				}
			}
			ISFrameDef frame = panel.getIUFrame();
			frame.resolveResources(services);
			background = new ImageIcon(frame.getBackgroundImage()).getImage();
		}
		catch (Exception e)
		{
			services.logEvent(this, "err", e);
		}
		// Done even after a failure, so queryExit handlers still receive this panel.
		dialog.setISPanel(this);
	}

	/**
	 * Paints the background image of the dialog's frame behind the controls.
	 */
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		// Drawn unscaled at the top-left after the panel background; Swing paints the child
		// controls afterwards, so they appear on top.
		g.drawImage(background, 0, 0, this);
	}

	/**
	 * A runnable bean that starts while the dialog is shown is handed to its
	 * progress controls.
	 */
	public void runnableBeanStarted(RunnableWizardBean bean)
	{
		// Only controls that implement the listener are told; stop and state-change events are not
		// forwarded.
		for (int i = 0; i < controls.size(); i++)
		{
			if (controls.elementAt(i) instanceof RunnableWizardBeanListener)
			{
				((RunnableWizardBeanListener)controls.elementAt(i)).runnableBeanStarted(bean);
			}
		}
	}

	public void runnableBeanStopped(RunnableWizardBean bean)
	{
	}

	public void runnableWizardBeanStateChanged(RunnableWizardBeanEvent event)
	{
	}
}
