package com.installshield.wizard;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.stream.Stream;

/**
 * A copy of the example wizard home in a folder of a test, run as the README
 * starts it without its UI, or loaded into this JVM, with the registry in that folder.
 */
public class WizardHome {
	public final File dir;
	public final File registry;
	public String output;

	public WizardHome(File folder) throws Exception {
		// The home is copied into wizard/, and the registry file sits beside it in the same
		// folder.
		dir = new File(folder, "wizard");
		registry = new File(folder, "registry.properties");
		Path example = new File("examples/wizard").toPath();
		try (Stream<Path> files = Files.walk(example)) {
			// Files.walk lists a directory before its contents, so each directory is created
			// before its files are copied.
			for (Path p : (Iterable<Path>)files::iterator)
				Files.copy(p, dir.toPath().resolve(example.relativize(p)), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	/**
	 * Replaces the text in the file of the home.
	 */
	public void edit(String file, String text, String replacement) throws Exception {
		Path path = new File(dir, file).toPath();
		String content = Files.readString(path);
		// Text that is not found fails the test instead of leaving the example unedited.
		if (!content.contains(text))
			throw new IllegalArgumentException(text);
		// Every occurrence is replaced.
		Files.writeString(path, content.replace(text, replacement));
	}

	/**
	 * Runs the home in a JVM of its own, without the UI of its wizard and of its uninstaller.
	 */
	public int run(String... args) throws Exception {
		for (String name : new String[] { "example/wizard.xml", "example/uninstallerWizard.xml" }) {
			Path definition = new File(dir, name).toPath();
			// (?s) lets .*? cross lines, and the lazy match stops at the first two-space-indented
			// closing tag, removing only the UI property. The file is changed in place, so later
			// loads also lack the UI.
			Files.writeString(definition, Files.readString(definition).replaceAll("(?s)  <void property=\"UI\">.*?\n  </void>\n", ""));
		}
		return runWithInput("", args);
	}

	/**
	 * Runs the home in a JVM of its own with the input on its standard input.
	 */
	public int runWithInput(String input, String... args) throws Exception {
		return run(dir, input, args);
	}

	/**
	 * Runs a wizard home, a folder or a jar, in a JVM of its own with the input on its standard input.
	 */
	public int run(File home, String input, String... args) throws Exception {
		// is.registry points the child at this folder's registry. The home is put on the classpath
		// so its resources load.
		List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-Dis.registry=" + registry,
			"-cp", System.getProperty("java.class.path") + File.pathSeparator + home, "com.installshield.wizard.Wizard"));
		command.addAll(List.of(args));
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		// Closing standard input gives the child end of input. The output is read fully before
		// waitFor so the child never blocks on a full pipe.
		process.getOutputStream().write(input.getBytes());
		process.getOutputStream().close();
		output = new String(process.getInputStream().readAllBytes());
		return process.waitFor();
	}

	/**
	 * Loads the home into a wizard whose exit closes its UI and records the code
	 * instead of ending the JVM.
	 */
	public Wizard load(final BlockingQueue<Integer> exits) throws Exception {
		// The property is set for this whole JVM and stays set afterwards.
		System.setProperty("is.registry", registry.getPath());
		Wizard loaded = Wizard.load(dir.getPath());
		// exit has to be overridden, so the loaded fields are copied into a subclass and the
		// tree's beans are pointed at it.
		Wizard wizard = new Wizard() {
			public void exit(int code) {
				getUI().destroy();
				exits.add(code);
			}
		};
		wizard.setTitle(loaded.getTitle());
		wizard.setUI(loaded.getUI());
		wizard.home = loaded.home;
		wizard.id = loaded.id;
		wizard.services = loaded.services;
		wizard.wizardTree = loaded.wizardTree;
		wizard.wizardTree.setWizard(wizard.wizardTree.getRoot(), wizard);
		return wizard;
	}

	/**
	 * Runs the wizard's beans on a thread of their own, as its start does.
	 */
	public static void start(final Wizard wizard) {
		Thread engine = new Thread() {
			public void run() {
				wizard.run(new String[0]);
			}
		};
		// Daemon, so a wizard still waiting does not keep the test JVM alive.
		engine.setDaemon(true);
		engine.start();
	}
}
