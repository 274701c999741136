/*
 * Static block helpers: removeTriggerBlock clears a block at the given coordinates either at once
 * or after a delay, and makeBlockReturnPoint turns a block's position, rotation and hitbox into a
 * Transform. Both first resolve the chunk section that holds the block. The removal does nothing
 * when that section is absent or invalid, while the return-point builder throws
 * IllegalArgumentException. Both removal paths clear the block through setEmpty, which writes
 * BlockType.EMPTY with SET_BLOCK_SETTINGS.
 */
package net.torrera.hytale.interactions;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.math.Axis;
import com.hypixel.hytale.math.shape.Box;
import com.hypixel.hytale.math.vector.Rotation3f;
import com.hypixel.hytale.math.vector.Transform;
import com.hypixel.hytale.server.core.asset.type.blockhitbox.BlockBoundingBoxes;
import com.hypixel.hytale.server.core.asset.type.blocktype.config.BlockType;
import com.hypixel.hytale.server.core.asset.type.blocktype.config.RotationTuple;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.chunk.BlockOperations;
import com.hypixel.hytale.server.core.universe.world.chunk.section.BlockSection;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;

import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.joml.Vector3d;

/**
 * Final with a private constructor, so it is used only through its static methods.
 */
final class TeleportBlockUtil {
    /**
     * Passed as the settings argument to the setBlock call in setEmpty.
     */
    private static final int SET_BLOCK_SETTINGS = 256;

    private TeleportBlockUtil() {
    }

    static void removeTriggerBlock(@Nonnull World world, int x, int y, int z, double delaySeconds) {
        ChunkStore chunkStore = world.getChunkStore();
        Ref<ChunkStore> sectionRef = chunkStore.getChunkSectionReferenceAtBlock(x, y, z);
        if (sectionRef != null && sectionRef.isValid()) {
            // Only an exact zero delay clears the block at once; any other value is converted to
            // nanoseconds and scheduled, so 1.5 seconds becomes 1,500,000,000 ns for
            // scheduleAfter.
            if (delaySeconds == 0.0) {
                setEmpty(chunkStore, sectionRef, x, y, z);
            } else {
                BlockSection blockSection = chunkStore.getStore().getComponent(sectionRef, BlockSection.getComponentType());
                // A missing BlockSection abandons the removal without scheduling anything.
                if (blockSection == null) {
                    return;
                }

                // Captured before scheduling; the delayed task compares the block present at that
                // time with this id.
                int blockId = blockSection.get(x, y, z);
                // Only clear the block later if it is still the same block
                world.scheduleAfter(
                        () -> chunkStore.getChunkSectionReferenceAtBlockAsync(x, y, z, 2)
                                .thenAcceptAsync(delayedRef -> {
                                    // After the delay the section is looked up again instead of
                                    // reusing sectionRef, and the callback runs with the world as
                                    // its executor; an invalid or missing section skips the
                                    // removal.
                                    if (delayedRef != null && delayedRef.isValid()) {
                                        BlockSection delayedSection = chunkStore.getStore().getComponent(delayedRef, BlockSection.getComponentType());
                                        if (delayedSection == null) {
                                            return;
                                        }

                                        int currentBlockId = delayedSection.get(x, y, z);
                                        if (currentBlockId == blockId) {
                                            setEmpty(chunkStore, delayedRef, x, y, z);
                                        }
                                    }
                                }, world),
                        (long)(delaySeconds * 1.0E9),
                        TimeUnit.NANOSECONDS
                );
            }
        }
    }

    /**
     * The position is the block coordinates, plus the hitbox middle for the block's rotation, plus
     * the optional offset rotated the same way. For example, a block at (10, 64, -3) with no
     * offset and a hitbox middle of (0.5, 0, 0.5) gives (10.5, 64, -2.5).
     */
    @Nonnull
    static Transform makeBlockReturnPoint(
            @Nonnull World world, int x, int y, int z, @Nullable Vector3d positionOffset, @Nullable Rotation3f rotation
    ) {
        ChunkStore chunkStore = world.getChunkStore();
        Ref<ChunkStore> sectionRef = chunkStore.getChunkSectionReferenceAtBlock(x, y, z);
        if (sectionRef != null && sectionRef.isValid()) {
            BlockSection blockSection = chunkStore.getStore().getComponent(sectionRef, BlockSection.getComponentType());
            if (blockSection == null) {
                throw new IllegalArgumentException("Block section not found");
            } else {
                BlockType blockType = BlockType.getAssetMap().getAsset(blockSection.get(x, y, z));
                if (blockType == null) {
                    throw new IllegalArgumentException("Block type not found");
                } else {
                    // One rotation index selects both the rotation tuple and the rotated hitbox
                    // variant, so the offset and the centre follow the block's placement.
                    int rotationIndex = blockSection.getRotationIndex(x, y, z);
                    RotationTuple rotationTuple = RotationTuple.get(rotationIndex);
                    BlockBoundingBoxes hitboxAsset = BlockBoundingBoxes.getAssetMap().getAsset(blockType.getHitboxTypeIndex());
                    if (hitboxAsset == null) {
                        throw new IllegalArgumentException("Hitbox asset not found for block type: " + blockType.getId());
                    } else {
                        Box hitbox = hitboxAsset.get(rotationIndex).getBoundingBox();
                        // With no offset the position starts at the origin, leaving only the
                        // hitbox centre plus the block coordinates.
                        Vector3d position = positionOffset != null ? rotationTuple.rotatedVector(positionOffset) : new Vector3d();
                        position.x = position.x + (hitbox.middleX() + x);
                        position.y = position.y + (hitbox.middleY() + y);
                        position.z = position.z + (hitbox.middleZ() + z);
                        Rotation3f rotationOutput;
                        // A new Rotation3f is built from the given rotation, and the block's yaw
                        // is added on Y and its pitch on X; without a rotation the result holds
                        // Rotation3f.NaN.
                        if (rotation != null) {
                            rotationOutput = new Rotation3f(rotation);
                            rotationOutput.addRotationOnAxis(Axis.Y, rotationTuple.yaw().getDegrees());
                            rotationOutput.addRotationOnAxis(Axis.X, rotationTuple.pitch().getDegrees());
                        } else {
                            rotationOutput = new Rotation3f(Rotation3f.NaN);
                        }

                        return new Transform(position, rotationOutput);
                    }
                }
            }
        } else {
            throw new IllegalArgumentException("Chunk section not loaded");
        }
    }

    /**
     * Shared by the immediate and delayed paths of removeTriggerBlock.
     */
    private static void setEmpty(@Nonnull ChunkStore chunkStore, @Nonnull Ref<ChunkStore> sectionRef, int x, int y, int z) {
        BlockOperations.setBlock(chunkStore, sectionRef, x, y, z, 0, BlockType.EMPTY, 0, 0, SET_BLOCK_SETTINGS);
    }
}
