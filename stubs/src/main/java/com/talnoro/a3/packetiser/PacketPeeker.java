// Stand-in for the host's PacketPeeker.
package com.talnoro.a3.packetiser;

/**
 * Tells the length of the next packet in some bytes.
 */
public interface PacketPeeker {

	/**
	 * @return the length of the next packet at the start of bytes, or -1 while it is incomplete.
	 */
	int getNextPacketLength(byte[] bytes);
}
