// Stand-in for the host's EclipseUtils.
package com.talnoro.utils;

import java.net.URL;

/**
 * Finds a plug-in's resources.
 */
public final class EclipseUtils {

	private EclipseUtils() {
	}

	/**
	 * @return the resource at path on the class path, or null; the bundle id is not needed there.
	 */
	public static URL findURL(String bundleId, String path) {
		return EclipseUtils.class.getClassLoader().getResource(path);
	}
}
