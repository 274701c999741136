// Stand-in of the game server: the stand-in's interactions have no cooldowns.
package com.hypixel.hytale.server.core.modules.interaction.interaction;

public class CooldownHandler {
}
