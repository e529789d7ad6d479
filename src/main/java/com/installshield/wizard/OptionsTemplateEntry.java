package com.installshield.wizard;

/**
 * One option of an options file: its title, documentation and the option
 * itself in command-line syntax.
 */
public class OptionsTemplateEntry {
	private String title;
	private String documentation;
	private String option;

	public OptionsTemplateEntry(String title, String documentation, String option) {
		this.title = title;
		this.documentation = documentation;
		this.option = option;
	}

	public String getDocumentation() {
		return documentation;
	}

	public String getOption() {
		return option;
	}

	public String getTitle() {
		return title;
	}
}
