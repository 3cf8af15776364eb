package dralanor.events;

import dralanor.commands.Command;
import dralanor.core.MinecraftAccess;
import dralanor.features.hud.Notifications;
import dralanor.features.hud.notification.NotificationLevel;

public final class NotificationDispatcher implements MinecraftAccess {
    private NotificationDispatcher() {}

    public static void notify(String title, String message, NotificationLevel level) {
        mc.addScheduledTask(() -> {
            Notifications.show(title, message, level);

            if (level == NotificationLevel.ERROR || level == NotificationLevel.WARNING) {
                Command.sendError(title + ": " + message);
            } else {
                Command.sendMessage(title + ": " + message);
            }
        });
    }
}
