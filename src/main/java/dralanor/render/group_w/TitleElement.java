/*
 * Shows the current in-game title and subtitle in a movable box. shouldRender copies both strings
 * from GuiIngame while its title timer runs and computes alpha and scale, and drawContent then
 * uses them to fade the text and grow it from 88% to full size. In edit mode, placeholder text is
 * shown fully opaque. The box width is the wider of the two texts, at least 120, and its height
 * stacks only the non-empty lines.
 */
package dralanor.render.group_w;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiIngame;

import dralanor.features.hud.CustomGui;
import dralanor.features.hud.FontFace;
import dralanor.features.hud.FontWeight;
import dralanor.render.Render2D;
import dralanor.render.group_d.Easings;
import dralanor.render.group_e.FontStyle;
import dralanor.theme.Palette;
import dralanor.theme.ThemeManager;

/**
 * Mirrors vanilla's title area; appears when a title is received,
 * following its fade timings.
 */
public final class TitleElement extends GuiElement {
    private static final FontStyle SUBTITLE_FONT = new FontStyle(FontFace.PT24, FontWeight.SEMI_BOLD, 16.0f, 24.0f);

    private static final float GAP = 6.0f;
    private static final float MIN_WIDTH = 120.0f;
    private static final float BASE_SCALE = 0.88f;

    /**
     * Fade-in progress is divided by this value, so the grow-in reaches full size at 60% of the
     * fade-in.
     */
    private static final float FADE_THRESHOLD = 0.6f;

    private static final FontStyle TITLE_FONT = new FontStyle(FontFace.PT72, FontWeight.BOLD, 36f, 44f);
    private static final String DEFAULT_TITLE = "Title";
    private static final String DEFAULT_SUBTITLE = "Subtitle";
    private String title = "";
    private String subtitle = "";
    private float alpha;
    private float scale;

    public TitleElement(CustomGui customGui) {
        super("mcgui:title", customGui.titleSettings.positionX, customGui.titleSettings.positionY, customGui.titleSettings.scale);
    }

    @Override
    protected boolean shouldRender(boolean editing) {
        GuiIngame guiIngame = Minecraft.getMinecraft().ingameGUI;
        // The fade code treats this timer as counting down, with large values in the fade-in phase
        // and small values in the fade-out phase.
        if (guiIngame != null && guiIngame.getTitlesTimer() > 0) {
            title = guiIngame.getDisplayedTitle() == null ? "" : guiIngame.getDisplayedTitle();
            subtitle = guiIngame.getDisplayedSubTitle() == null ? "" : guiIngame.getDisplayedSubTitle();

            // If both strings are empty, control falls through, so edit mode still shows the
            // placeholders.
            if (!title.isEmpty() || !subtitle.isEmpty()) {
                return computeFade(guiIngame);
            }
        }

        if (editing) {
            title = DEFAULT_TITLE;
            subtitle = DEFAULT_SUBTITLE;
            alpha = 1.0f;
            scale = 1.0f;
            return true;
        }

        // Only alpha is cleared here; scale keeps its last value until the next computeFade.
        alpha = 0.0f;
        return false;
    }

    /**
     * Computes the fade and scale from the server-sent title timings.
     * Returns {@code true} while still visible.
     */
    private boolean computeFade(GuiIngame guiIngame) {
        float totalTime = guiIngame.getTitlesTimer();
        // Clamping to at least 1 keeps the divisions below from dividing by zero when a fade time
        // is 0.
        int fadeIn = Math.max(1, guiIngame.getTitleFadeIn());
        int fadeOut = Math.max(1, guiIngame.getTitleFadeOut());

        float progress = 1.0f;
        scale = 1.0f;

        // With fade-in 10, display 70 and fade-out 20, a timer of 95 gives progress (100 − 95) /
        // 10 = 0.5 and scale 0.5 / 0.6 ≈ 0.83. A timer of 10 gives 10 / 20 = 0.5, and any timer
        // between 20 and 90 keeps progress at 1.
        if (totalTime > guiIngame.getTitleFadeOut() + guiIngame.getTitleDisplayTime()) {
            progress = (fadeIn + guiIngame.getTitleDisplayTime() + guiIngame.getTitleFadeOut() - totalTime) / fadeIn;
            progress = Math.clamp(progress, 0.0f, 1.0f);
            scale = Math.clamp(progress / FADE_THRESHOLD, 0.0f, 1.0f);
        } else if (totalTime <= guiIngame.getTitleFadeOut()) {
            progress = totalTime / fadeOut;
            progress = Math.clamp(progress, 0.0f, 1.0f);
        }

        alpha = (float) Easings.SMOOTH_EASING.apply(progress);
        // Below this alpha the title counts as faded out, so the element stops rendering before
        // the timer ends.
        return alpha > 0.03f;
    }

    @Override
    protected float getContentWidth(Render2D render) {
        float titleWidth = FormattedText.getTextWidth(render, TITLE_FONT, title);
        float subtitleWidth = FormattedText.getTextWidth(render, SUBTITLE_FONT, subtitle);
        return Math.max(MIN_WIDTH, Math.max(titleWidth, subtitleWidth));
    }

    @Override
    protected float getContentHeight(Render2D render) {
        // Title and subtitle heights are stacked with GAP between them only when both are present,
        // which matches the cursor advance in drawContent.
        float height = title.isEmpty() ? 0.0f : TITLE_FONT.lineHeight();
        if (!subtitle.isEmpty()) {
            height += (height > 0.0f ? GAP : 0.0f) + SUBTITLE_FONT.lineHeight();
        }

        return height;
    }

    @Override
    protected void drawContent(Render2D render, float width, float height, float delta) {
        Palette palette = ThemeManager.getPalette();
        // Eases the stored scale before mapping it into 0.88 to 1: a scale of 0 draws at 88% size
        // and a scale of 1 draws at full size.
        float progress = (float) Easings.OPEN_EASING.apply(scale);
        float currentScale = BASE_SCALE + (1.0f - BASE_SCALE) * progress;
        render.pushAlpha(alpha);
        render.pushMatrix();
        // Scaling around the box centre makes the text grow in place instead of from a corner.
        render.scaleAround(currentScale, width / 2.0f, height / 2.0f);
        float cursor = 0.0f;

        if (!title.isEmpty()) {
            FormattedText.drawTextCenteredShadow(render, TITLE_FONT, title, width / 2.0f, render.centerTextY(TITLE_FONT, cursor + TITLE_FONT.lineHeight() / 2.0f), palette.onSurface());
            // When there is no title, the cursor stays at 0, so the subtitle is drawn at the top.
            cursor += TITLE_FONT.lineHeight() + GAP;
        }

        if (!subtitle.isEmpty()) {
            FormattedText.drawTextCenteredShadow(render, SUBTITLE_FONT, subtitle, width / 2.0f, render.centerTextY(SUBTITLE_FONT, cursor + SUBTITLE_FONT.lineHeight() / 2.0f), palette.onSurfaceVariant());
        }

        // The matrix and alpha are popped in reverse order of pushing, so the state around later
        // drawing is restored.
        render.popMatrix();
        render.popAlpha();
    }
}
