// Stand-in for the host's Root.
package com.talnoro.schema;

/**
 * A root of a schema: it names the definition with the same ID.
 */
public class Root extends SchemaElement {

	private Schema m_schema;

	Root(String id) {
		setID(id);
	}

	public void setSchema(Schema schema) {
		m_schema = schema;
	}

	/**
	 * @return the schema's definition whose ID is this root's ID.
	 */
	public Definition getReferencedDefinition() {
		return m_schema.getDefinitions().getChild(getID());
	}
}
