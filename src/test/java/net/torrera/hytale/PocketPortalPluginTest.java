/*
 * Checks that starting the plugin through a Console registers exactly one entity component, with
 * the component's own codec object, and an interaction for each of the four type ids the assets
 * use.
 */
package net.torrera.hytale;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.hypixel.hytale.server.core.Console;

import java.nio.file.Path;
import java.util.List;

import net.torrera.hytale.components.PocketPortalDataComponent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PocketPortalPluginTest {

  @TempDir
  Path data;

  @Test
  void loadingThePluginRegistersItsComponentWithItsCodecAndItsInteractionTypes() throws Exception {
    Console console = new Console(data);

    assertEquals(List.of(PocketPortalDataComponent.getComponentType()), console.plugin.getEntityStoreRegistry().componentTypes);
    assertSame(PocketPortalDataComponent.CODEC, PocketPortalDataComponent.getComponentType().codec);
    for (String typeId : List.of("PocketPortal_Teleportation", "PocketPortal_SaveLocation", "GoblinPortal_Enter", "GoblinPortal_Exit")) {
      // The type id is the failure message, so a missing registration names itself.
      assertNotNull(console.plugin.getCodecRegistry().interactions.get(typeId), typeId);
    }
  }
}
