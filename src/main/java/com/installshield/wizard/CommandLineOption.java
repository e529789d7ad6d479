package com.installshield.wizard;

/**
 * A switch of the wizard's command line, without its leading dash.
 */
public class CommandLineOption {
	private String value;

	public CommandLineOption(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
