// Stand-in for the host's Scalars.
package com.talnoro.schema;

import java.util.ArrayList;
import java.util.List;

/**
 * The scalars of a schema.
 */
public class Scalars {

	private final List<Scalar> m_children = new ArrayList<>();

	Scalars() {
	}

	public void addChild(Scalar scalar) {
		m_children.add(scalar);
	}
}
