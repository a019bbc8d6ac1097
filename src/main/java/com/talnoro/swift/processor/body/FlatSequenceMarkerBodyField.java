/*
 * Builds flat sequence markers, matched by tag rather than value; a start marker uses its own tag
 * as sequence id, while end markers take the id of the sequence they close.
 */
package com.talnoro.swift.processor.body;

public final class FlatSequenceMarkerBodyField extends SequenceBodyField {

	private FlatSequenceMarkerBodyField(BodyField bodyField, String sequenceId, boolean isStart, boolean isEnd) {
		super(bodyField, sequenceId, isStart, isEnd, false);
	}
	
	static SequenceBodyField createStartMarker(BodyField bodyField) {
		return new FlatSequenceMarkerBodyField(bodyField, bodyField.getTag(), true, false);
	}
	
	static SequenceBodyField createEndMarker(BodyField bodyField, String sequenceId) {
		return new FlatSequenceMarkerBodyField(bodyField, sequenceId, false, true);
	}
	
	/**
	 * Marks one field that both opens and closes a sequence.
	 */
	static SequenceBodyField createStartAndEndMarker(BodyField bodyField, String sequenceId){
		return new FlatSequenceMarkerBodyField(bodyField, sequenceId, true, true);
	}

}
