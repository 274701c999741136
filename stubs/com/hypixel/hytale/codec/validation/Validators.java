// Stand-in of the game server: checks of a decoded field.
package com.hypixel.hytale.codec.validation;

import java.util.function.BiConsumer;

public final class Validators {
	/** Takes the field's key and decoded value, and throws IllegalArgumentException to refuse it. */
	public static BiConsumer<String, Object> nonNull() {
		return (key, value) -> {
			if (value == null) {
				throw new IllegalArgumentException("'" + key + "' is required");
			}
		};
	}
}
