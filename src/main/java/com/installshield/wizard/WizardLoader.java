package com.installshield.wizard;

import com.installshield.qjml.QJML;
import com.installshield.qjml.QJMLException;
import com.installshield.util.FileUtils;
import com.installshield.wizard.service.ServicesDefinition;
import com.installshield.wizard.service.WizardServicesImpl;

import java.io.File;
import java.io.IOException;
import java.net.URL;

/**
 * Loads a wizard from its home, a folder or a jar: the services, the wizard and
 * the wizard tree definitions under <code>/&lt;resId&gt;/</code>.
 */
public class WizardLoader {

	public Wizard load(String home, WizardInf inf) throws IOException, QJMLException {
		URL resources = new URL(getHomeURL(home), inf.getResId() + "/");
		ServicesDefinition servicesDefinition = (ServicesDefinition)QJML.read(new URL(resources, "services.xml"), ServicesDefinition.class);
		Wizard wizard = (Wizard)QJML.read(new URL(resources, "wizard.xml"), Wizard.class);
		WizardTree tree = (WizardTree)QJML.read(new URL(resources, "wizardTree.xml"), WizardTree.class);
		wizard.home = home;
		wizard.id = inf.getResId();
		wizard.wizardTree = tree;
		wizard.services = new WizardServicesImpl(home, inf.getResId(), servicesDefinition);
		tree.setWizard(tree.getRoot(), wizard);
		return wizard;
	}

	/**
	 * Returns the path of the archive, named absolute or relative to the folder that holds the home.
	 */
	public static String getArchive(String home, String archive) {
		return FileUtils.createFileName(new File(home).getAbsoluteFile().getParent(), archive);
	}

	/**
	 * Returns the URL that the entries of the home are relative to.
	 */
	public static URL getHomeURL(String home) throws IOException {
		File file = new File(home);
		if (file.isDirectory())
			return file.toURI().toURL();
		return new URL("jar:" + file.toURI() + "!/");
	}
}
