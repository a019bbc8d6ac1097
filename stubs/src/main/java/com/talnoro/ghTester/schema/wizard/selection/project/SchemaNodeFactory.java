// Stand-in for the host's SchemaNodeFactory.
package com.talnoro.ghTester.schema.wizard.selection.project;

/**
 * Groups the schemas the schema wizard offers.
 */
public final class SchemaNodeFactory {

	/** The grouping path of the schemas built into the host and its plug-ins. */
	public static final String INTERNAL_SCHEMA_PATH = "Internal";

	private SchemaNodeFactory() {
	}
}
