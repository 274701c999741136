/*
 * Sends a player into the Goblin Lab instance when they use a portal block. firstRun ignores the
 * use while the client is loading or a teleport is pending, derives a return point from the
 * targeted block, then joins the world named by InstanceKey or spawns the InstanceName instance
 * under that key. After the instance teleport is handed the current world and that return point,
 * the block's removal may be scheduled, and a notification and the goblin portal HUD follow.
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
import com.hypixel.hytale.logger.HytaleLogger;
import com.hypixel.hytale.math.vector.Rotation3f;
import com.hypixel.hytale.math.vector.Transform;
import com.hypixel.hytale.math.vector.Vector3dUtil;
import com.hypixel.hytale.protocol.InteractionState;
import com.hypixel.hytale.protocol.InteractionType;
import com.hypixel.hytale.protocol.WaitForDataFrom;
import com.hypixel.hytale.server.core.entity.InteractionContext;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.modules.entity.teleport.PendingTeleport;
import com.hypixel.hytale.server.core.modules.entity.teleport.Teleport;
import com.hypixel.hytale.server.core.modules.interaction.interaction.CooldownHandler;
import com.hypixel.hytale.server.core.modules.interaction.interaction.config.SimpleInstantInteraction;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.Universe;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.util.concurrent.CompletableFuture;

import javax.annotation.Nonnull;

import net.torrera.hytale.gui.GoblinPortalHUD;
import net.torrera.hytale.utils.NotifyPlayer;

import org.joml.Vector3d;
import org.joml.Vector3i;

/**
 * Sends the player into the Goblin Lab through the targeted portal block, with a return point beside that block.
 * The lab's world is named by InstanceKey, so TeleportBackGoblinInteraction recognises it.
 */
public class TeleportGoblinInteraction extends SimpleInstantInteraction {

    /**
     * InstanceName and InstanceKey carry a non-null validator. PositionOffset, Rotation and
     * RemoveBlockAfter have none, so an asset may leave them out and their fields stay null.
     */
    @Nonnull
    public static final BuilderCodec<TeleportGoblinInteraction> CODEC = BuilderCodec.builder(
            TeleportGoblinInteraction.class, TeleportGoblinInteraction::new, SimpleInstantInteraction.CODEC
    )
    .documentation("Teleports the Player into the Goblin Lab")
    .appendInherited(
            new KeyedCodec<>("InstanceName", Codec.STRING),
            (o, i) -> o.instanceName = i, o -> o.instanceName, (o, p) -> o.instanceName = p.instanceName
    )
    .documentation("The instance to spawn")
    .addValidator(Validators.nonNull())
    .add()
    .appendInherited(
            new KeyedCodec<>("InstanceKey", Codec.STRING),
            (o, i) -> o.instanceKey = i, o -> o.instanceKey, (o, p) -> o.instanceKey = p.instanceKey
    )
    .documentation("The key to name the world")
    .addValidator(Validators.nonNull())
    .add()
    .appendInherited(
            new KeyedCodec<>("PositionOffset", Vector3dUtil.CODEC),
            (o, i) -> o.positionOffset = i, o -> o.positionOffset, (o, p) -> o.positionOffset = p.positionOffset
    )
    .documentation("The return point's offset from the block's centre, turned with the block")
    .add()
    .appendInherited(
            new KeyedCodec<>("Rotation", Rotation3f.CODEC),
            (o, i) -> o.rotation = i, o -> o.rotation, (o, p) -> o.rotation = p.rotation
    )
    .documentation("The player's rotation at the return point, turned with the block")
    .add()
    .appendInherited(
            new KeyedCodec<>("RemoveBlockAfter", Codec.DOUBLE),
            (o, i) -> o.removeBlockAfter = i, o -> o.removeBlockAfter, (o, p) -> o.removeBlockAfter = p.removeBlockAfter
    )
    .documentation("Seconds after which the portal block is cleared. The block stays if not provided")
    .add()
    .build();
    /**
     * Used only when no return point can be made.
     */
    public static final HytaleLogger LOGGER = HytaleLogger.forEnclosingClass();

    private String instanceName;
    private String instanceKey;
    /**
     * This and rotation may be null; firstRun passes both unchanged to TeleportBlockUtil.
     */
    private Vector3d positionOffset;
    private Rotation3f rotation;
    /**
     * Boxed so that an absent setting, null, differs from 0: null keeps the block, while any
     * number, 0 included, schedules its removal.
     */
    private Double removeBlockAfter;

    @Nonnull
    @Override
    public WaitForDataFrom getWaitForDataFrom() {
        return WaitForDataFrom.Server;
    }

    protected void firstRun(@Nonnull InteractionType interactionType, @Nonnull InteractionContext interactionContext, @Nonnull CooldownHandler cooldownHandler) {
        CommandBuffer<EntityStore> commandBuffer = interactionContext.getCommandBuffer();
        assert commandBuffer != null;

        Ref<EntityStore> ref = interactionContext.getEntity();
        Player player = commandBuffer.getComponent(ref, Player.getComponentType());
        PlayerRef playerRef = commandBuffer.getComponent(ref, PlayerRef.getComponentType());

        assert player != null;
        assert playerRef != null;

        // Returns silently while the client is still loading or a teleport is already queued or running, so a
        // repeated trigger cannot start a second entry.
        Archetype<EntityStore> archetype = commandBuffer.getArchetype(ref);
        if (player.isWaitingForClientReady() || archetype.contains(Teleport.getComponentType()) || archetype.contains(PendingTeleport.getComponentType())) {
            // Unlike the return-point failure below, this leaves the interaction state alone and
            // tells the player nothing.
            return;
        }

        // The player's current world: the block is read from it and the return point belongs to
        // it.
        World world = commandBuffer.getExternalData().getWorld();
        Vector3i block = interactionContext.getTargetBlock();
        Transform returnPoint;
        try {
            // Made before the lab is looked up or spawned, so a block whose chunk section is not
            // loaded or whose type has no hitbox stops the use before any world exists or the
            // player moves.
            returnPoint = TeleportBlockUtil.makeBlockReturnPoint(world, block.x, block.y, block.z, positionOffset, rotation);
        } catch (IllegalArgumentException error) {
            // The block stays, and no notification or HUD is shown.
            interactionContext.getState().state = InteractionState.Failed;
            LOGGER.atInfo().log("No return point: %s", error.getMessage());
            return;
        }

        // A lab that already runs is joined rather than spawned again.
        World lab = Universe.get().getWorld(instanceKey);
        // Both branches yield a future, so a single teleport call serves a running lab, wrapped as
        // an already completed future, and a freshly spawned one.
        CompletableFuture<World> instance = lab != null ? CompletableFuture.completedFuture(lab) : InstancesPlugin.spawnInstance(instanceName, instanceKey);
        InstancesPlugin.teleportPlayerToInstance(ref, commandBuffer, instance, world, returnPoint);
        if (removeBlockAfter != null) {
            // Scheduled only after the teleport is requested. GoblinPortalTest sees the block
            // cleared between 2.9 and 3 seconds later, and kept if another block replaced it
            // first.
            TeleportBlockUtil.removeTriggerBlock(world, block.x, block.y, block.z, removeBlockAfter);
        }
        NotifyPlayer.SendNotificationToPlayer(playerRef, "Teleporting!", "Entering the Goblin Lab.", "#7ef02c", "#45910f", "GoblinPortal");
        player.getHudManager().setCustomHud(playerRef, new GoblinPortalHUD(playerRef));
    }
}
