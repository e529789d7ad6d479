/*
 * Sorts an object array in place by a comparator; equal elements keep their order.
 */
package com.installshield.util.sort;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Sorts arrays in place.
 */
public class SortUtils {
	public static void qsort(Object[] values, Comparator compare) {
		Arrays.sort(values, compare);
	}
}
