/*
 * Immutable tag and value of one message field; null inputs become empty strings, so getters never
 * return null.
 */
package com.talnoro.swift.processor.body;

public class BodyField {
	private final String m_tag;
	private final String m_value;

	BodyField(String tag, String value) {
		m_tag = tag != null ? tag : "";
		m_value = value != null ? value : "";
	}
	
	public final String getTag() {
		return m_tag;
	}
	
	public final String getValue() {
		return m_value;
	}
}
