package com.talnoro.swift.processor;

import com.talnoro.utils.throwable.GHException;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A SWIFT MT message parsed into its blocks <code>{n:...}</code>.
 * <p>
 * A block whose content is made of brace tags (the user header, the trailer and
 * the service form of the text block) holds one {@link Tag} per
 * <code>{name:value}</code>. The text form of block 4, which starts with a new
 * line, holds one tag per field line <code>:TAG:value</code> and ends at the
 * first <code>-}</code> that starts a line. Any other block holds one tag named
 * by the block id with the block's content as its value.
 */
public class SwiftMessage {

	/** A field line of the text block: two digits and an optional letter between colons */
	private static final Pattern FIELD_START = Pattern.compile("^:(\\d{2}[A-Za-z]?):(.*)$"); //$NON-NLS-1$

	private static final Pattern LINE_END = Pattern.compile("\r?\n"); //$NON-NLS-1$

	private static final String TEXT_BLOCK_ID = "4"; //$NON-NLS-1$

	private final List<Block> m_blocks = new ArrayList<Block>();

	private SwiftMessage() {
	}

	/**
	 * Parses a SWIFT message.
	 *
	 * @param text the message text; white space around it is ignored
	 * @return the parsed message
	 * @throws GHException naming the fault when the text is not a SWIFT message
	 */
	public static SwiftMessage valueOf(String text) throws GHException {
		SwiftMessage message = new SwiftMessage();
		String trimmed = text.trim();
		if (!trimmed.startsWith("{")) { //$NON-NLS-1$
			throw new GHException("Not a SWIFT message: it does not start with '{'"); //$NON-NLS-1$
		}
		int pos = 0;
		while (pos < trimmed.length()) {
			if (Character.isWhitespace(trimmed.charAt(pos))) {
				pos++;
				continue;
			}
			if (trimmed.charAt(pos) != '{') {
				throw new GHException("Not a SWIFT message: unexpected '" + trimmed.charAt(pos) + "' at " + pos + " between blocks"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
			pos = message.parseBlock(trimmed, pos);
		}
		return message;
	}

	/**
	 * Parses a SWIFT message as {@link #valueOf(String)} does.
	 *
	 * @return the parsed message, or <code>null</code> where the text is not one
	 */
	public static SwiftMessage getSwiftMessage(String text) {
		try {
			return valueOf(text);
		} catch (GHException e) {
			return null;
		}
	}

	/**
	 * @return the first block with the id, or <code>null</code>
	 */
	public Block getBlock(int id) {
		String name = String.valueOf(id);
		for (Block block : m_blocks) {
			if (block.getId().equals(name)) {
				return block;
			}
		}
		return null;
	}

	/**
	 * Parses the block that opens at <code>start</code> and returns the index after it.
	 */
	private int parseBlock(String text, int start) throws GHException {
		int colon = start + 1;
		while (colon < text.length() && Character.isLetterOrDigit(text.charAt(colon))) {
			colon++;
		}
		if (colon == start + 1 || colon >= text.length() || text.charAt(colon) != ':') {
			throw new GHException("Not a SWIFT message: the block at " + start + " does not start with its id and ':'"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		String id = text.substring(start + 1, colon);
		int contentStart = colon + 1;
		boolean textForm = TEXT_BLOCK_ID.equals(id) && contentStart < text.length()
				&& (text.charAt(contentStart) == '\r' || text.charAt(contentStart) == '\n');
		int end;
		if (textForm) {
			int marker = text.indexOf("\n-}", contentStart); //$NON-NLS-1$
			end = marker == -1 ? -1 : marker + 2;
		} else {
			end = findClose(text, start);
		}
		if (end == -1) {
			throw new GHException("Not a SWIFT message: block " + id + " is never closed"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		String content = text.substring(contentStart, end);
		List<Tag> tags;
		if (textForm) {
			tags = parseFields(content);
		} else if (content.startsWith("{")) { //$NON-NLS-1$
			tags = parseBraceTags(content);
		} else {
			tags = new ArrayList<Tag>();
			tags.add(new Tag(id, content));
		}
		m_blocks.add(new Block(id, text.substring(start + 1, end), tags));
		return end + 1;
	}

	/**
	 * @return the index of the brace that closes the one at <code>open</code>, or -1
	 */
	private static int findClose(String text, int open) {
		int depth = 0;
		for (int i = open; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '{') {
				depth++;
			} else if (c == '}' && --depth == 0) {
				return i;
			}
		}
		return -1;
	}

	private static List<Tag> parseBraceTags(String content) throws GHException {
		List<Tag> tags = new ArrayList<Tag>();
		int pos = 0;
		while (pos < content.length()) {
			if (content.charAt(pos) != '{') {
				pos++;
				continue;
			}
			int close = findClose(content, pos);
			if (close == -1) {
				throw new GHException("Not a SWIFT message: a tag is never closed in " + content); //$NON-NLS-1$
			}
			String tag = content.substring(pos + 1, close);
			int colon = tag.indexOf(':');
			if (colon == -1) {
				tags.add(new Tag(tag, "")); //$NON-NLS-1$
			} else {
				tags.add(new Tag(tag.substring(0, colon), tag.substring(colon + 1)));
			}
			pos = close + 1;
		}
		return tags;
	}

	/**
	 * Splits the text block into its fields; continuation lines are joined to
	 * the field's value with CR LF, and the closing "-" line is dropped.
	 */
	private static List<Tag> parseFields(String content) {
		List<Tag> tags = new ArrayList<Tag>();
		String[] lines = LINE_END.split(content, -1);
		String name = null;
		StringBuilder value = null;
		for (int i = 0; i < lines.length - 1; i++) {
			Matcher matcher = FIELD_START.matcher(lines[i]);
			if (matcher.matches()) {
				if (name != null) {
					tags.add(new Tag(name, value.toString()));
				}
				name = matcher.group(1);
				value = new StringBuilder(matcher.group(2));
			} else if (name != null) {
				value.append("\r\n").append(lines[i]); //$NON-NLS-1$
			}
		}
		if (name != null) {
			tags.add(new Tag(name, value.toString()));
		}
		return tags;
	}
}
