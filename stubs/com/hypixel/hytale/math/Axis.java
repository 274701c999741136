// Stand-in of the game server.
package com.hypixel.hytale.math;

public enum Axis {
	X, Y, Z
}
