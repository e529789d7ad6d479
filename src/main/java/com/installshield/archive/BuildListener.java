package com.installshield.archive;

/**
 * Told by the build tool about the build of an installer.
 */
public interface BuildListener {
	public void buildStarted(BuildEvent event);

	public void buildFinished(BuildEvent event);

	public void writeStarting(BuildEvent event);

	public void writeFinished(BuildEvent event);
}
