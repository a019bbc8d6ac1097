// Stand-in for the host's DomainModelLogicalItemPlugin.
package com.talnoro.ghTester.domainmodel.extensions;

/**
 * Registers a resource type as a logical item of the host's domain model.
 */
public class DomainModelLogicalItemPlugin {

	public static final String EXTENSION_POINT_ID = "com.talnoro.ghTester.domainmodel.logical";

	private final String m_type;

	public DomainModelLogicalItemPlugin(String type) {
		m_type = type;
	}

	public String getType() {
		return m_type;
	}
}
