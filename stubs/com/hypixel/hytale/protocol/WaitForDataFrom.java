// Stand-in of the game server.
package com.hypixel.hytale.protocol;

public enum WaitForDataFrom {
	Client, Server
}
