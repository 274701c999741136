// Stand-in of the game server: what a bound UI event sends; a key starting with "@" sends the
// value of the element property that its value names.
package com.hypixel.hytale.server.core.ui.builder;

import java.util.LinkedHashMap;
import java.util.Map;

public class EventData {
	public final Map<String, String> entries = new LinkedHashMap<>();

	public static EventData of(String key, String value) {
		return new EventData().append(key, value);
	}

	public EventData append(String key, String value) {
		entries.put(key, value);
		return this;
	}
}
