// Stand-in of the game server.
package com.hypixel.hytale.protocol.packets.interface_;

public enum CustomUIEventBindingType {
	Activating
}
