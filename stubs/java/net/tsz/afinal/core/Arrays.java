// Stand-in for the afinal library (net.tsz.afinal), written from the app's callers.
package net.tsz.afinal.core;

import java.util.List;

/**
 * Array helpers.
 */
public class Arrays {

	/**
	 * A fixed-size list backed by the given array.
	 */
	@SafeVarargs
	public static <T> List<T> asList(T... array) {
		return java.util.Arrays.asList(array);
	}
}
