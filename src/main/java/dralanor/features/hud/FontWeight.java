/*
 * Maps four named font weights onto their ThemeWeights constants, which the generated getter
 * returns as a float.
 */
package dralanor.features.hud;

import lombok.Getter;

import dralanor.theme.ThemeWeights;

/**
 * Font weights on the numeric 100-1000 scale of ThemeWeights.
 */
public enum FontWeight {
    REGULAR(ThemeWeights.WEIGHT_400),
    MEDIUM(ThemeWeights.WEIGHT_500),
    SEMI_BOLD(ThemeWeights.WEIGHT_600),
    BOLD(ThemeWeights.WEIGHT_700);

    @Getter
    private final float weight;

    FontWeight(float weight) {
        this.weight = weight;
    }
}
