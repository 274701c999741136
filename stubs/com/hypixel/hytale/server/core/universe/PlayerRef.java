// Stand-in of the game server: a connected player, their current entity and their chat.
package com.hypixel.hytale.server.core.universe;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public class PlayerRef {
	private static final ComponentType<EntityStore, PlayerRef> TYPE = new ComponentType<>("PlayerRef", null);
	public final String username;
	public Ref<EntityStore> reference;

	public PlayerRef(String username) {
		this.username = username;
	}

	public static ComponentType<EntityStore, PlayerRef> getComponentType() {
		return TYPE;
	}

	public Ref<EntityStore> getReference() {
		return reference;
	}

	public void sendMessage(Message message) {
		System.out.println("chat to " + username + ": " + message);
	}
}
