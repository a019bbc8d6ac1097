// Stand-in for the host's A3Extension.
package com.talnoro.a3.plugins;

/**
 * An extension of a plug-in: the extension point it joins and its id.
 */
public class A3Extension {

	private final String m_extensionPointID;
	private final String m_id;

	public A3Extension(String extensionPointID, String id) {
		m_extensionPointID = extensionPointID;
		m_id = id;
	}

	public String getExtensionPointID() {
		return m_extensionPointID;
	}

	public String getID() {
		return m_id;
	}
}
