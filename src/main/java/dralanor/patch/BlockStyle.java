package dralanor.patch;

import dralanor.history.DisplayNamed;

/**
 * The block styles offered by {@link BlockAnimations}.
 */
public enum BlockStyle implements DisplayNamed {

    /**
     * extraPose() compares ordinals, so a style with no pose of its own must be declared before
     * SMOOTH_1.
     */
    VANILLA("Vanilla"),
    SMOOTH("Smooth"),
    SMOOTH_1("Smooth 1"),
    SMOOTH_2("Smooth 2"),
    SMOOTH_3("Smooth 3"),
    SMOOTH_4("Smooth 4"),
    SMOOTH_5("Smooth 5"),
    SMOOTH_6("Smooth 6"),
    SMOOTH_7("Smooth 7"),
    SMOOTH_8("Smooth 8"),
    SMOOTH_9("Smooth 9"),
    SMOOTH_10("Smooth 10"),
    SMOOTH_11("Smooth 11"),
    SMOOTH_12("Smooth 12"),
    SMOOTH_13("Smooth 13"),
    SMOOTH_14("Smooth 14"),
    SMOOTH_15("Smooth 15"),
    SMOOTH_16("Smooth 16");

    private final String displayName;

    BlockStyle(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    /**
     * The styles with a pose of their own (Smooth 1 and later), which use the "Sword height" and
     * "Spin while blocking" settings.
     */
    public boolean extraPose() {
        // True for SMOOTH_1 through SMOOTH_16 and false for VANILLA and SMOOTH.
        return ordinal() >= SMOOTH_1.ordinal();
    }

}
