/*
 * Wizard panel that stands for a dialog stored by id in a design-time database and drives it
 * through named dialog events. At build time it builds the panel definition, its frame and the
 * controls of each once, marking each built by name in the database so repeated builds skip it. At
 * run time the enter, exit, silent-execute and options-template steps look up an event definition
 * for the panel, sometimes with a qualifier such as "console", "swing" or "silent", wrap it with
 * the database and hand it to the shared event dispatcher together with a context. The value left
 * in that context after dispatch becomes the step's result. The panel id must be set before any of
 * these run, and the exit query also carries the ISPanel handed in through setISPanel.
 */
package com.installshield.wizardx.panels;

import com.installshield.database.designtime.ISControlDef;
import com.installshield.database.designtime.ISDatabaseDef;
import com.installshield.database.designtime.ISDialogEventDef;
import com.installshield.database.designtime.ISFrameDef;
import com.installshield.database.designtime.ISPanelDef;
import com.installshield.database.runtime.impl.ISDatabaseImpl;
import com.installshield.database.runtime.impl.ISDialogEventImpl;
import com.installshield.event.EventDispatcher;
import com.installshield.event.ISContext;
import com.installshield.event.ISOptionsContext;
import com.installshield.event.ISQueryContext;
import com.installshield.event.ISSilentContext;
import com.installshield.event.ui.ISDialogQueryContext;
import com.installshield.ui.controls.ISPanel;
import com.installshield.util.LogUtils;
import com.installshield.wizard.AdvancedWizardBuilderSupport;
import com.installshield.wizard.OptionsTemplateEntry;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.WizardPanel;
import com.installshield.wizard.WizardPanelImpl;
import com.installshield.wizard.WizardUI;
import com.installshield.wizard.console.ConsoleWizardUI;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizard.swing.SwingWizardUI;

import java.util.Vector;

public class CustomDialog extends WizardPanel {

	/**
	 * Key for every panel and event lookup; null until setPanelId is called.
	 */
	private String panelId = null;
	/**
	 * Handed in by the UI implementation; passed into the exit-query context, where it is still
	 * null if no implementation has set it.
	 */
	private ISPanel isPanel = null;

	//Builds the panel definition, its IUFrame and their controls
	public void build(WizardBuilderSupport support){
		
		try
		{
			// Only the advanced builder support exposes the database, so with any other support
			// nothing is built and nothing is logged.
			if(support instanceof AdvancedWizardBuilderSupport)
			{
				ISDatabaseDef iSDatabaseDef = ((AdvancedWizardBuilderSupport)support).getISDatabaseDef();
				ISPanelDef iSPanelDef = iSDatabaseDef.getPanel(panelId);
				
				if(iSPanelDef != null)
				{
					// The mark is set only after the panel's controls are built, so a build that
					// throws partway leaves it unmarked and a later build tries again.
					if(iSDatabaseDef.isDialogBuilt(iSPanelDef.getName()))
					{
						return;
					}

					//Build the ISPanelDef
					iSPanelDef.build(support);

					// Build the controls for the ISPanelDef
					ISControlDef[] iSControlDef = iSPanelDef.getControls();
					buildControls( iSControlDef, support);
					iSDatabaseDef.setDialogBuilt(iSPanelDef.getName());

					//Get the IUFrame (ISFrameDef)
					ISFrameDef iSFrameDef = iSPanelDef.getIUFrame();

					// The frame is marked under its own name, so a frame already built through
					// another panel is not built twice while this panel still gets marked.
					if(iSDatabaseDef.isDialogBuilt(iSFrameDef.getName()))
					{
						return;
					}

					//Build the ISFrameDef
					iSFrameDef.build(support);

					// Build the controls for the ISFrameDef
					iSControlDef = iSFrameDef.getControls();
					buildControls( iSControlDef, support);
					iSDatabaseDef.setDialogBuilt(iSFrameDef.getName());
				}
				else
				{
					// An unknown id is only logged; the build goes on without this dialog.
					support.logEvent(this,"err","Dialog with name \""+panelId+"\" does not exist.");
				}
			}
		}catch(Exception e){
			// Failures are printed and logged, not rethrown, so the wizard build continues.
			e.printStackTrace();
			support.logEvent(this,"err",("Error occured while building "+panelId+" dialog"));
		}	
	}

	private void buildControls(ISControlDef[] iSControlDef,WizardBuilderSupport support)
	{
		// Build the controls for the panel
		for(int i=0; iSControlDef != null && i<iSControlDef.length;i++)
		{
			iSControlDef[i].build(support);
		}
	}

	public void execute(WizardBeanEvent event)
	{
		// We only want to fire the silentExecute event
		// if we are using the silent UI
		if ( event.getUserInterface() == null )
		{
			try
			{
				ISDatabaseDef iSDatabaseDef = getISDatabaseDef(getWizard().getServices());
				ISPanelDef iSPanelDef = iSDatabaseDef.getPanel( panelId );

				// Silent Mode will be active so we simply
				// need to fire the appropriate silentmode
				// event(s)
				fireSilentModeExecuteEvent(iSDatabaseDef, iSPanelDef);
			}
			catch (ServiceException e)
			{
				// When the database cannot be reached the silent event is not fired.
				LogUtils.getLog().logEvent(this, "err", e);
			}
		}
	}

	/**
	 * Looks the event up by panel and name only; when no definition exists nothing fires and the
	 * context keeps whatever value the caller set.
	 */
	protected void fireDialogEvent(ISDatabaseDef db, String panelId, String event, ISContext context)
	{
		// get the event def
		ISDialogEventDef eventDef = db.getDialogEvent(db.getPanel(panelId), event);

		if(eventDef != null)
		{
			// wrap the def
			ISDialogEventImpl dialogEvent = new ISDialogEventImpl(new ISDatabaseImpl(db), eventDef);

			// trigger the event
			EventDispatcher.getEventDispatcher().triggerEvent(dialogEvent, context);
		}
	}
	/**
	 * Same as the overload above, but the lookup also matches a qualifier such as "console".
	 */
	protected void fireDialogEvent(ISDatabaseDef db, String panelId, String event,String custom, ISContext context)
	{
		// get the event def
		ISDialogEventDef eventDef = db.getDialogEvent(db.getPanel(panelId), event,custom);

		if(eventDef != null)
		{
			// wrap the def
			ISDialogEventImpl dialogEvent = new ISDialogEventImpl(new ISDatabaseImpl(db), eventDef);

			// trigger the event
			EventDispatcher.getEventDispatcher().triggerEvent(dialogEvent, context);
		}
	}

	/**
	 * Returns the entries the handler added to a fresh vector, or null when the panel defines no
	 * such event; the caller turns null into an empty vector.
	 */
	private Vector fireGenerateOptionsEntriesEvent(ISDatabaseDef db, ISPanelDef panelDef, int type, String custom)
	{
		// get the default event definition
		ISDialogEventDef eventDef = db.getDialogEvent(panelDef, "generateOptionsEntries",custom);

		if( eventDef != null)
		{
			// create the context
			ISOptionsContext optionsContext = new ISOptionsContext( getWizard(), panelDef, new Vector(), type );

			// wrap the event definition
			ISDialogEventImpl dialogEvent = new ISDialogEventImpl(new ISDatabaseImpl(db), eventDef);

			// trigger the event
			EventDispatcher.getEventDispatcher().triggerEvent( dialogEvent, optionsContext );
			return optionsContext.getOptionEntries();
		}
		return null;
	}


	public boolean fireQueryEnterEvent(ISDatabaseDef db,String panelId)
	{
		ISQueryContext queryCtx = new ISQueryContext(getServices());
		// Defaulting to true means a panel with no queryEnter handler is entered.
		queryCtx.setReturnValue(true);
		if ( getWizard().getUI().getName().equals( "console" ) )
		{
			fireDialogEvent(db, panelId, "queryEnter","console", queryCtx);
		}
		else
		{
			fireDialogEvent(db, panelId, "queryEnter" ,queryCtx);
		}
		return queryCtx.getReturnValue();
	}

	public boolean fireQueryExitEvent(ISDatabaseDef db, String panelId)
	{
		ISDialogQueryContext context = new ISDialogQueryContext(getWizard(),isPanel);
		// Defaulting to true lets the user leave when no queryExit handler is defined.
		context.setReturnValue(true);
		if ( getWizard().getUI().getName().equals( "console" ) )
		{
			fireDialogEvent(db, panelId, "queryExit", "console",context);
		}
		else
		{
			fireDialogEvent(db, panelId, "queryExit",context);
		}			
		return context.getReturnValue();
	}

	private void fireSilentModeExecuteEvent(ISDatabaseDef db, ISPanelDef panelDef)
	{
		// get the default event definition
		ISDialogEventDef eventDef = db.getDialogEvent(panelDef, "silentExecute","silent");

		if( eventDef != null )
		{
			// create the context
			ISSilentContext custCtx = new ISSilentContext( getWizard() );

			// wrap the event definition
			ISDialogEventImpl silentExecuteEvent = new ISDialogEventImpl(new ISDatabaseImpl(db), eventDef);

			// trigger the event
			EventDispatcher.getEventDispatcher().triggerEvent( silentExecuteEvent, custCtx );
		}
	}

	private ISDatabaseDef getISDatabaseDef(WizardServices wizardServices) throws ServiceException
	{
		ISDatabaseDef dbDef = null;
		// get the underlying definition object
		ISDatabaseImpl dbImpl = (ISDatabaseImpl)wizardServices.getISDatabase();
		// The cast requires the service to hand back an ISDatabaseImpl; the design-time definition
		// is read from it.
		dbDef = dbImpl.getInstallableUnitDefinition();

		return dbDef;
	}

	public ISPanel getISPanel()
	{
		return isPanel;
	}

	public OptionsTemplateEntry[] getOptionsTemplateEntries(int type){
		Vector vec = new Vector();
		String custom = null;
		ISDatabaseDef db = null;
		try
		{
			// A service failure leaves db null, which yields an empty entry array below.
			db=getServices().getISDatabase().getDatabaseDef();
		}catch(ServiceException e){
			e.printStackTrace();
		}
		// type 1 always uses the swing entries
		if(type==1||getWizard().getUI().getName().equals("swing")){
			custom = "swing";
		}
		else if ( getWizard().getUI().getName().equals( "console" ) )
		{
			custom = "console";
		}

		if(custom!=null&&db!=null)
		{
			vec = fireGenerateOptionsEntriesEvent(db, db.getPanel(panelId), type, custom);
			if(vec==null)
			{
				vec = new Vector();
			}
		}

		// If the handler added three entries the array has length three; with no handler or no
		// database it has length zero.
		OptionsTemplateEntry entries[] = new OptionsTemplateEntry[vec.size()];
		vec.copyInto(entries);
		return entries;
	}

	public String getPanelId(){
		return panelId;
	}

	public boolean queryEnter(WizardBeanEvent event){
	
		WizardUI ui = getWizard().getUI();
		boolean flag = false;
		boolean canHandle = false;
		// in case there is no ui
		if (ui == null) {
			// With no UI the panel is skipped.
			return false;
		}
		
		try
		{
			if (ui instanceof SwingWizardUI || ui instanceof ConsoleWizardUI )
			{
				canHandle = true;
			}
		} catch (Throwable t) {
			// instanceof has to resolve the UI classes, which can fail with a linkage error;
			// canHandle then stays false and the panel is skipped.
			logEvent(this, "err", t.getMessage());
		}
		
		if (canHandle) {
			try
			{
				ISDatabaseDef iSDatabaseDef = getISDatabaseDef(getWizard().getServices());
				flag = fireQueryEnterEvent(iSDatabaseDef,panelId);
			}
			catch (ServiceException e)
			{
				logEvent(this, "err", e);
			}
		}
		// False when the UI is neither swing nor console or the database cannot be reached;
		// otherwise the handler's answer, which defaults to true.
		return flag;
	}

	public boolean queryExit(WizardBeanEvent event) {
		// Unlike queryEnter there is no UI check here; only a database failure forces false.
		boolean flag= false;
		
		try
		{
			ISDatabaseDef iSDatabaseDef = getISDatabaseDef(getWizard().getServices());
			flag = fireQueryExitEvent(iSDatabaseDef,panelId);
		}
		catch (ServiceException e)
		{
			logEvent(this, "err", e);
		}

		return flag;
	}
	public void setISPanel(ISPanel panel)
	{
		isPanel  = panel;
	}

	/**
	 * Must be set before build, execute or either query runs, since all of them look the panel up
	 * by this id.
	 */
	public void setPanelId(String panelId){
		this.panelId = panelId;
	}
}
