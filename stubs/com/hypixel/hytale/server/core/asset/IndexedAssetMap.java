// Stand-in of the game server: assets by their index.
package com.hypixel.hytale.server.core.asset;

import java.util.ArrayList;
import java.util.List;

public class IndexedAssetMap<T> {
	public final List<T> assets = new ArrayList<>();

	public T getAsset(int index) {
		return index >= 0 && index < assets.size() ? assets.get(index) : null;
	}
}
