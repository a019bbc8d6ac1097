package com.talnoro.swift.processor;

/**
 * One tag of a parsed SWIFT block: a <code>{name:value}</code> pair, a
 * <code>:name:value</code> field of the text block, or the whole content of a
 * header block named by the block id.
 */
public class Tag {
	private final String m_name;
	private final String m_value;

	Tag(String name, String value) {
		m_name = name;
		m_value = value;
	}

	public String getName() {
		return m_name;
	}

	public String getValue() {
		return m_value;
	}
}
