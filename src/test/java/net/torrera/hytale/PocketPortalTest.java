/*
 * Drives the pocket portal through the console as a player would. The secondary use saves named
 * locations; the page opened by the primary use lists them and teleports to them. Each test then
 * reads the saved-locations component to check the stored map. The tests cover persistence to
 * players/Player.json across a restart, the map's replace, rename and remove rules, and moves
 * within and across worlds. They also cover loading a world from disk, refusals for unknown or
 * stopping worlds and a missing spawn, and deletion.
 */
package net.torrera.hytale;

import static net.torrera.hytale.ConsoleCommands.component;
import static net.torrera.hytale.ConsoleCommands.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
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

/**
 * The saved locations are listed in the map's order: "Home" before "Camp", "Lost" before "Old".
 */
class PocketPortalTest {

  /**
   * A new directory for each test, so every Console starts without a saved player; tests that
   * restart reuse it.
   */
  @TempDir
  Path data;

  /**
   * Saves "Camp" in world Mine at 5.7 70 -2.9: the secondary use opens the save page, the name is
   * typed, then saved. Later tests expect these coordinates.
   */
  private static final String[] SAVE_CAMP_IN_MINE = {"world Mine", "go Mine 5.7 70 -2.9", "use PocketPortal Secondary", "type #NameInput Camp", "click #SaveButton"};

  @Test
  void savesThePositionUnderTheTypedNameAndRefusesAnEmptyName() throws Exception {
    Console console = new Console(data);
    // Saving before anything is typed is refused with a prompt.
    String printed = run(console, "go default 1.5 65 -2.5", "use PocketPortal Secondary", "click #SaveButton");
    assertTrue(printed.contains("Please enter a name for the location before saving."));

    assertTrue(run(console, "type #NameInput Home", "click #SaveButton").contains("Location Saved!"));
    // The position is stored exactly as the player stood, with no rounding, and the world name is
    // the current world's.
    assertEquals(new Vector3d(1.5, 65, -2.5), portals(console).get("Home").getLocation());
    assertEquals("default", portals(console).get("Home").getWorldName());
  }

  @Test
  void savedLocationsInTwoWorldsStayAcrossARestartUnderTheirSavedKeys() throws Exception {
    Console console = new Console(data);
    run(console, "use PocketPortal Secondary", "type #NameInput Home", "click #SaveButton");
    run(console, SAVE_CAMP_IN_MINE);
    // quit writes the player to players/Player.json, which is read raw below.
    run(console, "quit");

    // The stored document nests PocketPortalData, then PortalPositions keyed by location name.
    BsonDocument camp = BsonDocument.parse(Files.readString(data.resolve("players/Player.json")))
            .getDocument("PocketPortalData").getDocument("PortalPositions").getDocument("Camp");
    assertEquals("Mine", camp.getString("TeleportWorldName").getValue());
    assertEquals(-2.9, camp.getDocument("TeleportLocation").getDouble("Z").getValue());

    // A second Console on the same directory loads the saved player again.
    Map<String, TeleportLocationComponent> loaded = portals(new Console(data));
    assertEquals(Set.of("Home", "Camp"), loaded.keySet());
    assertEquals("Camp", loaded.get("Camp").getName());
    assertEquals(new Vector3d(5.7, 70, -2.9), loaded.get("Camp").getLocation());
    assertEquals("Mine", loaded.get("Camp").getWorldName());
  }

  @Test
  void theMapReplacesASameNamedEntryRenamesWithItsRefusalsAndRemoves() {
    PocketPortalDataComponent portals = new PocketPortalDataComponent();
    portals.addPortalPosition(location("Home", "default"));
    // A same-named entry replaces the first: the later Mine entry wins.
    portals.addPortalPosition(location("Home", "Mine"));
    assertEquals("Mine", portals.getportalPositions().get("Home").getWorldName());

    assertTrue(portals.renamePortalPosition("Home", "Base"));
    assertEquals("Base", portals.getportalPositions().get("Base").getName());
    assertFalse(portals.renamePortalPosition("Nowhere", "Other"));
    // A blank new name is refused and Base stays.
    assertFalse(portals.renamePortalPosition("Base", " "));
    portals.addPortalPosition(location("Camp", "Far"));
    // Renaming onto an existing name succeeds and overwrites it: Camp's Far entry becomes Base and
    // the old Base is gone.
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
    // Renaming with no map reports false instead of failing.
    assertFalse(portals.renamePortalPosition("Home", "Base"));
  }

  @Test
  void theTeleportPageListsTheSpawnCardAndTheLocationsOrTheNoTeleportsMessage() throws Exception {
    Console console = new Console(data);
    assertTrue(run(console, "use PocketPortal Primary").contains("page: set #NoTeleportsMessage.Visible = true"));

    run(console, SAVE_CAMP_IN_MINE);
    String printed = run(console, "spawn -3.7 64 12.9", "use PocketPortal Primary");
    // Coordinates are shown truncated toward zero: -3.7 gives -3, not the floor -4, and 12.9 gives
    // 12.
    assertTrue(printed.contains("page: set #SpawnCards[0] #SpawnCoords.TextSpans = X: -3, Y: 64, Z: 12"));
    // The count covers saved locations only; the spawn card is not counted.
    assertTrue(printed.contains("page: set #TeleportCount.TextSpans = 1"));
    // By the same truncation, Camp's 5.7 and -2.9 appear as 5 and -2.
    assertTrue(printed.contains("page: set #IndexCards[0] #LocationCoords.TextSpans = X: 5, Y: 70, Z: -2"));
    assertTrue(printed.contains("page: set #IndexCards[0] #LocationWorld.TextSpans = Mine"));
    assertFalse(printed.contains("#NoTeleportsMessage") || printed.contains("error"));
  }

  @Test
  void teleportsToALocationInTheSameWorldAndInAnotherLoadedWorld() throws Exception {
    Console console = new Console(data);
    run(console, SAVE_CAMP_IN_MINE);
    // Put straight into the live map, skipping the save page; Home sits at 1 2 3 in default.
    portals(console).put("Home", location("Home", "default"));

    // Camp is in Mine, where the player already is: the page closes before the move.
    String printed = run(console, "go Mine 0 80 0", "use PocketPortal Primary", "click #IndexCards[1] #TeleportButton");
    assertTrue(printed.endsWith("page: closed\nmoved: Player to Mine 5.7 70.0 -2.9 yaw 0.0\n"));
    printed = run(console, "use PocketPortal Primary", "click #IndexCards[0] #TeleportButton");
    // Home's world default is loaded, so the cross-world move lands straight at 1 2 3.
    assertTrue(printed.endsWith("moved: Player to default 1.0 2.0 3.0 yaw 0.0\n"));
  }

  @Test
  void loadsTheWorldOfALocationThatIsOnDiskThenTeleports() throws Exception {
    Console saving = new Console(data);
    run(saving, SAVE_CAMP_IN_MINE);
    run(saving, "quit");
    Console console = new Console(data);

    // The assertion needs the world load printed before the move.
    String printed = run(console, "world Mine saved", "use PocketPortal Primary", "click #IndexCards[0] #TeleportButton");
    assertTrue(printed.indexOf("server: world Mine loaded") < printed.indexOf("moved: Player to Mine 5.7 70.0 -2.9"));
    assertEquals("Mine", component(console, Player.getComponentType()).getWorld().getName());
  }

  @Test
  void refusesAnUnknownWorldKeepingThePageOpenAndAWorldShuttingDown() throws Exception {
    Console console = new Console(data);
    run(console, "use PocketPortal Secondary");
    portals(console).put("Lost", location("Lost", "Nowhere"));
    portals(console).put("Old", location("Old", "Closing"));

    // Index 0 is Lost, whose world Nowhere does not exist; Closing is set to be shutting down.
    String printed = run(console, "world Closing stopping", "use PocketPortal Primary", "click #IndexCards[0] #TeleportButton");
    assertTrue(printed.contains("The destination world could not be loaded."));
    // Clicked without reopening, since the refused click left the page open.
    printed = run(console, "click #IndexCards[1] #TeleportButton");
    assertTrue(printed.contains("World Unavailable"));
    assertFalse(printed.contains("moved:") || printed.contains("page: closed"));
  }

  @Test
  void teleportsToTheSpawnPointOrTellsThereIsNone() throws Exception {
    Console console = new Console(data);
    // The player is moved off the spawn first, so the assertion shows the button's teleport.
    run(console, "spawn 4 65 4", "go default 9 64 9", "use PocketPortal Primary", "click #SpawnCards[0] #TeleportToSpawnButton");
    assertEquals(new Vector3d(4, 65, 4), component(console, TransformComponent.getComponentType()).getPosition());

    run(console, "use PocketPortal Primary");
    // Cleared after the page is open, so the spawn card still exists to click.
    component(console, Player.getComponentType()).getPlayerConfigData().getPerWorldData("default").respawnPoints = null;
    String printed = run(console, "click #SpawnCards[0] #TeleportToSpawnButton");
    assertTrue(printed.contains("No Spawn Found"));
    assertFalse(printed.contains("moved:"));
  }

  @Test
  void deletesALocationAndRebuildsTheListWithoutIt() throws Exception {
    Console console = new Console(data);
    run(console, SAVE_CAMP_IN_MINE);
    portals(console).put("Home", location("Home", "default"));

    String printed = run(console, "use PocketPortal Primary", "click #IndexCards[0] #DeleteButton");
    // Only output after the deletion notice is checked, which is the rebuilt list.
    String rebuilt = printed.substring(printed.indexOf("Location Deleted"));
    assertTrue(rebuilt.contains("page: set #IndexCards[0] #LocationName.TextSpans = Camp"));
    assertFalse(rebuilt.contains("#IndexCards[1]") || portals(console).containsKey("Home"));
  }

  private static Map<String, TeleportLocationComponent> portals(Console console) {
    return component(console, PocketPortalDataComponent.getComponentType()).getportalPositions();
  }

  /**
   * Every location built here sits at 1 2 3, the position the teleport tests expect for Home.
   */
  private static TeleportLocationComponent location(String name, String worldName) {
    return new TeleportLocationComponent(name, new Vector3d(1, 2, 3), worldName);
  }
}
