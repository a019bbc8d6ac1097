// Stand-in for the host's Definition.
package com.talnoro.schema;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A definition: an ordered list of assocs.
 */
public class Definition extends SchemaElement implements Iterable<AssocDef> {

	private final List<AssocDef> m_children = new ArrayList<>();
	private Schema m_schema;
	private String m_metaType;
	private int m_minChild;
	private int m_maxChild;
	private boolean m_nameFixed;

	Definition() {
	}

	/**
	 * @return the schema holding this definition, or null before it is added to one.
	 */
	Schema getSchema() {
		return m_schema;
	}

	void setSchema(Schema schema) {
		m_schema = schema;
	}

	public String getMetaType() {
		return m_metaType;
	}

	public void setMetaType(String metaType) {
		m_metaType = metaType;
	}

	public int getMinChild() {
		return m_minChild;
	}

	public void setMinChild(int minChild) {
		m_minChild = minChild;
	}

	public int getMaxChild() {
		return m_maxChild;
	}

	public void setMaxChild(int maxChild) {
		m_maxChild = maxChild;
	}

	public boolean isNameFixed() {
		return m_nameFixed;
	}

	public void setNameFixed(boolean nameFixed) {
		m_nameFixed = nameFixed;
	}

	public AssocDef getChild(int index) {
		return m_children.get(index);
	}

	/**
	 * @return a read-only view of the assocs.
	 */
	public List<AssocDef> getChildrenRO() {
		return Collections.unmodifiableList(m_children);
	}

	public void addChild(AssocDef child) {
		child.setParent(this);
		m_children.add(child);
	}

	public void addChild(int index, AssocDef child) {
		child.setParent(this);
		m_children.add(index, child);
	}

	public void removeChild(AssocDef child) {
		m_children.remove(child);
	}

	@Override
	public Iterator<AssocDef> iterator() {
		return getChildrenRO().iterator();
	}

	/**
	 * @return an assoc with this definition's ID, name and metaType, referencing this definition.
	 */
	public AssocDef asAssocDef() {
		AssocDef assocDef = new AssocDef();
		assocDef.setID(getID());
		assocDef.setName(getName());
		assocDef.setMetaType(m_metaType);
		assocDef.setParent(this);
		return assocDef;
	}
}
