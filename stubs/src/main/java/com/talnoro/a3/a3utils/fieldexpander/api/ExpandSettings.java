// Stand-in for the host's ExpandSettings.
package com.talnoro.a3.a3utils.fieldexpander.api;

import com.talnoro.a3.a3utils.MessageFieldNode;
import com.talnoro.schema.mapping.MessageFieldNodeSettings;
import com.talnoro.utils.ObservableMap;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * How a field is expanded: whether values are set, the context information, and the paths the
 * host asks to be expanded.
 */
public class ExpandSettings {

	private final boolean m_setValue;
	private final Set<String> m_paths;
	private final ObservableMap m_contextInfo = new ObservableMap();
	private final MessageFieldNodeSettings m_messageFieldNodeSettings = new MessageFieldNodeSettings();

	/**
	 * @param setValue whether the expansion sets the nodes' values
	 * @param paths the paths, each a node name followed by "/" and a path below it
	 */
	public ExpandSettings(boolean setValue, String... paths) {
		m_setValue = setValue;
		m_paths = new HashSet<String>(Arrays.asList(paths));
	}

	public boolean isSetValue() {
		return m_setValue;
	}

	public ObservableMap getContextInfo() {
		return m_contextInfo;
	}

	public MessageFieldNodeSettings getMessageFieldNodeSettings() {
		return m_messageFieldNodeSettings;
	}

	/**
	 * @return true when node's name followed by "/" and path is among the paths.
	 */
	public boolean hasPath(MessageFieldNode node, String path) {
		return m_paths.contains(node.getName() + "/" + path);
	}
}
