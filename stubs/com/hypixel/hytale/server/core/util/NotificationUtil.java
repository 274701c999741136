// Stand-in of the game server: notifications, printed as the client receives them.
package com.hypixel.hytale.server.core.util;

import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.universe.PlayerRef;

public final class NotificationUtil {
	public static void sendNotification(PlayerRef playerRef, Message title, Message message, String iconItemId) {
		System.out.println("notification to " + playerRef.username + ": [" + iconItemId + "] " + title + " | " + message);
	}
}
