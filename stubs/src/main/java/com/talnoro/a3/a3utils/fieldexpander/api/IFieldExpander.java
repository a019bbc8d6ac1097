// Stand-in for the host's IFieldExpander.
package com.talnoro.a3.a3utils.fieldexpander.api;

import com.talnoro.a3.a3utils.MessageFieldNode;

/**
 * Expands a field's text into a tree of child nodes, and collapses the tree back into text.
 */
public interface IFieldExpander {

	void expandField(MessageFieldNode node, ExpandSettings settings) throws Exception;

	String collapseField(MessageFieldNode node, CollapseSettings settings) throws Exception;
}
