package com.talnoro.swift.expander.nodes;

import com.talnoro.a3.a3utils.MessageFieldNode;
import com.talnoro.swift.processor.SwiftMessage;
import com.talnoro.utils.throwable.GHException;

public class TextBlockNodeProcessor extends NodeProcessor implements MultiFieldNodeProcessor
{

    public static final int      BLOCK_ID       = 4;

    public static final String   BLOCK_TYPE     = "Text Block";

    public TextBlockNodeProcessor()
    {
        super(BLOCK_ID, BLOCK_TYPE);
    }

    @Override
    public String compile(MessageFieldNode node, boolean isMainMessage) throws GHException
    {
        // The main-message flag is passed through untouched, so any difference between the main
        // message and other messages comes from the shared routine.
        return multiFieldCompile(node, isMainMessage);
    }

    // CHECKSTYLE:OFF
    @Override
    public void decompile(MessageFieldNode node, SwiftMessage parsedMessage, boolean isMainMessage) throws GHException
    {
        multiFieldDecompile(node, parsedMessage, isMainMessage);
    }
    // CHECKSTYLE:ON

}
