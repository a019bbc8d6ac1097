/*
 * Drives the Swift packetiser made by the plug-in with streams cut into calls and collects each
 * message its listener is handed. The cases cover a block 4 end or a block 5 split across calls,
 * several messages in one call, CR-only line ends, an unfinished message at the end of the stream
 * and trailing bytes. They also cover the packet length that the schema source and the packetiser
 * peek.
 */
package com.talnoro.swift.content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talnoro.a3.packetiser.PacketPeeker;
import com.talnoro.a3.packetiser.Packetiser;
import com.talnoro.a3.packetiser.PacketiserPlugin;
import com.talnoro.config.Config;
import com.talnoro.swift.SwiftPlugin;
import com.talnoro.swift.nls.GHMessages;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The packetiser as the host drives it. In the streams below '|' marks where one call of
 * processBytes ends and the next begins; the last call has endOfStream set.
 */
class SwiftPacketiserTest {

	private static final String HEAD = "{1:F01BANKBEBBAXXX0000000000}{2:I103BANKDEFFXXXXN}";
	/** CR LF line ends and a block 5. */
	private static final String WITH_B5 = HEAD + "{4:\r\n:20:REF1\r\n:23B:CRED\r\n-}{5:{MAC:12345678}{CHK:123456789ABC}}";
	/** LF line ends, no block 5. */
	private static final String LF = HEAD + "{4:\n:20:REF2\n-}";
	private static final String CRLF = HEAD + "{4:\r\n:20:REF3\r\n-}";

	private final PacketiserPlugin m_plugin = (PacketiserPlugin) new SwiftPlugin().getInstance("swift.packetiser.plugin");

	@Test
	void thePluginsPacketiserHandsEachMessageOverOnceInOrder() {
		assertTrue(m_plugin instanceof SwiftPacketiserPlugin);
		assertEquals("Swift", m_plugin.getFactoryType());
		assertEquals(GHMessages.SwiftPacketiserPlugin_displayName, m_plugin.getLocalizedTypeDisplayName());
		Packetiser packetiser = m_plugin.createPacketiser();
		assertTrue(packetiser instanceof SwiftPacketiser);

		// Cuts fall inside the leading noise, after block 1's brace, inside block 2, between "-"
		// and "}", inside and between block 5's tags, within a CR LF and before the second "-}".
		// The noise and the line ends between messages are dropped.
		String stream = "no|ise\r\n{|1:F01BANKBEBBAXXX0000000000}{2:I103|BANKDEFFXXXXN}{4:\r\n:20:REF1\r\n:23B:CRED\r\n-|}{5:{MA|C:12345678}|{CHK:123456789ABC}}\r|\n"
				+ "{1:F01BANKBEBBAXXX0000000000}{2:I103BANKDEFFXXXXN}{4:\n:20:REF2\n|-}\r\n" + CRLF + "|";
		assertEquals(List.of(WITH_B5, LF, CRLF), feed(packetiser, stream));
	}

	@Test
	void theConfigPanelsSettingsAreASwiftPacketiser() {
		assertTrue(m_plugin.getConfigPanel(new Config()).getSettings() instanceof SwiftPacketiser);
		assertFalse(m_plugin.createPacketiser().isConfigurable());
	}

	@Test
	void bothPeekersGiveTheLengthOfTheNextBracedPacket() {
		PacketPeeker source = (PacketPeeker) new SwiftPlugin().getInstance("swift.schemasource.plugin");
		Packetiser packetiser = m_plugin.createPacketiser();
		byte[] bytes = bytes("\r\n" + WITH_B5);
		// The leading CR LF counts toward the length: HEAD's first '}' sits at index 28, so the
		// length is 2 + 28 + 1 = 31, ending just after block 1.
		int block1 = 2 + HEAD.indexOf('}') + 1;
		assertEquals(block1, source.getNextPacketLength(bytes));
		assertEquals(block1, packetiser.getNextPacketLength(bytes));
		// A block still open when the bytes run out gives -1.
		assertEquals(-1, source.getNextPacketLength(bytes("{1:F01BANK")));
	}

	@Test
	void anEndOfBlock4SplitAcrossCallsIsFound() {
		assertEquals(List.of(LF, CRLF), feed(LF.replace("-}", "-|}") + CRLF + "|"));
	}

	@Test
	void aBlock5ArrivingInTheNextCallStaysWithItsMessage() {
		// Block 5 arrives only in the next call yet is joined to its message, so the message is
		// not handed over on "-}" alone.
		assertEquals(List.of(WITH_B5), feed(WITH_B5.replace("-}{5:", "-}|{5:") + "|"));
	}

	@Test
	void messagesAfterABlock5InTheSameCallComeOutOneByOne() {
		assertEquals(List.of(WITH_B5, CRLF), feed(WITH_B5 + "\r\n" + CRLF));
	}

	@Test
	void crOnlyLineEndsCloseBlock4() {
		String cr = HEAD + "{4:\r:20:REF4\r-}";
		assertEquals(List.of(cr, cr), feed(cr + cr + "|"));
	}

	@Test
	void anUnfinishedMessageIsHandedOverAtTheEndOfTheStream() {
		String unfinished = HEAD + "{4:\r\n:20:REF5\r\n";
		assertEquals(List.of(CRLF, unfinished), feed(CRLF + "|" + unfinished));
	}

	@Test
	void bytesAfterTheLastMessageAreNotAMessage() {
		assertEquals(List.of(CRLF), feed(CRLF + "|\r\n"));
	}

	private List<String> feed(String stream) {
		return feed(m_plugin.createPacketiser(), stream);
	}

	private static List<String> feed(Packetiser packetiser, String stream) {
		List<String> messages = new ArrayList<>();
		// ISO-8859-1 maps each byte to one char and back, so messages compare exactly with the
		// strings they were made from.
		packetiser.setListener(message -> messages.add(new String(message, StandardCharsets.ISO_8859_1)));
		// Splitting with limit -1 keeps a trailing empty chunk, so "A|" gives "A" and then an
		// empty last call that only sets endOfStream.
		String[] chunks = stream.split("\\|", -1);
		for (int i = 0; i < chunks.length; i++) {
			packetiser.processBytes(bytes(chunks[i]), i == chunks.length - 1);
		}
		return messages;
	}

	private static byte[] bytes(String text) {
		return text.getBytes(StandardCharsets.ISO_8859_1);
	}
}
