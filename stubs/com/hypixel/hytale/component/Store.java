// Stand-in of the game server: the components of each entity of one world.
package com.hypixel.hytale.component;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store<S> {
	private final S externalData;
	final Map<Ref<S>, Map<ComponentType<S, ?>, Object>> entities = new LinkedHashMap<>();

	public Store(S externalData) {
		this.externalData = externalData;
	}

	public S getExternalData() {
		return externalData;
	}

	public Ref<S> addEntity() {
		Ref<S> ref = new Ref<>(this);
		entities.put(ref, new LinkedHashMap<>());
		return ref;
	}

	/** Moves the entity with its components to another store: the old reference is no longer valid. */
	public Ref<S> moveEntity(Ref<S> ref, Store<S> target) {
		Ref<S> moved = target.addEntity();
		target.entities.get(moved).putAll(entities.remove(ref));
		return moved;
	}

	public List<Ref<S>> getEntities() {
		return List.copyOf(entities.keySet());
	}

	@SuppressWarnings("unchecked")
	public <T> T getComponent(Ref<S> ref, ComponentType<S, T> type) {
		return (T) entities.getOrDefault(ref, Map.of()).get(type);
	}

	public <T> void addComponent(Ref<S> ref, ComponentType<S, T> type, T component) {
		entities.get(ref).put(type, component);
	}

	public void removeComponent(Ref<S> ref, ComponentType<S, ?> type) {
		entities.get(ref).remove(type);
	}
}
