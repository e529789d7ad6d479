package com.installshield.util.jvm;

/**
 * Writes a native launcher; platform packs fill it in.
 */
public class LauncherWriter {
}
