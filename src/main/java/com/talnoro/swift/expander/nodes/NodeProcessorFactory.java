/*
 * Returns the shared NodeProcessor for a node by matching its name, ignoring case, against a fixed
 * table filled once when the class loads. Names missing from the table fall through to a special
 * case for "Body". That case picks the precompiled processor for generic SWIFT nodes whose first
 * child is a data field, and the unmarked sequence processor otherwise.
 */
package com.talnoro.swift.expander.nodes;

import com.talnoro.a3.a3utils.MessageFieldNode;
import com.talnoro.swift.SwiftPluginConstants;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Creates node processors based on their names.
 *
 */
public class NodeProcessorFactory {

  private static final String STRUCTURE_BODY_KEY = toKey(SwiftPluginConstants.SWIFT_BODY_NAME);

  /**
   * Filled only in the static block and only read after that.
   */
  private static final Map<String, NodeProcessor> nodeProcessors = new HashMap<String, NodeProcessor>();

  private NodeProcessorFactory() {
  }

  static {
    nodeProcessors.put(toKey("Basic"), BasicNodeProcessor.INSTANCE);
    nodeProcessors.put(toKey(ApplicationNodeProcessor.BLOCK_TYPE), ApplicationNodeProcessor.INSTANCE);
    nodeProcessors.put(toKey("User"), MultiFieldNodeProcessors.USER);
    nodeProcessors.put(toKey("Footer"), MultiFieldNodeProcessors.FOOTER);
    nodeProcessors.put(toKey("Text Block"), MultiFieldNodeProcessors.TEXT);
    nodeProcessors.put(toKey("Basic Header"), BasicHeaderNodeProcessor.INSTANCE);
  }


  private static String toKey(String value) {
    // A fixed locale keeps lowercasing the same whatever the default locale is.
    return value.toLowerCase(Locale.ENGLISH);
  }

  /**
   * Create a Node Processor for a given node.
   * @param node for which a processor is required.
   * @param genericSwift Is this node being processed for generic SWIFT
   * @return the created node processor.
   */
  public static NodeProcessor getNodeProcessor(MessageFieldNode node, boolean genericSwift) {

    // The node must have a name; a null name fails here.
    final String key = toKey(node.getName());

    NodeProcessor nodeProcessor = nodeProcessors.get(key);

    if (nodeProcessor != null) {
      return nodeProcessor;
    }

    if (key.equals(STRUCTURE_BODY_KEY)) {
      // The precompiled processor is used only for generic SWIFT when the first child is named
      // "data".
      if (genericSwift && PrecompiledBodyNodeProcessor.hasDataField(node)) {
        return PrecompiledBodyNodeProcessor.INSTANCE;
      }
      return UnmarkedSequenceBodyNodeProcessor.INSTANCE;
    }

    // Unknown names give null, so callers must check the result.
    return null;
  }
}
