/*
 * Drops down a checklist panel listing every StatsMode under the watermark, letting the user
 * toggle which modes the watermark's stats set contains. show sizes the panel from the widest
 * label, clamps it on screen and starts a fade-in; hide starts a shorter fade-out. Each frame the
 * caller runs update to advance the fade and the per-row hover highlights, then render, which
 * draws at the fade's alpha and slides the panel down as it fades. handleClick toggles the row
 * under the cursor and reports the click as consumed whenever it lands inside a visible panel.
 */
package dralanor.features.hud;

import dralanor.render.Render2D;
import dralanor.render.BlurredPanels;
import dralanor.render.group_d.Animation;
import dralanor.render.group_d.Easings;
import dralanor.theme.AlphaLevels;
import dralanor.theme.Fonts;
import dralanor.theme.Palette;
import dralanor.ui.HoverHighlight;
import dralanor.ui.MaterialIcons;

final class WatermarkPanel {
    /**
     * Cached once so rows, hover states and hit tests share one fixed order; row i always maps to
     * STATS_MODES[i].
     */
    private static final StatsMode[] STATS_MODES = StatsMode.values();

    private static final float ICON_SIZE = 13.0f;

    private static final float ROW_HEIGHT = 22.0f;

    private static final float ROW_TOP_OFFSET = 3.0f;

    private static final float PADDING = 6.0f;

    private static final float SLIDE_OFFSET = 6.0f;

    private static final float CORNER_RADIUS = 12.0f;

    private static final float GAP = 8.0f;

    private static final int SHADOW_LEVEL = 3;

    private static final float STROKE_WIDTH = 1.0f;

    private final Watermark watermark;

    /**
     * Fade value from 0 (hidden) to 1 (shown); render also derives the slide offset from it.
     */
    private final Animation animation = new Animation(0.0f);
    /**
     * One hover highlight per row, indexed like STATS_MODES.
     */
    private final HoverHighlight[] hoverStates = new HoverHighlight[STATS_MODES.length];
    private float x;
    private float y;
    private float width;
    private float height;
    /**
     * True between show and hide; the fade-out can still be running after it turns false, which
     * isActive accounts for.
     */
    private boolean visible;

    WatermarkPanel(Watermark watermark) {
        this.watermark = watermark;
        for (int i = 0; i < this.hoverStates.length; i++) {
            this.hoverStates[i] = new HoverHighlight();
        }
    }

    void show(Render2D render, float beneathX, float beneathY, float screenWidth, float screenHeight) {
        this.visible = true;
        this.width = measureWidth(render);
        // Three units above the first row (ROW_TOP_OFFSET) plus three below the last, with one
        // ROW_HEIGHT per mode in between.
        this.height = 6.0f + (ROW_HEIGHT * STATS_MODES.length);
        // The Math.max keeps the upper bound from dropping below PADDING, which Math.clamp would
        // reject; e.g. screenWidth 100 and width 120 give bounds 6..6, pinning x to 6.
        this.x = Math.clamp(beneathX, PADDING, Math.max(PADDING, (screenWidth - this.width) - PADDING));
        this.y = Math.clamp(beneathY, PADDING, Math.max(PADDING, (screenHeight - this.height) - PADDING));
        this.animation.animateTo(1.0f, 200.0f, Easings.ENTER);
    }

    /**
     * Row text starts 49 units in (8 margin, 12 checkbox, 8 gap, 13 icon, 8 gap), so adding 57
     * leaves 8 units to the right of the longest label.
     */
    private static float measureWidth(Render2D render) {
        float longest = 0.0f;
        for (StatsMode mode : STATS_MODES) {
            longest = Math.max(longest, render.getTextWidth(Fonts.LABEL_MEDIUM, mode.getDisplayName()));
        }
        // Room for the checkbox, the icon and the gaps around them
        return longest + 57.0f;
    }

    void hide() {
        // Repeat calls return early so a running fade-out is not restarted.
        if (!this.visible) {
            return;
        }
        this.visible = false;
        this.animation.animateTo(0.0f, 100.0f, Easings.STANDARD);
    }

    boolean isVisible() {
        return this.visible;
    }

    boolean isActive() {
        // Stays true during the fade-out after hide, so callers keep updating and rendering until
        // the fade finishes and the value is near zero.
        return this.visible || this.animation.getValue() > 0.001f || !this.animation.isFinished();
    }

    void update(float d, float mx, float my) {
        this.animation.update(d);
        for (int i = 0; i < this.hoverStates.length; i++) {
            // Hover is forced off once hidden, so highlights fade out with the panel instead of
            // following the cursor.
            boolean hovered = this.visible && isOverRow(i, mx, my);
            this.hoverStates[i].updateHover(d, hovered, false);
        }
    }

    void render(Render2D render, Palette palette) {
        float appear = this.animation.getValue();
        // Nothing is drawn below 1% opacity; this return comes before any push, so no pop is owed.
        if (appear <= 0.01f) {
            return;
        }
        BlurredPanels.setBlurEnabled(true);
        int panelColor = AlphaLevels.surfaceForLevel(3, palette);
        // At appear 0.5 the panel is drawn 3 units lower, settling at its real y as appear reaches
        // 1.
        float slide = (1.0f - appear) * SLIDE_OFFSET;
        render.pushAlpha(appear);
        render.pushMatrix();
        render.translate(0.0f, slide);
        render.shadow(this.x, this.y, this.width, this.height, CORNER_RADIUS, SHADOW_LEVEL);
        BlurredPanels.drawBlurredPanel(render, this.x, this.y, this.width, this.height, CORNER_RADIUS, panelColor, true);
        for (int i = 0; i < STATS_MODES.length; i++) {
            StatsMode mode = STATS_MODES[i];
            float rowY = this.y + ROW_TOP_OFFSET + (ROW_HEIGHT * i);
            // 11 is half of ROW_HEIGHT, giving the row's vertical centre.
            float rowCenter = rowY + 11.0f;
            // Checkbox state is read from the watermark every frame rather than cached here.
            boolean on = this.watermark.stats.contains(mode);
            this.hoverStates[i].drawHoverBox(render, this.x + 2.0f, rowY, this.width - 4.0f, ROW_HEIGHT, 8.0f, palette.onSurface());

            float boxX = this.x + 8.0f;
            float boxY = rowCenter - 6.0f;
            if (on) {
                render.roundedRect(boxX, boxY, 12.0f, 12.0f, 4.0f, palette.primary());
                MaterialIcons.drawCheck(render, boxX + 6.0f, boxY + 6.0f, 9.6f, palette.onPrimary());
            } else {
                render.roundedOutline(boxX, boxY, 12.0f, 12.0f, 4.0f, 1.5f, palette.onSurfaceVariant());
            }

            float labelX = (boxX + 12.0f) + GAP;
            // The icon is centred 6.5 units in, half of ICON_SIZE, so it spans labelX to labelX
            // plus 13.
            MaterialIcons.drawStatIcon(render, mode, labelX + 6.5f, rowCenter, ICON_SIZE, palette.onSurfaceVariant());
            render.drawTextVCentered(Fonts.LABEL_MEDIUM, mode.getDisplayName(), (labelX + ICON_SIZE) + GAP, rowCenter, palette.onSurface());
        }
        render.roundedOutline(this.x, this.y, this.width, this.height, CORNER_RADIUS, STROKE_WIDTH, palette.outlineVariant());
        render.popMatrix();
        render.popAlpha();
    }

    private boolean isOverRow(int index, float mx, float my) {
        float rowY = this.y + ROW_TOP_OFFSET + (ROW_HEIGHT * index);
        // Edges are half-open, so two adjacent rows never both match one point.
        return mx >= this.x && mx < this.x + this.width && my >= rowY && my < rowY + ROW_HEIGHT;
    }

    boolean handleClick(float mx, float my) {
        if (!this.visible) {
            return false;
        }

        // Clicks in the 3-unit top or bottom margin pass this check but match no row, so they are
        // consumed without toggling anything.
        if (mx < this.x || mx >= this.x + this.width || my < this.y || my >= this.y + this.height) {
            return false;
        }

        for (int i = 0; i < STATS_MODES.length; i++) {
            if (isOverRow(i, mx, my)) {
                this.watermark.stats.toggle(STATS_MODES[i]);
                break;
            }
        }
        return true;
    }
}
