// Stand-in of the game server: an object as a BSON document of keyed fields, the parent's first.
package com.hypixel.hytale.codec.builder;

import com.hypixel.hytale.codec.Codec;
import com.hypixel.hytale.codec.KeyedCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.bson.BsonDocument;
import org.bson.BsonValue;

public class BuilderCodec<T> implements Codec<T> {
	private final Supplier<T> supplier;
	private final List<Field<? super T, ?>> fields;

	private BuilderCodec(Supplier<T> supplier, List<Field<? super T, ?>> fields) {
		this.supplier = supplier;
		this.fields = fields;
	}

	public static <T> Builder<T> builder(Class<T> type, Supplier<T> supplier) {
		return new Builder<>(supplier, new ArrayList<>());
	}

	public static <T> Builder<T> builder(Class<T> type, Supplier<T> supplier, BuilderCodec<? super T> parent) {
		return new Builder<>(supplier, new ArrayList<>(parent.fields));
	}

	public BsonValue encode(T value) {
		BsonDocument document = new BsonDocument();
		for (Field<? super T, ?> field : fields) {
			field.encode(value, document);
		}
		return document;
	}

	public T decode(BsonValue bson) {
		T value = supplier.get();
		for (Field<? super T, ?> field : fields) {
			field.decode(value, bson.asDocument());
		}
		return value;
	}

	private record Field<T, F>(KeyedCodec<F> keyed, BiConsumer<T, F> setter, Function<T, F> getter,
			List<BiConsumer<String, Object>> validators) {
		void encode(T object, BsonDocument document) {
			F value = getter.apply(object);
			if (value != null) {
				document.put(keyed.key, keyed.codec.encode(value));
			}
		}

		void decode(T object, BsonDocument document) {
			F value = document.containsKey(keyed.key) ? keyed.codec.decode(document.get(keyed.key)) : null;
			validators.forEach(validator -> validator.accept(keyed.key, value));
			if (value != null) {
				setter.accept(object, value);
			}
		}
	}

	/** Each appended field is kept by add(); documentation is for the real server's tools. */
	public static class Builder<T> {
		private final Supplier<T> supplier;
		private final List<Field<? super T, ?>> fields;
		private Field<T, ?> field;

		private Builder(Supplier<T> supplier, List<Field<? super T, ?>> fields) {
			this.supplier = supplier;
			this.fields = fields;
		}

		public <F> Builder<T> append(KeyedCodec<F> keyed, BiConsumer<T, F> setter, Function<T, F> getter) {
			field = new Field<>(keyed, setter, getter, new ArrayList<>());
			return this;
		}

		/** The last argument takes the value from a parent asset: the stand-in's assets have no parents. */
		public <F> Builder<T> appendInherited(KeyedCodec<F> keyed, BiConsumer<T, F> setter, Function<T, F> getter,
				BiConsumer<T, T> inherit) {
			return append(keyed, setter, getter);
		}

		public Builder<T> addValidator(BiConsumer<String, Object> validator) {
			field.validators().add(validator);
			return this;
		}

		public Builder<T> documentation(String text) {
			return this;
		}

		public Builder<T> add() {
			fields.add(field);
			return this;
		}

		public BuilderCodec<T> build() {
			return new BuilderCodec<>(supplier, List.copyOf(fields));
		}
	}
}
