// Stand-in for the host's SimpleSchemaSourceDefinition.
package com.talnoro.ghTester.schema.gui;

import com.talnoro.schema.factory.swing.ExternalSchemaSourceFactory;

/**
 * A kind of schema source: its id and the factory that creates its sources.
 */
public class SimpleSchemaSourceDefinition {

	private final String m_id;
	private final ExternalSchemaSourceFactory m_factory;

	public SimpleSchemaSourceDefinition(String id, ExternalSchemaSourceFactory factory) {
		m_id = id;
		m_factory = factory;
	}

	public String getId() {
		return m_id;
	}

	public ExternalSchemaSourceFactory getFactory() {
		return m_factory;
	}
}
