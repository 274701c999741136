// Stand-in of the game server: a page built into commands for the client, whose events come
// back decoded by the page's codec.
package com.hypixel.hytale.server.core.entity.entities.player.pages;

import com.hypixel.hytale.codec.builder.BuilderCodec;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.protocol.packets.interface_.CustomPageLifetime;
import com.hypixel.hytale.server.core.ui.builder.UICommandBuilder;
import com.hypixel.hytale.server.core.ui.builder.UIEventBuilder;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public abstract class InteractiveCustomUIPage<T> {
	final CustomPageLifetime lifetime;
	final BuilderCodec<T> eventDataCodec;
	PageManager manager;

	public InteractiveCustomUIPage(PlayerRef playerRef, CustomPageLifetime lifetime, BuilderCodec<T> eventDataCodec) {
		this.lifetime = lifetime;
		this.eventDataCodec = eventDataCodec;
	}

	public abstract void build(Ref<EntityStore> ref, UICommandBuilder commands, UIEventBuilder events, Store<EntityStore> store);

	public void handleDataEvent(Ref<EntityStore> ref, Store<EntityStore> store, T data) {
	}

	protected void close() {
		manager.close(this);
	}

	protected void rebuild() {
		if (manager.page == this) {
			manager.show();
		}
	}
}
