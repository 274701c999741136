// Stand-in of the game server: block rotations 0 to 3 turn a block by 90-degree yaw steps.
package com.hypixel.hytale.server.core.asset.type.blocktype.config;

import org.joml.Vector3d;

public class RotationTuple {
	public enum Angle {
		None, Ninety, OneEighty, TwoSeventy;

		public float getDegrees() {
			return ordinal() * 90;
		}
	}

	private final Angle yaw;

	private RotationTuple(Angle yaw) {
		this.yaw = yaw;
	}

	public static RotationTuple get(int index) {
		return new RotationTuple(Angle.values()[index & 3]);
	}

	public Angle yaw() {
		return yaw;
	}

	public Angle pitch() {
		return Angle.None;
	}

	/** A copy of the vector turned with the block: each step takes (x, z) to (z, -x). */
	public Vector3d rotatedVector(Vector3d vector) {
		Vector3d rotated = new Vector3d(vector);
		for (int step = 0; step < yaw.ordinal(); step++) {
			rotated.set(rotated.z, rotated.y, -rotated.x);
		}
		return rotated;
	}
}
