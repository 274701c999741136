// Stand-in of the game server: a world's entities and blocks, the tasks queued on it (it is an
// Executor) or delayed, and the teleports that each tick carries out.
package com.hypixel.hytale.server.core.universe.world;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.math.vector.Rotation3f;
import com.hypixel.hytale.server.core.modules.entity.component.TransformComponent;
import com.hypixel.hytale.server.core.modules.entity.teleport.Teleport;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.Universe;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.util.ArrayDeque;
import java.util.Comparator;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import org.joml.Vector3d;

public class World implements Executor {
	private final String name;
	public boolean alive = true;
	public final EntityStore entityStore = new EntityStore(this);
	private final ChunkStore chunkStore = new ChunkStore();
	private final Queue<Runnable> tasks = new ArrayDeque<>();
	private final PriorityQueue<Delayed> delayed = new PriorityQueue<>(Comparator.comparingLong(Delayed::due));

	private record Delayed(long due, Runnable task) {
	}

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean isAlive() {
		return alive;
	}

	public ChunkStore getChunkStore() {
		return chunkStore;
	}

	@Override
	public void execute(Runnable task) {
		tasks.add(task);
	}

	public void scheduleAfter(Runnable task, long delay, TimeUnit unit) {
		delayed.add(new Delayed(Universe.get().nanoTime + unit.toNanos(delay), task));
	}

	/** Runs the tasks queued or due by now, then the teleports; tells whether there were any. */
	public boolean tick(long now) {
		boolean worked = false;
		while (!delayed.isEmpty() && delayed.peek().due() <= now) {
			tasks.add(delayed.poll().task());
		}
		for (Runnable task = tasks.poll(); task != null; task = tasks.poll(), worked = true) {
			task.run();
		}
		Store<EntityStore> store = entityStore.store;
		for (Ref<EntityStore> ref : store.getEntities()) {
			Teleport teleport = store.getComponent(ref, Teleport.getComponentType());
			if (teleport != null) {
				store.removeComponent(ref, Teleport.getComponentType());
				World target = teleport.world != null ? teleport.world : this;
				Ref<EntityStore> moved = target == this ? ref : store.moveEntity(ref, target.entityStore.store);
				Vector3d position = new Vector3d(teleport.position);
				moved.getStore().addComponent(moved, TransformComponent.getComponentType(), new TransformComponent(position, new Rotation3f(teleport.rotation)));
				PlayerRef playerRef = moved.getStore().getComponent(moved, PlayerRef.getComponentType());
				playerRef.reference = moved;
				System.out.println("moved: " + playerRef.username + " to " + target.name + " " + position.x + " " + position.y + " "
						+ position.z + " yaw " + teleport.rotation.getYaw());
				worked = true;
			}
		}
		return worked;
	}
}
