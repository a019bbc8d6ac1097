/*
 * Lets the field-expander framework create SwiftFieldExpander instances and their properties
 * editor. It also declares the two property names the expander reads, for last-line handling and
 * newline normalisation. updatePropertiesForNode sets the last-line flag from whether the node's
 * expression ends in "\r\n", the same test that expansion applies.
 */
package com.talnoro.swift.expander;

import com.talnoro.a3.a3utils.MessageFieldNode;
import com.talnoro.a3.a3utils.fieldexpander.api.AbstractFieldExpanderFactory;
import com.talnoro.a3.a3utils.fieldexpander.api.FieldExpanderProperties;
import com.talnoro.a3.a3utils.fieldexpander.api.IFieldExpander;
import com.talnoro.a3.a3utils.fieldexpander.api.IFieldExpanderPropertiesEditor;
import com.talnoro.swift.SwiftPluginConstants;
import com.talnoro.swift.gui.SwiftFieldExpanderPropertiesEditor;

public class SwiftFieldExpanderFactory extends AbstractFieldExpanderFactory {

	@Override
	public IFieldExpander createFieldExpanderInstance(
			FieldExpanderProperties properties) {
		
		return new SwiftFieldExpander(properties);
	}

	@Override
	public IFieldExpanderPropertiesEditor createEditor() {
		return new SwiftFieldExpanderPropertiesEditor();
	}

	@Override
	public String[] getPropertyNames(boolean forDeserialization) {
		// The same two names are returned whether or not forDeserialization is set.
		return new String[]{SwiftPluginConstants.SWIFT_LASTLINE_PREFERENCE, SwiftPluginConstants.SWIFT_NORMALISENEWLINE_PREFERENCE};
	}

	@Override
	public void updatePropertiesForNode(MessageFieldNode node,
			FieldExpanderProperties properties) {
		
		String expression = node.getExpression();
		properties.put(SwiftPluginConstants.SWIFT_LASTLINE_PREFERENCE, Boolean.toString(expression != null && expression.endsWith("\r\n")));
	}
}
