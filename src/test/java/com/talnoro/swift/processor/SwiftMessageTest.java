/*
 * Tests SwiftMessage.valueOf on whole-message text: splitting it into numbered blocks, reading
 * tags from header, brace and text blocks, taking the message type from block 2, and rejecting
 * malformed input. The tags helper turns a block's tags into "name=value" strings in iterator
 * order, so a whole block can be compared with one list.
 */
package com.talnoro.swift.processor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talnoro.utils.throwable.GHException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;

class SwiftMessageTest {

	private static List<String> tags(Block block) {
		List<String> tags = new ArrayList<>();
		for (Iterator<Tag> it = block.tagIterator(); it.hasNext();) {
			Tag tag = it.next();
			tags.add(tag.getName() + "=" + tag.getValue());
		}
		return tags;
	}

	@Test
	void parsesHeaderBraceAndTextBlocks() throws GHException {
		// Whitespace before the first brace and a newline after the last one are expected to be
		// accepted.
		SwiftMessage message = SwiftMessage.valueOf(" \r\n{1:F01BANKBEBBAXXX0000000000}{2:O1031200231218BANKDEFFAXXX00000000002312181200N}"
				+ "{3:{108:REF}{119:COV}}{4:\n:20:A{B}-}\r\n:50K:/123\r\nJOHN\r\n-}{5:{PDE}{PDM:}{CHK:ABC}}\n");

		assertEquals("1:F01BANKBEBBAXXX0000000000", message.getBlock(1).getBlockValue());
		assertEquals(List.of("1=F01BANKBEBBAXXX0000000000"), tags(message.getBlock(1)));
		// The type is read from block 2, and block 1 gives null.
		assertEquals("103", message.getBlock(2).getMessageType());
		assertNull(message.getBlock(1).getMessageType());
		assertEquals("COV", message.getBlock(3).getTagsByName("119")[0].getValue());
		// A tag name that does not occur gives an empty array, not null.
		assertEquals(0, message.getBlock(3).getTagsByName("121").length);
		// the text block ends at the first "-}" that starts a line; LF and CR LF lines alike
		assertEquals(List.of("20=A{B}-}", "50K=/123\r\nJOHN"), tags(message.getBlock(4)));
		// A brace tag with no colon and one with nothing after its colon both give an empty value.
		assertEquals(List.of("PDE=", "PDM=", "CHK=ABC"), tags(message.getBlock(5)));
		// A block number that does not occur gives null.
		assertNull(message.getBlock(6));
	}

	@Test
	void serviceTextBlockHoldsBraceTags() throws GHException {
		// When block 4 holds brace tags instead of lines, it is parsed like block 3.
		SwiftMessage message = SwiftMessage.valueOf("{1:F21BANKBEBBAXXX0000000000}{4:{177:2312181200}{451:0}}");
		assertEquals(List.of("177=2312181200", "451=0"), tags(message.getBlock(4)));
		// The type is also found in this shorter form of block 2.
		assertEquals("103", SwiftMessage.valueOf("{2:I103BANKDEFFXXXXN}").getBlock(2).getMessageType());
	}

	@Test
	void rejectsTextThatIsNoMessage() {
		// The expected messages mention the missing '{', the missing block id and the unclosed
		// block respectively, while getSwiftMessage returns null for broken text instead of
		// throwing.
		assertTrue(assertThrows(GHException.class, () -> SwiftMessage.valueOf("1:F01}")).getMessage().contains("'{'"));
		assertTrue(assertThrows(GHException.class, () -> SwiftMessage.valueOf("{F01BANK}")).getMessage().contains("id"));
		assertTrue(assertThrows(GHException.class, () -> SwiftMessage.valueOf("{1:F01}{4:\r\n:20:X\r\n")).getMessage().contains("never closed"));
		assertNull(SwiftMessage.getSwiftMessage("{2:I103"));
	}
}
