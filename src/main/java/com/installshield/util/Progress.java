package com.installshield.util;

/**
 * The progress of a task: what it is doing, the detail of the current step and
 * the percentage done.
 */
public class Progress {
	private String statusDescription = "";
	private String statusDetail = "";
	private int percentComplete = 0;

	public String getStatusDescription() {
		return statusDescription;
	}

	public void setStatusDescription(String statusDescription) {
		this.statusDescription = statusDescription;
	}

	public String getStatusDetail() {
		return statusDetail;
	}

	public void setStatusDetail(String statusDetail) {
		this.statusDetail = statusDetail;
	}

	public int getPercentComplete() {
		return percentComplete;
	}

	public void setPercentComplete(int percentComplete) {
		this.percentComplete = percentComplete;
	}
}
