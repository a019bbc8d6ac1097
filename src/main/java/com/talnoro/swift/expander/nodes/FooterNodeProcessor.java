package com.talnoro.swift.expander.nodes;

import com.talnoro.a3.a3utils.MessageFieldNode;
import com.talnoro.swift.processor.SwiftMessage;
import com.talnoro.utils.throwable.GHException;

public class FooterNodeProcessor extends NodeProcessor implements MultiFieldNodeProcessor
{

    public static final int      BLOCK_ID       = 5;

    public static final String   BLOCK_TYPE     = "Footer";

    public FooterNodeProcessor()
    {
        // The block type string goes in as NodeProcessor's second argument, where
        // BodyNodeProcessor passes its caller's dependNodeCode instead.
        super(BLOCK_ID, BLOCK_TYPE);
    }

    @Override
    public String compile(MessageFieldNode node, boolean isMainMessage) throws GHException
    {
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
