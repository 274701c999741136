// Stand-in of the game server: a codec turns a value into a BSON value and back.
package com.hypixel.hytale.codec;

import java.util.function.Function;

import org.bson.BsonDouble;
import org.bson.BsonString;
import org.bson.BsonValue;

public interface Codec<T> {
	Codec<String> STRING = of(BsonString::new, bson -> bson.asString().getValue());
	Codec<Double> DOUBLE = of(BsonDouble::new, bson -> bson.asNumber().doubleValue());

	BsonValue encode(T value);

	T decode(BsonValue bson);

	static <T> Codec<T> of(Function<T, BsonValue> encoder, Function<BsonValue, T> decoder) {
		return new Codec<>() {
			public BsonValue encode(T value) {
				return encoder.apply(value);
			}

			public T decode(BsonValue bson) {
				return decoder.apply(bson);
			}
		};
	}
}
