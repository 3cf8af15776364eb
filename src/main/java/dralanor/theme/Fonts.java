/*
 * Defines shared text styles as constants, each a font face, a weight and two numbers, with the
 * second number larger than the first in every entry. The face follows the first number: PT120 for
 * 45–57, PT72 for 28–36, PT36 for 22–24, PT24 for 14–16, and PT9 for 8–12. LABEL_11_14_PT24 is the
 * one style that breaks this band. The getters hand out these same constants.
 */
package dralanor.theme;

import lombok.experimental.UtilityClass;

import dralanor.features.hud.FontFace;
import dralanor.features.hud.FontWeight;
import dralanor.render.group_e.FontStyle;

@UtilityClass
public class Fonts {
    public static final FontStyle DISPLAY_SMALL = new FontStyle(FontFace.PT72, FontWeight.REGULAR, 36.0f, 44.0f);

    public static final FontStyle HEADLINE_LARGE = new FontStyle(FontFace.PT72, FontWeight.REGULAR, 32.0f, 40.0f);
    public static final FontStyle HEADLINE_MEDIUM = new FontStyle(FontFace.PT72, FontWeight.REGULAR, 28.0f, 36.0f);
    public static final FontStyle HEADLINE_SMALL = new FontStyle(FontFace.PT36, FontWeight.REGULAR, 24.0f, 32.0f);
    public static final FontStyle TITLE_LARGE = new FontStyle(FontFace.PT36, FontWeight.REGULAR, 22.0f, 28.0f);
    /**
     * TITLE_MEDIUM and BODY_LARGE share face and numbers (16/24) and differ only in weight;
     * TITLE_SMALL and BODY_MEDIUM pair the same way at 14/20.
     */
    public static final FontStyle TITLE_MEDIUM = new FontStyle(FontFace.PT24, FontWeight.MEDIUM,  16.0f, 24.0f);
    public static final FontStyle TITLE_SMALL = new FontStyle(FontFace.PT24, FontWeight.MEDIUM,  14.0f, 20.0f);
    public static final FontStyle BODY_LARGE = new FontStyle(FontFace.PT24, FontWeight.REGULAR, 16.0f, 24.0f);
    public static final FontStyle BODY_MEDIUM = new FontStyle(FontFace.PT24, FontWeight.REGULAR, 14.0f, 20.0f);

    /**
     * The small styles mostly use the PT9 face; LABEL_11_14_PT24 keeps the 11/14 sizes on PT24.
     */
    public static final FontStyle BODY_SMALL = new FontStyle(FontFace.PT9,  FontWeight.REGULAR, 12.0f, 16.0f);
    /**
     * Same arguments as TITLE_SMALL, but a separate instance, so identity comparisons between the
     * two fail.
     */
    public static final FontStyle LABEL_LARGE = new FontStyle(FontFace.PT24, FontWeight.MEDIUM,  14.0f, 20.0f);
    public static final FontStyle LABEL_MEDIUM = new FontStyle(FontFace.PT9,  FontWeight.MEDIUM,  12.0f, 16.0f);
    /**
     * Differs from LABEL_11_14 only in its second number, 16 instead of 14.
     */
    public static final FontStyle LABEL_SMALL = new FontStyle(FontFace.PT9,  FontWeight.MEDIUM,  11.0f, 16.0f);
    public static final FontStyle LABEL_9_12 = new FontStyle(FontFace.PT9,  FontWeight.MEDIUM,  9.0f,  12.0f);
    public static final FontStyle LABEL_8_10 = new FontStyle(FontFace.PT9,  FontWeight.MEDIUM,  8.0f,  10.0f);

    public static final FontStyle DISPLAY_LARGE = new FontStyle(FontFace.PT120, FontWeight.REGULAR, 57.0f, 64.0f);
    public static final FontStyle DISPLAY_MEDIUM = new FontStyle(FontFace.PT120, FontWeight.REGULAR, 45.0f, 52.0f);

    /**
     * The 11/14 and 10/12 labels sit between LABEL_SMALL and LABEL_9_12 in size but are declared
     * after the display styles.
     */
    public static final FontStyle LABEL_11_14 = new FontStyle(FontFace.PT9,  FontWeight.MEDIUM,  11.0f, 14.0f);
    public static final FontStyle LABEL_10_12 = new FontStyle(FontFace.PT9,  FontWeight.MEDIUM,  10.0f, 12.0f);

    public static final FontStyle LABEL_11_14_PT24 = new FontStyle(FontFace.PT24, FontWeight.MEDIUM,  11.0f, 14.0f);

    /**
     * The getters return the constant instances themselves, so identity comparisons with the
     * fields hold.
     */
    public static FontStyle getTitleSmall() {
        return TITLE_SMALL;
    }

    public static FontStyle getLabelSmall() {
        return LABEL_SMALL;
    }

    public static FontStyle getLabelMedium() {
        return LABEL_MEDIUM;
    }

    public static FontStyle getLabelLarge() {
        return LABEL_LARGE;
    }

    public static FontStyle getBodySmall() {
        return BODY_SMALL;
    }
}
