// Stand-in for the host's ApplicationModelPlugin.
package com.talnoro.ghTester.applicationmodel.extensions;

import com.talnoro.ghTester.applicationmodel.ApplicationModelRoot;

/**
 * Registers a resource type as an item of the host's project tree.
 */
public class ApplicationModelPlugin {

	public static final String EXTENSION_POINT_ID = "com.talnoro.ghTester.applicationmodel";

	private final String m_type;
	private final ApplicationModelRoot m_root;

	public ApplicationModelPlugin(String type, ApplicationModelRoot root) {
		m_type = type;
		m_root = root;
	}

	public String getType() {
		return m_type;
	}

	public ApplicationModelRoot getRoot() {
		return m_root;
	}
}
