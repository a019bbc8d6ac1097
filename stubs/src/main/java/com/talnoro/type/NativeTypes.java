// Stand-in for the host's NativeTypes.
package com.talnoro.type;

/**
 * The host's built-in types, each with its one {@link Type} instance.
 */
public enum NativeTypes {
	STRING("String"),
	MESSAGE("Message");

	private final Type m_instance;

	NativeTypes(String name) {
		m_instance = new Type(name);
	}

	/**
	 * @return the one {@link Type} of this native type.
	 */
	public Type getInstance() {
		return m_instance;
	}

	public String getName() {
		return m_instance.getName();
	}
}
