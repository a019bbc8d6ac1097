package com.talnoro.swift.processor.body;

public abstract class AbstractBodyField implements IBodyField
{
    private final String m_tag;
    private final String m_value;

    /**
     * Constructor
     *
     * @param tag
     *            The tag
     * @param value
     *            The value
     */
    public AbstractBodyField(String tag, String value)
    {
        m_tag = (tag != null ? tag : "");
        m_value = (value != null ? value : "");
    }

    @Override
    public String getDelimitedTag()
    {
        String delimitedTag = "";
        if (m_tag.length() > 0)
        {
            delimitedTag = TAG_DELIM + m_tag + TAG_DELIM;
        }
        return delimitedTag;
    }

    @Override
    public String getTag()
    {
        return m_tag;
    }

    @Override
    public String getValue()
    {
        return m_value;
    }

    /**
     * {@inheritDoc} The returned {@code String} is formatted as: {@code
     * getDelimitedTag() + getValue()}.
     */
    @Override
    public String toString()
    {
        return getDelimitedTag() + getValue();
    }
}
