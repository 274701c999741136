/*
 * Opens a save-location page for the entity running an instant interaction, seeded with the
 * entity's current position. firstRun first checks for a command buffer, then makes sure the
 * entity carries a PocketPortalDataComponent, and then requires four player components before
 * building the page through getSaveLocationGUI and handing it to the player's page manager. A
 * failed check marks the interaction state Failed and logs a message, and no page is opened.
 */
package net.torrera.hytale.interactions;

import com.hypixel.hytale.codec.builder.BuilderCodec;
import com.hypixel.hytale.component.CommandBuffer;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.logger.HytaleLogger;
import com.hypixel.hytale.protocol.InteractionState;
import com.hypixel.hytale.protocol.InteractionType;
import com.hypixel.hytale.protocol.packets.interface_.CustomPageLifetime;
import com.hypixel.hytale.server.core.entity.InteractionContext;
import com.hypixel.hytale.server.core.entity.UUIDComponent;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.modules.entity.component.TransformComponent;
import com.hypixel.hytale.server.core.modules.interaction.interaction.CooldownHandler;
import com.hypixel.hytale.server.core.modules.interaction.interaction.config.SimpleInstantInteraction;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import javax.annotation.Nonnull;

import net.torrera.hytale.components.PocketPortalDataComponent;
import net.torrera.hytale.gui.SaveLocationGUI;

import org.checkerframework.checker.nullness.compatqual.NonNullDecl;
import org.joml.Vector3d;

public class SaveLocationInteraction extends SimpleInstantInteraction {
	/**
	 * The class declares no fields of its own, so the codec only attaches the constructor to the
	 * inherited SimpleInstantInteraction codec.
	 */
	public static final BuilderCodec<SaveLocationInteraction> CODEC =
			BuilderCodec.builder(SaveLocationInteraction.class, SaveLocationInteraction::new, SimpleInstantInteraction.CODEC)
			.build();
	public static final HytaleLogger LOGGER = HytaleLogger.forEnclosingClass();

	
	/**
	 * Runs once when the interaction starts; every exit path either opens the page or sets the
	 * interaction state to Failed.
	 */
	@Override
	protected void firstRun(@Nonnull InteractionType interactionType, @Nonnull InteractionContext interactionContext, @Nonnull CooldownHandler cooldownHandler) {
		CommandBuffer<EntityStore> commandBuffer = interactionContext.getCommandBuffer();

		// Without a command buffer no component can be read or added, so the interaction fails
		// before it touches the entity.
		if (commandBuffer == null) {
			interactionContext.getState().state = InteractionState.Failed;
			LOGGER.atInfo().log("CommandBuffer is null");
			return;
		}

		Ref<EntityStore> ref = interactionContext.getEntity();
		Store<EntityStore> store = ref.getStore();

		// Starts with a fresh component; an existing one on the entity replaces it, and otherwise
		// the fresh instance is attached through the command buffer so later runs find it.
		PocketPortalDataComponent portaldata = new PocketPortalDataComponent();
		if (commandBuffer.getComponent(ref, PocketPortalDataComponent.getComponentType()) != null) {
			portaldata = commandBuffer.getComponent(ref, PocketPortalDataComponent.getComponentType());
		} else {
			commandBuffer.putComponent(ref, PocketPortalDataComponent.getComponentType(), portaldata);
		}

		if (portaldata == null) {
			interactionContext.getState().state = InteractionState.Failed;
			LOGGER.atInfo().log("Pocket portal data component is null");
			return;
		}

		// All four components must be present even though the UUIDComponent is not used
		// afterwards; if any one is missing, the interaction fails with the same log line.
		Player player = commandBuffer.getComponent(ref, Player.getComponentType());
		PlayerRef playerRef = commandBuffer.getComponent(ref, PlayerRef.getComponentType());
		UUIDComponent playerUid = commandBuffer.getComponent(ref, UUIDComponent.getComponentType());
		TransformComponent transformComponent = commandBuffer.getComponent(ref, TransformComponent.getComponentType());
		
		if (player != null && playerRef != null && playerUid != null && transformComponent != null) {
			SaveLocationGUI page = getSaveLocationGUI(transformComponent, playerRef);
			// The page is opened against the entity's store taken from the ref above.
			player.getPageManager().openCustomPage(ref, store, page);
		} else {
			interactionContext.getState().state = InteractionState.Failed;
			LOGGER.atInfo().log("Player is null");
		}
	}
	
	@NonNullDecl
	private static SaveLocationGUI getSaveLocationGUI(TransformComponent transformComponent, PlayerRef playerRef) {
		Vector3d currentPlayerPosition = transformComponent.getPosition();
		Vector3d newPosition = new Vector3d(
		        currentPlayerPosition.x(),
		        currentPlayerPosition.y(),
		        currentPlayerPosition.z()
		);
		
		return new SaveLocationGUI(playerRef, 
				CustomPageLifetime.CanDismissOrCloseThroughInteraction,
				newPosition);
	}
}
