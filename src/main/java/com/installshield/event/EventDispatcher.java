package com.installshield.event;

import com.installshield.database.designtime.ISActionDef;
import com.installshield.database.designtime.ISJavaActionDef;
import com.installshield.database.runtime.ISEvent;

import java.lang.reflect.Method;

/**
 * Runs the actions of events: each Java action creates its class and calls its
 * method with the event's context.
 */
public class EventDispatcher {
	private static EventDispatcher dispatcher = new EventDispatcher();

	public static EventDispatcher getEventDispatcher() {
		return dispatcher;
	}

	/**
	 * Runs the event's actions, in order, on this thread.
	 */
	public void triggerEvent(ISEvent event, ISContext context) {
		ISActionDef[] actions = event.getActions();
		for (int i = 0; i < actions.length; i++) {
			if (actions[i] instanceof ISJavaActionDef) {
				ISJavaActionDef action = (ISJavaActionDef)actions[i];
				String className = event.getJavaClassName(action);
				try {
					Class handlerClass = Class.forName(className);
					Method[] methods = handlerClass.getMethods();
					Method method = null;
					for (int j = 0; j < methods.length; j++)
						if (methods[j].getName().equals(action.getMethodName()) && methods[j].getParameterTypes().length == 1
							&& methods[j].getParameterTypes()[0].isInstance(context))
							method = methods[j];
					if (method == null)
						throw new NoSuchMethodException(className + "." + action.getMethodName());
					method.invoke(handlerClass.getDeclaredConstructor().newInstance(), new Object[] { context });
				}
				catch (Exception e) {
					System.err.println("Could not run " + className + "." + action.getMethodName() + ": " + e);
				}
			}
		}
	}

	/**
	 * Runs the event's actions on a thread of their own.
	 */
	public void triggerBackgroundEvent(final ISEvent event, final ISContext context) {
		new Thread() {
			public void run() {
				triggerEvent(event, context);
			}
		}.start();
	}
}
