// Stand-in for the host's SchemaTypePlugin.
package com.talnoro.schema;

/**
 * Registers a schema type with its descriptor.
 */
public class SchemaTypePlugin {

	public static final String EXTENSION_POINT_ID = "com.talnoro.schema.schematype";

	private final SchemaType m_type;
	private final SchemaTypeDescriptor m_descriptor;
	private final boolean m_external;
	private final Object m_extra;

	/**
	 * @param extra the plug-in passes null here; its use in the host is not known.
	 */
	public SchemaTypePlugin(SchemaType type, SchemaTypeDescriptor descriptor, boolean external, Object extra) {
		m_type = type;
		m_descriptor = descriptor;
		m_external = external;
		m_extra = extra;
	}

	public SchemaType getType() {
		return m_type;
	}

	public SchemaTypeDescriptor getDescriptor() {
		return m_descriptor;
	}
}
