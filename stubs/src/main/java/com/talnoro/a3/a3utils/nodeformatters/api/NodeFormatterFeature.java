// Stand-in for the host's NodeFormatterFeature.
package com.talnoro.a3.a3utils.nodeformatters.api;

import com.talnoro.a3.a3utils.nodeformatters.PostFormatAction;
import com.talnoro.schema.SchemaTypeDescriptor;
import com.talnoro.type.Type;

/**
 * Registers a node formatter: the content recogniser that spots a node's text, the field
 * expander that expands it, and the action run afterwards. The stand-in keeps only those and the
 * id.
 */
public class NodeFormatterFeature {

	public static final String EXTENSION_POINT_ID = "com.talnoro.a3.a3utils.nodeformatters";

	private final String m_id;
	private final String m_contentRecognitionId;
	private final String m_fieldExpanderId;
	private final PostFormatAction m_postFormatAction;

	/**
	 * @param id the formatter's id
	 * @param descriptor the schema type shown for formatted nodes (not kept)
	 * @param schemaSetting a setting the plug-in leaves null (not kept)
	 * @param contentRecognitionId the id of the content recogniser
	 * @param fieldExpanderId the id of the field expander
	 * @param postFormatAction the action run after formatting
	 * @param actionSetting a setting the plug-in leaves null (not kept)
	 * @param type the node type formatted (not kept)
	 * @param otherTypes further node types formatted (not kept)
	 */
	public NodeFormatterFeature(String id, SchemaTypeDescriptor descriptor, Object schemaSetting,
			String contentRecognitionId, String fieldExpanderId, PostFormatAction postFormatAction,
			Object actionSetting, Type type, Type[] otherTypes) {
		m_id = id;
		m_contentRecognitionId = contentRecognitionId;
		m_fieldExpanderId = fieldExpanderId;
		m_postFormatAction = postFormatAction;
	}

	/**
	 * @return the feature the host registers: this one.
	 */
	public NodeFormatterFeature build() {
		return this;
	}

	public String getId() {
		return m_id;
	}

	public String getContentRecognitionId() {
		return m_contentRecognitionId;
	}

	public String getFieldExpanderId() {
		return m_fieldExpanderId;
	}

	public PostFormatAction getPostFormatAction() {
		return m_postFormatAction;
	}
}
