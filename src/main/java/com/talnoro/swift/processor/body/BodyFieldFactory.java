/*
 * Turns a block's tags, in order, into a queue of body fields, swapping sequence tags for marker
 * subclasses. Tags 16R and 16S become nested start and end markers keyed by their value, while
 * tags beginning with 15 open flat sequences keyed by their own tag. A flat sequence stays open
 * until the next 15-tag or the block's end, and the field just before that point is rewritten as
 * its end marker.
 */
package com.talnoro.swift.processor.body;

import com.talnoro.swift.processor.Block;
import com.talnoro.swift.processor.Tag;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

public enum BodyFieldFactory {
	INSTANCE;

	private static final String NEST_START = "16R";
	private static final String NEST_END = "16S";
	private static final String FLAT_START = "15";

	/**
	 * A null block yields an empty queue. Example: 15A, 20C, 15B, 70E gives start 15A, 20C ending
	 * 15A, start 15B, 70E ending 15B.
	 */
	public Queue<BodyField> generateBodyFields(Block block) {
		Queue<BodyField> bodyFields = new LinkedList<BodyField>();
		String lastFlatSequenceTag = null;
		if (block != null) {
			for (Iterator<Tag> tagIter = block.tagIterator(); tagIter.hasNext();) {
				Tag tag = tagIter.next();
				BodyField bodyField = new BodyField(tag.getName(), tag.getValue());
				String tagName = bodyField.getTag();
				if (tagName.equals(NEST_START)) {
					bodyField = NestedSequenceMarkerBodyField.createStartMarker(bodyField);
				} else if (tagName.equals(NEST_END)) {
					bodyField = NestedSequenceMarkerBodyField.createEndMarker(bodyField);
				} else if (isFlatSequence(tagName)) {
					if (lastFlatSequenceTag != null) {
						// The field before this one closes the previous flat sequence
						BodyField lastBodyField = ((LinkedList<BodyField>) bodyFields).removeLast();
						// If that previous field is itself a 15-tag, it becomes a start-and-end
						// marker.
						bodyFields.add(toTerminator(lastFlatSequenceTag, lastBodyField));
					}
					// The last field of the block starts a flat sequence that the end of the block closes
					bodyField = tagIter.hasNext() ? FlatSequenceMarkerBodyField.createStartMarker(bodyField) : toTerminator(tagName, bodyField);
					lastFlatSequenceTag = tagName;
				} else {
					if (!tagIter.hasNext() && lastFlatSequenceTag != null) {
						// The last field of the block closes the open flat sequence
						bodyField = toTerminator(lastFlatSequenceTag, bodyField);
					}
				}
				bodyFields.add(bodyField);
			}
		}
		return bodyFields;
	}
	
	private BodyField toTerminator(String startTag, BodyField field) {
		if (isFlatSequence(field.getTag())) {
			return FlatSequenceMarkerBodyField.createStartAndEndMarker(field, startTag);
		} else {
			return FlatSequenceMarkerBodyField.createEndMarker(field, startTag);
		}
	}
	
	public boolean isFlatSequence(String tagName) {
		return tagName.startsWith(FLAT_START);
	}
	
	public boolean isSequence(String tagName) {
		return tagName.equals(NEST_START) || tagName.equals(NEST_END) || isFlatSequence(tagName);
	}
}
