package com.installshield.util;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
 * Runs a command and waits for it, writing its standard output and error to
 * files when they are named.
 */
public class ProcessExec {
	/** The process is running. */
	public static final int RUNNING = 1;
	/** The process has ended; its exit code is known. */
	public static final int FINISHED = 2;
	/** The process could not be started. */
	public static final int FAILED = 3;

	private String command;
	private String[] arguments;
	private String stdoutFile;
	private String stderrFile;
	private volatile boolean processStarted = false;
	private int status = 0;
	private int exitCode = 0;
	private Vector createdDirectories = new Vector();

	/**
	 * @param stdoutFile the file that gets the standard output, or "" for none
	 * @param stderrFile the file that gets the standard error, or "" for none
	 */
	public ProcessExec(String command, String[] arguments, String stdoutFile, String stderrFile) {
		this.command = command;
		this.arguments = arguments;
		this.stdoutFile = stdoutFile;
		this.stderrFile = stderrFile;
	}

	public ProcessExec(String command, String[] arguments) {
		this(command, arguments, "", "");
	}

	/**
	 * Starts the process and waits until it ends. The folders and files made for
	 * the output files are listed by <code>getCreatedDirectories</code>.
	 */
	public void executeProcess() throws IOException, InterruptedException {
		String[] cmd = new String[arguments.length + 1];
		cmd[0] = command;
		System.arraycopy(arguments, 0, cmd, 1, arguments.length);
		ProcessBuilder builder = new ProcessBuilder(cmd);
		Process process;
		try {
			builder.redirectOutput(createOutputFile(stdoutFile));
			builder.redirectError(createOutputFile(stderrFile));
			process = builder.start();
			status = RUNNING;
		}
		catch (IOException e) {
			status = FAILED;
			throw e;
		}
		finally {
			processStarted = true;
		}
		exitCode = process.waitFor();
		status = FINISHED;
	}

	private ProcessBuilder.Redirect createOutputFile(String fileName) throws IOException {
		if (fileName.length() == 0)
			return ProcessBuilder.Redirect.DISCARD;
		File file = new File(fileName).getAbsoluteFile();
		String[] dirs = FileUtils.createDirs(file.getParentFile());
		for (int i = 0; i < dirs.length; i++)
			createdDirectories.addElement(dirs[i]);
		if (!file.exists())
			createdDirectories.addElement(file.getPath());
		return ProcessBuilder.Redirect.to(file);
	}

	public int getExitCode() {
		return exitCode;
	}

	/**
	 * Returns <code>RUNNING</code>, <code>FINISHED</code> or <code>FAILED</code>,
	 * or 0 before the process is started.
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * Tells whether the start of the process has been tried, whether or not it started.
	 */
	public boolean getProcessStarted() {
		return processStarted;
	}

	/**
	 * Returns the folders and files made for the output files, parents first.
	 */
	public String[] getCreatedDirectories() {
		String[] result = new String[createdDirectories.size()];
		createdDirectories.copyInto(result);
		return result;
	}
}
