/*
 * Shows the player's first respawn point and their saved portal locations as cards, and handles
 * the cards' button presses. build appends the base page, then buildSpawnCard and buildList add
 * cards through the builders held in fields. Each button sends a string such as "Teleport:Home",
 * "Delete:Home" or "Teleport:__spawn__", which TeleportationData.CODEC decodes and handleDataEvent
 * dispatches. A teleport happens by adding a Teleport component to the player's entity. If the
 * target world is not loaded, loadWorldAndTeleport closes the page and finishes the teleport
 * asynchronously on the source world's executor.
 */
package net.torrera.hytale.gui;

import com.hypixel.hytale.codec.Codec;
import com.hypixel.hytale.codec.KeyedCodec;
import com.hypixel.hytale.codec.builder.BuilderCodec;
import com.hypixel.hytale.component.Component;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.logger.HytaleLogger;
import com.hypixel.hytale.math.vector.Rotation3f;
import com.hypixel.hytale.protocol.packets.interface_.CustomPageLifetime;
import com.hypixel.hytale.protocol.packets.interface_.CustomUIEventBindingType;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.entity.entities.player.data.PlayerRespawnPointData;
import com.hypixel.hytale.server.core.entity.entities.player.pages.InteractiveCustomUIPage;
import com.hypixel.hytale.server.core.modules.entity.component.TransformComponent;
import com.hypixel.hytale.server.core.modules.entity.teleport.Teleport;
import com.hypixel.hytale.server.core.ui.builder.EventData;
import com.hypixel.hytale.server.core.ui.builder.UICommandBuilder;
import com.hypixel.hytale.server.core.ui.builder.UIEventBuilder;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.Universe;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.util.Map;
import java.util.concurrent.CompletableFuture;

import javax.annotation.Nonnull;

import net.torrera.hytale.components.PocketPortalDataComponent;
import net.torrera.hytale.components.TeleportLocationComponent;
import net.torrera.hytale.utils.NotifyPlayer;

import org.joml.Vector3d;

public class TeleportationGUI extends InteractiveCustomUIPage<TeleportationGUI.TeleportationData> {

    /**
     * Both builders are assigned in build and then used by buildList and buildSpawnCard, so the
     * helpers only work after build has stored them.
     */
    private UICommandBuilder command;
    private UIEventBuilder events;

    public TeleportationGUI(@Nonnull PlayerRef playerRef,
                            @Nonnull CustomPageLifetime lifetime) {
        // The codec passed here lets the base page turn incoming event payloads into
        // TeleportationData before handleDataEvent receives them.
        super(playerRef, lifetime, TeleportationData.CODEC);
    }

    public static final HytaleLogger LOGGER = HytaleLogger.forEnclosingClass();

    @Override
    public void build(@Nonnull Ref<EntityStore> ref,
                      @Nonnull UICommandBuilder uiCommandBuilder,
                      @Nonnull UIEventBuilder eventBuilder,
                      @Nonnull Store<EntityStore> store) {

        this.command = uiCommandBuilder;
        this.events = eventBuilder;
        // The base page must be appended first, so that the #SpawnCards, #IndexCards,
        // #TeleportCount and #NoTeleportsMessage selectors used below exist.
        this.command.append("Pages/TeleportLocations.ui");
        buildList(ref, store);
    }

    private void buildList(@Nonnull Ref<EntityStore> ref, @Nonnull Store<EntityStore> store) {
        // The spawn card is built before the empty check, so it still shows when there are no
        // saved locations.
        buildSpawnCard(ref, store);

        PocketPortalDataComponent portalData = store.getComponent(ref, PocketPortalDataComponent.getComponentType());
        // A missing component and an empty map are treated alike: the no-teleports message is
        // shown and #TeleportCount is left unset.
        if (portalData == null || portalData.getportalPositions().isEmpty()) {
            this.command.set("#NoTeleportsMessage.Visible", true);
            return;
        }

        Map<String, TeleportLocationComponent> positions = portalData.getportalPositions();
        this.command.set("#TeleportCount.TextSpans", Message.raw(String.valueOf(positions.size())));

        // Each iteration appends exactly one card, so i matches that card's index in #IndexCards.
        // For example, the third location fills "#IndexCards[2] #LocationName.TextSpans".
        int i = 0;
        for (TeleportLocationComponent loc : positions.values()) {
            this.command.append("#IndexCards", "Pages/LocationCard.ui");
            this.command.set(String.format("#IndexCards[%d] #LocationName.TextSpans", i), Message.raw(loc.getName()));
            this.command.set(String.format("#IndexCards[%d] #LocationCoords.TextSpans", i), Message.raw(loc.getLocationString()));
            this.command.set(String.format("#IndexCards[%d] #LocationWorld.TextSpans", i), Message.raw(loc.getWorldName()));

            // The location name travels in the payload and is used later as the map key, e.g.
            // "Teleport:Home" looks up "Home".
            this.events.addEventBinding(
                    CustomUIEventBindingType.Activating,
                    String.format("#IndexCards[%d] #TeleportButton", i),
                    EventData.of(TeleportationData.KEY_BUTTON, "Teleport:" + loc.getName()),
                    false
            );

            this.events.addEventBinding(
                    CustomUIEventBindingType.Activating,
                    String.format("#IndexCards[%d] #DeleteButton", i),
                    EventData.of(TeleportationData.KEY_BUTTON, "Delete:" + loc.getName()),
                    false
            );

            i++;
        }
    }

    /**
     * Only the first respawn point for the current world is shown. The method returns silently
     * when the player, the world or the respawn points are missing.
     */
    private void buildSpawnCard(@Nonnull Ref<EntityStore> ref, @Nonnull Store<EntityStore> store) {
        Player player = store.getComponent(ref, Player.getComponentType());
        if (player == null) return;

        World world = player.getWorld();
        if (world == null) return;

        PlayerRespawnPointData[] respawnPoints = player.getPlayerConfigData()
                .getPerWorldData(world.getName())
                .getRespawnPoints();

        if (respawnPoints == null || respawnPoints.length == 0) return;

        Vector3d spawnPos = respawnPoints[0].getRespawnPosition();
        // The int casts truncate toward zero, so 12.7 shows as 12 and -3.9 shows as -3.
        String coordString = String.format("X: %d, Y: %d, Z: %d",
                (int) spawnPos.x(), (int) spawnPos.y(), (int) spawnPos.z());

        this.command.append("#SpawnCards", "Pages/SpawnCard.ui");
        // Index 0 is correct because this method appends exactly one spawn card.
        this.command.set("#SpawnCards[0] #SpawnCoords.TextSpans", Message.raw(coordString));
        // The "__spawn__" suffix marks the spawn button, and handleDataEvent checks for it by
        // exact match.
        this.events.addEventBinding(
                CustomUIEventBindingType.Activating,
                "#SpawnCards[0] #TeleportToSpawnButton",
                EventData.of(TeleportationData.KEY_BUTTON, "Teleport:__spawn__"),
                false
        );
    }

    @Override
    public void handleDataEvent(
            @Nonnull Ref<EntityStore> ref,
            @Nonnull Store<EntityStore> store,
            @Nonnull TeleportationData data) {
        super.handleDataEvent(ref, store, data);
        // A null or empty button value ends handling without doing anything.
        if (data.button == null || data.button.isEmpty()) return;

        PlayerRef playerRef = store.getComponent(ref, PlayerRef.getComponentType());
        if (playerRef == null) return;

        // This exact match has to come before the generic "Teleport:" prefix check. Otherwise the
        // spawn button would fall into the saved-location lookup under the name "__spawn__".
        if (data.button.equals("Teleport:__spawn__")) {
            Player player = store.getComponent(ref, Player.getComponentType());
            if (player == null) return;

            World world = player.getWorld();
            if (world == null) return;

            PlayerRespawnPointData[] respawnPoints = player.getPlayerConfigData()
                    .getPerWorldData(world.getName())
                    .getRespawnPoints();

            if (respawnPoints == null || respawnPoints.length == 0) {
                NotifyPlayer.SendNotificationToPlayer(playerRef, "No Spawn Found", "Could not find your spawn point.", "#ff0000", "#e30000", "PocketPortal");
                return;
            }

            Vector3d spawnPos = respawnPoints[0].getRespawnPosition();
            TransformComponent transform = store.getComponent(ref, TransformComponent.getComponentType());
            // The player keeps their current facing. A zero rotation is used only when there is no
            // TransformComponent.
            Rotation3f rotation = transform != null ? transform.getRotation() : new Rotation3f(0, 0, 0);
            // The Teleport here is built without a world, so the spawn teleport stays in the
            // player's current world.
            store.addComponent(ref, Teleport.getComponentType(), new Teleport(spawnPos, rotation));
            NotifyPlayer.SendNotificationToPlayer(playerRef, "Teleporting Home!", "Travelling to your spawn point...", "#c300ff", "#c29cf3", "PocketPortal");
            this.close();
        } else if (data.button.startsWith("Teleport:")) {
            // The prefix is removed to get the map key, e.g. "Teleport:Home" becomes "Home". An
            // unknown name makes the lookup below return null and ends handling silently.
            String name = data.button.substring("Teleport:".length());
            PocketPortalDataComponent portalData = store.getComponent(ref, PocketPortalDataComponent.getComponentType());
            if (portalData == null) return;

            TeleportLocationComponent loc = portalData.getportalPositions().get(name);
            if (loc == null) return;

            TransformComponent transform = store.getComponent(ref, TransformComponent.getComponentType());
            Rotation3f rotation = transform != null ? transform.getRotation() : new Rotation3f(0, 0, 0);

            String targetWorldName = loc.getWorldName();
            Teleport teleport;
            if (targetWorldName == null) {
                // No world stored with the location — teleport within the current world.
                teleport = Teleport.createForPlayer(loc.getLocation(), rotation);
            } else {
                // A null result means the world is not currently loaded, which sends the request
                // down the asynchronous load path.
                World targetWorld = Universe.get().getWorld(targetWorldName);
                if (targetWorld == null) {
                    // Target world not loaded — load it, then perform the teleport once ready.
                    loadWorldAndTeleport(ref, store, playerRef, loc, rotation);
                    return;
                }

                // A world that is loaded but no longer alive is rejected, and the page stays open
                // so the player can choose another location.
                if (!targetWorld.isAlive()) {
                    NotifyPlayer.SendNotificationToPlayer(playerRef, "World Unavailable", "The destination world '" + targetWorldName + "' is shutting down.", "#ff0000", "#e30000", "PocketPortal");
                    return;
                }

                teleport = Teleport.createForPlayer(targetWorld, loc.getLocation(), rotation);
            }

            store.addComponent(ref, Teleport.getComponentType(), teleport);
            NotifyPlayer.SendNotificationToPlayer(playerRef, "Teleporting!", "Travelling to '" + name + "'...", "#c300ff", "#c29cf3", "PocketPortal");
            this.close();
        } else if (data.button.startsWith("Delete:")) {
            String name = data.button.substring("Delete:".length());
            PocketPortalDataComponent portalData = store.getComponent(ref, PocketPortalDataComponent.getComponentType());
            if (portalData == null) return;

            // After the location is removed, rebuild runs build again so the list and the count
            // reflect the deletion.
            portalData.removePortalPosition(name);
            NotifyPlayer.SendNotificationToPlayer(playerRef, "Location Deleted", "'" + name + "' has been removed.", "#c300ff", "#c29cf3", "PocketPortal");
            this.rebuild();
        }
    }

    /**
     * Starts loading the named world, closes the page, and adds the Teleport once loading
     * finishes. Every failure is logged, and the player is notified when they are still connected
     * through the same reference.
     */
    private void loadWorldAndTeleport(Ref<EntityStore> ref,
                                      Store<EntityStore> store,
                                      PlayerRef playerRef,
                                      TeleportLocationComponent location,
                                      Rotation3f rotation) {
        World sourceWorld = store.getExternalData().getWorld();
        String worldName = location.getWorldName();
        String locationName = location.getName();
        // The destination and rotation are taken into locals before the asynchronous step, so the
        // callback uses the values from the time of the click.
        Vector3d destination = new Vector3d(location.getLocation());
        Rotation3f destinationRotation = new Rotation3f(rotation);

        CompletableFuture<World> loading;
        try {
            // loadWorld can throw IllegalArgumentException straight away, before any future
            // exists. That case is logged and reported here, and the page stays open.
            loading = Universe.get().loadWorld(worldName);
        } catch (IllegalArgumentException error) {
            LOGGER.atSevere().log("Cannot load world '%s': %s", worldName, error);
            NotifyPlayer.SendNotificationToPlayer(playerRef, "Teleport Failed", "The destination world could not be loaded.", "#ff0000", "#e30000", "PocketPortal");
            return;
        }

        NotifyPlayer.SendNotificationToPlayer(playerRef, "Loading World", "Loading the destination world '" + worldName + "'...", "#c300ff", "#c29cf3", "PocketPortal");
        // The page closes before loading finishes, so the callback must not touch this page.
        this.close();
        // Passing sourceWorld as the executor runs the callback on the world that owns this store.
        // The load error is logged first, so it is recorded even if the player has left.
        loading.whenCompleteAsync((loadedWorld, loadError) -> {
            if (loadError != null) {
                LOGGER.atSevere().log("Failed to load world '%s': %s", worldName, loadError);
            }
            // If the player disconnected or their reference changed during loading, the callback
            // stops without notifying or teleporting.
            if (!ref.isValid() || !ref.equals(playerRef.getReference())) {
                return;
            }
            if (loadError != null) {
                NotifyPlayer.SendNotificationToPlayer(playerRef, "Teleport Failed", "Could not load the destination world.", "#ff0000", "#e30000", "PocketPortal");
                return;
            }
            if (loadedWorld == null || !loadedWorld.isAlive()) {
                NotifyPlayer.SendNotificationToPlayer(playerRef, "Teleport Failed", "The destination world is unavailable.", "#ff0000", "#e30000", "PocketPortal");
                return;
            }
            store.addComponent(ref,
                    Teleport.getComponentType(),
                    Teleport.createForPlayer(loadedWorld, destination, destinationRotation));
            NotifyPlayer.SendNotificationToPlayer(playerRef, "Teleporting!", "Travelling to '" + locationName + "'...", "#c300ff", "#c29cf3", "PocketPortal");
        }, sourceWorld).exceptionally(completeError -> {
            LOGGER.atSevere().log("Failed to complete teleport to world '%s': %s", worldName, completeError);
            return null;
        });
    }

    /**
     * Event payload for this page, holding a single "Button" string.
     */
    public static class TeleportationData {
        static final String KEY_BUTTON = "Button";

        /**
         * The codec maps the "Button" key to the button field in both directions. handleDataEvent
         * parses this one string into an action and a location name.
         */
        public static final BuilderCodec<TeleportationData> CODEC = BuilderCodec.<TeleportationData>builder(
                TeleportationData.class, TeleportationData::new)
                .append(new KeyedCodec<>(KEY_BUTTON, Codec.STRING), (d, v) -> d.button = v, d -> d.button).add()
                .build();

        private String button;
    }
}
