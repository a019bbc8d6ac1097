package com.talnoro.swift.processor.body;

import com.talnoro.swift.processor.Block;
import com.talnoro.swift.processor.SwiftMessage;

import java.util.Queue;

public interface IBodyFieldsGeneratorFactory
{
    /**
     * Generates the queue of body fields for the specified {@code SwiftMessage}
     *
     * @param message
     *            the message to process
     * @return A {@code Queue} object with an {@code IBodyField} object for each
     *         field in the body of the message
     */
    public Queue<IBodyField> generateBodyFields(SwiftMessage message);

    /**
     * Generates the queue of body fields for the specified body {@code Block}
     *
     * @param bodyBlock
     *            the body block to process
     * @return A {@code Queue} object with an {@code IBodyField} object for each
     *         field in the body
     */
    public Queue<IBodyField> generateBodyFields(Block bodyBlock);

    /**
     * Returns the tag that marks the start of a nested sequence
     *
     * @return The start-of-sequence tag
     */
    public String getNestedSequenceStartMarkerTag();

    /**
     * Returns the tag that marks the end of a nested sequence
     *
     * @return The end-of-sequence tag
     */
    public String getNestedSequenceEndMarkerTag();

    /**
     * Returns the tag that marks the start of a flat sequence
     *
     * @return The start-of-sequence tag
     */
    public String getFlatSequenceStartMarkerTag();

    /**
     * Returns the tag that marks the end of a flat sequence
     *
     * @return The end-of-sequence tag
     */
    public String getFlatSequenceEndMarkerTag();
}
