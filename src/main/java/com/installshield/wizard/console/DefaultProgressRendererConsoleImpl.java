package com.installshield.wizard.console;

import com.installshield.util.Progress;
import com.installshield.wizard.ProgressRenderer;
import com.installshield.wizard.ProgressRendererImpl;

/**
 * The console face of the default progress renderer: prints the percentage, the
 * status and the detail each time they change.
 */
public class DefaultProgressRendererConsoleImpl implements ProgressRendererImpl {
	private String last = "";

	public void setProgressRenderer(ProgressRenderer renderer) {
	}

	public void initialize() {
	}

	public void updateProgress(Progress progress) {
		String line = progress.getPercentComplete() + "% " + progress.getStatusDescription() + " " + progress.getStatusDetail();
		if (!line.equals(last))
			System.out.println(last = line);
	}
}
