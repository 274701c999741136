// Stand-in of the game server: a player's world, page, HUD and spawn point in each world.
package com.hypixel.hytale.server.core.entity.entities;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.server.core.entity.entities.player.data.PlayerRespawnPointData;
import com.hypixel.hytale.server.core.entity.entities.player.hud.HudManager;
import com.hypixel.hytale.server.core.entity.entities.player.pages.PageManager;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.util.HashMap;
import java.util.Map;

public class Player {
	private static final ComponentType<EntityStore, Player> TYPE = new ComponentType<>("Player", null);
	private final PlayerRef playerRef;
	private final PageManager pageManager = new PageManager();
	private final HudManager hudManager = new HudManager();
	private final PlayerConfigData playerConfigData = new PlayerConfigData();

	public Player(PlayerRef playerRef) {
		this.playerRef = playerRef;
	}

	public static ComponentType<EntityStore, Player> getComponentType() {
		return TYPE;
	}

	public World getWorld() {
		Ref<EntityStore> ref = playerRef.getReference();
		return ref.isValid() ? ref.getStore().getExternalData().getWorld() : null;
	}

	/** The console's client is ready from the moment it joins. */
	public boolean isWaitingForClientReady() {
		return false;
	}

	public PageManager getPageManager() {
		return pageManager;
	}

	public HudManager getHudManager() {
		return hudManager;
	}

	public PlayerConfigData getPlayerConfigData() {
		return playerConfigData;
	}

	public static class PlayerConfigData {
		private final Map<String, PerWorldData> perWorldData = new HashMap<>();

		public PerWorldData getPerWorldData(String worldName) {
			return perWorldData.computeIfAbsent(worldName, name -> new PerWorldData());
		}
	}

	public static class PerWorldData {
		public PlayerRespawnPointData[] respawnPoints;

		public PlayerRespawnPointData[] getRespawnPoints() {
			return respawnPoints;
		}
	}
}
