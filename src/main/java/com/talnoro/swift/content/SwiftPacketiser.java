package com.talnoro.swift.content;

import com.talnoro.a3.packetiser.Packetiser;
import com.talnoro.a3.packetiser.delim.DelimPacketiser;
import com.talnoro.config.Config;

import java.nio.charset.StandardCharsets;

public class SwiftPacketiser extends Packetiser {

	static final String TYPE = "Swift";

	private static enum ParserState {
		AWAITING_B1_START,
		AWAITING_B4_END,
		HANDLE_B5
	};
	private ParserState m_currentState = ParserState.AWAITING_B1_START;

	/* Braces counter for parsing B5 */
	private int m_braces;


	/* (non-Javadoc)
	 * @see com.talnoro.a3.packetiser.Packetiser#getPacketiserType()
	 */
	@Override
	public String getPacketiserType() {
		return TYPE;
	}

	/* (non-Javadoc)
	 * @see com.talnoro.a3.packetiser.Packetiser#processBytes(byte[])
	 */
	@Override
	public void processBytes(byte[] newData, boolean endOfStream) {

		int dataSize = m_rawData.length();
		if (newData != null) {
			m_rawData.append(newData);
		}

		if (m_rawData.length() == 0) {
			return;
		}

		int currentIndex = dataSize;
		while (currentIndex < m_rawData.length()) {
			switch (m_currentState) {
			case AWAITING_B1_START:
				//Discard any bytes before the start of block 1
				int indexB1Open = m_rawData.indexOf("{1:".getBytes(StandardCharsets.US_ASCII));//$NON-NLS-1$
				if (indexB1Open == -1) {
					currentIndex = m_rawData.length();
					break;
				} else {
					m_rawData.delete(indexB1Open);
					currentIndex = 0;
					m_currentState = ParserState.AWAITING_B4_END;
				}
			case AWAITING_B4_END:
				currentIndex = Math.max(currentIndex - 4, 0);
				int indexB4Close = m_rawData.indexOf("\n-}".getBytes(StandardCharsets.US_ASCII), currentIndex);//$NON-NLS-1$
				if (indexB4Close == -1) {
					indexB4Close = m_rawData.indexOf("\r-}".getBytes(StandardCharsets.US_ASCII), currentIndex);//$NON-NLS-1$
				}
				if (indexB4Close == -1 || !endOfStream && indexB4Close + 5 > m_rawData.length()) {
					currentIndex = m_rawData.length();
					break;
				} else if (indexB4Close + 4 < m_rawData.length() && m_rawData.charAt(indexB4Close + 3) == '{' && m_rawData.charAt(indexB4Close + 4) == '5') {
					// A block 5 follows when {5 comes right after the end of block 4
					currentIndex = indexB4Close + 5;
					m_braces = 1;
					m_currentState = ParserState.HANDLE_B5;
				} else {
					//The fired message is removed from m_rawData, so the next search starts again at 0
					X_fireMessage(indexB4Close + 3, endOfStream && indexB4Close + 3 == m_rawData.length());
					currentIndex = 0;
				}
				break;
			case HANDLE_B5:
				//Parse forwards for braces counting to the end
				do {
					if (m_rawData.charAt(currentIndex) == '{') {
						m_braces++;
					}
					if (m_rawData.charAt(currentIndex) == '}') {
						m_braces--;
					}
					currentIndex++;
				} while ( m_braces != 0 && currentIndex < m_rawData.length() );

				if ( m_braces == 0 ) {
					//The final character parsed is the +1 index;
					X_fireMessage(currentIndex, endOfStream && currentIndex == m_rawData.length());
					currentIndex = 0;
				}

				break;
			}
		}

		//If we're in the final byte buffer then we want to capture any message that occurs in that buffer
		if (endOfStream && m_currentState != ParserState.AWAITING_B1_START) {
			X_fireMessage(m_rawData.length(), true);
		}
	}

	/* (non-Javadoc)
	 * @see com.talnoro.a3.packetiser.Packetiser#isConfigurable()
	 */
	@Override
	public boolean isConfigurable() {
		return false;
	}

	/* (non-Javadoc)
	 * @see com.talnoro.a3.packetiser.Packetiser#restoreSettingsState(com.talnoro.config.Config)
	 */
	@Override
	protected void restoreSettingsState(Config config) {
		//I have no settings
	}

	/* (non-Javadoc)
	 * @see com.talnoro.a3.packetiser.Packetiser#saveSettingsState(com.talnoro.config.Config)
	 */
	@Override
	protected void saveSettingsState(Config config) {
		//I have no settings
	}

	public SwiftPacketiser() {
	}

	private void X_fireMessage(int dataSize, boolean moveToNextMessage) {
		fireOnCompleteMessage(m_rawData.get(dataSize), moveToNextMessage);
		m_rawData.delete(dataSize);
		m_currentState = ParserState.AWAITING_B1_START;
	}

	@Override
	public int getNextPacketLength(byte[] msg) throws IllegalArgumentException {
		DelimPacketiser p = new DelimPacketiser();
		p.setUnformattedStartToken("{");
		p.setUnformattedEndToken("}");
		p.setIncludeTokens(true);
		return p.getNextPacketLength(msg);
	}
}
