// Stand-in of the game server: the component types an entity holds.
package com.hypixel.hytale.component;

import java.util.Set;

public class Archetype<S> {
	private final Set<ComponentType<S, ?>> types;

	Archetype(Set<ComponentType<S, ?>> types) {
		this.types = Set.copyOf(types);
	}

	public boolean contains(ComponentType<S, ?> type) {
		return types.contains(type);
	}
}
