package com.talnoro.swift.expander.nodes;

import com.talnoro.a3.a3utils.MessageFieldNode;
import com.talnoro.a3.a3utils.fieldexpander.api.ExpandSettings;
import com.talnoro.swift.processor.Block;
import com.talnoro.tags.TagUtils;
import com.talnoro.utils.throwable.GHException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ApplicationNodeProcessor extends HeadersNodeProcessor {
    public static final String BLOCK_TYPE = "Application";

    static final NodeProcessor INSTANCE = new ApplicationNodeProcessor();

    private static final HeaderStructure[] INPUT = new HeaderStructure[] {HeaderStructure.APPLICATION_INPUT_DATA, HeaderStructure.APPLICATION_IOID, HeaderStructure.APPLICATION_MSGTYPE, HeaderStructure.APPLICATION_RECADDR, HeaderStructure.APPLICATION_MSGPRITY, HeaderStructure.APPLICATION_DELMON, HeaderStructure.APPLICATION_OBSPERIOD};

    private static final HeaderStructure[] OUTPUT = new HeaderStructure[] {HeaderStructure.APPLICATION_OUTPUT_DATA, HeaderStructure.APPLICATION_IOID, HeaderStructure.APPLICATION_MSGTYPE, HeaderStructure.APPLICATION_INTIME, HeaderStructure.APPLICATION_MSGINREF, HeaderStructure.APPLICATION_OUTDATE, HeaderStructure.APPLICATION_OUTTIME, HeaderStructure.APPLICATION_OUTMSGPRITY};

    private static final Set<String> outputOnlyNames = new HashSet<String>();

    private static final Set<String>  inputOnlyNames     = new HashSet<String>();

    /**
     * Maps a text length to the one layout that produces it; a null value marks a length that both
     * layouts can produce.
     */
    private static final Map<Integer, HeaderStructure[]> lengthBasedHeaders = new HashMap<Integer, HeaderStructure[]>();
    static {
        addAll(INPUT, inputOnlyNames);
        addAll(OUTPUT, outputOnlyNames);

        {
            // The copy is needed because outputOnlyNames has already lost the shared labels by the
            // time inputOnlyNames is trimmed; a label found in both layouts ends up in neither
            // set.
            Set<String> copy = new HashSet<String>(outputOnlyNames);
            outputOnlyNames.removeAll(inputOnlyNames);
            inputOnlyNames.removeAll(copy);
        }

        addAll(INPUT, lengthBasedHeaders);
        addAll(OUTPUT, lengthBasedHeaders);
    }

    private static void addAll(HeaderStructure[] headers, Set<String> names) {
        for (HeaderStructure header : headers) {
            names.add(header.getLabel());
        }
    }

    /**
     * Registers each length the layout's text can have: the start and the end of every optional
     * header, since that header may be absent or present, plus the furthest end of any mandatory
     * header.
     */
    private static void addAll(HeaderStructure[] headers, Map<Integer, HeaderStructure[]> result) {
        int maxLength = 0;
        for (HeaderStructure header : headers) {
            int end = header.getLength() + header.getOffset();
            if (!header.isMandatory()) {
                addAll(end, headers, result);
                addAll(header.getOffset(), headers, result);
            }
            else if (end > maxLength) {
                maxLength = end;
            }
        }
        addAll(maxLength, headers, result);
    }

    /**
     * The first array to claim a key keeps it; a claim by a different array sets the key to null,
     * and it stays null because null never equals an array.
     */
    protected static void addAll(int key, HeaderStructure[] value, Map<Integer, HeaderStructure[]> result) {
        if (result.containsKey(key)) {
            HeaderStructure[] redefine = result.get(key);
            if (redefine != value) {
                result.put(key, null);
            }
        }
        else {
            result.put(key, value);
        }
    }

    private ApplicationNodeProcessor() {
        super(2);
    }

    /**
     * The first child that settles it wins: a label unique to one layout, or a "data" child. A
     * "data" child means OUTPUT when its expression is longer than 21 characters and INPUT
     * otherwise, including when it is null. Returns null if no child decides.
     */
    @Override
    protected HeaderStructure[] getCompileHeaders(MessageFieldNode node, boolean getValue) {

        for (MessageFieldNode child : node.getChildren()) {
            if (inputOnlyNames.contains(child.getName())) {
                return INPUT;
            }
            if (outputOnlyNames.contains(child.getName())) {
                return OUTPUT;
            }
            if ("data".equals(child.getName())) {
                String text = child.getExpression(getValue);
                if (text != null && text.length() > HeaderStructure.APPLICATION_INPUT_DATA.getLength()) { return OUTPUT; }
                return INPUT;
            }
        }

        return null;
    }

    private HeaderStructure[] getHeaders(Block block) {
        if (block == null) {
            return null;
        }

        String blockValue = getBlockData(block);

        if (blockValue.startsWith("I")) {
            return INPUT;
        }

        if (blockValue.startsWith("O")) {
            return OUTPUT;
        }

        int length = blockValue.length();
        HeaderStructure[] headerStructures = lengthBasedHeaders.get(length);
        if (headerStructures != null) {
            return headerStructures;
        }

        // INPUT is tried before OUTPUT, so text that fits both is read as INPUT.
        if (blockValue.contains(HeaderStructure.TAG_IDENT)) {
            if (TagUtils.isOnlyTag(blockValue.trim())) {
                return INPUT;
            }
            if (isDriftedTag(blockValue, INPUT)) {
                return INPUT;
            }
            if (isDriftedTag(blockValue, OUTPUT)) {
                return OUTPUT;
            }
        }

        // Error: simply output what we found.
        return null;
    }

    /**
     * offset marks where the current header starts, and index 0 is skipped. A tag starting inside
     * a header's span stretches that header to the tag's closing "%%" when that is longer, and an
     * unclosed tag fails. With no further tag, an optional header counts as absent when the text
     * ends exactly at offset; otherwise the layout fails once offset passes the end of the text.
     */
    private static boolean isDriftedTag(String expression, HeaderStructure[] headers) {
        int offset = 0;
        for (int i = 1; i < headers.length; i++) {
            HeaderStructure header = headers[i];
            int tagStart = expression.indexOf(HeaderStructure.TAG_IDENT, offset);
            if (tagStart != -1) {

                if (tagStart < offset + header.getLength()) {
                    int tagEnd = indexOfEndOfTag(expression, tagStart);
                    if (tagEnd == -1) {
                        return false;
                    }
                    else {
                        // For example, with offset 4, header length 3 and a tag closing at 11,
                        // tagLength is 7, so offset moves to 11 rather than 7.
                        int tagLength = tagEnd - offset;
                        offset += Math.max(tagLength, header.getLength());
                    }
                }
                else {
                    offset += header.getLength();
                }
            }
            else {
                if (!header.isMandatory() && offset == expression.length()) {
                    return true;
                }

                offset += header.getLength();

                if (expression.length() < offset) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * The search starts after the opening pair. For example, "ab%%x%%c" searched from 2 finds the
     * closer at 5 and returns 7, just past it; -1 means there is no closer.
     */
    private static int indexOfEndOfTag(String expression, int startIndex) {
        int endIndex = expression.indexOf(HeaderStructure.TAG_IDENT, startIndex + HeaderStructure.TAG_IDENT.length());
        if (endIndex != -1) {
            endIndex += HeaderStructure.TAG_IDENT.length();
        }
        return endIndex;
    }

    @Override
    public boolean decompileChildren(MessageFieldNode node, Block block, ExpandSettings ctx,
            StringBuilder blockBuffer) throws GHException {
        // When expansion is required, only the "data" node is handled; otherwise only other nodes
        // are. A mismatch returns false and leaves the node to the caller.
        boolean isExpandRequired = isExpandRequired(ctx, node, block);
        
        boolean dataNode = node.getName().equals("data");
        
        if (isExpandRequired != dataNode) {
            return false;
        }
        
        HeaderStructure[] headers = getHeaders(block);
        // OUTDATE is only in OUTPUT and RECADDR is only in INPUT; a null layout is checked against
        // RECADDR.
        if (!isExpandRequired && 
            node.getName().equals(headers == INPUT ? HeaderStructure.APPLICATION_OUTDATE.getLabel() : HeaderStructure.APPLICATION_RECADDR.getLabel())) {
            // field belonging to the other header layout
            return false;
        }
        
        decompile(node, headers, ctx, blockBuffer);
        
        return true;
    }
}
