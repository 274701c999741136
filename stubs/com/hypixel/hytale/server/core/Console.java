// Stand-in of the game server: its console loads the plug-in named by manifest.json, puts one
// player in the world "default" at 0 64 0, and reads commands from standard input, one a line, doing the client's
// part too; what the client would receive is printed.
package com.hypixel.hytale.server.core;

import com.hypixel.hytale.codec.builder.BuilderCodec;
import com.hypixel.hytale.component.CommandBuffer;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.math.vector.Rotation3f;
import com.hypixel.hytale.protocol.InteractionState;
import com.hypixel.hytale.protocol.InteractionType;
import com.hypixel.hytale.server.core.asset.type.blocktype.config.BlockType;
import com.hypixel.hytale.server.core.entity.InteractionContext;
import com.hypixel.hytale.server.core.entity.UUIDComponent;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.entity.entities.player.data.PlayerRespawnPointData;
import com.hypixel.hytale.server.core.modules.entity.component.TransformComponent;
import com.hypixel.hytale.server.core.modules.entity.teleport.Teleport;
import com.hypixel.hytale.server.core.modules.interaction.interaction.config.SimpleInstantInteraction;
import com.hypixel.hytale.server.core.plugin.JavaPlugin;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.Universe;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.chunk.BlockOperations;
import com.hypixel.hytale.server.core.universe.world.chunk.section.BlockSection;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Objects;
import java.util.UUID;

import org.bson.BsonDocument;
import org.bson.BsonValue;
import org.joml.RoundingMode;
import org.joml.Vector3d;
import org.joml.Vector3i;

public class Console {
	public final Universe universe = Universe.start();
	public final JavaPlugin plugin;
	public final PlayerRef playerRef = new PlayerRef("Player");
	private final Player player = new Player(playerRef);
	private final Path playerFile;

	public Console(Path dataFolder) throws IOException, ReflectiveOperationException {
		BsonDocument manifest = BsonDocument.parse(resource("manifest.json"));
		plugin = (JavaPlugin) Class.forName(manifest.getString("Main").getValue()).getDeclaredConstructor().newInstance();
		plugin.load();
		playerFile = dataFolder.resolve("players").resolve(playerRef.username + ".json");
		Ref<EntityStore> ref = universe.addWorld("default").entityStore.store.addEntity();
		playerRef.reference = ref;
		ref.getStore().addComponent(ref, Player.getComponentType(), player);
		ref.getStore().addComponent(ref, PlayerRef.getComponentType(), playerRef);
		ref.getStore().addComponent(ref, UUIDComponent.getComponentType(), new UUIDComponent(UUID.nameUUIDFromBytes(playerRef.username.getBytes())));
		ref.getStore().addComponent(ref, TransformComponent.getComponentType(), new TransformComponent(new Vector3d(0, 64, 0), new Rotation3f(0, 0, 0)));
		BsonDocument saved = Files.exists(playerFile) ? BsonDocument.parse(Files.readString(playerFile)) : new BsonDocument();
		for (ComponentType<EntityStore, ?> type : plugin.getEntityStoreRegistry().componentTypes) {
			load(ref, type, saved.get(type.id));
		}
		System.out.println("server: " + manifest.getString("Name").getValue() + " loaded; " + playerRef.username + " joined default at 0 64 0");
	}

	public static void main(String[] args) throws IOException, ReflectiveOperationException {
		Console console = new Console(Path.of(args.length > 0 ? args[0] : "data"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line = in.readLine();
		while (line != null && console.run(line)) {
			line = in.readLine();
		}
	}

	/** Runs one command; false once the console has quit. */
	public boolean run(String line) throws IOException {
		String[] words = line.trim().split("\\s+");
		if (line.isBlank()) {
			return true;
		}
		System.out.println("> " + line.trim());
		Ref<EntityStore> ref = playerRef.getReference();
		World world = player.getWorld();
		try {
			switch (words[0]) {
				case "world" -> {
					universe.worldsOnDisk.add(words[1]);
					if (!line.endsWith(" saved")) {
						universe.addWorld(words[1]).alive = !line.endsWith(" stopping");
					}
				}
				case "go" -> ref.getStore().addComponent(ref, Teleport.getComponentType(), Teleport.createForPlayer(
						Objects.requireNonNull(universe.getWorld(words[1]), "world " + words[1] + " is not loaded"), vector(words, 2),
						ref.getStore().getComponent(ref, TransformComponent.getComponentType()).getRotation()));
				case "spawn" -> player.getPlayerConfigData().getPerWorldData(world.getName()).respawnPoints = new PlayerRespawnPointData[] {new PlayerRespawnPointData(vector(words, 1))};
				case "block" -> {
					Vector3i at = new Vector3i(vector(words, 1), RoundingMode.TRUNCATE);
					BlockType type = BlockType.getOrRegister(words[4]);
					BlockOperations.setBlock(world.getChunkStore(), world.getChunkStore().loadSectionAtBlock(at.x, at.y, at.z),
							at.x, at.y, at.z, type.index, type, words.length > 5 ? Integer.parseInt(words[5]) : 0, 0, 0);
				}
				case "use" -> use(words[1], words[2], null);
				case "useblock" -> {
					Vector3i at = new Vector3i(vector(words, 1), RoundingMode.TRUNCATE);
					Ref<ChunkStore> section = world.getChunkStore().getChunkSectionReferenceAtBlock(at.x, at.y, at.z);
					int id = section == null ? 0 : section.getStore().getComponent(section, BlockSection.getComponentType()).get(at.x, at.y, at.z);
					if (id == 0) {
						throw new IllegalArgumentException("no block there");
					}
					use(BlockType.getAssetMap().getAsset(id).id, "Use", at);
				}
				case "type" -> player.getPageManager().type(words[1], line.trim().substring(words[0].length()).trim().substring(words[1].length()).trim());
				case "click" -> player.getPageManager().click(line.trim().split("\\s+", 2)[1]);
				case "wait" -> {
					for (long tick = Math.round(Double.parseDouble(words[1]) * 20); tick > 0; tick--) {
						universe.nanoTime += 50_000_000L;
						universe.runTasks();
					}
				}
				case "quit" -> {
					BsonDocument saved = new BsonDocument();
					for (ComponentType<EntityStore, ?> type : plugin.getEntityStoreRegistry().componentTypes) {
						save(ref, type, saved);
					}
					Files.createDirectories(playerFile.getParent());
					Files.writeString(playerFile, saved.toJson());
					System.out.println("server: saved " + playerFile);
					return false;
				}
				default -> throw new IllegalArgumentException("unknown command " + words[0]);
			}
			universe.runTasks();
		} catch (RuntimeException error) {
			System.out.println("error: " + error.getMessage());
		}
		return true;
	}

	/** Runs the interactions of an item's or block's slot, from its asset, through the plug-in's registered codecs. */
	private void use(String item, String slot, Vector3i target) throws IOException {
		for (BsonValue entry : BsonDocument.parse(resource("Server/Item/Items/" + item + ".json")).getDocument("Interactions").getArray(slot)) {
			String typeId = entry.asDocument().getString("Type").getValue();
			BuilderCodec<? extends SimpleInstantInteraction> codec = plugin.getCodecRegistry().interactions.get(typeId);
			if (codec == null) {
				throw new IllegalArgumentException("no interaction type " + typeId + " is registered");
			}
			CommandBuffer<EntityStore> buffer = new CommandBuffer<>(playerRef.getReference().getStore());
			InteractionContext context = new InteractionContext(playerRef.getReference(), buffer, target);
			codec.decode(entry).run(InteractionType.valueOf(slot), context);
			buffer.apply();
			if (context.getState().state == InteractionState.Failed) {
				System.out.println("interaction: " + typeId + " failed");
			}
		}
	}

	private static <T> void save(Ref<EntityStore> ref, ComponentType<EntityStore, T> type, BsonDocument saved) {
		T component = ref.getStore().getComponent(ref, type);
		if (component != null) {
			saved.put(type.id, type.codec.encode(component));
		}
	}

	private static <T> void load(Ref<EntityStore> ref, ComponentType<EntityStore, T> type, BsonValue saved) {
		if (saved != null) {
			ref.getStore().addComponent(ref, type, type.codec.decode(saved));
		}
	}

	private static Vector3d vector(String[] words, int from) {
		return new Vector3d(Double.parseDouble(words[from]), Double.parseDouble(words[from + 1]), Double.parseDouble(words[from + 2]));
	}

	private static String resource(String path) throws IOException {
		try (InputStream in = Console.class.getClassLoader().getResourceAsStream(path)) {
			if (in == null) {
				throw new IllegalArgumentException(path + " is not in the plug-in's resources");
			}
			return new String(in.readAllBytes());
		}
	}
}
