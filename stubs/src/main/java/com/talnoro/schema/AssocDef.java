// Stand-in for the host's AssocDef.
package com.talnoro.schema;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * An assoc of a definition: it references the definition (or scalar) with its ID; its children are the
 * options of a choice.
 */
public class AssocDef extends SchemaElement implements Cloneable {

	private List<AssocDef> m_children = new ArrayList<>();
	/** The definition or assoc holding this assoc. */
	private SchemaElement m_parent;
	private String m_metaType;
	private String m_value;
	private boolean m_valueFixed;
	private boolean m_nameFixed;
	private boolean m_idFixed;
	private int m_group = 0;
	private int m_minOccurs = 1;
	private int m_maxOccurs = 1;
	private int m_defaultOccurs = 1;
	private int m_minChild;
	private int m_maxChild;

	AssocDef() {
	}

	void setParent(SchemaElement parent) {
		m_parent = parent;
	}

	/**
	 * @return the definition with this assoc's ID in the schema holding this assoc, or null when none.
	 */
	public Definition getReferencedDefinition() {
		SchemaElement parent = m_parent;
		while (parent instanceof AssocDef) {
			parent = ((AssocDef) parent).m_parent;
		}
		if (parent == null || ((Definition) parent).getSchema() == null) {
			return null;
		}
		return ((Definition) parent).getSchema().getDefinitions().getChild(getID());
	}

	public String getMetaType() {
		return m_metaType;
	}

	public void setMetaType(String metaType) {
		m_metaType = metaType;
	}

	public String getValue() {
		return m_value;
	}

	public void setValue(String value) {
		m_value = value;
	}

	public boolean isValueFixed() {
		return m_valueFixed;
	}

	public void setValueFixed(boolean valueFixed) {
		m_valueFixed = valueFixed;
	}

	public boolean isNameFixed() {
		return m_nameFixed;
	}

	public void setNameFixed(boolean nameFixed) {
		m_nameFixed = nameFixed;
	}

	public boolean isIDFixed() {
		return m_idFixed;
	}

	public void setIDFixed(boolean idFixed) {
		m_idFixed = idFixed;
	}

	public int getGroup() {
		return m_group;
	}

	public void setGroup(int group) {
		m_group = group;
	}

	public int getMinOccurs() {
		return m_minOccurs;
	}

	public void setMinOccurs(int minOccurs) {
		m_minOccurs = minOccurs;
	}

	/**
	 * @return the maximum occurrences, -1 for unbounded.
	 */
	public int getMaxOccurs() {
		return m_maxOccurs;
	}

	public void setMaxOccurs(int maxOccurs) {
		m_maxOccurs = maxOccurs;
	}

	public int getDefaultOccurs() {
		return m_defaultOccurs;
	}

	public void setDefaultOccurs(int defaultOccurs) {
		m_defaultOccurs = defaultOccurs;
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

	/**
	 * @return a read-only view of the options.
	 */
	public List<AssocDef> getChildrenRO() {
		return Collections.unmodifiableList(m_children);
	}

	public void addChild(AssocDef child) {
		child.setParent(this);
		m_children.add(child);
	}

	public void clearAllChildren() {
		m_children.clear();
	}

	/**
	 * @return the first option with the given metaType, or null if none.
	 */
	public AssocDef getChildByMetaType(String metaType) {
		for (AssocDef child : m_children) {
			if (Objects.equals(metaType, child.getMetaType())) {
				return child;
			}
		}
		return null;
	}

	/**
	 * @return a deep copy, with copies of the options; it keeps this assoc's parent until it is added elsewhere.
	 */
	@Override
	public AssocDef clone() {
		AssocDef copy;
		try {
			copy = (AssocDef) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
		copy.m_children = new ArrayList<>();
		for (AssocDef child : m_children) {
			copy.addChild(child.clone());
		}
		return copy;
	}
}
