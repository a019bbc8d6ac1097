package com.talnoro.swift.expander.nodes;

import com.talnoro.a3.a3utils.MessageFieldNode;
import com.talnoro.swift.processor.SwiftMessage;
import com.talnoro.utils.throwable.GHException;

public class UserNodeProcessor extends HeadersNodeProcessor implements MultiFieldNodeProcessor
{

    public static final int         BLOCK_ID       = 3;

    public static final String         BLOCK_NAME   = "User";

    public UserNodeProcessor()
    {
        // The block number and name go to the HeadersNodeProcessor constructor rather than to
        // NodeProcessor.
        super(BLOCK_ID, BLOCK_NAME);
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
