package com.installshield.util.jvm;

/**
 * The script that a native launcher runs; platform packs fill it in.
 */
public class LaunchScript {
}
