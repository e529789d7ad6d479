/*
 * Tests the static helpers of FileUtils: path strings, stream copying, directory creation, text
 * reading, session temp files and their owners, size formatting, decoding, partition lookup and
 * the command-line entry point. The temp file registry, its owners and the locked files handler
 * are shared static state, so tempFiles resets them in finally. tempFiles and
 * sizesDecodingAndPartitions change the temp.dir system property and put back its old value
 * afterwards.
 */
package com.installshield.util;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void pathStrings() {
		// Both separators become '/' by default, or the given character in the two-argument form.
		assertEquals("a/b/c", FileUtils.normalizeFileName("a\\b/c"));
		assertEquals("a\\b\\c", FileUtils.normalizeFileName("a/b\\c", '\\'));
		assertEquals("/a/", FileUtils.appendSeparator("/a"));
		assertEquals("/a/", FileUtils.appendSeparator("/a/"));
		assertEquals("/a/b", FileUtils.removeTerminalSeparator("/a/b//"));
		// A trailing separator is ignored by both getName and getParent.
		assertEquals("foo", FileUtils.getName("c:\\apps\\foo\\"));
		assertEquals("/apps", FileUtils.getParent("/apps/foo/"));
		assertTrue(FileUtils.isAbsolute("\\x"));
		assertFalse(FileUtils.isAbsolute("x/y"));
		assertEquals("/opt/bin/x", FileUtils.createFileName("/opt", "bin\\x"));
		// An absolute second argument replaces the base, while a relative one has its backslashes
		// normalized and is appended.
		assertEquals("/etc/x", FileUtils.createFileName("/opt/", "/etc/x"));
		// Empty and "." segments are dropped and ".." removes the segment before it, so
		// /a//b/./c/../d/ becomes /a/b/d.
		assertEquals("/a/b/d", FileUtils.canonizePath("/a//b/./c/../d/"));
		assertTrue(FileUtils.comparePaths("/a/b/../c", "/a/c/"));
		assertFalse(FileUtils.comparePaths("/a/c", null));
		// File names compare case-sensitively, so "A" and "a" differ.
		assertFalse(FileUtils.compareFileNames("A", "a"));
	}

	@Test
	public void streamsAndFiles() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Only 3 of the 6 input bytes are copied, and the count returned is 3.
		assertEquals(3, FileUtils.copy(2, new ByteArrayInputStream("abcdef".getBytes()), out, 3));
		assertEquals("abc", out.toString());

		out = new ByteArrayOutputStream();
		FileUtils.copyAndReplace(new ByteArrayInputStream("one two\ntwo".getBytes()), out, "two", "2");
		// Every line ends with a newline in the output, even the last one, which had none in the
		// input.
		assertEquals("one 2\n2\n", out.toString());

		byte[] data = new byte[12000];
		Arrays.fill(data, (byte)7);
		byte[] read = FileUtils.readFully(new ByteArrayInputStream(data));
		assertTrue(FileUtils.compareBytes(data, read));
		// A single changed byte at the very end is enough to make compareBytes false.
		read[11999] = 0;
		assertFalse(FileUtils.compareBytes(data, read));

		File dir = new File(folder.getRoot(), "x/y");
		// Returns the absolute paths of the directories it made, parent first; calling it again
		// makes none and returns an empty array.
		String[] created = FileUtils.createDirs(dir);
		assertEquals(Arrays.asList(new File(folder.getRoot(), "x").getAbsolutePath(), dir.getAbsolutePath()), Arrays.asList(created));
		assertEquals(0, FileUtils.createDirs(dir).length);

		File text = new File(dir, "t.txt");
		try (FileOutputStream fos = new FileOutputStream(text)) {
			fos.write("h\u00e9".getBytes("UTF-8"));
		}
		assertEquals("h\u00e9", FileUtils.readTextFromFile(text.getPath(), "UTF-8"));
		// A missing file yields null rather than an exception.
		assertNull(FileUtils.readTextFromFile(new File(dir, "none").getPath(), null));
	}

	@Test
	public void tempFiles() throws IOException {
		String oldTemp = System.getProperty("temp.dir");
		System.setProperty("temp.dir", folder.getRoot().getPath());
		try {
			String file = FileUtils.createTempFile();
			File session = new File(file).getParentFile();
			// Temp files go into a session folder named ismp plus three digits, created directly
			// under temp.dir.
			assertTrue(session.getName().matches("ismp\\d{3}"));
			assertEquals(folder.getRoot(), session.getParentFile());
			assertTrue(new File(FileUtils.createTempDir()).isDirectory());

			File source = folder.newFile("source.txt");
			try (FileOutputStream fos = new FileOutputStream(source)) {
				fos.write("hello".getBytes());
			}
			URL url = source.toURI().toURL();
			assertEquals("hello", FileUtils.readTextFromFile(FileUtils.createTempFile(url), null));
			String named = FileUtils.createTempFile(url, "n.txt");
			assertEquals(new File(session, "n.txt").getPath(), named);
			// Asking for the same name again gives a different path that still ends in n.txt.
			String again = FileUtils.createTempFile(url, "n.txt");
			assertNotEquals(named, again);
			assertEquals("n.txt", new File(again).getName());

			final Vector events = new Vector();
			// The owner is called while the named file still exists, so owners are notified before
			// files are deleted; afterwards the session folder is gone and no file is reported.
			FileUtils.addTempFileOwner(() -> events.addElement("closed:" + new File(named).exists()));
			assertEquals(0, FileUtils.deleteTempFiles().length);
			assertEquals(Arrays.asList("closed:true"), events);
			assertFalse(session.exists());
			FileUtils.clearTempFileOwners();

			// a file the JVM cannot delete is returned, or handed to the locked files handler
			FileUtils.addTempFile("/proc/version");
			assertEquals(Arrays.asList("/proc/version"), Arrays.asList(FileUtils.deleteTempFiles()));
			// With a handler set, undeletable files go to it and deleteTempFiles returns an empty
			// array.
			FileUtils.setLockedFilesHandler(files -> events.addAll(Arrays.asList(files)));
			assertEquals(0, FileUtils.deleteTempFiles().length);
			assertEquals("/proc/version", events.lastElement());
		} finally {
			FileUtils.setLockedFilesHandler(null);
			FileUtils.clearTempFiles();
			if (oldTemp == null)
				System.clearProperty("temp.dir");
			else
				System.setProperty("temp.dir", oldTemp);
		}
	}

	@Test
	public void sizesDecodingAndPartitions() throws IOException {
		// 1536 bytes show one decimal as 1.5 KB, whole values show none, and 10 bytes still show
		// as 1 KB.
		assertEquals("1.5 KB", FileUtils.formatSizeAsBytes(1536));
		assertEquals("1 KB", FileUtils.formatSizeAsBytes(10));
		assertEquals("5 MB", FileUtils.formatSizeAsBytes(5 * 1048576));

		assertEquals("Hi!", new String(FileUtils.decodeBytes("     P  2&DA")));
		try {
			// A string too short to carry its length is rejected with an IOException.
			FileUtils.decodeBytes("short");
			fail("decoded a string without its length");
		} catch (IOException expected) {
		}

		// Of the partitions / and /usr, the more specific /usr is returned; with no match the
		// given default comes back.
		assertEquals("/usr", FileUtils.getPartitionName("/usr/lib/x", new String[] { "/", "/usr" }));
		assertEquals("none", FileUtils.getPartitionName("/x", new String[] { "/usr" }, "none"));

		String oldTemp = System.getProperty("temp.dir");
		System.clearProperty("temp.dir");
		// Without temp.dir the temp directory falls back to java.io.tmpdir.
		assertEquals(System.getProperty("java.io.tmpdir"), FileUtils.getTempDir());
		if (oldTemp != null)
			System.setProperty("temp.dir", oldTemp);
	}

	@Test(timeout = 60000)
	public void command() throws Exception {
		// -temp prints the temp.dir passed to the child, a bare call prints usage and exits 0, and
		// an unknown option exits with 255.
		assertEquals("0:/opt/t\n", run("-temp"));
		assertTrue(run().startsWith("0:use: FileUtils [options]"));
		assertEquals("255:Unknown option: -x\n", run("-x"));
	}

	private static String run(String... args) throws Exception {
		// Starts a child JVM with the same class path and temp.dir set to /opt/t, merges stderr
		// into stdout and returns the exit code, a colon and the output.
		Vector command = new Vector(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
			"-Dtemp.dir=/opt/t", FileUtils.class.getName()));
		command.addAll(Arrays.asList(args));
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		InputStream in = process.getInputStream();
		String output = new String(FileUtils.readFully(in));
		return process.waitFor() + ":" + output;
	}
}
