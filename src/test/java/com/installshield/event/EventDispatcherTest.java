/*
 * Checks how the event dispatcher chooses and calls handler methods stored in the design-time
 * database. query builds a queryEnter dialog event for a panel and UI mode, fires it through the
 * shared dispatcher with a context preset to true, and returns the value the called method left
 * there; Handler sets false and Mapped sets true, so the result shows which class ran. The second
 * test fires an event by UUID in the background and uses a static queue to learn which thread ran
 * the method.
 */
package com.installshield.event;

import static org.junit.Assert.*;

import com.installshield.database.designtime.ISDatabaseDef;
import com.installshield.database.designtime.ISFrameDef;
import com.installshield.database.designtime.ISPanelDef;
import com.installshield.database.runtime.ISEvent;
import com.installshield.database.runtime.impl.ISDatabaseImpl;
import com.installshield.database.runtime.impl.ISDialogEventImpl;
import com.installshield.event.ui.HelpContext;
import com.installshield.util.db.ConnectionDef;
import com.installshield.util.db.SQLProcessor;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;

public class EventDispatcherTest {

	/** The handler class an installer author writes. */
	public static class Handler {
		/**
		 * Static and bounded, shared with the test thread: help adds the thread it runs on, so the
		 * test can wait for it with a timeout.
		 */
		static BlockingQueue<Object> calls = new ArrayBlockingQueue<>(10);

		public void refuse(ISQueryContext context) {
			context.setReturnValue(false);
		}

		public void help(HelpContext context) {
			calls.add(Thread.currentThread());
		}
	}

	/** The class a dialog maps for its events of a UI mode. */
	public static class Mapped {
		public void refuse(ISQueryContext context) {
			context.setReturnValue(true);
		}
	}

	@Rule
	public TestName test = new TestName();

	private ConnectionDef conn;
	private ISDatabaseDef def;

	@Before
	public void open() {
		conn = ConnectionDef.createHsqldbConnectionDef("mem:" + test.getMethodName());
		def = new ISDatabaseDef(conn);
	}

	private boolean query(ISPanelDef panel, String uiMode) {
		ISQueryContext context = new ISQueryContext(null);
		// Preset to true so that a call to Handler.refuse shows up as false.
		context.setReturnValue(true);
		ISDatabaseImpl db = new ISDatabaseImpl(def);
		EventDispatcher.getEventDispatcher().triggerEvent(new ISDialogEventImpl(db, def.getDialogEvent(panel, "queryEnter", uiMode)), context);
		return context.getReturnValue();
	}

	@Test
	public void dialogEventCallsTheMethodOfTheClassTheDialogMapsForItsUIMode() {
		ISPanelDef panel = new ISFrameDef(conn, 1).createPanel();
		panel.createDialogEvent("queryEnter", Handler.class.getName(), "refuse");
		panel.createDialogEvent("queryEnter", "console", Handler.class.getName(), "refuse");
		assertFalse(query(panel, "swing"));
		assertFalse(query(panel, "console"));

		// Mapping a class for swing makes the swing event call Mapped.refuse instead of Handler's;
		// console still calls Handler until a console class is mapped too.
		panel.setEventClassName(Mapped.class.getName());
		assertTrue(query(panel, "swing"));
		assertFalse(query(panel, "console"));
		panel.setConsoleClassName(Mapped.class.getName());
		assertTrue(query(panel, "console"));
	}

	@Test(timeout = 10000)
	public void eventByUUIDRunsInTheBackground() throws Exception {
		SQLProcessor proc = new SQLProcessor(conn);
		proc.executeUpdate("INSERT INTO Event (Event, EventText) VALUES ('uuid-1', 'onHelp')", null);
		proc.close();
		// The event row is inserted by raw SQL, then given a Java action for Handler.help; an
		// unknown UUID is expected to give null.
		def.getEvent("uuid-1").createActionSequence().addJavaAction(Handler.class.getName(), "help", 1);
		ISDatabaseImpl db = new ISDatabaseImpl(def);
		assertNull(db.getEventByUUID("uuid-2"));

		ISEvent event = db.getEventByUUID("uuid-1");
		EventDispatcher.getEventDispatcher().triggerBackgroundEvent(event, new HelpContext(null, null, null));
		// poll waits up to five seconds, and a result other than the test thread shows the method
		// ran on another thread.
		assertNotSame(Thread.currentThread(), Handler.calls.poll(5, TimeUnit.SECONDS));
	}
}
