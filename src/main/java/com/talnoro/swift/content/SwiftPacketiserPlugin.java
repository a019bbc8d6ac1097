/*
 * Supplies SwiftPacketiser to the packetiser framework under its TYPE key "Swift", together with a
 * localised display name. SwiftPacketiser reports itself as not configurable, so the config panel
 * only creates a new packetiser.
 */
package com.talnoro.swift.content;

import com.talnoro.a3.packetiser.Packetiser;
import com.talnoro.a3.packetiser.PacketiserPlugin;
import com.talnoro.a3.packetiser.gui.PacketiserPanel;
import com.talnoro.config.Config;
import com.talnoro.swift.nls.GHMessages;

public class SwiftPacketiserPlugin extends PacketiserPlugin {

	@Override
	public String getFactoryType() {
		return SwiftPacketiser.TYPE;
	}

	@Override
	public String getLocalizedTypeDisplayName() {
		return GHMessages.SwiftPacketiserPlugin_displayName;
	}

	@Override
	public PacketiserPanel<SwiftPacketiser> getConfigPanel(Config config) {
		return new PacketiserPanel<SwiftPacketiser>() {
			@Override
			protected SwiftPacketiser getPacketiserSettings() {
				return new SwiftPacketiser();
			}

			// Left empty because SwiftPacketiser saves and restores no settings.
			@Override
			protected void setPacketiserSettings(SwiftPacketiser packetiser) {}
		};
	}

	@Override
	public Packetiser createPacketiser() {
		return new SwiftPacketiser();
	}

}
