// Stand-in for the host's SchemaElement.
package com.talnoro.schema;

/**
 * An element of a schema with an ID and a name.
 */
public abstract class SchemaElement {

	private String m_id;
	private String m_name;

	public String getID() {
		return m_id;
	}

	public void setID(String id) {
		m_id = id;
	}

	public String getName() {
		return m_name;
	}

	public void setName(String name) {
		m_name = name;
	}
}
