package com.installshield.wizard;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The <code>/wizard.inf</code> of a wizard home: the class that loads the wizard
 * and the resource id, the folder of the home that holds its definitions, and the
 * digests of the wizard's definitions.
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

	/**
	 * Creates the inf of a wizard loaded by the class of the name.
	 */
	public WizardInf(byte[] loader) {
		properties.setProperty("loader", new String(loader));
	}

	public String getLoader() {
		return properties.getProperty("loader");
	}

	public String getResId() {
		return properties.getProperty("resId");
	}

	public void setResId(String resId) {
		properties.setProperty("resId", resId);
	}

	public void setWizardDigest(String digest) {
		properties.setProperty("wizardDigest", digest);
	}

	public void setWizardTreeDigest(String digest) {
		properties.setProperty("wizardTreeDigest", digest);
	}

	public void setServicesDigest(String digest) {
		properties.setProperty("servicesDigest", digest);
	}

	/**
	 * Returns the inf as the content of a <code>wizard.inf</code>.
	 */
	public InputStream getInputStream() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		properties.store(out, null);
		return new ByteArrayInputStream(out.toByteArray());
	}
}
