package com.installshield.ui.controls;

/**
 * A control of a dialog of the wizard's database that shows the progress of a
 * runnable bean with an image for each part of it, as the user interface shows it.
 */
public interface ISBillboardProgress {
}
