// Stand-in of the game server: a box within a block, from its lowest to its highest corner.
package com.hypixel.hytale.math.shape;

import org.joml.Vector3d;

public class Box {
	private final Vector3d min;
	private final Vector3d max;

	public Box(Vector3d min, Vector3d max) {
		this.min = min;
		this.max = max;
	}

	public double middleX() {
		return (min.x + max.x) / 2;
	}

	public double middleY() {
		return (min.y + max.y) / 2;
	}

	public double middleZ() {
		return (min.z + max.z) / 2;
	}
}
