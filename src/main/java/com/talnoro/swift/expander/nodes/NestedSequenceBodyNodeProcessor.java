/*
 * Expands a queue of parsed SWIFT body fields into a tree of MessageFieldNodes for the "Nestable
 * Sequences" definition, where one sequence can sit inside another. setSequenceMarkerNodes first
 * finds template start and end marker nodes in the definition. buildSequence then walks a node's
 * children in order, consuming queue entries that match by tag and recursing into defined
 * sub-sequences. It hands any sequence or field the definition lacks to buildUserDefinedSequence.
 * One queue is shared and consumed by all these calls, so every poll advances the whole expansion,
 * and the SequenceMarkerNodes found first must be passed to the later calls.
 */
package com.talnoro.swift.expander.nodes;

import com.talnoro.a3.a3utils.MessageFieldNode;
import com.talnoro.swift.SwiftPluginConstants;
import com.talnoro.swift.processor.body.BodyField;
import com.talnoro.swift.processor.body.NestedSequenceMarkerBodyField;
import com.talnoro.swift.processor.body.SequenceBodyField;
import com.talnoro.utils.throwable.GHException;

import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

class NestedSequenceBodyNodeProcessor extends StructuredBodyNodeProcessor {

  /**
   * Shared stateless instance; the private constructor keeps it the only one.
   */
  static final StructuredBodyNodeProcessor INSTANCE = new NestedSequenceBodyNodeProcessor();

  private NestedSequenceBodyNodeProcessor() {
  }

  @Override
  protected String getAssocDefId() {
    // Key naming the definition this processor handles.
    return SwiftPluginConstants.SWIFT_NESTABLE_SEQUENCES_ID;
  }

  @Override
  public SequenceMarkerNodes setSequenceMarkerNodes(MessageFieldNode node, Queue<BodyField> queue) {

    // Both stay null until a matching node is found, and the search stops only once both are set.
    MessageFieldNode startNode = null;
    MessageFieldNode endNode = null;
    int queueSize = queue.size();
    // Walks the queue by index so no entry is consumed while searching.
    for (int i = 0; i < queueSize; i++) {
      // Requires the queue to also implement List, such as a LinkedList; any other queue fails
      // here with a ClassCastException.
      BodyField bodyField = (BodyField) ((List<?>) queue).get(i);
      if (bodyField instanceof NestedSequenceMarkerBodyField) {
        NestedSequenceMarkerBodyField sequenceMarker = (NestedSequenceMarkerBodyField) bodyField;
        int childCount = node.getChildCount();
        for (int j = 0; j < childCount; j++) {
          MessageFieldNode childNode = node.getChild(j);
          // A message child is a sequence, so its direct children are searched for the marker tag,
          // only one level down.
          if (childNode.isMessage()) {
            int grandchildCount = childNode.getChildCount();
            for (int k = 0; k < grandchildCount; k++) {
              MessageFieldNode grandchildNode = childNode.getChild(k);
              if (sequenceMarker.getTag().equals(grandchildNode.getMetaType())) {
                if (sequenceMarker.isStartOfSequence()) {
                  // Stores a clone, not the definition node itself; a later matching start marker
                  // replaces it until an end marker has also been found.
                  startNode = grandchildNode.cloneNode();
                } else if (sequenceMarker.isEndOfSequence()) {
                  endNode = grandchildNode.cloneNode();
                }
                if (startNode != null && endNode != null) {
                  break;
                }
              }
            }
            if (startNode != null && endNode != null) {
              break;
            }
          } else if (sequenceMarker.getTag().equals(childNode.getMetaType())) {
            if (sequenceMarker.isStartOfSequence()) {
              startNode = childNode.cloneNode();
            } else if (sequenceMarker.isEndOfSequence()) {
              endNode = childNode.cloneNode();
            }
            if (startNode != null && endNode != null) {
              break;
            }
          }
        }
        if (startNode != null && endNode != null) {
          break;
        }
      }
    }
    // Either node may be null when no queue marker matches the definition.
    return new SequenceMarkerNodes(startNode, endNode);
  }

  @Override
  public int buildSequence(Set<MessageFieldNode> templates, MessageFieldNode node,
                           Queue<BodyField> queue, int position, boolean setValue, Map<String, Object> context, SequenceMarkerNodes markerNodes) throws GHException {
    // finishedSequence turns true once this sequence's end marker has been consumed;
    // lastMatchedIndex is the last child that took a queue entry, and unmatched extras are
    // inserted right after it.
    boolean finishedSequence = false;
    int lastMatchedIndex = 0;
    SequenceBodyField sequenceStartMarker = null;
    // The start marker is only peeked, not consumed, and is kept to recognise the matching end
    // marker and any repeat.
    if (queue.peek() instanceof SequenceBodyField && ((SequenceBodyField) queue.peek()).isStartOfSequence()) {
      sequenceStartMarker = (SequenceBodyField) queue.peek();
    }
    // The bound is re-read each pass because children are inserted while looping.
    for (int i = 0; i < node.getChildCount(); i++) {
      MessageFieldNode subNode = node.getChild(i);
      BodyField nextBodyField = queue.peek();
      if (nextBodyField == null) {
        break;
      }
      if (isSequenceEndMarker(sequenceStartMarker, nextBodyField)) {
        // The end marker's value always goes into the last child, which is taken to be the end
        // marker node.
        setNodeValue(templates, node.getChild(node.getChildCount() - 1), queue.poll(), setValue);
        finishedSequence = true;
        break;
      }
      // If node is a sequence
      if (subNode.isMessage()) {
        // If the next queue entry is a sequence marker ...
        if (nextBodyField instanceof NestedSequenceMarkerBodyField) {
          NestedSequenceMarkerBodyField marker = (NestedSequenceMarkerBodyField) nextBodyField;
          // ... that starts a sequence matching this sub node ...
          if (marker.isStartOfSequence()) {
            if (subNode.getChildCount() > 0 && marker.matchesSequenceId(subNode.getChild(0))) {
              // The recursive call returns its position plus one per repeat it added, so i skips
              // the clones. Example: a sub-sequence at index 3 repeated twice gets clones at 4 and
              // 5, the call returns 5, and the loop goes on at 6.
              i = buildSequence(templates, subNode, queue, i, setValue, context, markerNodes);
              // ... otherwise, if the sequence is not defined in this node ...
            } else if (!StructuredBodyNodeProcessor.isSequenceDefinedInNode(node, marker)) {
              // ... add this sequence without a definition.
              buildUserDefinedSequence(templates, node, queue, i, setValue, true, markerNodes);
              // Content inserted at i pushes the current child to i+1, which the loop's increment
              // then visits.
              continue;
            }
          }
        }
        // If node is a field
      } else {
        // If the next queue tag is equal to the node tag add value to node
        if (nextBodyField.getTag().equals(subNode.getMetaType())) {
          // Recorded before the nested check so extra fields are placed after this child.
          lastMatchedIndex = i;
          if (nextBodyField instanceof NestedSequenceMarkerBodyField) {
            NestedSequenceMarkerBodyField marker = (NestedSequenceMarkerBodyField) nextBodyField;
            // If the sequences compared are different (nesting)
            if (!marker.matchesSequenceId(subNode)) {
              // Add the sequence not matching as a nestable sequence
              buildUserDefinedSequence(templates, node, queue, i, setValue, true, markerNodes);
              continue;
            }
          }

          // Once the end marker is consumed, fields left in the queue belong to the caller and are
          // not taken here.
          if (!finishedSequence) {
            BodyField bodyField = queue.poll();
            setNodeValue(templates, subNode, bodyField, setValue);
            // If the next entry repeats this tag, a clone of the child is inserted at i+1 for the
            // next pass to fill.
            processForRepeatField(i, node, bodyField, queue);
            handleRepositionedChoice(node, i, bodyField, queue);
          }
          // A sequence not in the node definition but in the input needs to be added.
        } else if (nextBodyField instanceof NestedSequenceMarkerBodyField) {
          NestedSequenceMarkerBodyField marker = (NestedSequenceMarkerBodyField) nextBodyField;
          if (marker.isStartOfSequence() && !StructuredBodyNodeProcessor.isSequenceDefinedInNode(node, marker)) {
            buildUserDefinedSequence(templates, node, queue, i, setValue, true, markerNodes);
            continue;
          }
        }
      }
      // if last node and not matched, add extra fields
      if (i == node.getChildCount() - 1 && i != lastMatchedIndex) {

        // Add field not defined in node onto the end
        if (!queue.isEmpty()) {
          // Reached only at the last child when it was not matched, so the queue entry goes right
          // after the last matched child.
          if (nextBodyField instanceof NestedSequenceMarkerBodyField) {
            NestedSequenceMarkerBodyField marker = (NestedSequenceMarkerBodyField) nextBodyField;
            if (marker.isStartOfSequence()) {
              lastMatchedIndex++;
              // The index is advanced first so the user sequence lands directly after the last
              // matched child.
              buildUserDefinedSequence(templates, node, queue, lastMatchedIndex, setValue, true, markerNodes);
            } else if (marker.isEndOfSequence() && marker.isCorrespondingMarker(sequenceStartMarker)) { // ... if the sequence ids match.
              lastMatchedIndex++;
              // An end marker for this sequence fills the child just after the last match.
              setNodeValue(templates, node.getChild(lastMatchedIndex), queue.poll(), setValue);
              finishedSequence = true;
            }
          } else {
            // Example: with children 0 to 5 and the last match at 2, the field is inserted at 3,
            // and old children 3 to 5 shift to 4 to 6.
            MessageFieldNode dataNode = StructuredBodyNodeProcessor.addChild(node, nextBodyField.getTag(), ++lastMatchedIndex);
            setNodeValue(templates, dataNode, queue.poll(), setValue);

          }
        }
        // Resetting i makes the loop re-examine the children that were shifted up by the insert.
        i = lastMatchedIndex;
      }
    }
    // Entries left once all children are walked are added to this node until its end marker
    // appears.
    while (!finishedSequence && !queue.isEmpty()) {
      BodyField nextBodyField = queue.peek();
      if (!(nextBodyField instanceof NestedSequenceMarkerBodyField)) {
        // Inserted before the last child so the end marker node stays last.
        MessageFieldNode dataNode = StructuredBodyNodeProcessor.addChild(node, nextBodyField.getTag(), node.getChildCount() - 1);
        setNodeValue(templates, dataNode, queue.poll(), setValue);
      } else {
        NestedSequenceMarkerBodyField marker = (NestedSequenceMarkerBodyField) nextBodyField;
        if (marker.isStartOfSequence()) {
          // A new sequence is also placed before the last child.
          buildUserDefinedSequence(templates, node, queue, node.getChildCount() - 1, setValue, true, markerNodes);
        } else if (marker.isEndOfSequence()) {
          // Only the end marker matching this sequence's start may close it; any other end marker
          // stops the expansion with an exception.
          if (marker.isCorrespondingMarker(sequenceStartMarker)) {
            MessageFieldNode subNode = node.getChild(node.getChildCount() - 1);
            setNodeValue(templates, subNode, queue.poll(), setValue);
            break;
          }
          throw new GHException("Invalid End Sequence Marker : " + nextBodyField.getTag() + ":" + nextBodyField.getValue());

        } else {
          // A marker that is neither a start nor an end cannot be placed.
          throw new GHException("Invalid Sequence Marker" + nextBodyField.getTag() + ":" + nextBodyField.getValue());
        }
      }
    }

    // When the next entry repeats this sequence, a cleared copy of the node is built and filled
    // from the queue.
    if (isRepeat(sequenceStartMarker, queue.peek())) {
      MessageFieldNode clonedNode = cloneAndClearNode(templates, node, setValue, markerNodes);
      MessageFieldNode parentNode = node.getParent();

      for (int i = 0; i < parentNode.getChildCount(); i++) {
        // Compared by identity, so the clone goes directly after this exact node even if siblings
        // are equal.
        if (parentNode.getChild(i) == node) {
          parentNode.addChild(clonedNode, i + 1);
          break;
        }
      }

      // Each repeat adds one to the position returned, which the caller uses to skip the inserted
      // copies.
      position++;

      return buildSequence(templates, clonedNode, queue, position, setValue, context, markerNodes);
    }

    return position;
  }

  @Override
  public boolean isClearRequired(SequenceMarkerNodes markerNodes, MessageFieldNode subNode) {
    String metaType = subNode.getMetaType();
    // Every child whose meta type differs from the start marker's, and from the end marker's when
    // there is one, needs clearing; the start marker node must be present.
    if (!metaType.equals(markerNodes.getStartNode().getMetaType()) && (markerNodes.getEndNode() == null || !metaType.equals(markerNodes.getEndNode().getMetaType()))) {
      return true;
    }
    return false;
  }

  /**
   * Example: after a 32A field is consumed, if the next queue entry is also 32A, the child is
   * cloned at childPosition+1 so the repeat has a node; marker entries are never cloned.
   */
  private static void processForRepeatField(int childPosition, MessageFieldNode parentNode, BodyField bodyField, Queue<BodyField> queue) {
    BodyField nextBodyField = queue.peek();
    if (nextBodyField != null) {
      String lastTag = bodyField.getTag();
      String nextTag = nextBodyField.getTag();
      boolean clone = false;
      if (lastTag.equals(nextTag) && !(bodyField instanceof NestedSequenceMarkerBodyField)) {
        clone = true;
      }
      if (clone) {
        MessageFieldNode additionalNode = parentNode.getChild(childPosition).cloneNode();
        parentNode.addChild(additionalNode, childPosition + 1);
      }
    }
  }

  /*
   * Value stored in the BodyField queue could be
   * a field or a sequence.
   */
  private void buildUserDefinedSequence(Set<MessageFieldNode> templates, MessageFieldNode node, Queue<BodyField> queue, int position,
                                        boolean setValue, boolean isSchemaNode, SequenceMarkerNodes markerNodes) {

    // Holds the newest sequence node created at this level.
    MessageFieldNode seqNode = null;
    while (!queue.isEmpty()) {
      BodyField bodyField = queue.peek();
      if (!(bodyField instanceof NestedSequenceMarkerBodyField)) {
        // At the schema level plain fields go in at the given position, which then moves on so the
        // next field or sequence follows this one; inside a user sequence -1 is passed.
        int nodePos = isSchemaNode ? position : -1;
        MessageFieldNode dataNode = addChild(node, bodyField.getTag(), nodePos);
        setNodeValue(templates, dataNode, queue.poll(), setValue);
        if (nodePos != -1) {
          position++;
        }
      } else {
        NestedSequenceMarkerBodyField marker = (NestedSequenceMarkerBodyField) bodyField;
        if (marker.isStartOfSequence()) {
          // Each new sequence takes the current position, which then moves on so the next sequence
          // follows it.
          seqNode = addChild(node, marker, position);
          if (position != -1) {
            position++;
          }

          // getStartNode returns a fresh clone, so each sequence gets its own start marker node.
          MessageFieldNode startNode = markerNodes.getStartNode();
          setNodeValue(templates, startNode, queue.poll(), setValue);
          seqNode.addChild(startNode);
          // Contents of the new sequence are built by recursion with position -1 and as a
          // non-schema node, until its end marker returns it.
          buildUserDefinedSequence(templates, seqNode, queue, -1, setValue, false, markerNodes);

          BodyField nextBodyField = queue.peek();
          // Stops when the next entry belongs to the defined node, leaving it for the caller to
          // match.
          if (isSchemaNode && isFieldDefinedInNode(node, nextBodyField)) {
            break;
          }
        } else if (marker.isEndOfSequence()) {
          // An end marker the definition itself contains is left for buildSequence to consume.
          if (isSchemaNode && isFieldDefinedInNode(node, marker)) {
            break;
          } else {
            MessageFieldNode endNode = markerNodes.getEndNode();
            // Otherwise the end marker closes this user sequence: a fresh end clone is filled,
            // appended and the call returns.
            setNodeValue(templates, endNode, queue.poll(), setValue);
            node.addChild(endNode);
            break;
          }
        }
      }
    }
  }
}
