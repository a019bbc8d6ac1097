// Stand-in for the host's TagUtils.
package com.talnoro.tags;

import java.util.regex.Pattern;

/**
 * Helpers for tag references (%%name%%) in text.
 */
public final class TagUtils {

	private static final Pattern ONLY_TAG = Pattern.compile("%%[^%]+%%");

	private TagUtils() {
	}

	/**
	 * @return true when the whole text is one tag reference, such as "%%name%%".
	 */
	public static boolean isOnlyTag(String text) {
		return ONLY_TAG.matcher(text).matches();
	}
}
