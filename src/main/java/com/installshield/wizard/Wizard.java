package com.installshield.wizard;

import com.installshield.util.FileUtils;
import com.installshield.wizard.service.WizardServices;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;
import java.util.jar.Attributes;

/**
 * The wizard runtime. <code>main</code> finds the wizard home on the class path
 * (the folder or jar holding <code>/wizard.inf</code>), loads the wizard, runs its
 * startup beans and command-line options, then executes the beans of its tree.
 */
public class Wizard {
	private String title;
	private String name;
	private WizardUI ui;
	private CommandLineBean[] commandLineBeans = new CommandLineBean[0];
	private WizardBean[] startupBeans = new WizardBean[0];

	String home;
	String id;
	WizardTree wizardTree;
	WizardServices services;
	private WizardTreeIterator iterator;
	private WizardBean currentBean;
	private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
	private int exitCode = 0;
	private Hashtable externalWizards = new Hashtable();

	public static void main(String[] args) {
		Wizard wizard = null;
		try {
			URL inf = Wizard.class.getResource("/wizard.inf");
			if (inf == null)
				throw new java.io.FileNotFoundException("no wizard.inf on the class path");
			String path = inf.toString();
			if (path.startsWith("jar:"))
				path = path.substring("jar:".length(), path.indexOf("!/"));
			else
				path = path.substring(0, path.length() - "/wizard.inf".length());
			wizard = load(new File(new URI(path)).getPath());
		}
		catch (Exception e) {
			System.err.println("Could not load the wizard: " + e);
			System.exit(1);
		}
		wizard.run(args);
	}

	/**
	 * Returns the manifest of a jar that is a wizard home, naming the wizard's start.
	 */
	public static Manifest createManifest() {
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, Wizard.class.getName());
		return manifest;
	}

	/**
	 * A jar manifest that can be read as the bytes of <code>META-INF/MANIFEST.MF</code>.
	 */
	public static class Manifest extends java.util.jar.Manifest {
		public InputStream getInputStream() throws IOException {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			write(out);
			return new ByteArrayInputStream(out.toByteArray());
		}
	}

	static Wizard load(String home) throws Exception {
		WizardInf inf = new WizardInf(new URL(WizardLoader.getHomeURL(home), "wizard.inf").openStream());
		return ((WizardLoader)Class.forName(inf.getLoader()).getDeclaredConstructor().newInstance()).load(home, inf);
	}

	/**
	 * Runs the startup beans, the command-line options and the beans of the tree,
	 * then exits. Each bean is shown by the UI, or executed when the UI does not
	 * show it; the UI may move the current bean back.
	 */
	void run(String[] args) {
		for (int i = 0; i < startupBeans.length; i++) {
			startupBeans[i].setWizard(this);
			startupBeans[i].execute(new WizardBeanEvent(new WizardEvent(this), ui));
		}
		if (!processCommandLine(args))
			exit(exitCode);
		if (ui != null)
			ui.initialize(this);
		WizardTreeIterator it = getIterator();
		for (WizardBean bean = it.getNext(it.begin()); bean != it.end(); bean = it.getNext(currentBean)) {
			currentBean = bean;
			if (ui == null || !ui.currentBeanChanged(new WizardEvent(this)))
				execute(bean);
		}
		exit(exitCode);
	}

	/**
	 * Executes the bean; the UI follows a runnable bean, and the wizard ends with
	 * 1000 when the user canceled it.
	 */
	private void execute(WizardBean bean) {
		if (ui != null && bean instanceof RunnableWizardBean) {
			ui.runnableBeanStarted((RunnableWizardBean)bean);
			bean.execute(new WizardBeanEvent(new WizardEvent(this), ui));
			ui.runnableBeanStopped((RunnableWizardBean)bean);
			if (((RunnableWizardBean)bean).getState().isCanceled())
				exit(1000);
		}
		else
			bean.execute(new WizardBeanEvent(new WizardEvent(this), ui));
	}

	/**
	 * Hands each switch of the command line, with the arguments up to the next
	 * switch, to the command-line bean of that switch, once the whole command
	 * line has been matched.
	 *
	 * @return <code>false</code> when the wizard must stop.
	 */
	private boolean processCommandLine(String[] args) {
		Vector beans = new Vector();
		Vector beanArgs = new Vector();
		for (int i = 0; i < args.length;) {
			CommandLineBean bean = null;
			for (int j = 0; j < commandLineBeans.length; j++)
				if (args[i].equals("-" + commandLineBeans[j].getOption().getValue()))
					bean = commandLineBeans[j];
			if (bean == null || (beans.contains(bean) && !bean.isRepeatable())) {
				System.err.println("Invalid command line option: " + args[i]);
				exitCode = 1001;
				return false;
			}
			int end = i + 1;
			while (end < args.length && !args[end].startsWith("-"))
				end++;
			String[] optionArgs = new String[end - i - 1];
			System.arraycopy(args, i + 1, optionArgs, 0, optionArgs.length);
			beans.addElement(bean);
			beanArgs.addElement(optionArgs);
			i = end;
		}
		for (int i = 0; i < beans.size(); i++)
			if (!((CommandLineBean)beans.elementAt(i)).execute(this, (String[])beanArgs.elementAt(i)))
				return false;
		return true;
	}

	/**
	 * Closes the UI, deletes the temporary files and ends the JVM with the exit code.
	 */
	public void exit(int code) {
		if (ui != null)
			ui.destroy();
		FileUtils.deleteTempFiles();
		System.exit(code);
	}

	/**
	 * Returns the wizard of another wizard home (a folder or a jar), loaded once.
	 */
	public Wizard getExternalWizard(String archiveName) throws Exception {
		Wizard wizard = (Wizard)externalWizards.get(archiveName);
		if (wizard == null) {
			wizard = load(archiveName);
			externalWizards.put(archiveName, wizard);
		}
		return wizard;
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(listener);
	}

	public void addStartupBean(WizardBean bean) {
		WizardBean[] beans = new WizardBean[startupBeans.length + 1];
		System.arraycopy(startupBeans, 0, beans, 0, startupBeans.length);
		beans[startupBeans.length] = bean;
		startupBeans = beans;
	}

	public CommandLineBean[] getCommandLineBeans() {
		return commandLineBeans;
	}

	public void setCommandLineBeans(CommandLineBean[] commandLineBeans) {
		this.commandLineBeans = commandLineBeans;
	}

	/**
	 * Returns the bean the wizard is at.
	 */
	public WizardBean getCurrentBean() {
		return currentBean;
	}

	/**
	 * Sets the bean the wizard is at; the wizard goes on with the bean after it.
	 */
	public void setCurrentBean(WizardBean bean) {
		currentBean = bean;
	}

	public void setExitCode(int exitCode) {
		this.exitCode = exitCode;
	}

	/**
	 * Returns the path of the wizard home.
	 */
	public String getHome() {
		return home;
	}

	/**
	 * Returns the resource id of the wizard, the folder of its definitions in its home.
	 */
	public String getId() {
		return id;
	}

	public WizardTreeIterator getIterator() {
		if (iterator == null)
			iterator = new StandardWizardTreeIterator(wizardTree);
		return iterator;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the resource of the wizard stored under the name; throws if there is none.
	 */
	public URL getResource(String name) throws IOException {
		return services.getResource(name);
	}

	public WizardServices getServices() {
		return services;
	}

	public WizardBean[] getStartupBeans() {
		return startupBeans;
	}

	public void setStartupBeans(WizardBean[] startupBeans) {
		this.startupBeans = startupBeans;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		String old = this.title;
		this.title = title;
		propertyChangeSupport.firePropertyChange("title", old, title);
	}

	public WizardUI getUI() {
		return ui;
	}

	public void setUI(WizardUI ui) {
		this.ui = ui;
	}

	public WizardTree getWizardTree() {
		return wizardTree;
	}
}
