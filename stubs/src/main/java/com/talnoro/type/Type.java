// Stand-in for the host's Type.
package com.talnoro.type;

/**
 * A type a message field node can have.
 */
public class Type {

	private final String m_name;

	Type(String name) {
		m_name = name;
	}

	public String getName() {
		return m_name;
	}
}
