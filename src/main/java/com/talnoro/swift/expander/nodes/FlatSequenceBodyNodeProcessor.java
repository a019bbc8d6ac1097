/*
 * Rebuilds a schema node tree from a shared queue of parsed body fields, where start and end
 * marker fields bound the sequences. visitTemplates walks a node's children in order and consumes
 * the queue head whenever it matches a child's meta type. It calls buildSequence for nested
 * sequences, and buildSequence repeats a node by inserting cleared clones after it. Fields and
 * sequences that the schema lacks are added as new children by addUserDefinedTags and
 * buildUserDefinedSequence. The context map carries per-run state from one call to the next.
 */
package com.talnoro.swift.expander.nodes;

import com.talnoro.a3.a3utils.MessageFieldNode;
import com.talnoro.swift.SwiftPluginConstants;
import com.talnoro.swift.processor.body.BodyField;
import com.talnoro.swift.processor.body.FlatSequenceMarkerBodyField;
import com.talnoro.swift.processor.body.SequenceBodyField;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

class FlatSequenceBodyNodeProcessor extends StructuredBodyNodeProcessor {
    static final StructuredBodyNodeProcessor INSTANCE = new FlatSequenceBodyNodeProcessor();

    private FlatSequenceBodyNodeProcessor() {

    }

    @Override
    protected String getAssocDefId() {
        return SwiftPluginConstants.SWIFT_FLAT_SEQUENCES_ID;
    }

    /**
     * Finds the first start marker in the queue whose tag matches the meta type of a child, or of
     * a grandchild under a message child, and clones that node as the header for user-defined
     * sequences. The queue must also be a List, because fields are read here by index without
     * being consumed. If nothing matches, the start node is null; the end node is always null.
     */
    @Override
    protected SequenceMarkerNodes setSequenceMarkerNodes(MessageFieldNode node, Queue<BodyField> queue) {
        MessageFieldNode startNode = null;
        for (int i = 0, n = queue.size(); i < n; i++) {
            BodyField bodyField = ((List<BodyField>) queue).get(i);
            if (bodyField instanceof FlatSequenceMarkerBodyField) {
                FlatSequenceMarkerBodyField sequenceMarker = (FlatSequenceMarkerBodyField) bodyField;
                if (sequenceMarker.isStartOfSequence()) {
                    OUTER: for (MessageFieldNode childNode : node.getChildren()) {
                        if (childNode.isMessage()) {
                            for (MessageFieldNode grandchildNode : childNode.getChildren()) {
                                if (sequenceMarker.getTag().equals(grandchildNode.getMetaType())) {
                                    startNode = grandchildNode.cloneNode();
                                    break OUTER;
                                }
                            }
                        }
                        else if (sequenceMarker.getTag().equals(childNode.getMetaType())) {
                            startNode = childNode.cloneNode();
                            break OUTER;
                        }
                    }
                    if (startNode != null) {
                        break;
                    }
                }
            }
        }

        return new SequenceMarkerNodes(startNode, null);
    }

    /**
     * Fills node, then, for as long as isRepeat says the next field starts another occurrence,
     * inserts a cleared clone right after node and fills that clone. position rises once per
     * clone, so a caller walking the parent's children resumes after the last repetition; for
     * example, a call at position 3 with two extra occurrences returns 5.
     */
    @Override
    protected int buildSequence(Set<MessageFieldNode> templates, MessageFieldNode node,
            Queue<BodyField> queue, int position, boolean setValue, Map<String, Object> context, SequenceMarkerNodes markerNodes) {
        do {
            SequenceBodyField startMarker = null;
            final BodyField peek = queue.peek();
            if (peek instanceof SequenceBodyField) {
                // Only a start marker becomes startMarker; an end marker at the head leaves it
                // null.
                if (((SequenceBodyField) peek).isStartOfSequence()) {
                    startMarker = (SequenceBodyField) peek;
                }
                boolean finishedSequence = visitTemplates(templates, node, queue, setValue, context, markerNodes,
                    startMarker, false);
                // false means the children or the queue ran out before an end marker closed the
                // sequence, so the remaining fields up to the matching end marker are attached as
                // user-defined tags.
                if (!finishedSequence) {
                    addUserDefinedTags(templates, node, queue, setValue, markerNodes, startMarker);
                }
            }
            else {
                // A head that is not a sequence field is treated as an unmarked subsequence, which
                // lets message children claim fields they define without any start marker.
                visitTemplates(templates, node, queue, setValue, context, markerNodes, startMarker, true);
            }

            if (isRepeat(startMarker, queue.peek())) {                
                MessageFieldNode repeat = cloneAndClearNode(templates, node, setValue, markerNodes);
                
                node.getParent().addChild(repeat, node.getIndex() + 1);
                node = repeat;
                position++;
            }
            else {
                break;
            }    
        } while (true);

        return position;
    }
    
    /**
     * Consumes fields until the queue empties, the end marker matching startMarker is reached, or
     * some other non-start marker appears. Plain fields become children inserted before the last
     * child, and start markers open user-defined sequences at that same place. The matching end
     * marker is stored in the last child, which is renamed to the marker's tag.
     */
    private void addUserDefinedTags(Set<MessageFieldNode> templates, MessageFieldNode node, Queue<BodyField> queue, boolean setValue, SequenceMarkerNodes markerNodes, SequenceBodyField startMarker) {
        do {
            final BodyField nextBodyField = queue.peek();
            if (nextBodyField == null) {
                break;
            }
            else if (!(nextBodyField instanceof FlatSequenceMarkerBodyField)) {
                //add additional nodes to the schema node for each solitary tag.
                MessageFieldNode dataNode = addChild(node, nextBodyField.getTag(), node.getChildCount() - 1);
                BodyField bodyField = queue.poll();
                setNodeValue(Collections.<MessageFieldNode> emptySet(), dataNode, bodyField, setValue);
            }
            else {
                //build any sequence defined in the body.
                FlatSequenceMarkerBodyField marker = (FlatSequenceMarkerBodyField) nextBodyField;
                if (marker.isStartOfSequence()) {
                    buildUserDefinedSequence(node, queue, node.getChildCount() - 1, setValue, true, markerNodes);
                }
                else if (marker.isEndOfSequence() && marker.isCorrespondingMarker(startMarker)) {
                    //unspecified end of sequence
                    MessageFieldNode subNode = node.getChild(node.getChildCount() - 1);
                    BodyField bodyField = queue.poll();
                    if (marker instanceof FlatSequenceMarkerBodyField) {
                        subNode.setName(marker.getTag());
                    }
                    setNodeValue(templates, subNode, bodyField, setValue);

                    break;
                }
                else {
                    // the marker is not consumed here, so stop rather than peek it again
                    break;
                }
            }
        } while (true);
    }

    /**
     * Returns true once an end marker closes the sequence, and false if the children or the queue
     * run out first. Nodes inserted during the walk shift later children to the right, and i is
     * reassigned from buildSequence so that inserted repetitions are skipped rather than visited
     * again.
     */
    protected boolean visitTemplates(Set<MessageFieldNode> templates,
            MessageFieldNode node, Queue<BodyField> queue, boolean setValue, Map<String, Object> context, SequenceMarkerNodes markerNodes, 
            SequenceBodyField startMarker, boolean isUnmarkedSubsequence) {        
        for (int i = 0; i < node.getChildCount(); i++) {
            BodyField next = queue.peek();

            if (next == null) {
                return false;
            }

            if (next instanceof FlatSequenceMarkerBodyField && isEndOfSequence(startMarker, (FlatSequenceMarkerBodyField) next)) {
                //schema indicates auto end
                return visitEndOfSequence(templates, node, queue, setValue, (FlatSequenceMarkerBodyField) next, i);
            }

            MessageFieldNode template = node.getChild(i);
            if (template.isMessage()) {
                if (next instanceof FlatSequenceMarkerBodyField) {
                    FlatSequenceMarkerBodyField marker = (FlatSequenceMarkerBodyField) next;
                    if (marker.isStartOfSequence()) {
                        //sub sequence
                        if (template.getChildCount() > 0 && marker.matchesSequenceId(template.getChild(0))) {
                            i = buildSequence(templates, template, queue, i, setValue, context, markerNodes);
                        }
                        else if (!isSequenceDefinedInNode(node, marker)){
                            buildUserDefinedSequence(node, queue, i, setValue, true, markerNodes);
                            continue;
                        }
                        
                        if (marker.isEndOfSequence()) {
                            return true;
                        }
                    }
                }
                else if ((startMarker instanceof FlatSequenceMarkerBodyField || isUnmarkedSubsequence) && isFieldDefinedInNode(template, next)) {
                    i = buildSequence(templates, template, queue, i, setValue, context, markerNodes);
                    
                    next = queue.peek();
                    if (next instanceof FlatSequenceMarkerBodyField) {
                        SequenceBodyField marker = (FlatSequenceMarkerBodyField) next;
                        
                        // After the nested build, an end marker matching this level's start is
                        // consumed: inside the choice if the template defines it, or set on the
                        // template itself when the marker's tag equals the template's meta type.
                        if (marker.isCorrespondingMarker(startMarker)) {
                            if (isFieldDefinedInNode(template, marker)) {
                                //end is defined in the choice
                                queue.poll();
                                return true;
                            }
                            else if (marker.getTag().equals(template.getMetaType())) {
                                //not defined in the choice but nevertheless exists in this message and the schema, so just set it and return
                                BodyField bodyField = queue.poll();
                                setNodeValue(templates, template, bodyField, setValue);
                                return true;
                            }
                        }
                    }
                    else if (isFieldDefinedInNode(template, next)) {
                        //repositioned choice? If the next node is already set, then it should have matched above and 
                        //cloneAndClearNode not needed (from repositioned choice removal point of view anyway)
                        MessageFieldNode nextSubNode = node.getChild(i + 1);
                        // The same field arriving again means another occurrence. Unless the child
                        // at i + 1 already defines it, a cleared copy of the template is inserted
                        // there so that the next iteration fills it.
                        if (!isFieldDefinedInNode(nextSubNode, next)) {
                            node.addChild(cloneAndClearNode(templates, template, setValue, markerNodes), i + 1);
                        }
                    }
                }
            }
            else {
                if (next.getTag().equals(template.getMetaType())) {
                    //This can be an end field. Need to check it isn't in case it needs changing
                    //to the 'after' node name
                    if (next instanceof FlatSequenceMarkerBodyField && startMarker == null) {
                        // The marker is set here but left in the queue, so the caller still sees
                        // it.
                        setNodeValue(templates, template, next, setValue);
                        return true;
                    }
                    
                    BodyField bodyField = queue.poll();
                    setNodeValue(templates, template, bodyField, setValue);
                    
                    // Cloning is skipped for nodes that isRepeatField ties to a "Number of
                    // Repetitions" sibling.
                    if (isRepeatField(node, context)) {
                        processForRepeatField(i, node, bodyField, queue);
                    }
                    
                    handleRepositionedChoice(node, i, bodyField, queue);
                }
                else if (next instanceof FlatSequenceMarkerBodyField) {
                    SequenceBodyField marker = (FlatSequenceMarkerBodyField) next;
                    //sub sequence
                    if (marker.isStartOfSequence() && !isSequenceDefinedInNode(node, marker)) {
                        // Start markers that the node defines elsewhere are left queued, and the
                        // loop moves on to the next child.
                        buildUserDefinedSequence(node, queue, i, setValue, true, markerNodes);
                    }
                }
            }           
        }
        
        return false;
    }
    
    /**
     * A node directly after a sibling named "Number of Repetitions", and each later same-named
     * sibling whose predecessor was already recorded, is recorded under "NORSiblingNodes" in the
     * context and is not treated as repeatable. Any other node is treated as repeatable, including
     * one with no previous sibling. The identity set tells distinct node objects apart regardless
     * of equals, and keeping it in the context makes the records outlast this call.
     */
    private static boolean isRepeatField(MessageFieldNode node, Map<String, Object> context) {
        MessageFieldNode prev = node.getPreviousSibling();
        if (prev != null) {
            @SuppressWarnings("unchecked")
            Set<MessageFieldNode> numberOfRepetitionsSiblings = (Set<MessageFieldNode>) context.get("NORSiblingNodes");
            if ("Number of Repetitions".equals(prev.getName())) {
                if (numberOfRepetitionsSiblings == null) {
                    numberOfRepetitionsSiblings = Collections.newSetFromMap(new IdentityHashMap<MessageFieldNode, Boolean>());
                    context.put("NORSiblingNodes", numberOfRepetitionsSiblings);                    
                }
                
                numberOfRepetitionsSiblings.add(node);
                return false;
            }
            else if (node.getName().equals(prev.getName()) && numberOfRepetitionsSiblings != null && numberOfRepetitionsSiblings.contains(prev)) {
                numberOfRepetitionsSiblings.add(node);                
                return false;
            }            
        }
        
        return true;
    }

    /**
     * True only for a pure end marker, not one that also starts a sequence, that corresponds to
     * startMarker.
     */
    private static boolean isEndOfSequence(SequenceBodyField  startMarker, FlatSequenceMarkerBodyField field) {
        if (field.isEndOfSequence() && !field.isStartOfSequence()) {
            if (field.isCorrespondingMarker(startMarker)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Consumes the marker only when node defines it, storing it in the first child from startIndex
     * onward with the marker's meta type. Otherwise the marker stays queued, and false tells the
     * caller that the sequence did not close here.
     */
    private boolean visitEndOfSequence(Set<MessageFieldNode> templates, MessageFieldNode node,
            Queue<BodyField> queue, boolean setValue, FlatSequenceMarkerBodyField marker, int startIndex) {
        if (isFieldDefinedInNode(node, marker)){
            // set the next tag
            setNodeValue(templates, getChildByMetaTypeOrLast(node, startIndex, marker.getTag()), queue.poll(), setValue);
        
            return true;
        }
        
        return false;
    }

    /**
     * Falls back to the last child when no child from startIndex onward has the meta type; for
     * example, children typed A, B, C with startIndex 1 and metaType A return C.
     */
    private static MessageFieldNode getChildByMetaTypeOrLast(MessageFieldNode node,
            int startIndex, String metaType) {
        int index = node.getChildCount() - 1;
        
        for (int j = startIndex; j < node.getChildCount(); j++) {
            MessageFieldNode child = node.getChild(j);
            if (metaType.equals(child.getMetaType())) {
                index = j;
                break;
            }
        }
        
        return node.getChild(index);
    }

    /**
     * Clones keep the values of nodes whose meta type equals the start node's, so the start node
     * must be non-null here.
     */
    @Override
    protected boolean isClearRequired(SequenceMarkerNodes markerNodes, MessageFieldNode node) {
        return !node.getMetaType().equals(markerNodes.getStartNode().getMetaType());
    }
    
    /**
     * When the next queued field has the same tag as the one just consumed, a clone of the child
     * is inserted right after it, so the next visitTemplates iteration finds a match; for example,
     * two queued X fields yield two X children. An empty queue or a different tag adds nothing.
     */
    private static void processForRepeatField(int childPosition, MessageFieldNode parentNode, BodyField bodyField, Queue<BodyField> queue) {
        BodyField nextBodyField = queue.peek();
        
        if (nextBodyField != null) {
            boolean clone = false;

            String lastTag = bodyField.getTag();

            String nextTag = nextBodyField.getTag();
            
            if (lastTag.equals(nextTag)) {
                clone = true;
            }
            
            if (clone) {
                MessageFieldNode additionalNode = parentNode.getChild(childPosition).cloneNode();
                parentNode.addChild(additionalNode, childPosition + 1);
            }
        }
    }
    
    /**
     * Consumes fields into node with no schema templates. Plain fields become children, inserted
     * at position on a schema node and appended elsewhere. Each start marker creates a sequence
     * child headed by the shared start node, which is retyped to the marker's tag, and recursion
     * fills that sequence up to its end marker. On a schema node, fields and end markers that the
     * node defines stop the loop and are left for visitTemplates.
     */
    private void buildUserDefinedSequence(MessageFieldNode node, Queue<BodyField> queue, int position, boolean setValue, boolean isSchemaNode, SequenceMarkerNodes markerNodes) {
        MessageFieldNode seqNode = null;

        while (!queue.isEmpty()) {
            BodyField bodyField = queue.peek();
            if (!(bodyField instanceof FlatSequenceMarkerBodyField)) {
                int nodePos = isSchemaNode ? position : -1;
                MessageFieldNode dataNode = addChild(node, bodyField.getTag(), nodePos);
                setNodeValue(Collections.<MessageFieldNode> emptySet(), dataNode, queue.poll(), setValue);
            }
            else {
                FlatSequenceMarkerBodyField marker = (FlatSequenceMarkerBodyField) bodyField;

                if (marker.isStartOfSequence()) {
                    seqNode = addChild(node, marker, position);

                    // -1 means append, so only a real insert position is advanced, which keeps a
                    // later sequence after this one.
                    if (position != -1) {
                        position++;
                    }

                    MessageFieldNode startNode = markerNodes.getStartNode();
                    if (startNode == null) {
                        // no schema child has a start marker's tag: the marker gets a node of its own
                        startNode = seqNode.createNewNode();
                        startNode.setName(bodyField.getTag());
                    }

                    startNode.setMetaType(bodyField.getTag());
                    setNodeValue(Collections.<MessageFieldNode> emptySet(), startNode, queue.poll(), setValue);
                    seqNode.addChild(startNode);
                    buildUserDefinedSequence(seqNode, queue, -1, setValue, false, markerNodes);                            

                    //Only continue if there aren't any further children in the node.
                    BodyField nextBodyField = queue.peek();
                    // Collecting continues inside a user-defined sequence, or when the schema node
                    // does not define the next field; otherwise control returns to the schema
                    // walk.
                    if (!isSchemaNode || !isFieldDefinedInNode(node, nextBodyField)) {
                        continue;
                    }
                    break;
                }
                else if (marker.isEndOfSequence()) {
                    //Only leave if there aren't any further children in the node.
                    if (!isSchemaNode || !isFieldDefinedInNode(node, marker)) {
                        MessageFieldNode dataNode = addChild(node, bodyField.getTag(), -1);
                        setNodeValue(Collections.<MessageFieldNode> emptySet(), dataNode, queue.poll(), setValue);
                    }
                    // Any end marker ends this level, whether it was consumed here or left for the
                    // schema node.
                    break;
                }
            }
        }
    }
}
