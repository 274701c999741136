/*
 * Test helpers: run feeds command lines to a Console while capturing everything printed, and
 * component reads one component of the console's player straight from its entity store.
 */
package net.torrera.hytale;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.server.core.Console;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * Runs commands on the console as a user types them, and reads the player's components.
 */
public final class ConsoleCommands {

  private ConsoleCommands() {
  }

  /** Returns what the commands printed. */
  public static String run(Console console, String... lines) throws IOException {
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // Autoflush makes each print reach the buffer before it is read.
    System.setOut(new PrintStream(printed, true));
    try {
      for (String line : lines) {
        console.run(line);
      }
    } finally {
      // Restored even when a command throws, so later output goes to the real stream.
      System.setOut(out);
    }
    return printed.toString();
  }

  public static <T> T component(Console console, ComponentType<EntityStore, T> type) {
    Ref<EntityStore> ref = console.playerRef.getReference();
    return ref.getStore().getComponent(ref, type);
  }
}
