package com.talnoro.swift.expander.nodes;

import com.talnoro.a3.a3utils.MessageFieldNode;
import com.talnoro.a3.a3utils.fieldexpander.api.ExpandSettings;
import com.talnoro.swift.processor.Block;
import com.talnoro.utils.throwable.GHException;

class BasicNodeProcessor extends HeadersNodeProcessor {
    public static final NodeProcessor INSTANCE = new BasicNodeProcessor();

    /**
     * Every node gets this layout whatever its children are, so getCompileHeaders never returns
     * null.
     */
    private static final HeaderStructure[] STRUCTURE = new HeaderStructure[] {HeaderStructure.BASIC_DATA, HeaderStructure.BASIC_APPID, HeaderStructure.BASIC_SERVICEID, HeaderStructure.BASIC_LTID, HeaderStructure.BASIC_SESSIONNO, HeaderStructure.BASIC_SEQNO};

    private BasicNodeProcessor() {
        super(1);
    }

    @Override
    protected HeaderStructure[] getCompileHeaders(MessageFieldNode node, boolean getValue) {
        return STRUCTURE;
    }

    @Override
    public boolean decompileChildren(MessageFieldNode node, Block block, ExpandSettings ctx,
            StringBuilder blockBuffer) throws GHException {
        // The node is handled only when expansion is required and it is named "data", or when
        // expansion is not required and it has any other name; otherwise false leaves it to the
        // caller.
        boolean isExpandRequired = isExpandRequired(ctx, node, block);
        
        boolean dataNode = node.getName().equals("data");
        
        if (isExpandRequired != dataNode) {
            return false;
        }
        
        decompile(node, STRUCTURE, ctx, blockBuffer);
        
        return true;
    }
}
