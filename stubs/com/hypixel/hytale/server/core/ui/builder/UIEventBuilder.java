// Stand-in of the game server: the events a page binds to its elements, by selector.
package com.hypixel.hytale.server.core.ui.builder;

import com.hypixel.hytale.protocol.packets.interface_.CustomUIEventBindingType;

import java.util.LinkedHashMap;
import java.util.Map;

public class UIEventBuilder {
	public final Map<String, EventData> bindings = new LinkedHashMap<>();
	final Map<String, CustomUIEventBindingType> types = new LinkedHashMap<>();

	public void addEventBinding(CustomUIEventBindingType type, String selector, EventData data, boolean locksInterface) {
		bindings.put(selector, data);
		types.put(selector, type);
	}
}
