package net.torrera.hytale;

import com.hypixel.hytale.server.core.plugin.JavaPlugin;

import net.torrera.hytale.components.PocketPortalDataComponent;
import net.torrera.hytale.interactions.SaveLocationInteraction;
import net.torrera.hytale.interactions.TeleportBackGoblinInteraction;
import net.torrera.hytale.interactions.TeleportGoblinInteraction;
import net.torrera.hytale.interactions.TeleportationInteraction;

/**
 * The plug-in's start: registers the saved-locations component with its codec, and each interaction under the
 * type id that the item and block assets name.
 */
public class PocketPortalPlugin extends JavaPlugin {

  @Override
  protected void setup() {
    // "PocketPortalData" is the key the component is saved under in the player file, as
    // PocketPortalTest reads it back, so renaming it stops existing saved locations from being
    // found.
    PocketPortalDataComponent.setComponentType(
            getEntityStoreRegistry().registerComponent(PocketPortalDataComponent.class, "PocketPortalData", PocketPortalDataComponent.CODEC));

    getCodecRegistry().register("PocketPortal_Teleportation", TeleportationInteraction.CODEC);
    getCodecRegistry().register("PocketPortal_SaveLocation", SaveLocationInteraction.CODEC);
    getCodecRegistry().register("GoblinPortal_Enter", TeleportGoblinInteraction.CODEC);
    getCodecRegistry().register("GoblinPortal_Exit", TeleportBackGoblinInteraction.CODEC);
  }
}
