package com.talnoro.swift.expander;

import com.talnoro.a3.a3utils.MessageFieldNode;
import com.talnoro.a3.a3utils.fieldexpander.api.ExpandSettings;
import com.talnoro.a3.a3utils.fieldexpander.api.FieldExpanderProperties;
import com.talnoro.schema.Root;
import com.talnoro.schema.Roots;
import com.talnoro.schema.Schema;
import com.talnoro.swift.expander.nodes.MultiFieldNodeProcessor;
import com.talnoro.swift.expander.nodes.NodeProcessor;
import com.talnoro.swift.expander.nodes.NodeProcessorFactory;
import com.talnoro.swift.processor.SwiftMessage;
import com.talnoro.utils.throwable.GHException;

class SwiftNodeProcessor {
	private final boolean genericSwiftRoot;
	
	SwiftNodeProcessor(Schema s, Root root, FieldExpanderProperties properties) {
		// The root counts as generic when its ID matches the ID of the schema's first root.
		genericSwiftRoot = isGenericSwiftRoot(s.getRoots(), root);
	}
	
	void compile(StringBuilder buff, MessageFieldNode parentNode, NodeProcessor parentProcessor, boolean getValue) throws GHException {
		for (MessageFieldNode node : parentNode.getChildren()) {
			if (!node.isMessage()) {
				// Each leaf's text comes from its enclosing message's processor, and the output
				// follows the order of the children.
				buff.append(parentProcessor.compile(node, getValue));
			} else {
				NodeProcessor msgNodeProcessor = NodeProcessorFactory.getNodeProcessor(node, genericSwiftRoot);

				if (msgNodeProcessor instanceof MultiFieldNodeProcessor) {
					buff.append(msgNodeProcessor.compile(node, getValue));
				} else {
					compile(buff, node, msgNodeProcessor, getValue);
				}
			}
		}
	}
	
	void decompile(String value, MessageFieldNode parent, ExpandSettings ctx) throws Exception {
		// The text is parsed once, and the same SwiftMessage is shared across the whole recursive
		// walk.
		SwiftMessage parsedMessage = SwiftMessage.valueOf(value);

		decompile(parsedMessage, parent, null, ctx);
	}
	
	private void decompile(SwiftMessage parsedMessage, MessageFieldNode parentNode, NodeProcessor parentProcessor, ExpandSettings ctx) throws GHException {
		for (MessageFieldNode node : parentNode.getChildren()) {
			if (!node.isMessage()) {
				parentProcessor.decompile(node, parsedMessage, ctx);
			} else {
				NodeProcessor msgNodeProcessor = NodeProcessorFactory.getNodeProcessor(node, genericSwiftRoot);

				if (msgNodeProcessor instanceof MultiFieldNodeProcessor) {
					msgNodeProcessor.decompile(node, parsedMessage, ctx);
				} else {
					decompile(parsedMessage, node, msgNodeProcessor, ctx);
				}
			}
		}
	}

	private static boolean isGenericSwiftRoot(Roots roots, Root root) {
		return root.getID().equals(roots.getChild(0).getID());
	}
}
