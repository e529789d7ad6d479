package com.installshield.ui.controls;

/**
 * A dialog of the wizard's database as the user interface shows it.
 */
public interface ISPanel {
}
