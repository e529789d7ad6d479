package com.installshield.wizard;

import java.awt.event.ActionListener;

/**
 * A progress renderer with a cancel control of its own: it fires an
 * <code>ActionEvent</code>, with itself as the source, when the user cancels.
 */
public interface CancelableProgressRenderer extends ProgressRenderer {
	public void setCancelable(boolean cancelable);

	public void addActionListener(ActionListener listener);

	public void removeActionListener(ActionListener listener);
}
