/*
 * Shows a player HUD registered under the ID goblinportal_hud, with its layout taken from
 * HUD/GoblinPortalHUD.ui. updateHUD later toggles only the Visible property of its
 * #GoblinPortalContent element.
 */
package net.torrera.hytale.gui;

import com.hypixel.hytale.server.core.entity.entities.player.hud.CustomUIHud;
import com.hypixel.hytale.server.core.ui.builder.UICommandBuilder;
import com.hypixel.hytale.server.core.universe.PlayerRef;

import javax.annotation.Nonnull;

public class GoblinPortalHUD extends CustomUIHud {

    public static final String HUD_ID = "goblinportal_hud";

    public GoblinPortalHUD(@Nonnull PlayerRef playerRef) {
        super(playerRef, HUD_ID);
    }

    @Override
    protected void build(@Nonnull UICommandBuilder ui) {
        ui.append("HUD/GoblinPortalHUD.ui");
    }

    public void updateHUD(boolean visible) {
        UICommandBuilder cmd = new UICommandBuilder();
        // The selector must match an element defined in the layout file appended by build.
        cmd.set("#GoblinPortalContent.Visible", visible);
        update(false, cmd);
    }

}
