/*
 * Holds the template start and end marker nodes found in a sequence definition. Each getter
 * returns a new clone, or null when absent, so every inserted marker is a separate node.
 */
package com.talnoro.swift.expander.nodes;

import com.talnoro.a3.a3utils.MessageFieldNode;

final class SequenceMarkerNodes {
  private final MessageFieldNode m_startNode;
  private final MessageFieldNode m_endNode;

  SequenceMarkerNodes(MessageFieldNode startNode, MessageFieldNode endNode) {
    m_startNode = startNode;
    m_endNode = endNode;
  }

  public final MessageFieldNode getStartNode() {
    MessageFieldNode node = null;
    if (m_startNode != null) {
      node = m_startNode.cloneNode();
    }
    return node;
  }

  public final MessageFieldNode getEndNode() {
    MessageFieldNode node = null;
    if (m_endNode != null) {
      node = m_endNode.cloneNode();
    }
    return node;
  }
}
