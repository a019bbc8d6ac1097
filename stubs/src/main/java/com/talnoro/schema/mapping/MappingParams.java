// Stand-in for the host's MappingParams.
package com.talnoro.schema.mapping;

import com.talnoro.a3.a3GUI.editor.messageeditor.MessageSchemaPropertyListener;
import com.talnoro.schema.Root;
import com.talnoro.schema.Schema;

/**
 * What {@link MessageSchemaApplicator} applies: a schema root, and whether to erase the node first.
 */
public class MappingParams {

	private final Schema m_schema;
	private final Root m_root;
	private boolean m_erase;
	private Object m_source;
	private MessageSchemaPropertyListener m_listener;
	private MessageFieldNodeSettings m_settings;

	public MappingParams(Schema schema, Root root) {
		m_schema = schema;
		m_root = root;
	}

	/**
	 * Clear the node's children before applying the root.
	 */
	public MappingParams erase() {
		m_erase = true;
		return this;
	}

	public MappingParams with(Object source, MessageSchemaPropertyListener listener) {
		m_source = source;
		m_listener = listener;
		return this;
	}

	public MappingParams settings(MessageFieldNodeSettings settings) {
		m_settings = settings;
		return this;
	}

	Root getRoot() {
		return m_root;
	}

	boolean isErase() {
		return m_erase;
	}
}
