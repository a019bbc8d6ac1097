// Stand-in for the host's Roots.
package com.talnoro.schema;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * The roots of a schema, in order.
 */
public class Roots {

	private final List<Root> m_children = new ArrayList<>();

	Roots() {
	}

	public void addChild(Root root) {
		m_children.add(root);
	}

	/**
	 * @return the root at index, or null when the index is out of range.
	 */
	public Root getChild(int index) {
		return index >= 0 && index < m_children.size() ? m_children.get(index) : null;
	}

	/**
	 * @return the first root with the given ID, or null if none.
	 */
	public Root getChild(String id) {
		for (Root root : m_children) {
			if (Objects.equals(id, root.getID())) {
				return root;
			}
		}
		return null;
	}

	/**
	 * @return a read-only view of the roots.
	 */
	public List<SchemaElement> getChildrenRO() {
		return Collections.unmodifiableList(m_children);
	}
}
