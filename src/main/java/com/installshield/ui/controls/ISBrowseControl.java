package com.installshield.ui.controls;

/**
 * A field of a dialog of the wizard's database that holds a file or folder, with a
 * button that browses for it, as the user interface shows it.
 */
public interface ISBrowseControl {
}
