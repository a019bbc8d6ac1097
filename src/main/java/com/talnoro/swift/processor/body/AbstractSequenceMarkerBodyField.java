package com.talnoro.swift.processor.body;

import com.talnoro.a3.a3utils.MessageFieldNode;

public abstract class AbstractSequenceMarkerBodyField extends AbstractBodyField
        implements ISequenceMarkerBodyField
{
    private final String m_sequenceId;
    private final boolean m_isStart;
    private final boolean m_isEnd;
    private final boolean m_isByValueNotByTag;

    /**
     * Constructor for a sequence start or end marker field which can by
     * identified by either tag or value.
     *
     * @param bodyField
     *            The underlying body field
     * @param sequenceId
     *            The sequence identifier
     * @param isStartNotEnd
     *            {@code true} if the field is the start marker for the sequence
     *            {@code false} if it is the end marker
     * @param isByValueNotByTag
     *            {@code true} if the marker is identified by its value {@code
     *            false} if it is identified by its tag
     */
    protected AbstractSequenceMarkerBodyField(IBodyField bodyField,
            String sequenceId, boolean isStartNotEnd,
            boolean isByValueNotByTag)
    {
        this(bodyField, sequenceId, isStartNotEnd, !isStartNotEnd,
                isByValueNotByTag);
    }

    /**
     * Constructor for a sequence start or end marker field which can by
     * identified by either tag or value.
     *
     * @param bodyField
     *            The underlying body field
     * @param sequenceId
     *            The sequence identifier
     * @param isStart
     *            {@code true} if the field could be the start marker
     * @param isEnd
     *            {@code true} if the field could be the end marker
     * @param isByValueNotByTag
     *            {@code true} if the marker is identified by its value {@code
     *            false} if it is identified by its tag
     */
    protected AbstractSequenceMarkerBodyField(IBodyField bodyField,
            String sequenceId, boolean isStart, boolean isEnd,
            boolean isByValueNotByTag)
    {
        super(bodyField.getTag(), bodyField.getValue());
        m_sequenceId = sequenceId;
        m_isStart = isStart;
        m_isEnd = isEnd;
        m_isByValueNotByTag = isByValueNotByTag;
    }

    @Override
    public String getSequenceId()
    {
        return m_sequenceId;
    }

    @Override
    public boolean isEndOfSequence()
    {
        return m_isEnd;
    }

    @Override
    public boolean isIdentifiedByTag()
    {
        return !m_isByValueNotByTag;
    }

    @Override
    public boolean isIdentifiedByValue()
    {
        return m_isByValueNotByTag;
    }

    @Override
    public boolean isStartOfSequence()
    {
        return m_isStart;
    }

    @Override
    public boolean isCorrespondingMarker(ISequenceMarkerBodyField marker)
    {
        boolean corresponds = false;
        if ((marker != null) && getSequenceId().equals(marker.getSequenceId()))
        {
            corresponds = (isStartOfSequence() == marker.isEndOfSequence());
        }
        return corresponds;
    }

    @Override
    public boolean matchesSequenceId(MessageFieldNode node)
    {
        boolean matches = false;
        if (node != null)
        {
            if (isIdentifiedByValue())
            {
                matches = m_sequenceId.equals(node.getValue());
            }
            else
            {
                if (isIdentifiedByTag())
                {
                    matches = m_sequenceId.equals(node.getMetaType());
                }
            }
        }
        return matches;
    }
}
