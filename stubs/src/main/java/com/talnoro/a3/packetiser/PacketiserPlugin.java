// Stand-in for the host's PacketiserPlugin.
package com.talnoro.a3.packetiser;

import com.talnoro.a3.packetiser.gui.PacketiserPanel;
import com.talnoro.config.Config;

/**
 * Registers a packetiser type: creates its packetisers and their config panel.
 */
public abstract class PacketiserPlugin {

	public static final String EXTENSION_POINT_ID = "com.talnoro.a3.packetiser";

	public abstract String getFactoryType();

	public abstract String getLocalizedTypeDisplayName();

	public abstract PacketiserPanel<? extends Packetiser> getConfigPanel(Config config);

	public abstract Packetiser createPacketiser();
}
