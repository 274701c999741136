// Stand-in of the game server: the player's custom HUD.
package com.hypixel.hytale.server.core.entity.entities.player.hud;

import com.hypixel.hytale.server.core.ui.builder.UICommandBuilder;
import com.hypixel.hytale.server.core.universe.PlayerRef;

public class HudManager {
	private CustomUIHud customHud;

	public void setCustomHud(PlayerRef playerRef, CustomUIHud hud) {
		customHud = hud;
		UICommandBuilder ui = new UICommandBuilder();
		hud.build(ui);
		hud.update(true, ui);
	}

	public CustomUIHud getCustomHud() {
		return customHud;
	}
}
