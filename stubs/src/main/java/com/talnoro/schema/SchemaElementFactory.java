// Stand-in for the host's SchemaElementFactory.
package com.talnoro.schema;

/**
 * Creates the elements of a schema.
 */
public final class SchemaElementFactory {

	private SchemaElementFactory() {
	}

	public static Schema createSchema() {
		return new Schema();
	}

	public static Root createRoot(String id) {
		return new Root(id);
	}

	public static Definition createDefinition() {
		return new Definition();
	}

	public static AssocDef createAssocDef() {
		return new AssocDef();
	}

	public static Scalar createScalar(String id, String name) {
		return new Scalar(id, name);
	}
}
