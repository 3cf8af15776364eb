package dralanor.theme;

import lombok.experimental.UtilityClass;

import dralanor.features.hud.FontFace;
import dralanor.features.hud.FontWeight;
import dralanor.render.group_e.FontStyle;

@UtilityClass
public class Fonts {
    /**
     * Arguments are face, weight and then two sizes. In every entry the second size is at least
     * the first, e.g. 36/44.
     */
    public static final FontStyle FONT_STYLE  = new FontStyle(FontFace.PT72, FontWeight.REGULAR, 36.0f, 44.0f);

    public static final FontStyle FONT_STYLE20 = new FontStyle(FontFace.PT72, FontWeight.REGULAR, 32.0f, 40.0f);
    public static final FontStyle FONT_STYLE6  = new FontStyle(FontFace.PT72, FontWeight.REGULAR, 28.0f, 36.0f);
    public static final FontStyle FONT_STYLE4  = new FontStyle(FontFace.PT36, FontWeight.REGULAR, 24.0f, 32.0f);
    public static final FontStyle FONT_STYLE17 = new FontStyle(FontFace.PT36, FontWeight.REGULAR, 22.0f, 28.0f);
    public static final FontStyle FONT_STYLE5  = new FontStyle(FontFace.PT24, FontWeight.MEDIUM,  16.0f, 24.0f);
    public static final FontStyle FONT_STYLE18 = new FontStyle(FontFace.PT24, FontWeight.MEDIUM,  14.0f, 20.0f);
    public static final FontStyle FONT_STYLE10 = new FontStyle(FontFace.PT24, FontWeight.REGULAR, 16.0f, 24.0f);
    public static final FontStyle FONT_STYLE7  = new FontStyle(FontFace.PT24, FontWeight.REGULAR, 14.0f, 20.0f);

    /**
     * The small styles mostly use the PT9 face; FONT_STYLE12 keeps the 11/14 sizes on PT24.
     */
    public static final FontStyle FONT_STYLE15 = new FontStyle(FontFace.PT9,  FontWeight.REGULAR, 12.0f, 16.0f);
    /**
     * Same arguments as FONT_STYLE18, but a separate instance, so identity comparisons between the
     * two fail.
     */
    public static final FontStyle FONT_STYLE14 = new FontStyle(FontFace.PT24, FontWeight.MEDIUM,  14.0f, 20.0f);
    public static final FontStyle FONT_STYLE16 = new FontStyle(FontFace.PT9,  FontWeight.MEDIUM,  12.0f, 16.0f);
    public static final FontStyle FONT_STYLE2  = new FontStyle(FontFace.PT9,  FontWeight.MEDIUM,  11.0f, 16.0f);
    public static final FontStyle FONT_STYLE11 = new FontStyle(FontFace.PT9,  FontWeight.MEDIUM,  9.0f,  12.0f);
    public static final FontStyle FONT_STYLE13 = new FontStyle(FontFace.PT9,  FontWeight.MEDIUM,  8.0f,  10.0f);

    /**
     * The largest sizes, and the only styles on the PT120 face.
     */
    public static final FontStyle FONT_STYLE3  = new FontStyle(FontFace.PT120, FontWeight.REGULAR, 57.0f, 64.0f);
    public static final FontStyle FONT_STYLE19 = new FontStyle(FontFace.PT120, FontWeight.REGULAR, 45.0f, 52.0f);

    public static final FontStyle FONT_STYLE9  = new FontStyle(FontFace.PT9,  FontWeight.MEDIUM,  11.0f, 14.0f);
    public static final FontStyle FONT_STYLE8  = new FontStyle(FontFace.PT9,  FontWeight.MEDIUM,  10.0f, 12.0f);

    public static final FontStyle FONT_STYLE12 = new FontStyle(FontFace.PT24, FontWeight.MEDIUM,  11.0f, 14.0f);

    /**
     * These getters return the shared constants themselves, so every caller sees the same
     * FontStyle object.
     */
    public static FontStyle getFontStyle18() {
        return FONT_STYLE18;
    }

    public static FontStyle getFontStyle2() {
        return FONT_STYLE2;
    }

    public static FontStyle getFontStyle16() {
        return FONT_STYLE16;
    }

    public static FontStyle getFontStyle14() {
        return FONT_STYLE14;
    }

    public static FontStyle getFontStyle15() {
        return FONT_STYLE15;
    }
}
