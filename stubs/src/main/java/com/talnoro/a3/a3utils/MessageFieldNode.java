// Stand-in for the host's MessageFieldNode.
package com.talnoro.a3.a3utils;

import com.talnoro.a3.a3utils.fieldexpander.api.FieldExpanderProperties;
import com.talnoro.schema.AssocDef;
import com.talnoro.type.NativeTypes;
import com.talnoro.type.Type;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A node of a message tree: a field with a value and an expression, or a message holding child
 * nodes. Nodes are equal only to themselves.
 */
public class MessageFieldNode {

	private String m_name;
	private String m_schemaName;
	private String m_metaType;
	private Type m_type = NativeTypes.STRING.getInstance();
	private Object m_value;
	private String m_expression;
	private AssocDef m_assocDef;
	private FieldExpanderProperties m_fieldExpanderProperties;
	private MessageFieldNode m_parent;
	private final List<MessageFieldNode> m_children = new ArrayList<MessageFieldNode>();

	public String getName() {
		return m_name;
	}

	public void setName(String name) {
		m_name = name;
	}

	public String getSchemaName() {
		return m_schemaName;
	}

	public void setSchemaName(String schemaName) {
		m_schemaName = schemaName;
	}

	public String getMetaType() {
		return m_metaType;
	}

	public void setMetaType(String metaType) {
		m_metaType = metaType;
	}

	public Type getType() {
		return m_type;
	}

	public void setType(Type type) {
		m_type = type;
	}

	/**
	 * @return true when the node's type is the message type.
	 */
	public boolean isMessage() {
		return m_type == NativeTypes.MESSAGE.getInstance();
	}

	public Object getValue() {
		return m_value;
	}

	/**
	 * Sets the value and the node's type.
	 */
	public void setValue(Object value, Type type) {
		m_value = value;
		m_type = type;
	}

	public String getExpression() {
		return m_expression;
	}

	/**
	 * @return the value as a String when fromValue, else the expression.
	 */
	public String getExpression(boolean fromValue) {
		return fromValue ? Objects.toString(m_value, null) : m_expression;
	}

	/**
	 * Sets the expression and the node's type.
	 */
	public void setExpression(String expression, Type type) {
		m_expression = expression;
		m_type = type;
	}

	public AssocDef getAssocDef() {
		return m_assocDef;
	}

	public void setAssocDef(AssocDef assocDef) {
		m_assocDef = assocDef;
	}

	public FieldExpanderProperties getFieldExpanderProperties() {
		return m_fieldExpanderProperties;
	}

	public void setFieldExpanderProperties(FieldExpanderProperties fieldExpanderProperties) {
		m_fieldExpanderProperties = fieldExpanderProperties;
	}

	/**
	 * @return the parent node, or null.
	 */
	public MessageFieldNode getParent() {
		return m_parent;
	}

	/**
	 * @return a copy of the list of children, so that the tree can be changed while it is iterated.
	 */
	public List<MessageFieldNode> getChildren() {
		return new ArrayList<MessageFieldNode>(m_children);
	}

	/**
	 * @return the child at index, or null when the index is out of range.
	 */
	public MessageFieldNode getChild(int index) {
		if (index < 0 || index >= m_children.size()) {
			return null;
		}
		return m_children.get(index);
	}

	public int getChildCount() {
		return m_children.size();
	}

	/**
	 * @return the node's place in its parent.
	 */
	public int getIndex() {
		return m_parent.m_children.indexOf(this);
	}

	/**
	 * @return the child of the parent just before this node, or null for the first child.
	 */
	public MessageFieldNode getPreviousSibling() {
		return m_parent.getChild(getIndex() - 1);
	}

	/**
	 * Adds the node as the last child, detaching it from any old parent first.
	 */
	public void addChild(MessageFieldNode node) {
		node.remove();
		m_children.add(node);
		node.m_parent = this;
	}

	/**
	 * Adds the node as the child at index, detaching it from any old parent first.
	 */
	public void addChild(MessageFieldNode node, int index) {
		node.remove();
		m_children.add(index, node);
		node.m_parent = this;
	}

	/**
	 * Detaches the node from its parent; nothing happens when it has none.
	 */
	public void remove() {
		if (m_parent != null) {
			m_parent.m_children.remove(this);
			m_parent = null;
		}
	}

	/**
	 * @return a deep copy of the node and its subtree, without a parent, sharing the assocDefs.
	 */
	public MessageFieldNode cloneNode() {
		MessageFieldNode copy = new MessageFieldNode();
		copy.m_name = m_name;
		copy.m_schemaName = m_schemaName;
		copy.m_metaType = m_metaType;
		copy.m_type = m_type;
		copy.m_value = m_value;
		copy.m_expression = m_expression;
		copy.m_assocDef = m_assocDef;
		copy.m_fieldExpanderProperties = m_fieldExpanderProperties;
		for (MessageFieldNode child : m_children) {
			copy.addChild(child.cloneNode());
		}
		return copy;
	}

	/**
	 * @return a new empty node.
	 */
	public MessageFieldNode createNewNode() {
		return new MessageFieldNode();
	}
}
