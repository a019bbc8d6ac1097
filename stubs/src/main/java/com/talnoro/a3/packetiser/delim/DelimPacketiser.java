// Stand-in for the host's DelimPacketiser.
package com.talnoro.a3.packetiser.delim;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Finds packets delimited by a start token and an end token.
 */
public class DelimPacketiser {

	private byte[] m_startToken;
	private byte[] m_endToken;
	private boolean m_includeTokens;

	public void setUnformattedStartToken(String token) {
		m_startToken = token.getBytes(StandardCharsets.ISO_8859_1);
	}

	public void setUnformattedEndToken(String token) {
		m_endToken = token.getBytes(StandardCharsets.ISO_8859_1);
	}

	/**
	 * Sets whether the end token counts in the packet length.
	 */
	public void setIncludeTokens(boolean includeTokens) {
		m_includeTokens = includeTokens;
	}

	/**
	 * @return the length from the start of msg to the first end token after the first start token,
	 *         the end token included when the tokens are; -1 while that is incomplete.
	 */
	public int getNextPacketLength(byte[] msg) {
		int start = indexOf(msg, m_startToken, 0);
		if (start == -1) {
			return -1;
		}
		int end = indexOf(msg, m_endToken, start + m_startToken.length);
		if (end == -1) {
			return -1;
		}
		return m_includeTokens ? end + m_endToken.length : end;
	}

	private static int indexOf(byte[] bytes, byte[] token, int from) {
		for (int i = from; i + token.length <= bytes.length; i++) {
			if (Arrays.equals(bytes, i, i + token.length, token, 0, token.length)) {
				return i;
			}
		}
		return -1;
	}
}
