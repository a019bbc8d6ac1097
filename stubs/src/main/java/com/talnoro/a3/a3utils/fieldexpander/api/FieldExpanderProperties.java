// Stand-in for the host's FieldExpanderProperties.
package com.talnoro.a3.a3utils.fieldexpander.api;

import com.talnoro.schema.Schema;

import java.util.HashMap;
import java.util.Map;

/**
 * A field's expander settings: the expander id, the schema and root it expands with, and named
 * string properties.
 */
public class FieldExpanderProperties {

	private final String m_id;
	private final Schema m_schema;
	private String m_root;
	private final Map<String, String> m_properties = new HashMap<String, String>();

	public FieldExpanderProperties(String id, Schema schema) {
		m_id = id;
		m_schema = schema;
	}

	public String getId() {
		return m_id;
	}

	public Schema getSchema() {
		return m_schema;
	}

	public String getRoot() {
		return m_root;
	}

	public void setRoot(String root) {
		m_root = root;
	}

	/**
	 * @return the property kept under name, or null.
	 */
	public String get(String name) {
		return m_properties.get(name);
	}

	public void put(String name, String value) {
		m_properties.put(name, value);
	}
}
