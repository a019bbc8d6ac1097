/*
 * Holds localised texts in public static String fields that Eclipse's NLS fills from the bundle
 * when the class is initialised, each field name serving as its key.
 */
package com.talnoro.swift.nls;

import org.eclipse.osgi.util.NLS;

/**
 * The plug-in's localised texts, read from <code>messages.properties</code> beside this class.
 */
public class GHMessages extends NLS {
	private static final String BUNDLE_NAME = "com.talnoro.swift.nls.messages"; //$NON-NLS-1$

	public static String SwiftPlugin_SwiftPluginDescript;
	public static String SwiftPlugin_SWIFTFormattedMsg;
	public static String SwiftPacketiserPlugin_displayName;
	public static String SwiftPostFormatAction_AssociateSwiftQuestion;
	public static String SwiftPostFormatAction_AssociateSwiftQuestionHeader;
	public static String SwiftSchemaTransformer_FailedToParseFileAt;
	public static String SwiftSchemaTransformer_XSDNotValidSwiftSchema;
	public static String SwiftEditor_LastLine;
	public static String SwiftEditor_NormaliseNewline;

	static {
		// Runs once at class initialisation, so the fields are filled before code reads them.
		NLS.initializeMessages(BUNDLE_NAME, GHMessages.class);
	}

	private GHMessages() {
	}
}
