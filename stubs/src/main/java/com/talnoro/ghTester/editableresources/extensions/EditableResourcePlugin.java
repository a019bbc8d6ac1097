// Stand-in for the host's EditableResourcePlugin.
package com.talnoro.ghTester.editableresources.extensions;

import com.talnoro.ghTester.schema.SchemaSourceDefinitionLocationRecognition;
import com.talnoro.ghTester.schema.gui.SimpleSchemaSourceDefinition;
import com.talnoro.schema.SchemaTypeDescriptor;

/**
 * Registers a resource the user can add to a project and edit, such as a schema file.
 */
public class EditableResourcePlugin {

	public static final String EXTENSION_POINT_ID = "com.talnoro.ghTester.editableresources";

	private final SimpleSchemaSourceDefinition m_definition;
	private final SchemaTypeDescriptor m_descriptor;
	private final String m_shortName;
	private final SchemaSourceDefinitionLocationRecognition m_locationRecognition;

	private EditableResourcePlugin(SimpleSchemaSourceDefinition definition, SchemaTypeDescriptor descriptor,
			String shortName, SchemaSourceDefinitionLocationRecognition locationRecognition) {
		m_definition = definition;
		m_descriptor = descriptor;
		m_shortName = shortName;
		m_locationRecognition = locationRecognition;
	}

	/**
	 * @return the resource registration of a schema source definition.
	 */
	public static EditableResourcePlugin createPluginSchema(SimpleSchemaSourceDefinition definition,
			SchemaTypeDescriptor descriptor, String shortName,
			SchemaSourceDefinitionLocationRecognition locationRecognition) {
		return new EditableResourcePlugin(definition, descriptor, shortName, locationRecognition);
	}

	public SimpleSchemaSourceDefinition getDefinition() {
		return m_definition;
	}

	public SchemaTypeDescriptor getDescriptor() {
		return m_descriptor;
	}

	public String getShortName() {
		return m_shortName;
	}

	public SchemaSourceDefinitionLocationRecognition getLocationRecognition() {
		return m_locationRecognition;
	}
}
