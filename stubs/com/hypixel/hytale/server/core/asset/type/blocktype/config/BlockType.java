// Stand-in of the game server: block types; index 0, the empty block, has no hitbox, and every
// other type, registered when first placed, is a full block.
package com.hypixel.hytale.server.core.asset.type.blocktype.config;

import com.hypixel.hytale.server.core.asset.IndexedAssetMap;

public class BlockType {
	private static final IndexedAssetMap<BlockType> ASSETS = new IndexedAssetMap<>();
	public static final BlockType EMPTY = new BlockType("Empty");
	public final String id;
	public final int index;

	private BlockType(String id) {
		this.id = id;
		this.index = ASSETS.assets.size();
		ASSETS.assets.add(this);
	}

	public static IndexedAssetMap<BlockType> getAssetMap() {
		return ASSETS;
	}

	public static BlockType getOrRegister(String id) {
		return ASSETS.assets.stream().filter(type -> type.id.equals(id)).findFirst().orElseGet(() -> new BlockType(id));
	}

	public String getId() {
		return id;
	}

	public int getHitboxTypeIndex() {
		return index == 0 ? -1 : 0;
	}
}
