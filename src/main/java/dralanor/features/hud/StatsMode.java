/*
 * Enumerates the stats the island can show; declaration order is the order they appear in, and
 * getDisplayName returns each label.
 */
package dralanor.features.hud;

import dralanor.history.DisplayNamed;

/**
 * A stat the watermark's stats island can show. The shown text is the label.
 */
public enum StatsMode implements DisplayNamed {
    FPS("FPS"),
    SPEED("Speed"),
    COORDINATES("Coordinates"),
    TIME("Time");

    private final String label;

    StatsMode(String label) {
        this.label = label;
    }

    @Override
    public String getDisplayName() {
        return label;
    }
}
