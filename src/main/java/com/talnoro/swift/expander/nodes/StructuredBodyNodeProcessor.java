package com.talnoro.swift.expander.nodes;

import com.talnoro.a3.a3utils.MessageFieldNode;
import com.talnoro.a3.a3utils.fieldexpander.api.ExpandSettings;
import com.talnoro.schema.AssocDef;
import com.talnoro.swift.SwiftPluginConstants;
import com.talnoro.swift.processor.Block;
import com.talnoro.swift.processor.SwiftMessage;
import com.talnoro.swift.processor.body.BodyField;
import com.talnoro.swift.processor.body.BodyFieldFactory;
import com.talnoro.swift.processor.body.FlatSequenceMarkerBodyField;
import com.talnoro.swift.processor.body.NestedSequenceMarkerBodyField;
import com.talnoro.swift.processor.body.SequenceBodyField;
import com.talnoro.type.NativeTypes;
import com.talnoro.utils.throwable.GHException;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

/**
 * A base node processor for "Body" nodes in SWIFT messages.
 * It has three abstract methods that will need the specific look up suitable for unmarked, nested- or flat-sequence bodies.
 *
 */
abstract class StructuredBodyNodeProcessor extends NodeProcessor implements MultiFieldNodeProcessor {

	/**
	 * Shared factory that splits a block into a queue of body fields and tells compile which tags
	 * are flat-sequence tags.
	 */
	private final BodyFieldFactory m_bodyFieldFactory = BodyFieldFactory.INSTANCE;
	/**
	 * Terminator appended after the last field line in compile.
	 */
	protected static final String CLOSE_BODY = "-}";
	
	/**
	 * Bodies are all blocks 4
	 */
	public StructuredBodyNodeProcessor() {
		super(4);
	}
	
	/**
	 * This version also removes the node from the templates collection
	 */
	protected final void setNodeValue(Set<MessageFieldNode> templates, MessageFieldNode node, BodyField bodyField, boolean setValue) {
		// Removing the node from the set marks it as filled, so removeEmptyNodes keeps it.
		templates.remove(node);
		// CRLF, lone LF and lone CR each become one EOL, because the regex tries the CRLF pair
		// before a single CR.
		setNodeValue(node, bodyField.getValue().replaceAll("(\r?\n|\r)", EOL), setValue);
	}
	
	@Override
	public String compile(MessageFieldNode node, boolean fromValue) throws GHException {
		StringBuilder buff = new StringBuilder();
		// The output is the label, then one EOL-terminated line per written field, then
		// CLOSE_BODY.
		buff.append(createLabel());
		buff.append(EOL);
		X_processFields(buff, node, fromValue);
		buff.append(CLOSE_BODY);
		return buff.toString();
	}
	
	private void X_processFields(StringBuilder buff, MessageFieldNode node, boolean fromValue) throws GHException {
		for (Iterator<MessageFieldNode> iter = node.getChildren().iterator();iter.hasNext();) {
			MessageFieldNode subnode = iter.next();
			// Message (group) nodes produce no line of their own; their leaves are flattened into
			// the same output in tree order.
			if (subnode.isMessage()) {
				X_processFields(buff, subnode, fromValue);
			} else {
				String value = subnode.getExpression(fromValue);
				value = (value != null) ? value : "";
				// replace the line termination with the SWIFT pair
				value = value.replaceAll("(\r?\n|\r)", EOL);
				String tag = StructuredBodyNodeProcessor.getSwiftTag(subnode);
				tag = (tag != null) ? tag.trim() : "";
				// A blank field is still written when it is a flat-sequence tag, a
				// proprietary-message marker, or when compiling from expressions (fromValue
				// false). For example, tag "20" with value "REF1" becomes ":20:REF1" plus EOL.
				boolean isFlatSequenceTag = m_bodyFieldFactory.isFlatSequence(tag);
				boolean isProprietaryMessageMarker = tag.startsWith(SwiftPluginConstants.SWIFT_PROPRIETARY_MESSAGE_META_TYPE);
				if (value.trim().length() > 0 || isFlatSequenceTag || isProprietaryMessageMarker || !fromValue) {
					// can't write out just XXX: with no value
					if (tag.length() > 0) {
						buff.append(":");
						buff.append(tag);
						buff.append(":");
					}
					buff.append(value);
					buff.append(EOL);
				}
			}
		}
	}
	
	private static String getSwiftTag(MessageFieldNode node) { 
		String metaType = node.getMetaType ();
		// A node with no meta type, or with the plain string type, is tagged by its name;
		// otherwise the meta type is the SWIFT tag.
		return (metaType == null || metaType.equals(NativeTypes.STRING.getName()))
		   ? node.getName()
			 : metaType;	
	}
	
	@Override
	public void decompile(MessageFieldNode node, SwiftMessage parsedMessage, ExpandSettings ctx) throws GHException {
		StructuredBodyNodeProcessor p;
		Block block = parsedMessage.getBlock(getBlockID());
		// findSequencedField only iterates the queue, so every field is still queued for the
		// chosen processor.
		Queue<BodyField> queue = m_bodyFieldFactory.generateBodyFields(block);
			
		// With no sequence marker in the body, the unmarked processor is kept.
		p = UnmarkedSequenceBodyNodeProcessor.INSTANCE;
		SequenceBodyField seq = findSequencedField(queue);

		if (seq instanceof FlatSequenceMarkerBodyField) {
			p = FlatSequenceBodyNodeProcessor.INSTANCE;
		} else if (seq instanceof NestedSequenceMarkerBodyField) {
			p = NestedSequenceBodyNodeProcessor.INSTANCE;
		}

		// The private overload runs on the chosen singleton, so its overridden getAssocDefId,
		// setSequenceMarkerNodes and buildSequence are the ones used.
		p.decompile(node, queue, ctx);
	}
	
	private void decompile(MessageFieldNode node, Queue<BodyField> queue, ExpandSettings ctx) throws GHException {
		// Marker nodes are resolved before any field is consumed from the queue.
		SequenceMarkerNodes markerNodes = setSequenceMarkerNodes(node, queue);
		MessageFieldNode parentNode = node.getParent();
		// When the node's schema association matches this processor's own ID, the queue is built
		// as free structure under the node instead of matched against templates.
		if(node.getAssocDef().getID().equals(getAssocDefId())) { //When no sequence is present
			Set<MessageFieldNode> dataNodes = new HashSet<MessageFieldNode>();
			addAll(dataNodes, node);
			
			decompile(dataNodes, node, queue, ctx, markerNodes);
			removeEmptyNodes(node, dataNodes);
		} else if(parentNode.getName().equals(SwiftPluginConstants.SWIFT_GENERIC_MESSAGE_NAME)) { // if we are at root node clear the preamble
			node.remove();
		} else {
			Map<String, Object> context = new HashMap<String, Object>();
			Set<MessageFieldNode> templateFields = new HashSet<MessageFieldNode>();
			addAll(templateFields, node);
			// Position -1 means matching starts at the node's first template child; the context
			// map carries state, such as the proprietary-message flag, across the recursive calls.
			buildSequence(templateFields, node, queue, -1, ctx.isSetValue(), context, markerNodes);
			
			removeEmptyNodes(node, templateFields);
			context.clear();
		}
	}
	
	/**
	 * Collects only leaves; message nodes are walked into but never added.
	 */
	private void addAll(Collection<? super MessageFieldNode> out, MessageFieldNode node) {
		if (node.isMessage()) {
			for(MessageFieldNode child : node.getChildren()) {
				addAll(out, child);
			}
		} else {
			out.add(node);
		}
	}

	private void decompile(Set<MessageFieldNode> templates, MessageFieldNode node, Queue<BodyField> queue, ExpandSettings ctx, SequenceMarkerNodes markerNodes) throws GHException {

		MessageFieldNode fstDataNode = node.getChild(0);
		// A leading plain-string child is treated as a text node and removed before the structure
		// is rebuilt.
		if (fstDataNode != null && NativeTypes.STRING.getName().equals(fstDataNode.getMetaType())) { //Remove if it is a Text node
			fstDataNode.remove();
		}
		if (!queue.isEmpty()) { //TODO: Might not need to check this
			X_buildStructuredSequence(templates, node, queue, ctx.isSetValue(), markerNodes);
		}
	}
	
	private void X_buildStructuredSequence(Set<MessageFieldNode> templates, MessageFieldNode node, Queue<BodyField> queue, boolean setValue, SequenceMarkerNodes markerNodes) {
		// Iterating down the body nodes:...
		// iterate the body:
		while (!queue.isEmpty()) {
			// Fields are consumed in body order; each start marker recurses, and its matching end
			// marker returns control to this loop.
			BodyField bodyField = queue.poll();
			//if the bodyField is a sequence marker or the structure has started already
			if (bodyField instanceof SequenceBodyField) {
				SequenceBodyField marker = (SequenceBodyField) bodyField;
				if (marker.isStartOfSequence()) {
					// create new node
					MessageFieldNode subNode = addChild(node, marker, -1);
					MessageFieldNode startNode = markerNodes.getStartNode();
					if (startNode == null) {
						// no schema child has a start marker's tag: the marker gets a node of its own
						startNode = subNode.createNewNode();
						startNode.setName(bodyField.getTag());
					}
					startNode.setMetaType(bodyField.getTag());
					setNodeValue(templates, startNode, bodyField, setValue);
					subNode.addChild(startNode);
					X_buildStructuredSequence(templates, subNode, queue, setValue, markerNodes);
				} else if (marker.isEndOfSequence()) {
					// finish off
					MessageFieldNode endNode = markerNodes.getEndNode();
					if (endNode != null) {
						node.addChild(endNode);
					} else {
						endNode = addChild(node, bodyField.getTag());
					}
					setNodeValue(templates, endNode, bodyField, setValue);
					// Returning ends this nesting level, so the caller's loop resumes with the
					// field after the end marker.
					return;
				}
			} else {
				// A plain field becomes a new child named by its tag, appended in body order.
				MessageFieldNode dataNode = addChild(node, bodyField.getTag());
				setNodeValue(templates, dataNode, bodyField, setValue);
			}
		}
	}

	protected final MessageFieldNode cloneAndClearNode(Set<MessageFieldNode> templates, MessageFieldNode node, boolean setValue, SequenceMarkerNodes markerNodes) {
		// The copy's leaves are cleared and added to the template set, so any of them left
		// unfilled are pruned later like the originals.
		MessageFieldNode copy = clearNode(node.cloneNode(), markerNodes);
		addAll(templates, copy);
		return copy;
	}

	private final MessageFieldNode clearNode(MessageFieldNode node, SequenceMarkerNodes markerNodes) {
		for (MessageFieldNode child : node.getChildren()) {
			if (child.isMessage()) {
				child = clearNode(child, markerNodes);
			} else if(isClearRequired(markerNodes, child)){
				// Both value and expression are reset, so a cloned template carries no data from
				// the node it was copied from.
				child.setValue(null, NativeTypes.STRING.getInstance());
				child.setExpression(null, NativeTypes.STRING.getInstance());
			}
		}
		return node;
	}

	/**
	 * Returns true here, so clearNode empties every leaf unless a subclass overrides this.
	 */
	protected boolean isClearRequired(SequenceMarkerNodes markerNodes, MessageFieldNode child) {
		return true;
	}

	/**
	 * Tags are compared after dropping one trailing letter. For example, last "50A" and next "50K"
	 * both reduce to "50"; the search then runs from childPosition down to index 1, never checking
	 * child 0. The first child whose schema meta type is "50K" is cloned and inserted at
	 * childPosition + 1. Identical tags are left alone.
	 */
	protected final static void handleRepositionedChoice(MessageFieldNode parentNode, int childPosition, BodyField field, Queue<BodyField> queue) {
		// Some tags carry an option letter as their last character (e.g. 50A / 50K).
		// Which option applies can't be known until the next option is encountered,
		// so when the next field is another option of the same tag, a matching template node is copied in after the current one.

		BodyField nextBodyField = queue.peek();
		if (nextBodyField != null) {
			String lastTag = field.getTag();
			String nextTag = nextBodyField.getTag();
			// check if the difference is just a terminating character, e.g. 50/50A or 50/50L will match ...
			if (!lastTag.equals(nextTag)) {
				String lastTagNumber = lastTag;
				String nextTagNumber = nextTag;
				if (lastTag.length() > 0 && Character.isLetter(lastTag.charAt(lastTag.length() - 1))) {
					lastTagNumber = lastTag.substring(0, lastTag.length() - 1);
				}
				if (nextTag.length() > 0 && Character.isLetter(nextTag.charAt(nextTag.length() - 1))) {
					nextTagNumber = nextTag.substring(0, nextTag.length() - 1);
				}
				
				// if the last tag is like the next tag;...
				if (lastTagNumber.equals(nextTagNumber)) {

					// search backwards up the parent node children for a match against nextTag
					for (int i=childPosition; i > 0; i--) {
						MessageFieldNode childNode = parentNode.getChild(i);
						AssocDef assocDef = childNode.getAssocDef ();
						if (assocDef != null) {
							String metaInfo = assocDef.getMetaType ();
							if (metaInfo != null && metaInfo.equals (nextTag)) {
								// copy this node in after the current position
								MessageFieldNode copiedNode = childNode.cloneNode ();
								parentNode.addChild(copiedNode, childPosition + 1);
								break;
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Null input gives false. A sequence marker matches when a child group starts with its
	 * sequence; otherwise the tag is searched against the meta type of every descendant,
	 * depth-first.
	 */
	protected final static boolean isFieldDefinedInNode(MessageFieldNode node, BodyField bodyField) {
		if (bodyField == null || node == null) return false;
		if (bodyField instanceof SequenceBodyField) {
			SequenceBodyField marker = (SequenceBodyField) bodyField;
			if (isSequenceDefinedInNode(node, marker)) {
				return true;
			}
		}
		for (Iterator<MessageFieldNode> iterator = node.getChildren().iterator(); iterator.hasNext();) {
			MessageFieldNode subNode = iterator.next();
			if (bodyField.getTag().equals(subNode.getMetaType())) {
				return true;
			} else if (subNode.getChildCount() > 0 && isFieldDefinedInNode(subNode, bodyField)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Only direct children that have children are checked, and only their first child is tested
	 * against the marker.
	 */
	protected final static boolean isSequenceDefinedInNode(MessageFieldNode node, SequenceBodyField marker) {
		for (Iterator<MessageFieldNode> iterator = node.getChildren().iterator(); iterator.hasNext();) {
			MessageFieldNode child = iterator.next();
			if (child.getChildCount() > 0 && marker.matchesSequenceId (child.getChild(0))) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Builds an empty message-typed group named by the marker's sequence ID, in the target's
	 * schema. Its meta type records whether the marker is flat, nested or neither.
	 */
	protected final static MessageFieldNode addChild(MessageFieldNode target, SequenceBodyField field, int index) {
		MessageFieldNode subNode = target.createNewNode();
		subNode.setName(field.getSequenceId ());
		subNode.setType(NativeTypes.MESSAGE.getInstance());
		subNode.setExpression(null, NativeTypes.MESSAGE.getInstance());
		subNode.setValue(null, NativeTypes.MESSAGE.getInstance());
		subNode.setSchemaName(target.getSchemaName());
		if (field instanceof FlatSequenceMarkerBodyField) {
			subNode.setMetaType(SwiftPluginConstants.SWIFT_FLAT_SEQUENCE_META_TYPE_NAME);
		} else if (field instanceof NestedSequenceMarkerBodyField) {
			subNode.setMetaType(SwiftPluginConstants.SWIFT_NESTABLE_SEQUENCE_META_TYPE_NAME);
		} else { // TODO: do we need this??
			subNode.setMetaType(SwiftPluginConstants.SWIFT_SEQUENCE_META_TYPE_NAME);
		}
		// An index of -1 appends the group; any other index inserts it at that position.
		if (index > -1) {
			target.addChild(subNode, index);
		} else {
			target.addChild(subNode);
		}
		return subNode;
	}
	
	/**
	 * Works bottom-up and returns whether the subtree holds no filled leaf. Leaves still in the
	 * unchanged set are removed, and any other leaf makes the subtree non-empty.
	 */
	private boolean removeEmptyNodes(MessageFieldNode node, Set<MessageFieldNode> unchanged) {
		boolean isEmpty = true;
		Iterator<MessageFieldNode> iterator = node.getChildren().iterator();
		while(iterator.hasNext()) {
			MessageFieldNode subNode = iterator.next();
			if (subNode.isMessage()) {
				if(!removeEmptyNodes(subNode, unchanged)){
					isEmpty = false;
				}
			} else if (unchanged.contains(subNode)) {
				subNode.remove();
			} else {
				isEmpty = false;
			}
		}
		if (isEmpty) {
			AssocDef assocDef = node.getAssocDef();
			boolean remove = false;
			// An empty group is removed when it is optional or has no association. A mandatory
			// group is removed only when its minOccurs is 1 and its previous sibling has the same
			// AssocDef object, meaning a copy is already present.
			if (assocDef != null && assocDef.getMinOccurs() != 0) {
				MessageFieldNode ps = node.getPreviousSibling();
				if (ps != null && assocDef == ps.getAssocDef()) {
					if (assocDef.getMinOccurs() == 1) {
						remove = true; //Remove it if we already have the node (Only handles one level, TODO: add handling for nested MINOCC)
					}
				}
			} else {
				remove = true;
			}
			if (remove) node.remove();

		}
		return isEmpty;
	}

	/**
	 * Appends at the end, using the -1 index of the three-argument overload.
	 */
	private static MessageFieldNode addChild(MessageFieldNode target, String name) {
		return addChild(target, name, -1);
	}

	protected final static MessageFieldNode addChild(MessageFieldNode target, String name, int index) {
		MessageFieldNode dataNode = target.createNewNode();
		dataNode.setName(name);
		if (index > -1) {
			target.addChild(dataNode, index);
		} else {
			target.addChild(dataNode);
		}
		return dataNode;
	}

	/**
	 * Subclasses fill the node's template children from the queue, starting after position, and
	 * return the child index the caller continues from.
	 */
	protected abstract int buildSequence (Set<MessageFieldNode> templates, MessageFieldNode node, Queue<BodyField> queue, int position, boolean setValue, Map<String, Object> context, SequenceMarkerNodes markerNodes) throws GHException;

	protected abstract String getAssocDefId();

	/**
	 * Start and end nodes returned here are attached for sequence markers in
	 * X_buildStructuredSequence and are passed to isClearRequired when templates are cloned.
	 */
	protected abstract SequenceMarkerNodes setSequenceMarkerNodes(MessageFieldNode node, Queue<BodyField> queue);

	/**
	 * Returns the first sequence marker in queue order, or null when none exists, which keeps the
	 * unmarked processor.
	 */
	private static SequenceBodyField findSequencedField (Queue<BodyField> queue)
	{
		for (Iterator<BodyField> iter = queue.iterator (); iter.hasNext (); )
		{
			BodyField element = iter.next ();	
			if (element instanceof SequenceBodyField) {
				return (SequenceBodyField)element;
			}
		}
		return null;
	}
	
	/**
	 * True only when next starts a sequence with the same ID as marker, meaning another occurrence
	 * of the same sequence.
	 */
	protected boolean isRepeat(SequenceBodyField marker, BodyField next) {
		if (marker != null && next instanceof SequenceBodyField) {
			if (((SequenceBodyField)next).isStartOfSequence() && marker.getSequenceId().equals(((SequenceBodyField)next).getSequenceId())) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * True only when field is an end marker that pairs with the given marker.
	 */
	protected boolean isSequenceEndMarker(SequenceBodyField marker, BodyField field) {
		if (marker != null && field instanceof SequenceBodyField) {
			if (((SequenceBodyField)field).isEndOfSequence() &&
					((SequenceBodyField)field).isCorrespondingMarker(marker)) {
				return true;
			}
		}
		return false;
	}

}
