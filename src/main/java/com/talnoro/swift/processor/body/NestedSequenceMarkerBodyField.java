/*
 * Builds nested sequence markers matched by value: the field's value is the sequence id, and each
 * marker is exactly one of start or end.
 */
package com.talnoro.swift.processor.body;

public final class NestedSequenceMarkerBodyField extends SequenceBodyField {

	private NestedSequenceMarkerBodyField(BodyField bodyField, String sequenceId, boolean isStartNotEnd) {
		super(bodyField, sequenceId, isStartNotEnd, true);
	}
	
	static SequenceBodyField createStartMarker(BodyField bodyField) {
		return new NestedSequenceMarkerBodyField(bodyField, bodyField.getValue(), true);
	}
	
	static SequenceBodyField createEndMarker(BodyField bodyField) {
		return new NestedSequenceMarkerBodyField(bodyField, bodyField.getValue(),false);
	}

}
