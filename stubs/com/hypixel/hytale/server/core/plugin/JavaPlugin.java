// Stand-in of the game server: a plug-in, whose setup() registers its components and its
// interaction types once the server has loaded it.
package com.hypixel.hytale.server.core.plugin;

import com.hypixel.hytale.codec.Codec;
import com.hypixel.hytale.codec.builder.BuilderCodec;
import com.hypixel.hytale.component.Component;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.server.core.modules.interaction.interaction.config.SimpleInstantInteraction;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class JavaPlugin {
	private final ComponentRegistry entityStoreRegistry = new ComponentRegistry();
	private final CodecRegistry codecRegistry = new CodecRegistry();

	protected abstract void setup();

	public void load() {
		setup();
	}

	public ComponentRegistry getEntityStoreRegistry() {
		return entityStoreRegistry;
	}

	public CodecRegistry getCodecRegistry() {
		return codecRegistry;
	}

	public static class ComponentRegistry {
		/** Saved with the player, each under its id, and loaded when they join. */
		public final List<ComponentType<EntityStore, ?>> componentTypes = new ArrayList<>();

		public <T extends Component<EntityStore>> ComponentType<EntityStore, T> registerComponent(Class<T> type, String id, Codec<T> codec) {
			ComponentType<EntityStore, T> componentType = new ComponentType<>(id, codec);
			componentTypes.add(componentType);
			return componentType;
		}
	}

	public static class CodecRegistry {
		/** Item and block assets name an interaction by its type id. */
		public final Map<String, BuilderCodec<? extends SimpleInstantInteraction>> interactions = new HashMap<>();

		public void register(String typeId, BuilderCodec<? extends SimpleInstantInteraction> codec) {
			interactions.put(typeId, codec);
		}
	}
}
