package net.torrera.hytale;

import static net.torrera.hytale.ConsoleCommands.component;
import static net.torrera.hytale.ConsoleCommands.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hypixel.hytale.server.core.Console;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.modules.entity.component.TransformComponent;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;

import net.torrera.hytale.components.PocketPortalDataComponent;
import net.torrera.hytale.components.TeleportLocationComponent;

import org.bson.BsonDocument;
import org.joml.Vector3d;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PocketPortalTest {

  @TempDir
  Path data;

  private static final String SAVE_CAMP_IN_MINE = "world Mine\ngo Mine 5.7 70 -2.9\nuse PocketPortal Secondary\ntype #NameInput Camp\nclick #SaveButton";

  @Test
  void savesThePositionUnderTheTypedNameFromTheItemsPageAndRefusesAnEmptyName() throws Exception {
    Console console = new Console(data);

    String printed = run(console, "go default 1.5 65 -2.5", "use PocketPortal Secondary", "click #SaveButton");
    assertTrue(printed.contains("Please enter a name for the location before saving."));
    assertFalse(printed.contains("page: closed"));

    printed = run(console, "type #NameInput Home", "click #SaveButton");
    assertTrue(printed.contains("[PocketPortal] Location Saved!"));
    assertTrue(printed.contains("page: closed"));
    TeleportLocationComponent home = portals(console).get("Home");
    assertEquals(new Vector3d(1.5, 65, -2.5), home.getLocation());
    assertEquals("default", home.getWorldName());
  }

  @Test
  void savedLocationsInTwoWorldsStayWithThePlayerAcrossARestartUnderTheirSavedKeys() throws Exception {
    Console console = new Console(data);
    run(console, "use PocketPortal Secondary", "type #NameInput Home", "click #SaveButton");
    run(console, SAVE_CAMP_IN_MINE.split("\n"));
    run(console, "quit");

    BsonDocument camp = BsonDocument.parse(Files.readString(data.resolve("players/Player.json")))
            .getDocument("PocketPortalData").getDocument("PortalPositions").getDocument("Camp");
    assertEquals("Camp", camp.getString("TeleportName").getValue());
    assertEquals("Mine", camp.getString("TeleportWorldName").getValue());
    assertEquals(-2.9, camp.getDocument("TeleportLocation").getDouble("Z").getValue());

    Map<String, TeleportLocationComponent> loaded = portals(new Console(data));
    assertEquals(Set.of("Home", "Camp"), loaded.keySet());
    assertEquals(new Vector3d(5.7, 70, -2.9), loaded.get("Camp").getLocation());
    assertEquals("Mine", loaded.get("Camp").getWorldName());
    assertEquals("default", loaded.get("Home").getWorldName());
  }

  @Test
  void theMapReplacesASameNamedEntryRenamesWithItsRefusalsAndRemoves() {
    PocketPortalDataComponent portals = new PocketPortalDataComponent();
    assertTrue(portals.addPortalPosition(location("Home", "default")));
    assertTrue(portals.addPortalPosition(location("Home", "Mine")));
    assertFalse(portals.addPortalPosition(null));
    assertEquals("Mine", portals.getportalPositions().get("Home").getWorldName());
    assertEquals(1, portals.getportalPositions().size());

    assertTrue(portals.renamePortalPosition("Home", "Base"));
    assertEquals("Base", portals.getportalPositions().get("Base").getName());
    assertFalse(portals.renamePortalPosition("Nowhere", "Other"));
    assertFalse(portals.renamePortalPosition("Base", " "));
    assertFalse(portals.renamePortalPosition(null, "Other"));
    portals.addPortalPosition(location("Camp", "Far"));
    assertTrue(portals.renamePortalPosition("Camp", "Base"));
    assertEquals(Set.of("Base"), portals.getportalPositions().keySet());
    assertEquals("Far", portals.getportalPositions().get("Base").getWorldName());

    assertTrue(portals.removePortalPosition("Base"));
    assertFalse(portals.removePortalPosition("Base"));
  }

  @Test
  void aNullMapSetThroughTheSetterIsHandledByTheMutators() {
    PocketPortalDataComponent portals = new PocketPortalDataComponent();
    portals.setportalPositions(null);
    assertTrue(portals.addPortalPosition(location("Home", "default")));
    assertEquals(Set.of("Home"), portals.getportalPositions().keySet());

    portals.setportalPositions(null);
    assertFalse(portals.renamePortalPosition("Home", "Base"));
    portals.setportalPositions(null);
    assertFalse(portals.removePortalPosition("Home"));
    assertTrue(portals.getportalPositions().isEmpty());
  }

  @Test
  void theTeleportPageListsTheSpawnCardAndTheLocationsOrTheNoTeleportsMessage() throws Exception {
    Console console = new Console(data);
    String printed = run(console, "use PocketPortal Primary");
    assertTrue(printed.contains("page: set #NoTeleportsMessage.Visible = true"));
    assertFalse(printed.contains("#SpawnCards"));

    run(console, SAVE_CAMP_IN_MINE.split("\n"));
    printed = run(console, "spawn -3.7 64 12.9", "use PocketPortal Primary");
    assertTrue(printed.contains("page: set #SpawnCards[0] #SpawnCoords.TextSpans = X: -3, Y: 64, Z: 12"));
    assertTrue(printed.contains("page: set #TeleportCount.TextSpans = 1"));
    assertTrue(printed.contains("page: set #IndexCards[0] #LocationCoords.TextSpans = X: 5, Y: 70, Z: -2"));
    assertTrue(printed.contains("page: set #IndexCards[0] #LocationWorld.TextSpans = Mine"));
    assertFalse(printed.contains("#NoTeleportsMessage"));
    assertFalse(printed.contains("error"));
  }

  @Test
  void teleportsToALocationInTheSameWorldAndInAnotherLoadedWorld() throws Exception {
    Console console = new Console(data);
    run(console, SAVE_CAMP_IN_MINE.split("\n"));
    portals(console).put("Home", location("Home", "default"));

    String printed = run(console, "go Mine 0 80 0", "use PocketPortal Primary");
    printed = run(console, "click " + card(printed, "Camp") + " #TeleportButton");
    assertTrue(printed.contains("moved: Player to Mine 5.7 70.0 -2.9"));
    assertTrue(printed.contains("page: closed"));

    printed = run(console, "use PocketPortal Primary");
    printed = run(console, "click " + card(printed, "Home") + " #TeleportButton");
    assertTrue(printed.contains("Travelling to 'Home'..."));
    assertTrue(printed.contains("moved: Player to default 1.0 2.0 3.0"));
  }

  @Test
  void loadsTheWorldOfALocationThatIsOnDiskThenTeleports() throws Exception {
    Console console = new Console(data);
    run(console, SAVE_CAMP_IN_MINE.split("\n"));
    run(console, "quit");
    console = new Console(data);

    String printed = run(console, "world Mine saved", "use PocketPortal Primary", "click #IndexCards[0] #TeleportButton");
    assertTrue(printed.indexOf("server: world Mine loaded") < printed.indexOf("moved: Player to Mine 5.7 70.0 -2.9"));
    assertTrue(printed.contains("Loading the destination world 'Mine'..."));
    assertEquals("Mine", component(console, Player.getComponentType()).getWorld().getName());
  }

  @Test
  void refusesAnUnknownWorldKeepingThePageOpenAndAWorldShuttingDown() throws Exception {
    Console console = new Console(data);
    run(console, "use PocketPortal Secondary");
    portals(console).put("Lost", location("Lost", "Nowhere"));
    portals(console).put("Old", location("Old", "Closing"));

    String page = run(console, "world Closing stopping", "use PocketPortal Primary");
    String printed = run(console, "click " + card(page, "Lost") + " #TeleportButton");
    assertTrue(printed.contains("Teleport Failed (#ff0000) | The destination world could not be loaded."));
    printed = run(console, "click " + card(page, "Old") + " #TeleportButton");
    assertTrue(printed.contains("World Unavailable"));
    assertFalse(printed.contains("moved:") || printed.contains("page: closed"));
  }

  @Test
  void teleportsToTheSpawnPointOrTellsThereIsNone() throws Exception {
    Console console = new Console(data);
    String printed = run(console, "spawn 4 65 4", "go default 9 64 9", "use PocketPortal Primary", "click #SpawnCards[0] #TeleportToSpawnButton");
    assertTrue(printed.contains("Teleporting Home!"));
    assertEquals(new Vector3d(4, 65, 4), component(console, TransformComponent.getComponentType()).getPosition());

    run(console, "use PocketPortal Primary");
    component(console, Player.getComponentType()).getPlayerConfigData().getPerWorldData("default").respawnPoints = null;
    printed = run(console, "click #SpawnCards[0] #TeleportToSpawnButton");
    assertTrue(printed.contains("No Spawn Found"));
    assertFalse(printed.contains("moved:"));
  }

  @Test
  void deletesALocationAndRebuildsTheListWithoutIt() throws Exception {
    Console console = new Console(data);
    run(console, SAVE_CAMP_IN_MINE.split("\n"));
    portals(console).put("Home", location("Home", "default"));

    String printed = run(console, "use PocketPortal Primary");
    printed = run(console, "click " + card(printed, "Home") + " #DeleteButton");
    String rebuilt = printed.substring(printed.indexOf("Location Deleted"));
    assertTrue(rebuilt.contains("page: set #IndexCards[0] #LocationName.TextSpans = Camp"));
    assertFalse(rebuilt.contains("#IndexCards[1]"));
    assertNull(portals(console).get("Home"));
  }

  /** The selector of the card that the printed page shows for that location. */
  private static String card(String page, String name) {
    String set = page.substring(0, page.indexOf(" #LocationName.TextSpans = " + name + "\n"));
    return set.substring(set.lastIndexOf("#IndexCards["));
  }

  private static Map<String, TeleportLocationComponent> portals(Console console) {
    return component(console, PocketPortalDataComponent.getComponentType()).getportalPositions();
  }

  private static TeleportLocationComponent location(String name, String worldName) {
    return new TeleportLocationComponent(name, new Vector3d(1, 2, 3), worldName);
  }
}
