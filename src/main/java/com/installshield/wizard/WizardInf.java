package com.installshield.wizard;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The <code>/wizard.inf</code> of a wizard home: the class that loads the wizard
 * and the resource id, the folder of the home that holds its definitions.
 */
public class WizardInf {
	private Properties properties = new Properties();

	public WizardInf(InputStream in) throws IOException {
		try {
			properties.load(in);
		}
		finally {
			in.close();
		}
	}

	public String getLoader() {
		return properties.getProperty("loader");
	}

	public String getResId() {
		return properties.getProperty("resId");
	}
}
