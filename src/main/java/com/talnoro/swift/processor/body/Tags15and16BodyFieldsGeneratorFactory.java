package com.talnoro.swift.processor.body;

import com.talnoro.swift.processor.Block;
import com.talnoro.swift.processor.SwiftMessage;
import com.talnoro.swift.processor.Tag;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

/**
 * Handles nested sequences introduced by tag 16R and terminated by tag 16S, and
 * flat sequences introduced by tags beginning with 15, each terminated by the
 * next such tag or by the end of the body.
 *
 */
public class Tags15and16BodyFieldsGeneratorFactory
        implements IBodyFieldsGeneratorFactory
{
    private final String m_nestedFieldStartMarkerTag = "16R";
    private final String m_nestedFieldEndMarkerTag = "16S";
    private final String m_flatFieldStartMarkerTag = "15";

    private static final IBodyFieldsGeneratorFactory FACTORY = new Tags15and16BodyFieldsGeneratorFactory();

    /**
     * Constructor is private to enforce singleton pattern.
     */
    private Tags15and16BodyFieldsGeneratorFactory()
    {
    }

    /**
     * Returns the singleton instance of this factory class
     *
     * @return The singleton instance
     */
    public static IBodyFieldsGeneratorFactory getInstance()
    {
        return FACTORY;
    }

    @Override
    public Queue<IBodyField> generateBodyFields(SwiftMessage message)
    {
        Queue<IBodyField> queue = new LinkedList<IBodyField>();
        if (message != null)
        {
            Block block = message.getBlock(4);
            queue = generateBodyFields(block);
        }
        return queue;
    }

    @Override
    public Queue<IBodyField> generateBodyFields(Block block)
    {
        String lastFlatSequenceTag;
        Queue<IBodyField> queue = new LinkedList<IBodyField>();
        lastFlatSequenceTag = null;
        if (block != null)
        {
            Iterator<Tag> tagIter = block.tagIterator();
            while (tagIter.hasNext())
            {
                Tag tag = tagIter.next();

                BodyField bodyField = new BodyField(tag.getName(),
                        tag.getValue());
                IBodyField qBodyField = null;
                if (isNestedSequenceStartBodyField(bodyField))
                {
                    qBodyField = NestedSequenceMarkerBodyField
                            .createStartMarker(bodyField);
                }
                else if (isNestedSequenceEndBodyField(bodyField))
                {
                    qBodyField = NestedSequenceMarkerBodyField
                            .createEndMarker(bodyField);
                }
                else if (isFlatSequenceStartBodyFieldField(bodyField))
                {
                    if (lastFlatSequenceTag != null)
                    {
                        // We found another flat-sequence field, so we need to
                        // remove the last field that was previously added to
                        // the queue so we can use it to create the end marker
                        // (or both a start and an end marker if the previous
                        // field was also a start field):
                        IBodyField lastBodyField = (IBodyField) ((LinkedList<IBodyField>) queue)
                                .removeLast();
                        if (isFlatSequenceStartBodyFieldField(lastBodyField))
                        {
                            queue.add(FlatSequenceMarkerBodyField
                                    .createStartAndEndMarker(lastBodyField,
                                            lastFlatSequenceTag));
                        }
                        else
                        {
                            queue.add(FlatSequenceMarkerBodyField
                                    .createEndMarker(lastBodyField,
                                            lastFlatSequenceTag));
                        }
                    }
                    // Create a start-of-sequence marker for the field (or both a
                    // start and an end marker if the end of the body closes it):
                    qBodyField = tagIter.hasNext() ? FlatSequenceMarkerBodyField
                            .createStartMarker(bodyField) : FlatSequenceMarkerBodyField
                            .createStartAndEndMarker(bodyField, bodyField.getTag());
                    lastFlatSequenceTag = bodyField.getTag();
                }
                else if (!tagIter.hasNext() && (lastFlatSequenceTag != null))
                {
                    if (isFlatSequenceStartBodyFieldField(bodyField))
                    {
                        qBodyField = FlatSequenceMarkerBodyField
                                .createStartAndEndMarker(bodyField,
                                        lastFlatSequenceTag);
                    }
                    else
                    {
                        qBodyField = FlatSequenceMarkerBodyField
                                .createEndMarker(bodyField,
                                        lastFlatSequenceTag);

                    }
                }
                else
                {
                    qBodyField = bodyField;
                }
                queue.add(qBodyField);
            }

        }
        return queue;
    }

    private boolean isNestedSequenceStartBodyField(IBodyField bodyField)
    {
        return bodyField.getTag().equals(m_nestedFieldStartMarkerTag);
    }

    private boolean isNestedSequenceEndBodyField(IBodyField bodyField)
    {
        return bodyField.getTag().equals(m_nestedFieldEndMarkerTag);
    }

    private boolean isFlatSequenceStartBodyFieldField(IBodyField bodyField)
    {
        return bodyField.getTag().startsWith(m_flatFieldStartMarkerTag);
    }

    @Override
    public String getFlatSequenceStartMarkerTag()
    {
        return m_flatFieldStartMarkerTag;
    }

    @Override
    public String getFlatSequenceEndMarkerTag()
    {
        return null;
    }

    @Override
    public String getNestedSequenceStartMarkerTag()
    {
        return m_nestedFieldStartMarkerTag;
    }

    @Override
    public String getNestedSequenceEndMarkerTag()
    {
        return m_nestedFieldEndMarkerTag;
    }
}
