package dralanor.interaction.internal;

import lombok.Getter;

/**
 * Pairs an aim-point strategy with a strict flag.
 */
public class AimPointOption {

    @Getter
    private final AimPointStrategy aimPointStrategy;
    @Getter
    private final boolean strict;

    public AimPointOption(AimPointStrategy aimPointStrategy) {
        this(aimPointStrategy, false);
    }

    public AimPointOption(AimPointStrategy aimPointStrategy, boolean strict) {
        this.aimPointStrategy = aimPointStrategy;
        this.strict = strict;
    }
}
