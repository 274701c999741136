// Stand-in of the game server: sets a block of a loaded section.
package com.hypixel.hytale.server.core.universe.world.chunk;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.server.core.asset.type.blocktype.config.BlockType;
import com.hypixel.hytale.server.core.universe.world.chunk.section.BlockSection;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;

public final class BlockOperations {
	/** filler and settings tune the real server's block updates, which the stand-in has not. */
	public static void setBlock(ChunkStore chunkStore, Ref<ChunkStore> sectionRef, int x, int y, int z, int id,
			BlockType type, int rotation, int filler, int settings) {
		chunkStore.getStore().getComponent(sectionRef, BlockSection.getComponentType()).set(x, y, z, id, rotation);
		System.out.println("block: " + x + " " + y + " " + z + " = " + type.id + " rotation " + rotation);
	}
}
