package com.installshield.util;

/**
 * A condition of a Windows Installer build of a product bean.
 */
public class MSICondition {
}
