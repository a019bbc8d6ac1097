package com.talnoro.swift.processor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One block <code>{n:...}</code> of a parsed SWIFT message and the tags it holds.
 */
public class Block {
	private final String m_id;
	private final String m_blockValue;
	private final List<Tag> m_tags;

	Block(String id, String blockValue, List<Tag> tags) {
		m_id = id;
		m_blockValue = blockValue;
		m_tags = tags;
	}

	String getId() {
		return m_id;
	}

	/**
	 * @return the text between the block's braces, with its <code>n:</code> prefix
	 */
	public String getBlockValue() {
		return m_blockValue;
	}

	/**
	 * @return for the application header, the three-digit message type that
	 *         follows the I/O identifier; otherwise <code>null</code>
	 */
	public String getMessageType() {
		String content = m_blockValue.substring(m_id.length() + 1);
		if ("2".equals(m_id) && content.length() >= 4) { //$NON-NLS-1$
			return content.substring(1, 4);
		}
		return null;
	}

	public Iterator<Tag> tagIterator() {
		return m_tags.iterator();
	}

	public Tag[] getTagsByName(String name) {
		List<Tag> found = new ArrayList<Tag>();
		for (Tag tag : m_tags) {
			if (tag.getName().equals(name)) {
				found.add(tag);
			}
		}
		return found.toArray(new Tag[found.size()]);
	}
}
