// Stand-in of the game server: who interacts, the command buffer of their world, the targeted
// block if any, and the interaction's resulting state.
package com.hypixel.hytale.server.core.entity;

import com.hypixel.hytale.component.CommandBuffer;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.protocol.InteractionState;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import org.joml.Vector3i;

public class InteractionContext {
	private final Ref<EntityStore> entity;
	private final CommandBuffer<EntityStore> commandBuffer;
	private final Vector3i targetBlock;
	private final State state = new State();

	public InteractionContext(Ref<EntityStore> entity, CommandBuffer<EntityStore> commandBuffer, Vector3i targetBlock) {
		this.entity = entity;
		this.commandBuffer = commandBuffer;
		this.targetBlock = targetBlock;
	}

	public Ref<EntityStore> getEntity() {
		return entity;
	}

	public CommandBuffer<EntityStore> getCommandBuffer() {
		return commandBuffer;
	}

	public Vector3i getTargetBlock() {
		return targetBlock;
	}

	public State getState() {
		return state;
	}

	public static class State {
		public InteractionState state = InteractionState.Finished;
	}
}
