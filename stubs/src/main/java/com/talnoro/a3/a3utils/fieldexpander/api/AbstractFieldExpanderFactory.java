// Stand-in for the host's AbstractFieldExpanderFactory.
package com.talnoro.a3.a3utils.fieldexpander.api;

import com.talnoro.a3.a3utils.MessageFieldNode;

/**
 * Creates a field expander and the editor of its properties.
 */
public abstract class AbstractFieldExpanderFactory {

	public abstract IFieldExpander createFieldExpanderInstance(FieldExpanderProperties properties);

	public abstract IFieldExpanderPropertiesEditor createEditor();

	/**
	 * @return the names of the properties the expander keeps.
	 */
	public abstract String[] getPropertyNames(boolean forDeserialization);

	/**
	 * Brings the properties in line with the node.
	 */
	public abstract void updatePropertiesForNode(MessageFieldNode node, FieldExpanderProperties properties);
}
