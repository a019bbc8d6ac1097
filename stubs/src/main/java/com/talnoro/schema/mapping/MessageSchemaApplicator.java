// Stand-in for the host's MessageSchemaApplicator.
package com.talnoro.schema.mapping;

import com.talnoro.a3.a3utils.MessageFieldNode;
import com.talnoro.schema.AssocDef;
import com.talnoro.schema.Definition;
import com.talnoro.type.NativeTypes;

/**
 * Makes a node a new message of a schema root.
 */
public final class MessageSchemaApplicator {

	private MessageSchemaApplicator() {
	}

	/**
	 * Makes node the root's definition and adds a child per assoc that must occur (minOccurs &gt; 0).
	 */
	public static void apply(MessageFieldNode node, MappingParams params) {
		if (params.isErase()) {
			for (MessageFieldNode child : node.getChildren()) {
				child.remove();
			}
		}
		Definition definition = params.getRoot().getReferencedDefinition();
		node.setName(definition.getName());
		node.setType(NativeTypes.MESSAGE.getInstance());
		node.setAssocDef(definition.asAssocDef());
		fill(node, definition);
	}

	private static void fill(MessageFieldNode node, Definition definition) {
		for (AssocDef assocDef : definition) {
			if (assocDef.getMinOccurs() > 0) {
				add(node, assocDef);
			}
		}
	}

	/**
	 * Adds the child an assoc stands for: its first option for a choice, a message for a definition, else a leaf.
	 */
	private static void add(MessageFieldNode parent, AssocDef assocDef) {
		if (!assocDef.getChildrenRO().isEmpty()) {
			add(parent, assocDef.getChildrenRO().get(0));
			return;
		}
		MessageFieldNode child = parent.createNewNode();
		child.setAssocDef(assocDef);
		Definition definition = assocDef.getReferencedDefinition();
		if (definition != null) {
			child.setName(assocDef.getName() != null ? assocDef.getName() : definition.getName());
			child.setType(NativeTypes.MESSAGE.getInstance());
			fill(child, definition);
		} else {
			child.setName(assocDef.getName());
			child.setMetaType(assocDef.getMetaType());
			child.setValue(assocDef.getValue(), NativeTypes.STRING.getInstance());
			child.setExpression(assocDef.getValue(), NativeTypes.STRING.getInstance());
		}
		parent.addChild(child);
	}
}
