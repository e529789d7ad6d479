package com.installshield.wizard;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/**
 * A copy of the example wizard home in a folder of a test, run as the README
 * starts it, with the registry in that folder.
 */
public class WizardHome {
	public final File dir;
	public final File registry;
	public String output;

	public WizardHome(File folder) throws Exception {
		dir = new File(folder, "wizard");
		registry = new File(folder, "registry.properties");
		Path example = new File("examples/wizard").toPath();
		try (Stream<Path> files = Files.walk(example)) {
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
		if (!content.contains(text))
			throw new IllegalArgumentException(text);
		Files.writeString(path, content.replace(text, replacement));
	}

	public int run(String... args) throws Exception {
		List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-Dis.registry=" + registry,
			"-cp", System.getProperty("java.class.path") + File.pathSeparator + dir, "com.installshield.wizard.Wizard"));
		command.addAll(List.of(args));
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		output = new String(process.getInputStream().readAllBytes());
		return process.waitFor();
	}
}
