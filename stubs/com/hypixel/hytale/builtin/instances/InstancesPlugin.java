// Stand-in of the game server: an instance runs as a world of its own, and it remembers where
// each player who entered it returns to.
package com.hypixel.hytale.builtin.instances;

import com.hypixel.hytale.component.CommandBuffer;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.math.vector.Rotation3f;
import com.hypixel.hytale.math.vector.Transform;
import com.hypixel.hytale.server.core.entity.UUIDComponent;
import com.hypixel.hytale.server.core.modules.entity.teleport.Teleport;
import com.hypixel.hytale.server.core.universe.Universe;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import org.joml.Vector3d;

public final class InstancesPlugin {
	private static final Map<UUID, Teleport> RETURNS = new HashMap<>();

	/** Starts the instance as the world worldName; the instance's scene is not part of the stand-in. */
	public static CompletableFuture<World> spawnInstance(String instanceName, String worldName) {
		System.out.println("server: instance " + instanceName + " started as world " + worldName);
		return CompletableFuture.completedFuture(Universe.get().addWorld(worldName));
	}

	/** Sends the player to the instance's spawn at 0 64 0 once it runs, and keeps their return point. */
	public static void teleportPlayerToInstance(Ref<EntityStore> ref, CommandBuffer<EntityStore> commandBuffer,
			CompletableFuture<World> instance, World returnWorld, Transform returnPoint) {
		RETURNS.put(commandBuffer.getComponent(ref, UUIDComponent.getComponentType()).uuid,
				Teleport.createForPlayer(returnWorld, returnPoint.getPosition(), returnPoint.getRotation()));
		instance.thenAccept(world -> commandBuffer.putComponent(ref, Teleport.getComponentType(),
				Teleport.createForPlayer(world, new Vector3d(0, 64, 0), new Rotation3f(0, 0, 0))));
	}

	public static void exitInstance(Ref<EntityStore> ref, CommandBuffer<EntityStore> commandBuffer) {
		Teleport back = RETURNS.remove(commandBuffer.getComponent(ref, UUIDComponent.getComponentType()).uuid);
		if (back == null) {
			throw new IllegalStateException("The player entered no instance to return from");
		}
		commandBuffer.putComponent(ref, Teleport.getComponentType(), back);
	}
}
