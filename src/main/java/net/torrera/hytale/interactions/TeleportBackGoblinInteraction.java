/*
 * Moves a player out of an instance world through InstancesPlugin.exitInstance, but only while the
 * player stands in the world whose name equals the configured InstanceKey. firstRun reads the
 * Player and PlayerRef components and returns quietly while the client is not ready. It sends a
 * red notification when the world is missing or its name does not match. When no teleport is
 * already attached to the entity, it sends a green notification, exits the instance and, if the
 * custom HUD is a GoblinPortalHUD, calls updateHUD(false) on it.
 */
package net.torrera.hytale.interactions;

import com.hypixel.hytale.builtin.instances.InstancesPlugin;
import com.hypixel.hytale.codec.Codec;
import com.hypixel.hytale.codec.KeyedCodec;
import com.hypixel.hytale.codec.builder.BuilderCodec;
import com.hypixel.hytale.codec.validation.Validators;
import com.hypixel.hytale.component.Archetype;
import com.hypixel.hytale.component.CommandBuffer;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.protocol.InteractionType;
import com.hypixel.hytale.protocol.WaitForDataFrom;
import com.hypixel.hytale.server.core.entity.InteractionContext;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.modules.entity.teleport.PendingTeleport;
import com.hypixel.hytale.server.core.modules.entity.teleport.Teleport;
import com.hypixel.hytale.server.core.modules.interaction.interaction.CooldownHandler;
import com.hypixel.hytale.server.core.modules.interaction.interaction.config.SimpleInstantInteraction;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import javax.annotation.Nonnull;

import net.torrera.hytale.gui.GoblinPortalHUD;
import net.torrera.hytale.utils.NotifyPlayer;

public class TeleportBackGoblinInteraction extends SimpleInstantInteraction {

    @Nonnull
    public static final BuilderCodec<TeleportBackGoblinInteraction> CODEC = BuilderCodec.builder(
            TeleportBackGoblinInteraction.class, TeleportBackGoblinInteraction::new, SimpleInstantInteraction.CODEC
    )
    .documentation("Teleports the Player out of the Goblin Lab")
    .appendInherited(
            new KeyedCodec<>("InstanceKey", Codec.STRING),
            (o, i) -> o.instanceKey = i, o -> o.instanceKey, (o, p) -> o.instanceKey = p.instanceKey
    )
    .documentation("The key to name the world. Random if not provided")
    .addValidator(Validators.nonNull())
    .add()
    .build();
    /**
     * Compared with the current world's name; when it is null, equals returns false and the
     * teleport is refused with a notification.
     */
    private String instanceKey;

    @Nonnull
    @Override
    public WaitForDataFrom getWaitForDataFrom() {
        return WaitForDataFrom.Server;
    }

    protected void firstRun(@Nonnull InteractionType interactionType, @Nonnull InteractionContext interactionContext, @Nonnull CooldownHandler cooldownHandler) {
        CommandBuffer<EntityStore> commandBuffer = interactionContext.getCommandBuffer();

        // Asserts are checked only when the JVM has assertions enabled; the code below relies on
        // the buffer, Player and PlayerRef being present.
        assert commandBuffer != null;

        Ref<EntityStore> ref = interactionContext.getEntity();
        Player player = commandBuffer.getComponent(ref, Player.getComponentType());
        PlayerRef playerRef = commandBuffer.getComponent(ref, PlayerRef.getComponentType());

        assert player != null;
        assert playerRef != null;

        // While the client is not ready, the method returns without notifying the player or
        // teleporting.
        if (player.isWaitingForClientReady()) {
            return;
        }

        World world = player.getWorld();
        if (world == null) {
            NotifyPlayer.SendNotificationToPlayer(playerRef, "Teleport Failed", "Current world not found. Cannot teleport back.", "#ff0000", "#e30000", "GoblinPortal");
            return;
        }
        if (!world.getName().equals(instanceKey)) {
            NotifyPlayer.SendNotificationToPlayer(playerRef, "Teleport Failed", "Not in correct World for teleporting back.", "#ff0000", "#e30000", "GoblinPortal");
            return;
        }
        // A Teleport or PendingTeleport component on the entity means a move is already underway,
        // so a repeated trigger sends nothing and does not exit the instance a second time.
        Archetype<EntityStore> archetype = commandBuffer.getArchetype(ref);
        if (!archetype.contains(Teleport.getComponentType()) && !archetype.contains(PendingTeleport.getComponentType())) {
            NotifyPlayer.SendNotificationToPlayer(playerRef, "Teleporting!", "Teleporting back to original location.", "#7ef02c", "#45910f", "GoblinPortal");
            InstancesPlugin.exitInstance(ref, commandBuffer);
            if (player.getHudManager().getCustomHud() instanceof GoblinPortalHUD goblinPortalHUD) {
                goblinPortalHUD.updateHUD(false);
            }
        }
    }
}
