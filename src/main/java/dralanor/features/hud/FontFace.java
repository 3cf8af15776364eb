/*
 * Lists the fixed point sizes the interface font is prepared at, each exposing its size as a float
 * through a generated getter.
 */
package dralanor.features.hud;

import lombok.Getter;

/**
 * Optical sizes of the interface font. Each face is rasterised at its own point size in pixels,
 * which is the base size that FontStyle scales from.
 */
public enum FontFace {
    PT9(9f),
    PT24(24f),
    PT36(36f),
    PT72(72f),
    PT120(120f);

    @Getter
    private final float baseSize;

    FontFace(float baseSize) {
        this.baseSize = baseSize;
    }
}
