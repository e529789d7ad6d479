package com.installshield.ui.controls;

/**
 * A push button of a dialog of the wizard's database, as the user interface shows it.
 */
public interface ISButton {
}
