// Stand-in for the host's SchemaSourceDefinitionLocationRecognition.
package com.talnoro.ghTester.schema;

import com.talnoro.ghTester.schema.gui.SimpleSchemaSourceDefinition;

import java.util.List;

/**
 * Recognises the locations of a schema source definition's files by their file extension.
 */
public class SchemaSourceDefinitionLocationRecognition {

	private final SimpleSchemaSourceDefinition m_definition;
	private final List<String> m_extensions;

	public SchemaSourceDefinitionLocationRecognition(SimpleSchemaSourceDefinition definition, List<String> extensions) {
		m_definition = definition;
		m_extensions = extensions;
	}

	/**
	 * @return true when the location ends in "." and one of the extensions.
	 */
	public boolean recognises(String location) {
		for (String extension : m_extensions) {
			if (location.endsWith("." + extension)) {
				return true;
			}
		}
		return false;
	}

	public SimpleSchemaSourceDefinition getDefinition() {
		return m_definition;
	}
}
