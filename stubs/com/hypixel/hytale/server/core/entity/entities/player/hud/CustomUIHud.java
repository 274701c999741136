// Stand-in of the game server: a custom HUD, printed as the client receives it.
package com.hypixel.hytale.server.core.entity.entities.player.hud;

import com.hypixel.hytale.server.core.ui.builder.UICommandBuilder;
import com.hypixel.hytale.server.core.universe.PlayerRef;

import java.util.HashSet;
import java.util.Set;

public abstract class CustomUIHud {
	private final String id;
	private final Set<String> elements = new HashSet<>();

	public CustomUIHud(PlayerRef playerRef, String id) {
		this.id = id;
	}

	protected abstract void build(UICommandBuilder ui);

	/** With clear, the documents shown before are dropped. */
	protected void update(boolean clear, UICommandBuilder ui) {
		if (clear) {
			elements.clear();
		}
		ui.send("hud " + id, elements, null);
	}
}
