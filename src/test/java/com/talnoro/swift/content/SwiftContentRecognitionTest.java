/*
 * Gets the content recogniser from the plug-in's recognition extension and checks its type, its id
 * and the confidence it gives two texts.
 */
package com.talnoro.swift.content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talnoro.a3.a3utils.contentrecognition.api.AbstractStringContentRecogniser;
import com.talnoro.a3.a3utils.contentrecognition.api.ContentRecognitionPlugin;
import com.talnoro.swift.SwiftPlugin;

import org.junit.jupiter.api.Test;

class SwiftContentRecognitionTest {

	@Test
	void textStartingWithBlock1IsRecognisedWithConfidence7() {
		AbstractStringContentRecogniser recogniser =
				((ContentRecognitionPlugin) new SwiftPlugin().getInstance("swift.contentrecognition.plugin")).getRecogniser();
		assertTrue(recogniser instanceof SwiftContentRecognition);
		assertEquals("swift.content.recognition", recogniser.getID());
		// Text that begins right away with block 1 scores 7, while the same block behind a leading
		// CR LF scores 0, so that CR LF is not skipped.
		assertEquals(7, recogniser.getConfidence("{1:F01BANKBEBBAXXX0000000000}{2:I103BANKDEFFXXXXN}"));
		assertEquals(0, recogniser.getConfidence("\r\n{1:F01BANKBEBBAXXX0000000000}"));
	}
}
