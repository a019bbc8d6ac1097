// Stand-in for the host's SchemaSource.
package com.talnoro.schema;

/**
 * A source of a schema, which the host calls to load it.
 */
public abstract class SchemaSource {

	public static final String EXTENSION_POINT_ID = "com.talnoro.schema.schemasource";

	/** Where the host lists this source. */
	protected String groupingPath;

	private String m_displayName;

	public String getDisplayName() {
		return m_displayName;
	}

	public void setDisplayName(String displayName) {
		m_displayName = displayName;
	}

	public abstract SchemaType getType();

	/**
	 * @return the schema of this source.
	 * @throws Exception when the schema cannot be loaded
	 */
	public abstract Schema getSchema() throws Exception;
}
