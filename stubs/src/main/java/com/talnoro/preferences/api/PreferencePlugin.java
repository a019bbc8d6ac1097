// Stand-in for the host's PreferencePlugin.
package com.talnoro.preferences.api;

/**
 * Registers a preference: its id and its default value.
 */
public class PreferencePlugin {

	public static final String EXTENSION_POINT_ID = "com.talnoro.preferences.api.preference";

	private final String m_id;
	private final String m_defaultValue;

	public PreferencePlugin(String id, String defaultValue) {
		m_id = id;
		m_defaultValue = defaultValue;
	}

	public String getId() {
		return m_id;
	}

	public String getDefaultValue() {
		return m_defaultValue;
	}
}
