package com.installshield.wizard;

/**
 * A command-line option of the wizard. The wizard hands each occurrence of the
 * option's switch, with the arguments that follow it, to <code>execute</code>
 * before it runs its tree.
 */
public abstract class CommandLineBean {

	/**
	 * Processes one occurrence of the option.
	 *
	 * @return <code>false</code> to stop the wizard with its exit code.
	 */
	public abstract boolean execute(Wizard wizard, String[] args);

	public abstract CommandLineOption getOption();

	/**
	 * Does this option occur any number of times in a command line?
	 */
	public boolean isRepeatable() {
		return false;
	}

	/**
	 * Puts what the option needs at run time into the installer.
	 */
	public void build(WizardBuilderSupport support) {
	}
}
