package com.installshield.wizardx.panels;

import com.installshield.database.designtime.ISControlDef;
import com.installshield.database.designtime.ISDatabaseDef;
import com.installshield.database.designtime.ISPanelDef;
import com.installshield.event.ISOptionsContext;
import com.installshield.event.ISQueryContext;
import com.installshield.event.ISSilentContext;
import com.installshield.event.ui.ISDialogQueryContext;
import com.installshield.util.FileUtils;
import com.installshield.util.db.ConnectionDef;
import com.installshield.util.db.ConnectionManager;
import com.installshield.util.db.SQLProcessor;
import com.installshield.wizard.OptionsTemplateEntry;
import com.installshield.wizard.WizardHome;
import com.installshield.wizard.service.WizardServices;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The handler of the example dialog's events that an installer author writes. It
 * records each call, and prints it for a wizard that runs in a JVM of its own.
 */
public class DialogHandler {
	/**
	 * Calls are queued for a test in the same JVM and printed for a test that reads a separate
	 * JVM's output.
	 */
	public static BlockingQueue<String> calls = new LinkedBlockingQueue<>();
	/**
	 * The value queryEnter returns.
	 */
	public static boolean enter = true;
	/**
	 * The last context queryExit received, kept for a test to inspect.
	 */
	public static ISDialogQueryContext exit;

	private static void called(String call) {
		calls.add(call);
		System.out.println(call);
	}

	private static String destination(WizardServices services) throws Exception {
		return services.getISDatabase().getDatabaseDef().getVariable("INSTALL_DIR").getValue();
	}

	public void queryEnter(ISQueryContext context) {
		context.setReturnValue(enter);
		called("queryEnter");
	}

	/** Keeps the user on the dialog while the destination is empty. */
	public void queryExit(ISDialogQueryContext context) throws Exception {
		exit = context;
		// An empty INSTALL_DIR gives false, which keeps the user on the dialog.
		context.setReturnValue(destination(context.getServices()).length() > 0);
		called("queryExit " + context.getReturnValue());
	}

	public void silentExecute(ISSilentContext context) {
		called("silentExecute " + context.getWizard().getTitle());
	}

	public void generateOptionsEntries(ISOptionsContext context) {
		context.getOptionEntries().addElement(new OptionsTemplateEntry("Destination", "The folder to install to.", "-V INSTALL_DIR=/opt/example"));
	}

	public void buttonClicked(ISQueryContext context) {
		called("buttonClicked");
	}

	public void keyTyped(ISQueryContext context) {
		called("keyTyped");
	}

	public void insertUpdate(ISQueryContext context) throws Exception {
		called("insertUpdate " + destination(context.getServices()));
	}

	public void removeUpdate(ISQueryContext context) throws Exception {
		called("removeUpdate " + destination(context.getServices()));
	}

	/**
	 * Gives the example dialog of the home the events of this handler in the UI
	 * mode, and its button and browse control theirs; with <code>close</code>, shuts
	 * the database down for a wizard that runs in a JVM of its own.
	 */
	public static ISPanelDef addEvents(WizardHome home, String uiMode, boolean close) throws Exception {
		ConnectionDef conn = ConnectionDef.createHsqldbConnectionDef(FileUtils.createFileName(home.dir.getPath(), "example/installer"));
		ISPanelDef panel = new ISDatabaseDef(conn).getPanel("installDialog");
		// Each dialog event is bound, for this UI mode only, to the handler method of the same
		// name.
		for (String event : new String[] { "queryEnter", "queryExit", "generateOptionsEntries", "silentExecute" })
			panel.createDialogEvent(event, uiMode, DialogHandler.class.getName(), event);
		ISControlDef[] controls = panel.getControls();
		for (String event : new String[] { "buttonClicked", "keyTyped", "insertUpdate", "removeUpdate" })
			controls[event.equals("buttonClicked") ? 0 : 1].createControlEvent(event).createActionSequence().addJavaAction(DialogHandler.class.getName(), event, 1);
		if (close) {
			// SHUTDOWN closes the in-process HSQLDB database and writes its files, so another JVM
			// sees the events. The connection definition is released afterwards.
			SQLProcessor proc = new SQLProcessor(conn);
			proc.executeUpdate("SHUTDOWN", null);
			proc.close();
			ConnectionManager.closeConnectionDef(conn);
		}
		return panel;
	}
}
