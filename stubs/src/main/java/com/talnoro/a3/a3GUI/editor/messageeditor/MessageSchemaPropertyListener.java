// Stand-in for the host's MessageSchemaPropertyListener.
package com.talnoro.a3.a3GUI.editor.messageeditor;

import com.talnoro.utils.ObservableMap;

/**
 * Listens to the schema properties of a message being built, with the context information.
 */
public class MessageSchemaPropertyListener {

	private final ObservableMap m_contextInfo;

	public MessageSchemaPropertyListener(ObservableMap contextInfo) {
		m_contextInfo = contextInfo;
	}

	public ObservableMap getContextInfo() {
		return m_contextInfo;
	}
}
