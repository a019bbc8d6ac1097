/*
 * Recognises SWIFT content by the "{1:" prefix, the same marker SwiftPacketiser waits for before
 * it starts a message.
 */
package com.talnoro.swift.content;

import com.talnoro.a3.a3utils.contentrecognition.api.AbstractStringContentRecogniser;
import com.talnoro.swift.SwiftPluginConstants;

/**
 * identifies SWIFT messages
 */
public class SwiftContentRecognition extends AbstractStringContentRecogniser {

	@Override
	public String getID() {
		return SwiftPluginConstants.SWIFT_CONTENT_RECOGNITION_ID;
	}

	@Override
	public int getConfidence(String contents) {
		// A match scores 7; every other string scores 0.
		if (contents.startsWith("{1:")) {//$NON-NLS-1$
			return 7;
		}
		return 0;
	}

}
