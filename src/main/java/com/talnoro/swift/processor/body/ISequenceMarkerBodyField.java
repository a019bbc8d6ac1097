package com.talnoro.swift.processor.body;

import com.talnoro.a3.a3utils.MessageFieldNode;

public interface ISequenceMarkerBodyField extends IBodyField
{
    /**
     * Gets the sequence identifier
     *
     * @return The sequence identifier
     */
    public String getSequenceId();

    /**
     * Tests if the field could be the start marker for a sequence
     *
     * @return {@code true} if the field could be the start marker for a
     *         sequence {@code false} if it definitely is not
     */
    public boolean isStartOfSequence();

    /**
     * Tests if the field could be the end marker for a sequence
     *
     * @return {@code true} if the field could be the end marker for a sequence
     *         {@code false} if it definitely is not
     */
    public boolean isEndOfSequence();

    /**
     * Tests if the field is identified by a tag or not
     *
     * @return {@code true} if identified by its tag
     */
    public boolean isIdentifiedByTag();

    /**
     * Tests if the field is identified by its value or not
     *
     * @return {@code true} if identified by its value
     */
    public boolean isIdentifiedByValue();

    /**
     * Tests if the specified {@code ISequenceMarkerBodyField} could be the
     * corresponding end marker for this start marker.
     *
     * @param marker
     *            The marker to test
     *
     * @return {@code true} if the marker could be the corresponding end marker
     *         {@code false} if it definitely is not
     */
    public boolean isCorrespondingMarker(ISequenceMarkerBodyField marker);

    /**
     * Tests if this field matches the sequence identifier in the specified
     * {@code MessageFieldNode}. E.g.: test if this node has the same tag as a
     * message field node for a Swift message.
     *
     * @param node
     *            The node to test
     * @return {@code true} if the node matches this field's sequence identifier
     *         {@code false} if it does not
     */
    public boolean matchesSequenceId(MessageFieldNode node);
}
