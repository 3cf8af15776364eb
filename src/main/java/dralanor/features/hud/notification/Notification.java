package dralanor.features.hud.notification;

/**
 * Notification data with a nullable accent; the three-argument constructor leaves accent null.
 */
public record Notification(String title, String message, NotificationLevel level, Integer accent) {

    public Notification(String title,
                        String message,
                        NotificationLevel level) {

        this(title, message, level, null);
    }
}
