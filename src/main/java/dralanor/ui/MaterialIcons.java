/*
 * Draws icons by meaning: each method passes a fixed glyph string to Render2D.drawIcon, so callers
 * never handle codepoints themselves. The category and stat icons pick their glyph with an
 * exhaustive switch expression over the enum. Adding a ModuleCategory or StatsMode constant
 * therefore stops these methods from compiling until a glyph is chosen for it.
 */
package dralanor.ui;

import dralanor.features.ModuleCategory;
import dralanor.features.hud.StatsMode;
import dralanor.render.Render2D;

/**
 * Material icon glyphs by meaning, each drawn centred on (centerX, centerY) at a size.
 */
public final class MaterialIcons {
    private MaterialIcons() {
    }

    public static void drawSearch(Render2D render2D, float centerX, float centerY, float size, int color) {
        render2D.drawIcon("\ue8b6", centerX, centerY, size, color);
    }

    public static void drawClose(Render2D render2D, float centerX, float centerY, float size, int color) {
        render2D.drawIcon("\ue5cd", centerX, centerY, size, color);
    }

    public static void drawCheck(Render2D render2D, float centerX, float centerY, float size, int color) {
        render2D.drawIcon("\ue5ca", centerX, centerY, size, color);
    }

    /** Points down; callers rotate it half a turn to show an open section. */
    public static void drawExpandArrow(Render2D render2D, float centerX, float centerY, float size, int color) {
        render2D.drawIcon("\ue5cf", centerX, centerY, size, color);
    }

    /** The check in a selected segment. */
    public static void drawSelectionIcon(Render2D render2D, float centerX, float centerY, float size, int color) {
        // Delegates to drawCheck, so the mark in a selected segment always matches the plain check
        // icon.
        drawCheck(render2D, centerX, centerY, size, color);
    }

    public static void drawCategoryIcon(Render2D render2D, ModuleCategory category, float centerX, float centerY, float size, int color) {
        // A null category throws NullPointerException at the switch, before anything is drawn.
        String glyph = switch (category) {
            case COMBAT -> "\ue1b3";
            case MOVEMENT -> "\ue566";
            case PLAYER -> "\ue7fd";
            case RENDER -> "\ue8f4";
            case HUD -> "\ue871";
        };
        render2D.drawIcon(glyph, centerX, centerY, size, color);
    }

    public static void drawStatIcon(Render2D render2D, StatsMode mode, float centerX, float centerY, float size, int color) {
        // This works the same way as drawCategoryIcon: one glyph for each StatsMode constant, then
        // a single drawIcon call.
        String glyph = switch (mode) {
            case FPS -> "\ue30a";
            case SPEED -> "\ue9e4";
            case COORDINATES -> "\ue55c";
            case TIME -> "\ue8b5";
        };
        render2D.drawIcon(glyph, centerX, centerY, size, color);
    }
}
