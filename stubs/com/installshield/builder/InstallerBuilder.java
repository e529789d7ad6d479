/*
 * STAND-IN for the build tool of the installer framework, a separate program that
 * is not part of this runtime. It only lets the build(...) methods of the runtime's
 * beans, UIs, dialogs, controls and product actions run: it copies a wizard home,
 * calls build on the wizard's UI, its command-line beans, the beans of its tree and
 * of its product tree, stores the resources they put under their names, registers
 * the events they add in the copy's database, records the classes, packages,
 * bundles and services they name, and writes the definitions and wizard.inf back.
 */
package com.installshield.builder;

import com.installshield.archive.BuildEvent;
import com.installshield.archive.BuildListener;
import com.installshield.database.designtime.APISQLProcessor;
import com.installshield.database.designtime.ISActionSequenceDef;
import com.installshield.database.designtime.ISDatabaseDef;
import com.installshield.database.designtime.ISEventDef;
import com.installshield.event.EventBuilderSupport;
import com.installshield.product.ProductBean;
import com.installshield.product.ProductBuilder;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductTree;
import com.installshield.product.actions.UninstallerArchive;
import com.installshield.qjml.QJML;
import com.installshield.util.FileUtils;
import com.installshield.util.db.ConnectionDef;
import com.installshield.util.db.ConnectionManager;
import com.installshield.util.db.SQLProcessor;
import com.installshield.wizard.AdvancedWizardBuilderSupport;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBean;
import com.installshield.wizard.WizardBuilder;
import com.installshield.wizard.WizardInf;
import com.installshield.wizard.WizardLoader;
import com.installshield.wizard.WizardSequence;
import com.installshield.wizard.WizardTree;
import com.installshield.wizard.service.WizardServicesImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Locale;
import java.util.Vector;
import java.util.stream.Stream;

/**
 * Builds an installer: <code>InstallerBuilder &lt;source home&gt; &lt;output home&gt; [locale ...]</code>
 * copies the source home to the output home and builds the copy for the locales.
 */
public class InstallerBuilder implements AdvancedWizardBuilderSupport, ProductBuilderSupport, EventBuilderSupport {
	private String home;
	private Locale[] locales;
	private WizardInf inf;
	private Wizard wizard;
	private ProductTree productTree;
	private ConnectionDef conn;
	private ISDatabaseDef database;
	public final Vector listeners = new Vector();
	public final Vector classes = new Vector();
	public final Vector packages = new Vector();
	public final Vector bundles = new Vector();
	public final Vector services = new Vector();

	public static void main(String[] args) throws Exception {
		Locale[] locales = new Locale[args.length - 2];
		for (int i = 0; i < locales.length; i++)
			locales[i] = Locale.forLanguageTag(args[i + 2].replace('_', '-'));
		new InstallerBuilder(args[0], args[1], locales).build();
	}

	/**
	 * Copies the source home to the home and loads the copy.
	 */
	public InstallerBuilder(String source, String home, Locale[] locales) throws Exception {
		this.home = home;
		this.locales = locales;
		Path from = new File(source).toPath();
		try (Stream<Path> files = Files.walk(from)) {
			for (Path p : (Iterable<Path>)files::iterator)
				Files.copy(p, new File(home).toPath().resolve(from.relativize(p)), StandardCopyOption.REPLACE_EXISTING);
		}
		inf = new WizardInf(new FileInputStream(new File(home, "wizard.inf")));
		wizard = new WizardLoader().load(home, inf);
		String location = ((WizardServicesImpl)wizard.getServices()).getServicesDefinition().getDatabaseLocation();
		if (location != null) {
			conn = ConnectionDef.createHsqldbConnectionDef(FileUtils.createFileName(home, location));
			database = new ISDatabaseDef(conn);
		}
		File product = new File(home, inf.getResId() + "/product.xml");
		if (product.exists()) {
			productTree = (ProductTree)QJML.read(product.toURI().toURL(), ProductTree.class);
			productTree.setServices(wizard.getServices());
		}
	}

	/**
	 * Builds the UI, the command-line beans, the wizard tree and the product tree,
	 * then writes the definitions, the wizard.inf and the database.
	 */
	public void build() throws Exception {
		tell(0);
		if (wizard.getUI() instanceof WizardBuilder)
			((WizardBuilder)wizard.getUI()).build(this);
		for (int i = 0; i < wizard.getCommandLineBeans().length; i++)
			wizard.getCommandLineBeans()[i].build(this);
		build(wizard.getWizardTree().getRoot());
		if (productTree != null)
			build(productTree.getRoot());
		tell(2);
		write(QJML.write(wizard, Wizard.class), "wizard.xml");
		write(QJML.write(wizard.getWizardTree(), WizardTree.class), "wizardTree.xml");
		if (productTree != null)
			write(QJML.write(productTree, ProductTree.class), "product.xml");
		inf.setWizardDigest(QJML.createDigest(wizard, Wizard.class, Wizard.class.getName().getBytes()));
		inf.setWizardTreeDigest(QJML.createDigest(wizard.getWizardTree(), WizardTree.class, WizardTree.class.getName().getBytes()));
		Files.copy(inf.getInputStream(), new File(home, "wizard.inf").toPath(), StandardCopyOption.REPLACE_EXISTING);
		if (conn != null) {
			SQLProcessor proc = new SQLProcessor(conn);
			proc.executeUpdate("SHUTDOWN", null);
			proc.close();
			ConnectionManager.closeConnectionDef(conn);
		}
		tell(3);
		tell(1);
	}

	private void build(WizardBean bean) {
		bean.build(this);
		if (bean instanceof WizardSequence)
			for (int i = 0; i < ((WizardSequence)bean).getChildren().length; i++)
				build(((WizardSequence)bean).getChildren()[i]);
	}

	private void build(ProductBean bean) {
		if (bean instanceof ProductBuilder)
			((ProductBuilder)bean).build(this);
		for (int i = 0; i < bean.getChildren().length; i++)
			build(bean.getChildren()[i]);
	}

	/**
	 * Tells the listeners: 0 build started, 1 build finished, 2 write starting, 3 write finished.
	 */
	private void tell(int what) {
		BuildEvent event = new BuildEvent(this);
		for (int i = 0; i < listeners.size(); i++) {
			BuildListener listener = (BuildListener)listeners.elementAt(i);
			if (what == 0)
				listener.buildStarted(event);
			else if (what == 1)
				listener.buildFinished(event);
			else if (what == 2)
				listener.writeStarting(event);
			else
				listener.writeFinished(event);
		}
	}

	private void write(byte[] definition, String name) throws IOException {
		Files.write(new File(home, inf.getResId() + "/" + name).toPath(), definition);
	}

	public void addBuildListener(BuildListener listener) {
		listeners.addElement(listener);
	}

	public Locale[] getSelectedLocales() {
		return locales;
	}

	public Wizard getWizard() {
		return wizard;
	}

	public ISDatabaseDef getISDatabaseDef() {
		return database;
	}

	public void logEvent(Object source, String type, String message) {
		System.out.println(type + ": " + source.getClass().getName() + ": " + message);
	}

	public void logEvent(Object source, String type, Throwable t) {
		logEvent(source, type, t.toString());
	}

	public void putClass(String className) {
		classes.addElement(className);
	}

	public void putPackage(String packageName) {
		packages.addElement(packageName);
	}

	public void putRequiredService(String serviceId) {
		services.addElement(serviceId);
	}

	public void putResourceBundles(String bundleName) {
		bundles.addElement(bundleName);
	}

	/**
	 * Stores the stream as the resource of the name, under the resource id of the home.
	 */
	public void putResource(InputStream in, String name) throws IOException {
		try {
			File file = new File(home, inf.getResId() + "/" + name);
			file.getParentFile().mkdirs();
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		finally {
			in.close();
		}
	}

	public void putResource(URL url, String name) throws IOException {
		putResource(url.openStream(), name);
	}

	public void putResource(String path, String name) throws IOException {
		putResource(new FileInputStream(path), name);
	}

	/**
	 * Leaves the resource out of the uninstallers of the product.
	 */
	public void excludeUninstallerResource(String name) {
		exclude(productTree.getRoot(), name);
	}

	private void exclude(ProductBean bean, String name) {
		if (bean instanceof UninstallerArchive)
			((UninstallerArchive)bean).putResourceExclusion(name);
		for (int i = 0; i < bean.getChildren().length; i++)
			exclude(bean.getChildren()[i], name);
	}

	/**
	 * Adds the event to the database.
	 */
	public void addEvent(String uuid, String name) {
		new APISQLProcessor(conn).executeUpdate("INSERT INTO Event (Event, EventText) VALUES (?,?)", new Object[] { uuid, name }, 0, this);
	}

	/**
	 * Adds a Java action calling the method to the event's action sequence, after
	 * the actions added before. Which class holds the method is a setting of the
	 * build tool's project, which this stand-in has not: the action names none.
	 */
	public void addEventJavaAction(String uuid, String method, int order) {
		ISEventDef event = database.getEvent(uuid);
		ISActionSequenceDef sequence = event.getActionSequence();
		(sequence != null ? sequence : event.createActionSequence()).addJavaAction(null, method, 1);
	}
}
