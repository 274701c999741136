// Stand-in of the game server: block hitboxes, of which there is one, the full block, at index 0.
package com.hypixel.hytale.server.core.asset.type.blockhitbox;

import com.hypixel.hytale.math.shape.Box;
import com.hypixel.hytale.server.core.asset.IndexedAssetMap;

import org.joml.Vector3d;

public class BlockBoundingBoxes {
	private static final IndexedAssetMap<BlockBoundingBoxes> ASSETS = new IndexedAssetMap<>();
	private final Box box = new Box(new Vector3d(0, 0, 0), new Vector3d(1, 1, 1));

	static {
		ASSETS.assets.add(new BlockBoundingBoxes());
	}

	public static IndexedAssetMap<BlockBoundingBoxes> getAssetMap() {
		return ASSETS;
	}

	/** The hitbox turned by a block rotation: the full block stays the same box. */
	public BlockBoundingBoxes get(int rotationIndex) {
		return this;
	}

	public Box getBoundingBox() {
		return box;
	}
}
