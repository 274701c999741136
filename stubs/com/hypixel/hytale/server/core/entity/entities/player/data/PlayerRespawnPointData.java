// Stand-in of the game server.
package com.hypixel.hytale.server.core.entity.entities.player.data;

import org.joml.Vector3d;

public class PlayerRespawnPointData {
	private final Vector3d respawnPosition;

	public PlayerRespawnPointData(Vector3d respawnPosition) {
		this.respawnPosition = respawnPosition;
	}

	public Vector3d getRespawnPosition() {
		return respawnPosition;
	}
}
