// Stand-in for the host's SchemaType.
package com.talnoro.schema;

/**
 * The type of a schema, named by an ID.
 */
public class SchemaType {

	private final String m_id;
	private final String m_name;

	public SchemaType(String id, String name) {
		m_id = id;
		m_name = name;
	}

	public String getID() {
		return m_id;
	}

	public String getName() {
		return m_name;
	}
}
