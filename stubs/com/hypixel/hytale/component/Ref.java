// Stand-in of the game server: an entity's reference, valid while its store holds the entity.
package com.hypixel.hytale.component;

public class Ref<S> {
	private final Store<S> store;

	Ref(Store<S> store) {
		this.store = store;
	}

	public Store<S> getStore() {
		return store;
	}

	public boolean isValid() {
		return store.entities.containsKey(this);
	}
}
