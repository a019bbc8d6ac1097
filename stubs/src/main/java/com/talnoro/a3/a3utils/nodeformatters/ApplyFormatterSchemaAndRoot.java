// Stand-in for the host's ApplyFormatterSchemaAndRoot.
package com.talnoro.a3.a3utils.nodeformatters;

import com.talnoro.a3.a3utils.MessageFieldNode;
import com.talnoro.tags.TagDataStore;
import com.talnoro.utils.ObservableMap;

/**
 * Applies the schema and root the wizard chose to a node: it keeps what it applies to.
 */
public class ApplyFormatterSchemaAndRoot {

	private final MessageFieldNode m_node;
	private final TagDataStore m_dataStore;
	private final ObservableMap m_contextInfo;

	public ApplyFormatterSchemaAndRoot(MessageFieldNode node, TagDataStore dataStore, ObservableMap contextInfo) {
		m_node = node;
		m_dataStore = dataStore;
		m_contextInfo = contextInfo;
	}

	public MessageFieldNode getNode() {
		return m_node;
	}

	public TagDataStore getDataStore() {
		return m_dataStore;
	}

	public ObservableMap getContextInfo() {
		return m_contextInfo;
	}
}
