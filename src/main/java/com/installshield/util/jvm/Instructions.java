package com.installshield.util.jvm;

/**
 * The instructions of a native launcher, one line each. In the lines, <code>@N1@</code> is the
 * number that the last command gave and <code>@S2@</code> the path of the Java runtime found.
 */
public class Instructions {
	private StringBuffer lines = new StringBuffer();

	public void add(String line) {
		lines.append(line).append('\n');
	}

	public String createInitializeUICommand() {
		return "initUI";
	}

	public String createVerifyCommand(String mustInstallJRE, String flag, String displayTime) {
		return "verify " + mustInstallJRE + " " + flag + " " + displayTime;
	}

	public String createILaunchCommand(String displayTime, String mustInstallJRE) {
		return "ilaunch " + displayTime + " " + mustInstallJRE;
	}

	public String createFindJVMCommand(String flag1, String flag2) {
		return "findJVM " + flag1 + " " + flag2;
	}

	public String createLaunchCommand(String jvm, String mustInstallJRE) {
		return "launch " + jvm + " " + mustInstallJRE;
	}

	public String createIfExpression(String condition, String label) {
		return "if " + condition + " " + label;
	}

	public String createElseExpression(String label) {
		return "else " + label;
	}

	public String createEndIfExpression(String label) {
		return "endif " + label;
	}

	public String toString() {
		return lines.toString();
	}
}
