// Stand-in of the game server: the stand-in moves an entity in the tick that finds its
// teleport, so none is ever left pending.
package com.hypixel.hytale.server.core.modules.entity.teleport;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public class PendingTeleport {
	private static final ComponentType<EntityStore, PendingTeleport> TYPE = new ComponentType<>("PendingTeleport", null);

	public static ComponentType<EntityStore, PendingTeleport> getComponentType() {
		return TYPE;
	}
}
