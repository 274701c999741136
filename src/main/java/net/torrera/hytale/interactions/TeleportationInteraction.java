/*
 * Opens the teleport page for the player who used the item. firstRun reads the Player and
 * PlayerRef components through the context's command buffer, builds a TeleportationGUI for the
 * PlayerRef and opens it through the Player's page manager.
 */
package net.torrera.hytale.interactions;

import com.hypixel.hytale.codec.builder.BuilderCodec;
import com.hypixel.hytale.component.CommandBuffer;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.logger.HytaleLogger;
import com.hypixel.hytale.protocol.InteractionState;
import com.hypixel.hytale.protocol.InteractionType;
import com.hypixel.hytale.protocol.packets.interface_.CustomPageLifetime;
import com.hypixel.hytale.server.core.entity.InteractionContext;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.modules.interaction.interaction.CooldownHandler;
import com.hypixel.hytale.server.core.modules.interaction.interaction.config.SimpleInstantInteraction;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import javax.annotation.Nonnull;

import net.torrera.hytale.gui.TeleportationGUI;

/**
 * Opens the teleport page listing the player's spawn point and saved locations. A missing command buffer or
 * player marks the interaction as failed and shows nothing.
 */
public class TeleportationInteraction extends SimpleInstantInteraction {
	/**
	 * No fields of its own; assets get only what SimpleInstantInteraction.CODEC decodes.
	 */
	public static final BuilderCodec<TeleportationInteraction> CODEC =
			BuilderCodec.builder(TeleportationInteraction.class, TeleportationInteraction::new, SimpleInstantInteraction.CODEC)
			.build();
	public static final HytaleLogger LOGGER = HytaleLogger.forEnclosingClass();

	@Override
	protected void firstRun(@Nonnull InteractionType interactionType, @Nonnull InteractionContext interactionContext, @Nonnull CooldownHandler cooldownHandler) {
		CommandBuffer<EntityStore> commandBuffer = interactionContext.getCommandBuffer();

		// Checked explicitly rather than asserted, so the check holds even when assertions are
		// disabled.
		if (commandBuffer == null) {
			interactionContext.getState().state = InteractionState.Failed;
			// Logged at info level; nothing is thrown and the player sees nothing.
			LOGGER.atInfo().log("CommandBuffer is null");
			return;
		}

		Ref<EntityStore> ref = interactionContext.getEntity();
		Player player = commandBuffer.getComponent(ref, Player.getComponentType());
		PlayerRef playerRef = commandBuffer.getComponent(ref, PlayerRef.getComponentType());

		if (player != null && playerRef != null) {
			TeleportationGUI page = new TeleportationGUI(playerRef, CustomPageLifetime.CanDismissOrCloseThroughInteraction);
			// The store comes from the ref itself, not from the command buffer used to read the
			// components.
			player.getPageManager().openCustomPage(ref, ref.getStore(), page);
		} else {
			interactionContext.getState().state = InteractionState.Failed;
			LOGGER.atInfo().log("Player is null");
		}
	}
}
