package com.installshield.wizard;

import com.installshield.util.Progress;

/**
 * The progress of a runnable wizard bean.
 */
public class RunnableWizardBeanState extends Progress {
}
