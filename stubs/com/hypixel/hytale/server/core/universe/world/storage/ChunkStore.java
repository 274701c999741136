// Stand-in of the game server: a world's sections of 32^3 blocks, each an entity holding a
// BlockSection, loaded once a block is placed in it.
package com.hypixel.hytale.server.core.universe.world.storage;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.universe.world.chunk.section.BlockSection;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class ChunkStore {
	private final Store<ChunkStore> store = new Store<>(this);
	private final Map<List<Integer>, Ref<ChunkStore>> sections = new HashMap<>();

	public Store<ChunkStore> getStore() {
		return store;
	}

	public Ref<ChunkStore> getChunkSectionReferenceAtBlock(int x, int y, int z) {
		return sections.get(List.of(x >> 5, y >> 5, z >> 5));
	}

	public CompletableFuture<Ref<ChunkStore>> getChunkSectionReferenceAtBlockAsync(int x, int y, int z, int flags) {
		return CompletableFuture.completedFuture(getChunkSectionReferenceAtBlock(x, y, z));
	}

	public Ref<ChunkStore> loadSectionAtBlock(int x, int y, int z) {
		return sections.computeIfAbsent(List.of(x >> 5, y >> 5, z >> 5), key -> {
			Ref<ChunkStore> ref = store.addEntity();
			store.addComponent(ref, BlockSection.getComponentType(), new BlockSection());
			return ref;
		});
	}
}
