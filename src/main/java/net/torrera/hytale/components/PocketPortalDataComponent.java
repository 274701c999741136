/*
 * Keeps a player's saved teleport locations as a map from name to TeleportLocationComponent, and
 * persists that map through CODEC under the key PortalPositions. Before changing the map, the add,
 * rename and remove methods copy any map that is not a HashMap into a new HashMap and then work on
 * that copy. Names are the map keys, so adding under a name that already exists replaces its
 * entry. getComponentType returns null until setComponentType has stored the type.
 */
package net.torrera.hytale.components;

import com.hypixel.hytale.codec.KeyedCodec;
import com.hypixel.hytale.codec.builder.BuilderCodec;
import com.hypixel.hytale.codec.codecs.map.MapCodec;
import com.hypixel.hytale.codec.validation.Validators;
import com.hypixel.hytale.component.Component;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class PocketPortalDataComponent implements Component<EntityStore> {

  // Saved teleport locations, keyed by their name

  private Map<String, TeleportLocationComponent> portalPositions;

  private static ComponentType<EntityStore, PocketPortalDataComponent> TYPE;

  public PocketPortalDataComponent() {
    this.portalPositions = new HashMap<String, TeleportLocationComponent>();
  }

  public PocketPortalDataComponent(PocketPortalDataComponent other) {
    // Copies the entries into a new HashMap, so later puts and removes on either component don't
    // affect the other, while the TeleportLocationComponent values themselves stay shared between
    // them.
    this.portalPositions = new HashMap<String, TeleportLocationComponent>(other.portalPositions);
  }

  static public ComponentType<EntityStore, PocketPortalDataComponent> getComponentType() {
    return TYPE;
  }

  static public void setComponentType(ComponentType<EntityStore, PocketPortalDataComponent> type) {
    TYPE = type;
  }

  public static final BuilderCodec<PocketPortalDataComponent> CODEC = buildCodec();

  public static BuilderCodec<PocketPortalDataComponent> buildCodec() {
    // Each map value is written and read with TeleportLocationComponent.CODEC, and decoded maps
    // are created with HashMap::new.
    KeyedCodec<Map<String, TeleportLocationComponent>> portalPositionsCodec = new KeyedCodec<>("PortalPositions", new MapCodec<>(TeleportLocationComponent.CODEC, HashMap::new));

    return BuilderCodec.builder(PocketPortalDataComponent.class, PocketPortalDataComponent::new)
            .append(portalPositionsCodec,
                    (data, value) -> {
                      data.portalPositions = value;
                    },
                    (data) -> data.portalPositions)
            .addValidator(Validators.nonNull())
            .add()
            .build();
  }

  // Portal Positions

  public Map<String, TeleportLocationComponent> getportalPositions() {
    // Creates an empty map on demand, so callers never receive null.
    if (this.portalPositions == null) {
      this.portalPositions = new HashMap<String, TeleportLocationComponent>();
    }

    return this.portalPositions;
  }

  public void setportalPositions(Map<String, TeleportLocationComponent> portalPositions) {
    this.portalPositions = portalPositions;
  }

  public boolean addPortalPosition(TeleportLocationComponent portalPosition) {
    if (portalPosition == null) {
      return false;
    }

    if (!(this.portalPositions instanceof HashMap)) {
      // The setter accepts any Map type, and copying it here means the put below always acts on a
      // HashMap held by this component.
      this.portalPositions = new HashMap<>(getportalPositions());
    }

    this.portalPositions.put(portalPosition.getName(), portalPosition);

    return true;
  }

  public boolean renamePortalPosition(String oldName, String newName) {
    if (oldName == null || newName == null || newName.isBlank()) {
      return false;
    }

    if (!(this.portalPositions instanceof HashMap)) {
      this.portalPositions = new HashMap<>(getportalPositions());
    }

    // Removing first both fetches the entry and frees the old key; if newName is already in use,
    // its entry is replaced.
    TeleportLocationComponent existing = this.portalPositions.remove(oldName);
    if (existing == null) {
      return false;
    }

    // A new entry is built because TeleportLocationComponent has no setter for its name, and the
    // location and world name are carried over.
    this.portalPositions.put(newName, new TeleportLocationComponent(newName, existing.getLocation(), existing.getWorldName()));
    return true;
  }

  public boolean removePortalPosition(String name) {
    // A null map counts as nothing to remove, so no empty map is created here.
    if (name == null || portalPositions == null) {
      return false;
    }

    if (!(this.portalPositions instanceof HashMap)) {
      this.portalPositions = new HashMap<>(this.portalPositions);
    }

    return this.portalPositions.remove(name) != null;
  }

  @Nullable
  @Override
  public Component<EntityStore> clone() {
    return new PocketPortalDataComponent(this);
  }

}
