package com.installshield.util;

/**
 * The progress of a task: what it is doing, the detail of the current step and
 * the percentage done. The task can be suspended, resumed and canceled: it asks
 * before each of its steps.
 */
public class Progress {
	private String statusDescription = "";
	private String statusDetail = "";
	private int percentComplete = 0;
	private boolean suspended = false;
	private boolean canceled = false;

	public String getStatusDescription() {
		return statusDescription;
	}

	public void setStatusDescription(String statusDescription) {
		this.statusDescription = statusDescription;
		changed();
	}

	public String getStatusDetail() {
		return statusDetail;
	}

	public void setStatusDetail(String statusDetail) {
		this.statusDetail = statusDetail;
		changed();
	}

	public int getPercentComplete() {
		return percentComplete;
	}

	public void setPercentComplete(int percentComplete) {
		this.percentComplete = percentComplete;
		changed();
	}

	/**
	 * Called after each change of the progress.
	 */
	protected void changed() {
	}

	public synchronized void suspend() {
		suspended = true;
	}

	public synchronized void resume() {
		suspended = false;
		notifyAll();
	}

	public synchronized void cancel() {
		canceled = true;
		resume();
	}

	public synchronized boolean isCanceled() {
		return canceled;
	}

	/**
	 * Returns once the task is not suspended.
	 */
	public synchronized void waitWhileSuspended() {
		while (suspended) {
			try {
				wait();
			}
			catch (InterruptedException e) {
			}
		}
	}
}
