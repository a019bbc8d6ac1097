// Stand-in for the host's AbstractCollapsibleFieldExpander.
package com.talnoro.a3.a3utils.fieldexpander.api;

import com.talnoro.a3.a3utils.MessageFieldNode;

/**
 * The base of a field expander: subclasses expand into the emptied node and collapse into a
 * {@link Result}.
 */
public abstract class AbstractCollapsibleFieldExpander implements IFieldExpander {

	/**
	 * The outcome of a collapse: the text.
	 */
	protected static final class Result {

		private final String m_value;

		private Result(String value) {
			m_value = value;
		}

		public String getValue() {
			return m_value;
		}
	}

	private final FieldExpanderProperties m_properties;

	protected AbstractCollapsibleFieldExpander(FieldExpanderProperties properties) {
		m_properties = properties;
	}

	public FieldExpanderProperties getProperties() {
		return m_properties;
	}

	/**
	 * Clears the node's children, then expands the node.
	 */
	@Override
	public void expandField(MessageFieldNode node, ExpandSettings settings) throws Exception {
		for (MessageFieldNode child : node.getChildren()) {
			child.remove();
		}
		doExpandField(node, settings);
	}

	/**
	 * @return the text of the collapse's result.
	 */
	@Override
	public String collapseField(MessageFieldNode node, CollapseSettings settings) throws Exception {
		return collapse(node, settings).getValue();
	}

	protected Result success(String value) {
		return new Result(value);
	}

	protected abstract void doExpandField(MessageFieldNode node, ExpandSettings settings) throws Exception;

	protected abstract Result collapse(MessageFieldNode node, CollapseSettings settings) throws Exception;
}
