// Stand-in of the game server: reads a store at once, and queues its changes until applied.
package com.hypixel.hytale.component;

import java.util.ArrayList;
import java.util.List;

public class CommandBuffer<S> {
	private final Store<S> store;
	private final List<Runnable> changes = new ArrayList<>();

	public CommandBuffer(Store<S> store) {
		this.store = store;
	}

	public S getExternalData() {
		return store.getExternalData();
	}

	public <T> T getComponent(Ref<S> ref, ComponentType<S, T> type) {
		return store.getComponent(ref, type);
	}

	public Archetype<S> getArchetype(Ref<S> ref) {
		return new Archetype<>(store.entities.get(ref).keySet());
	}

	public <T> void putComponent(Ref<S> ref, ComponentType<S, T> type, T component) {
		changes.add(() -> store.addComponent(ref, type, component));
	}

	public void apply() {
		changes.forEach(Runnable::run);
	}
}
