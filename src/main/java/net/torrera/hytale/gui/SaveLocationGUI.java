/*
 * Shows a page where a player names and saves a position that was captured before the page opened.
 * build loads the SaveLocations layout, displays that position, and binds the save button so that
 * it sends the button label together with the text field's value. The client's reply is decoded by
 * SaveData.CODEC and handled in handleDataEvent. That method checks the world, the name, the
 * position and the player's PocketPortalDataComponent, in that order, before it adds the location,
 * notifies the player and closes the page.
 */
package net.torrera.hytale.gui;

import com.hypixel.hytale.codec.Codec;
import com.hypixel.hytale.codec.KeyedCodec;
import com.hypixel.hytale.codec.builder.BuilderCodec;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.protocol.packets.interface_.CustomPageLifetime;
import com.hypixel.hytale.protocol.packets.interface_.CustomUIEventBindingType;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.entity.entities.player.pages.InteractiveCustomUIPage;
import com.hypixel.hytale.server.core.ui.builder.EventData;
import com.hypixel.hytale.server.core.ui.builder.UICommandBuilder;
import com.hypixel.hytale.server.core.ui.builder.UIEventBuilder;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import javax.annotation.Nonnull;

import net.torrera.hytale.components.PocketPortalDataComponent;
import net.torrera.hytale.components.TeleportLocationComponent;
import net.torrera.hytale.utils.NotifyPlayer;

import org.joml.Vector3d;

public class SaveLocationGUI extends InteractiveCustomUIPage<SaveLocationGUI.SaveData> {
  private UICommandBuilder command;
  private UIEventBuilder events;

  private String nameInput = "";

  /**
   * Fixed at construction, so the page saves this position and not where the player stands when
   * Save is pressed.
   */
  private Vector3d lastStoredPosition;

  public SaveLocationGUI(@Nonnull PlayerRef playerRef, @Nonnull CustomPageLifetime lifetime, Vector3d lastStoredPosition) {
    super(playerRef, lifetime, SaveData.CODEC);
    this.lastStoredPosition = lastStoredPosition;
  }

  public void build(@Nonnull Ref<EntityStore> ref, @Nonnull UICommandBuilder uiCommandBuilder, @Nonnull UIEventBuilder eventBuilder, @Nonnull Store<EntityStore> store) {
    this.command = uiCommandBuilder;
    this.events = eventBuilder;

    command.append("Pages/SaveLocations.ui");

    // Update Position Display
    if (lastStoredPosition != null) {
      // Coordinates are truncated to whole numbers, so (12.8, 70.0, -3.4) shows X: 12  Y: 70  Z:
      // -3. With no position, this label is not set here.
      command.set(
              "#CurrentPosition.TextSpans",
              Message.raw(
                      String.format(
                              "X: %d  Y: %d  Z: %d",
                              (int) lastStoredPosition.x(),
                              (int) lastStoredPosition.y(),
                              (int) lastStoredPosition.z()
                      )
              )
      );
    }

    // Bind save button with name value
    events.addEventBinding(
            CustomUIEventBindingType.Activating,
            "#SaveButton",
            EventData.of("Button", "Save").append("@NameValue", "#NameInput.Value"),
            false
    );
  }

  @Override
  public void handleDataEvent(@Nonnull Ref<EntityStore> ref, @Nonnull Store<EntityStore> store, @Nonnull SaveData data) {
    super.handleDataEvent(ref, store, data);

    // Events without a Button value carry nothing to act on and are ignored.
    if (data.button == null || data.button.isEmpty()) {
      return;
    }

    PlayerRef playerRef = store.getComponent(ref, PlayerRef.getComponentType());
    // The assert is checked only when the JVM runs with assertions enabled.
    assert playerRef != null;

    Player player = store.getComponent(ref, Player.getComponentType());
    World world = player != null ? player.getWorld() : null;

    // Don't save if world not found
    if (world == null) {
      // This check runs before the button is examined, so it applies to every non-empty button
      // value.
      playerRef.sendMessage(Message.raw("Error: Current world not found. Cannot save location."));
      return;
    }

    switch (data.button) {
      case "Save":

        // Get necessary data
        this.nameInput = data.nameValue != null ? data.nameValue : "";
        PocketPortalDataComponent portalDataComponent = store.getComponent(ref, PocketPortalDataComponent.getComponentType());

        // A missing name value was turned into an empty string above, so both cases end here with
        // a prompt.
        if (this.nameInput.isEmpty()) {
          playerRef.sendMessage(Message.raw("Please enter a name for the location before saving."));
          return;
        }

        if (lastStoredPosition == null) {
          playerRef.sendMessage(Message.raw("No location to save. Please use a portal to set a location before saving."));
          return;
        }

        // Without this component there is no map to store into; past this point the save always
        // goes through, and a name already in use replaces the earlier location.
        if (portalDataComponent == null) {
          playerRef.sendMessage(Message.raw("Error: Player data not found. Cannot save location."));
          return;
        }

        // Save location
        portalDataComponent.addPortalPosition(new TeleportLocationComponent(nameInput, lastStoredPosition, world.getName()));

        // Show success message
        NotifyPlayer.SendNotificationToPlayer(playerRef, "Location Saved!", "Your location '" + nameInput + "' has been saved successfully.", "#c300ff", "#c29cf3", "PocketPortal");

        // Close GUI after successful save
        this.close();

        break;
      default:
        break;
    }
  }

  public static class SaveData {
    static final String KEY_BUTTON = "Button";
    static final String KEY_NAME = "@NameValue";

    public static final BuilderCodec<SaveData> CODEC =
      BuilderCodec.<SaveData>builder(SaveData.class, SaveData::new)
        .append(new KeyedCodec<>(SaveData.KEY_BUTTON, Codec.STRING), (d, s) -> d.button = s, d -> d.button).add()
        .append(new KeyedCodec<>(SaveData.KEY_NAME, Codec.STRING), (d, s) -> d.nameValue = s, d -> d.nameValue).add()
        .build();

    /**
     * Both fields stay null when the event omits their keys, and handleDataEvent checks for that.
     */
    private String button;
    private String nameValue;
  }
}
