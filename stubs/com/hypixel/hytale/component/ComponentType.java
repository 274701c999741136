// Stand-in of the game server: the key of a component in a store, with the codec that saves it.
package com.hypixel.hytale.component;

import com.hypixel.hytale.codec.Codec;

public class ComponentType<S, T> {
	public final String id;
	public final Codec<T> codec;

	public ComponentType(String id, Codec<T> codec) {
		this.id = id;
		this.codec = codec;
	}
}
