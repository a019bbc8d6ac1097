// Stand-in for the host's Scalar.
package com.talnoro.schema;

/**
 * A scalar type of a schema.
 */
public class Scalar extends SchemaElement {

	Scalar(String id, String name) {
		setID(id);
		setName(name);
	}
}
