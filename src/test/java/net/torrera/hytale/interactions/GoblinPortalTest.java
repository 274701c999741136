/*
 * Runs the Goblin Lab entry and exit through a Console. The tests cover entry through a turned
 * portal with a delayed block removal and a return beside the portal. They also check that a
 * replaced portal is kept, that a running lab is joined again, that a queued teleport blocks
 * entry, that an exit outside the lab is refused, and the two return-point errors.
 */
package net.torrera.hytale.interactions;

import static net.torrera.hytale.ConsoleCommands.component;
import static net.torrera.hytale.ConsoleCommands.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.math.vector.Rotation3f;
import com.hypixel.hytale.server.core.Console;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.modules.entity.component.TransformComponent;
import com.hypixel.hytale.server.core.modules.entity.teleport.Teleport;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.nio.file.Path;

import org.joml.Vector3d;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GoblinPortalTest {

    @TempDir
    Path data;

    @Test
    void entersTheLabThroughATurnedPortalClearsItAfterTheDelayAndLeavesBesideIt() throws Exception {
        Console console = new Console(data);
        // The trailing 1 places the portal turned by one step, the turn the return-point check
        // below relies on.
        String printed = run(console, "block 3 64 3 GoblinPortal 1", "useblock 3 64 3");
        assertTrue(printed.contains("hud goblinportal_hud: append HUD/GoblinPortalHUD.ui"));
        assertTrue(printed.contains("moved: Player to goblin_lab"));
        assertEquals("goblin_lab", world(console).getName());

        // The block clears between 2.9 and 3 seconds after the use: it is still there after the
        // first wait and gone by the end of the second.
        assertFalse(run(console, "wait 2.9").contains("= Empty"));
        assertTrue(run(console, "wait 0.1").contains("block: 3 64 3 = Empty"));

        // The exit block is placed and used while the player is in the lab.
        printed = run(console, "block 0 63 2 GoblinPortal_Exit", "useblock 0 63 2");
        assertTrue(printed.contains("hud goblinportal_hud: set #GoblinPortalContent.Visible = false"));
        assertEquals("default", world(console).getName());
        // The hitbox centre (3.5, 64.5, 3.5) plus the offset (0, -0.5, 2) turned by one step, (2, -0.5, 0).
        assertEquals(new Vector3d(5.5, 64, 3.5), component(console, TransformComponent.getComponentType()).getPosition());
        assertEquals(270, component(console, TransformComponent.getComponentType()).getRotation().getYaw());
        assertFalse(printed.contains("error"));
    }

    @Test
    void keepsThePortalWhenAnotherBlockReplacedItBeforeTheDelay() throws Exception {
        Console console = new Console(data);
        // The player walks away and Stone takes the portal's place before the delay runs out.
        run(console, "block 3 64 3 GoblinPortal", "useblock 3 64 3", "go default 0 64 0", "block 3 64 3 Stone");

        // Four seconds passes the delay seen in the first test, yet the Stone stays.
        assertFalse(run(console, "wait 4").contains("= Empty"));
    }

    @Test
    void aSecondEntryJoinsTheRunningLab() throws Exception {
        Console console = new Console(data);
        run(console, "block 3 64 3 GoblinPortal", "useblock 3 64 3");
        World lab = world(console);
        run(console, "block 0 63 2 GoblinPortal_Exit", "useblock 0 63 2");

        String printed = run(console, "block 3 64 3 GoblinPortal", "useblock 3 64 3");
        // No new instance start is printed, so the lab was found by its key and joined.
        assertFalse(printed.contains("started as world"));
        assertEquals(lab, world(console));
    }

    @Test
    void aQueuedTeleportBlocksAnEntry() throws Exception {
        Console console = new Console(data);
        run(console, "block 3 64 3 GoblinPortal");
        Ref<EntityStore> ref = console.playerRef.getReference();
        // A Teleport component added directly counts as a teleport already queued.
        ref.getStore().addComponent(ref, Teleport.getComponentType(), new Teleport(new Vector3d(9, 64, 9), new Rotation3f(0, 0, 0)));

        String printed = run(console, "useblock 3 64 3");
        // The entry returns before any notification, and the player stays in default.
        assertFalse(printed.contains("Entering the Goblin Lab."));
        assertEquals("default", world(console).getName());
    }

    @Test
    void leavingFromAnotherWorldIsRefused() throws Exception {
        Console console = new Console(data);
        // Used in default, which is not the lab, so the exit refuses with a red notice.
        String printed = run(console, "block 3 64 3 GoblinPortal_Exit", "useblock 3 64 3");
        assertTrue(printed.contains("[GoblinPortal] Teleport Failed (#ff0000) | Not in correct World for teleporting back."));
        assertFalse(printed.contains("moved:"));
    }

    @Test
    void theReturnPointNeedsALoadedSectionAndABlock() throws Exception {
        // A fresh world with no chunk section loaded.
        World world = new World("default");
        assertEquals("Chunk section not loaded",
                assertThrows(IllegalArgumentException.class, () -> TeleportBlockUtil.makeBlockReturnPoint(world, 3, 64, 3, null, null)).getMessage());
        // Loading the section gets past the first check; the block there is Empty, whose type has
        // no hitbox.
        world.getChunkStore().loadSectionAtBlock(3, 64, 3);
        assertEquals("Hitbox asset not found for block type: Empty",
                assertThrows(IllegalArgumentException.class, () -> TeleportBlockUtil.makeBlockReturnPoint(world, 3, 64, 3, null, null)).getMessage());
    }

    private static World world(Console console) {
        return component(console, Player.getComponentType()).getWorld();
    }
}
