/*
 * Base for processors of block 4 of a message: it hands block number 4 and the caller's
 * dependNodeCode to NodeProcessor, then keeps a type, a meta type and a child node name that
 * subclasses read back through the getters.
 */
package com.talnoro.swift.expander.nodes;

public abstract class BodyNodeProcessor extends NodeProcessor
{
    public static final int      BLOCK_ID          = 4;

    public static final String   BLOCK_TYPE        = "Body";

    /**
     * Static and protected, so this one closing string is shared by every subclass instead of held
     * per instance.
     */
    protected static String      bodyCloser        = "-}";

    private String               type;

    private String               metaType;

    private String               childNodeName;

    public BodyNodeProcessor(String dependNodeCode, String description, String childNodeName)
    {
        super(BLOCK_ID, dependNodeCode);
        // The description argument becomes the meta type, while the type is always the constant
        // "Body".
        this.metaType = description;
        this.type = BLOCK_TYPE;
        this.childNodeName = childNodeName;
    }

    public String getType()
    {
        return this.type;
    }

    public String getMetaType()
    {
        return this.metaType;
    }

    public String getChildNodeName()
    {
        return this.childNodeName;
    }
}
