// Stand-in for the host's PacketiserPanel.
package com.talnoro.a3.packetiser.gui;

import com.talnoro.a3.packetiser.Packetiser;

import javax.swing.JPanel;

/**
 * The panel that edits a packetiser's settings.
 */
public abstract class PacketiserPanel<T extends Packetiser> extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * @return a packetiser holding the settings shown, as the host reads them.
	 */
	public T getSettings() {
		return getPacketiserSettings();
	}

	protected abstract T getPacketiserSettings();

	protected abstract void setPacketiserSettings(T packetiser);
}
