// Stand-in of the game server: the next tick of the entity's world moves it, into the named
// world if any.
package com.hypixel.hytale.server.core.modules.entity.teleport;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.math.vector.Rotation3f;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import org.joml.Vector3d;

public class Teleport {
	private static final ComponentType<EntityStore, Teleport> TYPE = new ComponentType<>("Teleport", null);
	public final World world;
	public final Vector3d position;
	public final Rotation3f rotation;

	public Teleport(Vector3d position, Rotation3f rotation) {
		this(null, position, rotation);
	}

	private Teleport(World world, Vector3d position, Rotation3f rotation) {
		this.world = world;
		this.position = position;
		this.rotation = rotation;
	}

	public static Teleport createForPlayer(Vector3d position, Rotation3f rotation) {
		return new Teleport(position, rotation);
	}

	public static Teleport createForPlayer(World world, Vector3d position, Rotation3f rotation) {
		return new Teleport(world, position, rotation);
	}

	public static ComponentType<EntityStore, Teleport> getComponentType() {
		return TYPE;
	}
}
