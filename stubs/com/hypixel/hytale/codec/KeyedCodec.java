// Stand-in of the game server: a codec and the document key it is written under.
package com.hypixel.hytale.codec;

public class KeyedCodec<T> {
	public final String key;
	public final Codec<T> codec;

	public KeyedCodec(String key, Codec<T> codec) {
		this.key = key;
		this.codec = codec;
	}
}
