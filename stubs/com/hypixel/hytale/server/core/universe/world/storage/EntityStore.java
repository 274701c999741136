// Stand-in of the game server: a world's entities.
package com.hypixel.hytale.server.core.universe.world.storage;

import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.universe.world.World;

public class EntityStore {
	private final World world;
	public final Store<EntityStore> store = new Store<>(this);

	public EntityStore(World world) {
		this.world = world;
	}

	public World getWorld() {
		return world;
	}
}
