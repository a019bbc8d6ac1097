/*
 * Extends a body field with a sequence id, start and end flags, and whether the id matches a
 * node's value or its meta type.
 */
package com.talnoro.swift.processor.body;

import com.talnoro.a3.a3utils.MessageFieldNode;

public abstract class SequenceBodyField extends BodyField {
	
	private final String  sequenceId;
	private final boolean isStart;
	private final boolean isEnd;
	private final boolean isByValueNotByTag;

	protected SequenceBodyField( BodyField bodyField,
								 String sequenceId,
								 boolean isStartNotEnd,
								 boolean isByValueNotByTag) {
		// Sets the end flag to the opposite of the start flag, so markers built this way are never
		// both or neither.
		this(bodyField, sequenceId, isStartNotEnd, !isStartNotEnd, isByValueNotByTag);
	}
	
	protected SequenceBodyField( BodyField bodyField,
							  	 String sequenceId,
							  	 boolean isStart,
							 	 boolean isEnd,
							 	 boolean isByValueNotByTag ) {
		super(bodyField.getTag(), bodyField.getValue());
		this.sequenceId = sequenceId;
		this.isStart = isStart;
		this.isEnd = isEnd;
		this.isByValueNotByTag = isByValueNotByTag;
	}
	
	public String getSequenceId() {
		return sequenceId;
	}

	public boolean isEndOfSequence() {
		return isEnd;
	}

	public boolean isIdentifiedByTag() {
		return !isByValueNotByTag;
	}

	public boolean isIdentifiedByValue() {
		return isByValueNotByTag;
	}

	public boolean isStartOfSequence() {
		return isStart;
	}
	
	/**
	 * True when ids are equal and this start flag equals the other's end flag: a start matches an
	 * end with the same id, and two start-and-end markers with one id match.
	 */
	public boolean isCorrespondingMarker(SequenceBodyField marker) {
		if( marker == null ) {
			return false;
		}
		if( !getSequenceId().equals(marker.getSequenceId())) {
			return false;
		}
		if( isStartOfSequence() == marker.isEndOfSequence() ) {
			return true;
		}
		return false;
	}
	
	public boolean matchesSequenceId( MessageFieldNode node ) {
		if( node == null ) {
			return false;
		}
		// Value-keyed markers compare the id with the node's value, tag-keyed ones with its meta
		// type.
		if( isIdentifiedByValue() ) {
			return sequenceId.equals(node.getValue());
		}
		if( isIdentifiedByTag() ) {
			return sequenceId.equals(node.getMetaType());
		}
		return false;
	}
}
