// Stand-in for the host's Packetiser.
package com.talnoro.a3.packetiser;

import com.talnoro.config.Config;

import java.util.Arrays;
import java.util.function.Consumer;

/**
 * Splits a byte stream into messages: subclasses collect the bytes in {@link #m_rawData} and
 * fire each complete message to the listener the host set.
 */
public abstract class Packetiser {

	/**
	 * A growing byte buffer.
	 */
	protected static final class RawData {

		private byte[] m_bytes = new byte[0];

		public int length() {
			return m_bytes.length;
		}

		public void append(byte[] bytes) {
			byte[] joined = Arrays.copyOf(m_bytes, m_bytes.length + bytes.length);
			System.arraycopy(bytes, 0, joined, m_bytes.length, bytes.length);
			m_bytes = joined;
		}

		/**
		 * @return the index of the first occurrence of bytes, or -1.
		 */
		public int indexOf(byte[] bytes) {
			return indexOf(bytes, 0);
		}

		/**
		 * @return the index of the first occurrence of bytes at or after from, or -1.
		 */
		public int indexOf(byte[] bytes, int from) {
			for (int i = Math.max(from, 0); i + bytes.length <= m_bytes.length; i++) {
				if (Arrays.equals(m_bytes, i, i + bytes.length, bytes, 0, bytes.length)) {
					return i;
				}
			}
			return -1;
		}

		/**
		 * Drops the first n bytes.
		 */
		public void delete(int n) {
			m_bytes = Arrays.copyOfRange(m_bytes, n, m_bytes.length);
		}

		public char charAt(int index) {
			return (char) (m_bytes[index] & 0xFF);
		}

		/**
		 * @return a copy of the first n bytes.
		 */
		public byte[] get(int n) {
			return Arrays.copyOf(m_bytes, n);
		}
	}

	protected final RawData m_rawData = new RawData();

	private Consumer<byte[]> m_listener;

	/**
	 * Sets the listener that receives each complete message.
	 */
	public void setListener(Consumer<byte[]> listener) {
		m_listener = listener;
	}

	/**
	 * Hands a non-empty message to the listener.
	 */
	protected void fireOnCompleteMessage(byte[] message, boolean moveToNextMessage) {
		if (message.length > 0) {
			m_listener.accept(message);
		}
	}

	public abstract String getPacketiserType();

	/**
	 * Takes the next bytes of the stream; endOfStream is set on the last call.
	 */
	public abstract void processBytes(byte[] newData, boolean endOfStream);

	public abstract boolean isConfigurable();

	protected abstract void restoreSettingsState(Config config);

	protected abstract void saveSettingsState(Config config);

	/**
	 * @return the length of the next packet at the start of msg, or -1 while it is incomplete.
	 */
	public abstract int getNextPacketLength(byte[] msg) throws IllegalArgumentException;
}
