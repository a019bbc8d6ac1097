// Stand-in for the host's Config.
package com.talnoro.config;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings kept as strings under keys.
 */
public class Config {

	private final Map<String, String> m_values = new HashMap<String, String>();

	public void set(String key, String value) {
		m_values.put(key, value);
	}

	/**
	 * @return the value kept under the key, or null.
	 */
	public String getString(String key) {
		return m_values.get(key);
	}
}
