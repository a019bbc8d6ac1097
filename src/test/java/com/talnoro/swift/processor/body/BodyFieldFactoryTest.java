/*
 * Tests that when a flat sequence tag such as 15B is the last field of a body, BodyFieldFactory
 * marks it as both the start and the end of its sequence, with the end of the body closing it.
 */
package com.talnoro.swift.processor.body;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talnoro.swift.processor.SwiftMessage;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class BodyFieldFactoryTest {

	@Test
	void aFlatSequenceTagAsTheLastFieldIsClosedByTheEndOfTheBody() throws Exception {
		SwiftMessage message = SwiftMessage.valueOf("{1:F01BANKBEBBAXXX0000000000}{2:I300BANKDEFFXXXXN}{4:\r\n:15A:\r\n:20:REF\r\n:15B:\r\n-}");
		// The body holds 15A, 20 and 15B, so index 2 is the last field.
		List<BodyField> fields = new ArrayList<>(BodyFieldFactory.INSTANCE.generateBodyFields(message.getBlock(4)));
		SequenceBodyField last = (SequenceBodyField) fields.get(2);
		assertTrue(last.isStartOfSequence() && last.isEndOfSequence());
		assertEquals("15B", last.getSequenceId());
	}
}
