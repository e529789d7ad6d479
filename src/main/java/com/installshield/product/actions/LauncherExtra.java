package com.installshield.product.actions;

import com.installshield.qjml.PropertyAccessible;
import com.installshield.util.jvm.Instructions;
import com.installshield.util.jvm.LaunchScript;
import com.installshield.util.jvm.LauncherWriter;

public abstract class LauncherExtra implements PropertyAccessible {
	private String fileName = "";
	private boolean showConsole = false;
	private int launcherUIDisplayTime = 0;

public LauncherExtra() {
	super();
}

/**
 * Placeholder for ISMP-specific system property handling; returns the
 * system property unchanged.
 */
protected String addISMPSystemPropertyMacro(String cmd, String sysProp) {
	return sysProp;
}

/**
 * Builds the launch script: try the currently running JRE first, otherwise search for a JVM and
 * launch only if one is found. Each if/else/end-if trio shares one label, so the inner DO_LAUNCH2
 * block must close before the outer DO_LAUNCH block. Any nonzero mustInstallJRE becomes "1" for
 * the verify step, but both launch commands get the raw value.
 */
protected void configureInstructions(Instructions instructions, int mustInstallJRE, int launcherUIDisplayTime) {
	String doLaunchLabel = "DO_LAUNCH";
	String doLaunchLabel2 = "DO_LAUNCH2";
	
	instructions.add("DESC: Launch Product");
	instructions.add("INSTRUCTIONS:");

	// initialize the UI
	instructions.add(instructions.createInitializeUICommand());

	// see if we can use the currently-running JRE
	instructions.add(instructions.createVerifyCommand(
		mustInstallJRE == 0 ? "0" : "1",
		"0",
		String.valueOf(launcherUIDisplayTime)));

	// start the "if" block here
	instructions.add(instructions.createIfExpression("@N1@", doLaunchLabel));

	instructions.add(instructions.createILaunchCommand(String.valueOf(launcherUIDisplayTime), String.valueOf(mustInstallJRE)));
	
	// "else" block
	instructions.add(instructions.createElseExpression(doLaunchLabel));
	
	// find the JVM on the target system
	instructions.add(instructions.createFindJVMCommand("1", "1"));

	// start the "if" block here.  we only launch if a JVM was found.
	instructions.add(instructions.createIfExpression("@N1@", doLaunchLabel2));
	
	instructions.add(instructions.createLaunchCommand("@S2@", String.valueOf(mustInstallJRE)));

	// "else" block
	instructions.add(instructions.createElseExpression(doLaunchLabel2));
	
	// end "if" block
	instructions.add(instructions.createEndIfExpression(doLaunchLabel2));

	// end "if" block for ILaunch
	instructions.add(instructions.createEndIfExpression(doLaunchLabel));

	// Last entry; it must follow both end-if markers.
	instructions.add("/:");
}

public Instructions createInstructions() {
	return new Instructions();
}

public LaunchScript createLaunchScript() {
	return new LaunchScript();
}

public LauncherWriter createLauncherWriter() {
	return new LauncherWriter();
}

public String getDefaultLauncherExtension() {
	return "";
}

public String getFileName() {
	return fileName;
}

public int getLauncherUIDisplayTime() {
	return launcherUIDisplayTime;
}

/**
 * Final, so subclasses supply the id only through getPlatformIdImpl.
 */
public final String getPlatformId() {
	return getPlatformIdImpl();
}

protected abstract String getPlatformIdImpl();

protected abstract String getPlatformLauncherResource();

public boolean getShowConsole() {
	return showConsole;
}

protected abstract String getVerifyClassResource();

public void setFileName(String fileName) {
	this.fileName = fileName;
}

public void setLauncherUIDisplayTime(int launcherUIDisplayTime) {
	this.launcherUIDisplayTime = launcherUIDisplayTime;
}

public void setShowConsole(boolean showConsole) {
	this.showConsole = showConsole;
}
}
