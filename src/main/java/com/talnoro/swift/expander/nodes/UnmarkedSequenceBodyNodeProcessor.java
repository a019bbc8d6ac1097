package com.talnoro.swift.expander.nodes;

import com.talnoro.a3.a3utils.MessageFieldNode;
import com.talnoro.schema.AssocDef;
import com.talnoro.swift.SwiftPluginConstants;
import com.talnoro.swift.processor.body.BodyField;

import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

/**
 * This class is designed to process bodies that have no structured marks such as nested or flat sequence
 *
 */
class UnmarkedSequenceBodyNodeProcessor extends StructuredBodyNodeProcessor {
	
	static final StructuredBodyNodeProcessor INSTANCE = new UnmarkedSequenceBodyNodeProcessor();

	private UnmarkedSequenceBodyNodeProcessor() {
		super();
	}
		
	@Override
	protected String getAssocDefId() {
		return SwiftPluginConstants.SWIFT_UNMARKED_SEQUENCES_ID;
	}
	
	@Override
	protected SequenceMarkerNodes setSequenceMarkerNodes(MessageFieldNode node, Queue<BodyField> queue) {
		return new SequenceMarkerNodes(null, null);
	}
	
	@Override
	protected int buildSequence(Set<MessageFieldNode> templates, MessageFieldNode node, Queue<BodyField> queue, int position, boolean setValue, Map<String, Object> context, SequenceMarkerNodes markerNodes) {
		boolean finishedSequence = false;
		Queue<BodyField> unmatched = new LinkedList<>();
		int lastMatchedIndex = 0;
		// loop the message template children
		for (int i = 0; i < node.getChildCount(); i++) {
			MessageFieldNode subNode = node.getChild(i);
			// get the bodyField to process
			BodyField nextBodyField = queue.peek();
			if (nextBodyField == null) {
				// no more body
				break;
			}
			// recurse into sub-message nodes
			if (subNode.isMessage()) {
				// continue from the position returned by the recursive call
				i = buildSequence(templates, subNode, queue, i, setValue, context, markerNodes);
			} else if (nextBodyField.getTag().equals(subNode.getMetaType())) {// check the next body field against the subNode meta type
				lastMatchedIndex = i;
				// only process the next bodyField if the sequence has not ended
				if (!finishedSequence) {
					// retrieve the bodyField
					BodyField bodyField = queue.poll();
					setNodeValue(templates, subNode, bodyField, setValue);
					if (SwiftPluginConstants.SWIFT_PROPRIETARY_MESSAGE_META_TYPE.equals(subNode.getMetaType())){
						context.put("proprietaryMessage", true);
					}
					processForRepeatField(i, node, bodyField, queue);
					// there are some cases where we need to unspin the cases a,b or c choice
					handleRepositionedChoice(node, i, bodyField, queue);
				}
			}

			if(i == node.getChildCount()-1 && i != lastMatchedIndex){
				if(!queue.isEmpty()) {
					unmatched.add(queue.poll());
				}
				i = lastMatchedIndex;
			}
		}
		queue.addAll(unmatched);
		BodyField nextBodyField = queue.peek();
		// check to see if this field is anywhere in the next template sibling
		// this is to ensure the next field in the queue is part of this node
		// we'll check any parent field too
		boolean checkParentSiblings = !node.getName().equals(SwiftPluginConstants.SWIFT_ADDITIONAL_SEQUENCE) && !node.getName().startsWith("Repeating")
				&& !node.getName().startsWith("Copy of Original Message");
		boolean isProprietaryMessage = context.get("proprietaryMessage") != null;
		if (isProprietaryMessage || !fieldIsFirstInSiblingNode(node, position, nextBodyField, true, checkParentSiblings)) {
			if(!isProprietaryMessage && isFieldDefinedInNode(node, nextBodyField)) {
				MessageFieldNode clonedNode = cloneAndClearNode(templates, node, setValue, markerNodes);
				MessageFieldNode parentNode = node.getParent();
				int n = parentNode.getChildCount();
				for(int i=0;i<n;i++) {
					if(parentNode.getChild(i) == node) {
						parentNode.addChild(clonedNode, i+1);
						break;
					}
				}
				position++;
				position = buildSequence(templates, clonedNode, queue, position, setValue, context, markerNodes);
			}
			MessageFieldNode nextNode = node.getParent().getChild(position+1);
			while(!finishedSequence) {
				nextBodyField = queue.peek();
				if (nextBodyField == null) {
					// no more body
					break;
				}
				// check next body field doesn't belong to the next node
				if(!isProprietaryMessage && isFieldDefinedInNode(nextNode, nextBodyField))
				{
					finishedSequence = true;
				}
				else if(node.getName().equals(SwiftPluginConstants.SWIFT_ADDITIONAL_SEQUENCE) || node.getName().startsWith("Repeating"))
				{
					finishedSequence = true;
				}
				else
				{
					MessageFieldNode dataNode = addChild(node, nextBodyField.getTag(), node.getChildCount()-1);
					BodyField bodyField = queue.poll();
					setNodeValue(templates, dataNode, bodyField, setValue);
				}
			}
		} else {
			finishedSequence = true;
		}
		// the queue contains more body so append to the existing node
		// this works as long as the body has no repeat fields
		if (!node.getName().equals(SwiftPluginConstants.SWIFT_ADDITIONAL_SEQUENCE)){
			while(!finishedSequence) {
				nextBodyField = queue.peek();
				if (nextBodyField == null) {
					return position;
				}
				MessageFieldNode dataNode = addChild(node, nextBodyField.getTag(), node.getChildCount()-1);
				BodyField bodyField = queue.poll();
				setNodeValue(templates, dataNode, bodyField, setValue);
			}
		}
		return position;
	}

	private static void processForRepeatField(int childPosition, MessageFieldNode parentNode, BodyField bodyField, Queue<BodyField> queue) {
		// could be repeating field of the same at this parent level
		BodyField nextBodyField = queue.peek();
		if (nextBodyField != null) {
			String lastTag = bodyField.getTag();
			String nextTag = nextBodyField.getTag();
			boolean clone = false;
			if (lastTag.equals(nextTag)) {
				clone = true;
			}
			if (clone) {
				MessageFieldNode additionalNode = parentNode.getChild(childPosition).cloneNode();
				clone = additionalNode.getAssocDef().getMaxOccurs() != 1;
				if (clone) {
					parentNode.addChild(additionalNode, childPosition+1);
				}
			}
		}
	}
	
	/**
	 * Checks to see if the field is first in a sibling node following the given position
	 * @param node - The node to check
	 * @param position - The position of the node within its parent
	 * @param bodyField - The field to check
	 * @param firstMandatory - Flag to determine if mandatory fields should be considered part of the node
	 * @param checkParentSiblings - Flag to determine if parent siblings should be checked
	 */
	private boolean fieldIsFirstInSiblingNode(MessageFieldNode node, int position, BodyField bodyField, boolean firstMandatory, boolean checkParentSiblings) {
		boolean isFirst = false;
		MessageFieldNode parentNode = node.getParent();
		if (parentNode != null) {
			// look through the siblings for the first field of the sibling node
			int n = parentNode.getChildCount();
			for(int i=position+1;i<n;i++) {
				MessageFieldNode siblingNode = parentNode.getChild(i);
				if(fieldIsFirstInNode(siblingNode, bodyField, firstMandatory)) {
					isFirst = true;
					break;
				}
			}
			if(!isFirst && checkParentSiblings) {
				// check the siblings after this node's parent as well
				isFirst = fieldIsFirstInSiblingNode(parentNode, parentNode.getParent() != null ? parentNode.getIndex() : 0, bodyField, firstMandatory, checkParentSiblings);
			}
		}
		return isFirst;
	}
	
	/**
	 * Checks to see if the bodyField is the first field in the node
	 * @param firstMandatory - If true then the first mandatory field of the node will be checked too
	 */
	private static boolean fieldIsFirstInNode(MessageFieldNode node, BodyField bodyField, boolean firstMandatory) {
		boolean isFirst = false;
		if (bodyField == null || node == null) return false;
		MessageFieldNode subNode = node.getChild(0);
		if (subNode != null && bodyField.getTag().equals(subNode.getMetaType())) {
			// yes it is first
			isFirst = true;
		}
		if (!isFirst && firstMandatory) {
			// If the firstMandatory flag is set check the first mandatory field
			int n = node.getChildCount();
			for(int i=0;i<n;i++) {
				subNode = node.getChild(i);
				AssocDef ad = subNode.getAssocDef();
				if(ad != null && ad.getMinOccurs() == 1) {
					if (bodyField.getTag().equals(subNode.getMetaType())) {
						// yes it is first
						isFirst = true;
					}
					break;
				}
			}
		}
		return isFirst;
	}
}
