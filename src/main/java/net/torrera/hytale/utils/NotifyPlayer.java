package net.torrera.hytale.utils;

import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.util.NotificationUtil;

/**
 * Sends a player a notification: the title in one colour, the message in another, and an item as its icon.
 */
public final class NotifyPlayer {

  private NotifyPlayer() {
  }

  /**
   * Colours are passed as strings such as "#7ef02c", and the icon is an item id, such as
   * "GoblinPortal".
   */
  public static void SendNotificationToPlayer(PlayerRef playerRef, String title, String message, String titleColor, String messageColor, String iconItemId) {
    NotificationUtil.sendNotification(playerRef, Message.raw(title).color(titleColor), Message.raw(message).color(messageColor), iconItemId);
  }
}
