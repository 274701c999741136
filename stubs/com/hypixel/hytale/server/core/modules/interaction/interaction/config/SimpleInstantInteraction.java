// Stand-in of the game server: an interaction that runs once when an item or block is used.
package com.hypixel.hytale.server.core.modules.interaction.interaction.config;

import com.hypixel.hytale.codec.builder.BuilderCodec;
import com.hypixel.hytale.protocol.InteractionType;
import com.hypixel.hytale.protocol.WaitForDataFrom;
import com.hypixel.hytale.server.core.entity.InteractionContext;
import com.hypixel.hytale.server.core.modules.interaction.interaction.CooldownHandler;

public abstract class SimpleInstantInteraction {
	public static final BuilderCodec<SimpleInstantInteraction> CODEC = BuilderCodec.builder(SimpleInstantInteraction.class, null).build();

	protected abstract void firstRun(InteractionType type, InteractionContext context, CooldownHandler cooldownHandler);

	public void run(InteractionType type, InteractionContext context) {
		firstRun(type, context, new CooldownHandler());
	}

	public WaitForDataFrom getWaitForDataFrom() {
		return WaitForDataFrom.Client;
	}
}
