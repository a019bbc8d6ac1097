package com.talnoro.swift;

import com.talnoro.schema.SchemaType;

/**
 * Constants for the plugin
 */
public class SwiftPluginConstants {
	private SwiftPluginConstants() {
		// do not instantiate
	}

	// The SWIFT schema type.
	public static final SchemaType SWIFT_SCHEMA_TYPE = new SchemaType("SWIFT (ISO 15022)", "SWIFT (ISO 15022)"); //$NON-NLS-1$ //$NON-NLS-2$

	// Component ids
	public static final String SWIFT_FIELD_EXPANDER_ID = "swift.fieldexpander"; //$NON-NLS-1$
	public static final String SWIFT_CONTENT_RECOGNITION_ID = "swift.content.recognition";//$NON-NLS-1$
	public static final String SWIFT_NODE_FORMAT_ID = "swift.node.format"; //$NON-NLS-1$

	// Id Strings
	public static final String SWIFT_NESTABLE_SEQUENCES_ID = "Nestable Sequences"; //$NON-NLS-1$
	public static final String SWIFT_FLAT_SEQUENCES_ID = "Flat Sequences"; //$NON-NLS-1$
	public static final String SWIFT_UNMARKED_SEQUENCES_ID = "No Sequences"; //$NON-NLS-1$
	public static final String SWIFT_BODY_NAME = "Body"; //$NON-NLS-1$
	public static final String SWIFT_GENERIC_MESSAGE_NAME = "SWIFT Generic"; //$NON-NLS-1$
	public static final String SWIFT_FLAT_NEW_SEQUENCE_NAME = "New Sequence"; //$NON-NLS-1$

	// Location of the schema definition objects
	public static final String SCHEMA_DEFINITIONS_FILE =
		"schemas/SwiftSchema.gsc"; //$NON-NLS-1$

	// The name of the SWIFT image resource
	public static final String SWIFT_IMAGE = "swift/swift.png"; //$NON-NLS-1$

	public static final String SWIFT_SEQUENCE_META_TYPE_NAME = "Sequence"; //$NON-NLS-1$
	public static final String SWIFT_FLAT_SEQUENCE_META_TYPE_NAME = "Flat Sequence"; //$NON-NLS-1$
	public static final String SWIFT_NESTABLE_SEQUENCE_META_TYPE_NAME = "Nestable Sequence"; //$NON-NLS-1$
	public static final String SWIFT_ADDITIONAL_SEQUENCE = "Additional Sequence"; //$NON-NLS-1$
	public static final String SWIFT_PROPRIETARY_MESSAGE_META_TYPE = "77E"; //$NON-NLS-1$

	public static final String SWIFT_LASTLINE_PREFERENCE = "swift.lastline"; //$NON-NLS-1$
	public static final Boolean SWIFT_LASTLINE_PREFERENCE_DEFAULT = Boolean.TRUE;
    public static final String SWIFT_NORMALISENEWLINE_PREFERENCE = "swift.normalisenewline"; //$NON-NLS-1$
    public static final Boolean SWIFT_NORMALISENEWLINE_PREFERENCE_DEFAULT = Boolean.TRUE;

    public static final String SWIFT_EXTENSION = "xsd"; //$NON-NLS-1$
}
