// Stand-in of the game server: the loaded worlds, those on disk, and the clock of their tasks.
package com.hypixel.hytale.server.core.universe;

import com.hypixel.hytale.server.core.universe.world.World;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

public class Universe {
	private static Universe instance;
	private final Map<String, World> worlds = new LinkedHashMap<>();
	public final Set<String> worldsOnDisk = new HashSet<>();
	public long nanoTime;

	public static Universe get() {
		return instance;
	}

	/** A new start of the server. */
	public static Universe start() {
		instance = new Universe();
		return instance;
	}

	public World getWorld(String name) {
		return worlds.get(name);
	}

	public World addWorld(String name) {
		World world = new World(name);
		worlds.put(name, world);
		worldsOnDisk.add(name);
		return world;
	}

	/** Loads a world that is on disk; refuses an unknown name. */
	public CompletableFuture<World> loadWorld(String name) {
		if (!worldsOnDisk.contains(name)) {
			throw new IllegalArgumentException("World '" + name + "' does not exist");
		}
		System.out.println("server: world " + name + " loaded");
		return CompletableFuture.completedFuture(worlds.containsKey(name) ? worlds.get(name) : addWorld(name));
	}

	/** Runs the worlds' ticks until none has work due now. */
	public void runTasks() {
		boolean busy = true;
		while (busy) {
			busy = false;
			for (World world : List.copyOf(worlds.values())) {
				busy |= world.tick(nanoTime);
			}
		}
	}
}
