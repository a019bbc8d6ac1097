package com.talnoro.swift.processor.body;

public interface IBodyField
{
    /** The delimiter for tag strings in a body */
    static final String TAG_DELIM = ":";

    /**
     * Gets the tag
     *
     * @return The tag
     */
    public String getTag();

    /**
     * Gets the tag delimited with the standard delimiter
     *
     * @return The delimited tag
     */
    public String getDelimitedTag();

    /**
     * Gets the value
     *
     * @return The value
     */
    public String getValue();
}
