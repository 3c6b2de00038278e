/*
 * Translates a string through a fixed lookup table, returning the stored replacement when the
 * string is a key and the input itself otherwise. The table is filled once, in the static
 * initializer, from key/value pairs produced by StringResolver.resolve, and afterwards only the
 * lookup method a(String) reads it. Any caller must therefore trigger class initialization before
 * a lookup, which the JVM does on first use of the method.
 */
package com.huawei.updatesdk.a.a.c;

import com.gardalix.StringResolver;

import java.util.HashMap;
import java.util.Map;

public class c {
	/**
	 * Keys and values are whatever StringResolver.resolve returns; a HashMap allows one null key
	 * and null values. The map is written only during class initialization, and the JVM finishes
	 * that before any thread can call a(String), so later readers see every entry without extra
	 * locking.
	 */
	private static final Map<String, String> a = new HashMap<String, String>();

	static {
		// Java evaluates arguments left to right, so each line resolves the key before the value.
		// A key equal to one put earlier replaces that entry, so the later line decides the value.
		// If resolve throws here, class initialization fails with ExceptionInInitializerError, and
		// every later use of the class throws NoClassDefFoundError.
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
		a.put(StringResolver.resolve(""), StringResolver.resolve(""));
	}
	
	/**
	 * Gets its result with at most two map reads: a membership test, then a get only when the key
	 * is present. Example: if the table held "x" mapped to "y", a("x") returns "y", while a("z")
	 * finds no key and returns "z" unchanged.
	 */
	public static String a(String str) {
		// Testing containsKey rather than checking get for null keeps a key stored with a null
		// value apart from a missing key. A present key mapped to null returns null instead of
		// falling back to str.
		if (a.containsKey(str)) {
			return a.get(str);
		}
		
		// Unmatched input passes through as the same reference, so callers need no separate
		// not-found check. A null argument returns null unless null was stored as a key, in which
		// case its mapped value comes back.
		return str;
	}
}
