// Stand-in for the host's Definitions.
package com.talnoro.schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The definitions of a schema; a definition added here knows the schema.
 */
public class Definitions {

	private final Schema m_schema;
	private final List<Definition> m_children = new ArrayList<>();

	Definitions(Schema schema) {
		m_schema = schema;
	}

	public void addChild(Definition definition) {
		definition.setSchema(m_schema);
		m_children.add(definition);
	}

	/**
	 * @return the first definition with the given ID, or null if none.
	 */
	public Definition getChild(String id) {
		for (Definition definition : m_children) {
			if (Objects.equals(id, definition.getID())) {
				return definition;
			}
		}
		return null;
	}
}
