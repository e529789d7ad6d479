package com.installshield.wizard;

import com.installshield.util.Progress;

/**
 * The face of a progress renderer in a UI.
 */
public interface ProgressRendererImpl {
	public void setProgressRenderer(ProgressRenderer renderer);

	public void initialize();

	public void updateProgress(Progress progress);
}
