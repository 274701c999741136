// Stand-in of the game server: a string-keyed map as a BSON document.
package com.hypixel.hytale.codec.codecs.map;

import com.hypixel.hytale.codec.Codec;

import java.util.Map;
import java.util.function.Supplier;

import org.bson.BsonDocument;
import org.bson.BsonValue;

public class MapCodec<V, M extends Map<String, V>> implements Codec<Map<String, V>> {
	private final Codec<V> values;
	private final Supplier<M> maps;

	public MapCodec(Codec<V> values, Supplier<M> maps) {
		this.values = values;
		this.maps = maps;
	}

	public BsonValue encode(Map<String, V> map) {
		BsonDocument document = new BsonDocument();
		map.forEach((key, value) -> document.put(key, values.encode(value)));
		return document;
	}

	public Map<String, V> decode(BsonValue bson) {
		M map = maps.get();
		bson.asDocument().forEach((key, value) -> map.put(key, values.decode(value)));
		return map;
	}
}
