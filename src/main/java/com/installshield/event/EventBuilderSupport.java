package com.installshield.event;

/**
 * A build tool that registers events and their Java actions in the installer's database.
 */
public interface EventBuilderSupport {
	public void addEvent(String uuid, String name);

	/**
	 * The uuid names the event; order gives the action's place in its sequence.
	 */
	public void addEventJavaAction(String uuid, String method, int order);
}
