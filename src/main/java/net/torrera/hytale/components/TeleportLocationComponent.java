/*
 * Describes a single named teleport target made of a position vector, a display name and the name
 * of its world. CODEC reads and writes these three values under TeleportLocation, TeleportName and
 * TeleportWorldName. PocketPortalDataComponent stores these objects as its map values, keyed by
 * getName. The codec creates an instance through the no-argument constructor and then fills the
 * fields.
 */
package net.torrera.hytale.components;

import com.hypixel.hytale.codec.Codec;
import com.hypixel.hytale.codec.KeyedCodec;
import com.hypixel.hytale.codec.builder.BuilderCodec;
import com.hypixel.hytale.codec.validation.Validators;
import com.hypixel.hytale.component.Component;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.math.vector.Vector3dUtil;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import javax.annotation.Nullable;

import org.joml.Vector3d;

public class TeleportLocationComponent implements Component<EntityStore> {
  private static ComponentType<EntityStore, TeleportLocationComponent> TYPE;

  public static final BuilderCodec<TeleportLocationComponent> CODEC = buildCodec();

  private Vector3d location;

  private String name;

  private String worldName;

  public TeleportLocationComponent() {
  }

  public TeleportLocationComponent(String name, Vector3d location, String worldName) {
    this.name = name;
    this.location = location;
    this.worldName = worldName;
  }

  /**
   * Copies references, so the clone and the original share the same Vector3d instance.
   */
  public TeleportLocationComponent(TeleportLocationComponent other) {
    this.location = other.location;
    this.name = other.name;
    this.worldName = other.worldName;
  }

  public String getName() {
    return name;
  }

  public Vector3d getLocation() {
    return location;
  }

  public String getWorldName() {
    return worldName;
  }

  /**
   * Each coordinate is cast to int, which truncates toward zero, so (10.9, -2.7, 64.0) prints as
   * X: 10, Y: -2, Z: 64. This needs location to be set, as it is after decoding or after the
   * three-argument constructor.
   */
  public String getLocationString() {
    return String.format(
            "X: %d, Y: %d, Z: %d",
            (int) location.x(),
            (int) location.y(),
            (int) location.z());
  }

  static public ComponentType<EntityStore, TeleportLocationComponent> getComponentType() {
    return TYPE;
  }

  public static BuilderCodec<TeleportLocationComponent> buildCodec() {
    // These keys are the field names in saved data, so renaming them stops existing saved values
    // from being matched.
    KeyedCodec<Vector3d> teleportLocation = new KeyedCodec<>("TeleportLocation", Vector3dUtil.CODEC);
    KeyedCodec<String> teleportName = new KeyedCodec<>("TeleportName", Codec.STRING);
    KeyedCodec<String> teleportWorldName = new KeyedCodec<>("TeleportWorldName", Codec.STRING);

    // Location and name must be present to decode, while the world name has no validator and may
    // be missing, which leaves worldName null.
    return BuilderCodec.builder(TeleportLocationComponent.class, TeleportLocationComponent::new)
            .append(teleportLocation,
                    (teleportLocationComponent, vector3d) -> {
                      teleportLocationComponent.location = vector3d;
                    },
                    (teleportLocationComponent) -> teleportLocationComponent.location
            )
            .addValidator(Validators.nonNull())
            .add()
            .append(teleportName,
                    (teleportLocationComponent, name) -> {
                      teleportLocationComponent.name = name;
                    },
                    (teleportLocationComponent) -> teleportLocationComponent.name
            )
            .addValidator(Validators.nonNull())
            .add()
            .append(teleportWorldName,
                    (teleportLocationComponent, worldName) -> {
                      teleportLocationComponent.worldName = worldName;
                    },
                    (teleportLocationComponent) -> teleportLocationComponent.worldName
            )
            .add()
            .build();
  }

  @Nullable
  @Override
  public Component<EntityStore> clone() {
    return new TeleportLocationComponent(this);
  }

}
