/*
 * True only for null or zero-length text; whitespace counts as content.
 */
package com.garteno.kangou.tools;

public class StringUtils {

	public static boolean isEmpty(String s) {
		return s == null || "".equals(s);
	}
}
