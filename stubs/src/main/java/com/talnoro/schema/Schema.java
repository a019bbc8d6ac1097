// Stand-in for the host's Schema.
package com.talnoro.schema;

/**
 * A schema: its roots, definitions and scalars.
 */
public class Schema {

	private final Roots m_roots = new Roots();
	private final Definitions m_definitions = new Definitions(this);
	private final Scalars m_scalars = new Scalars();
	private String m_name;
	private String m_targetNamespace;

	Schema() {
	}

	public String getName() {
		return m_name;
	}

	public void setName(String name) {
		m_name = name;
	}

	public Roots getRoots() {
		return m_roots;
	}

	public Definitions getDefinitions() {
		return m_definitions;
	}

	public Scalars getScalars() {
		return m_scalars;
	}

	public String getTargetNamespace() {
		return m_targetNamespace;
	}

	public void setTargetNamespace(String targetNamespace) {
		m_targetNamespace = targetNamespace;
	}
}
