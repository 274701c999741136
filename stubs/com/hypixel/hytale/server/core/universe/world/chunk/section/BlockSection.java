// Stand-in of the game server: block ids and rotations of a section of 32^3 blocks.
package com.hypixel.hytale.server.core.universe.world.chunk.section;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;

public class BlockSection {
	private static final ComponentType<ChunkStore, BlockSection> TYPE = new ComponentType<>("BlockSection", null);
	private final int[] ids = new int[32 * 32 * 32];
	private final int[] rotations = new int[32 * 32 * 32];

	public static ComponentType<ChunkStore, BlockSection> getComponentType() {
		return TYPE;
	}

	public int get(int x, int y, int z) {
		return ids[index(x, y, z)];
	}

	public int getRotationIndex(int x, int y, int z) {
		return rotations[index(x, y, z)];
	}

	public void set(int x, int y, int z, int id, int rotation) {
		ids[index(x, y, z)] = id;
		rotations[index(x, y, z)] = rotation;
	}

	private static int index(int x, int y, int z) {
		return (x & 31) << 10 | (y & 31) << 5 | (z & 31);
	}
}
