package com.installshield.wizard;

/**
 * A bean of the test wizards: prints that it ran and offers its option to options files.
 */
public class RecordingBean extends WizardBean {
	private String option;

	public String getOption() {
		return option;
	}

	public void setOption(String option) {
		this.option = option;
	}

	public void execute(WizardBeanEvent event) {
		// A run without a UI prints " silently", which tells the tests which mode ran.
		System.out.println("executed " + getBeanId() + (event.getUserInterface() == null ? " silently" : ""));
	}

	public OptionsTemplateEntry[] getOptionsTemplateEntries(int type) {
		// A bean without an option contributes no entries. The enum markup is expanded in the
		// template into "x - the x".
		return option == null ? null : new OptionsTemplateEntry[] {
			new OptionsTemplateEntry("Option of " + getBeanId(), "Sets <enum><value>x:the x</value></enum>", option) };
	}
}
