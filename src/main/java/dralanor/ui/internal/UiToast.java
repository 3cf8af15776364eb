/*
 * Shows a toast centered at the bottom of its container. As its animation goes from 0 to 1 it
 * fades in and slides up 10. It shows a message wrapped to at most four lines, with an optional
 * icon, in inverse-surface or error-container colors. show() sets the content and a hide timer.
 * update() counts the timer down, calls dismiss() to animate out, and clears the message once the
 * fade-out finishes, which stops render(). Layout is recomputed each frame in render() from the
 * message and the container width.
 */
package dralanor.ui.internal;

import java.util.List;

import dralanor.render.Render2D;
import dralanor.render.group_d.Animation;
import dralanor.render.group_d.Easings;
import dralanor.theme.Fonts;
import dralanor.ui.RenderContext;
import dralanor.ui.UiComponent;

/**
 * Floating toast rendered at the bottom center of its container.
 * Swaps content on [show]. Errors stay visible twice as long.
 */
public class UiToast extends UiComponent {

    private static final float PADDING_X = 16f;
    private static final float ICON_PADDING = 16f;
    private static final float TEXT_GAP = 10f;
    private static final float LINE_HEIGHT = 13f;
    private static final float MARGIN_BOTTOM = 12f;
    private static final float SLIDE_DISTANCE = 10f;
    private static final float MIN_HEIGHT = 34f;
    private static final float MAX_WIDTH = 380f;

    private static final int MAX_LINES = 4;
    private static final int CORNER_RADIUS = 4;

    private final Animation animation = new Animation(0f);
    private String message;
    private String icon;
    private boolean error;
    /**
     * Milliseconds until auto-dismiss; 0 means none is pending. The value is 800, or 1600 for
     * errors.
     */
    private float hideTimer;

    /**
     * The message-and-icon form always shows the toast as an error.
     */
    public void show(String message, String icon) {
        show(message, icon, true);
    }

    public void show(String message) {
        show(message, null, false);
    }

    public void show(String message, String icon, boolean error) {
        this.message = message;
        this.icon = icon;
        this.error = error;

        // Counted down by context.deltaMs. Calling show() while a toast is up replaces its content,
        // restarts the timer and animates from the current value.
        this.hideTimer = 800f * (error ? 2f : 1f);

        // Animates toward 1 from whatever the current value is, so a toast that is already showing
        // does not flicker.
        animation.animateTo(1f, 300f, Easings.ENTER);
    }

    public void dismiss() {
        // Zeroing the timer stops update() from calling dismiss() again.
        hideTimer = 0f;
        animation.animateTo(0f, 200f, Easings.HOVER);
    }

    @Override
    public void update(RenderContext context) {
        // With no message, neither the timer nor the animation advances.
        if (message == null)
            return;

        if (hideTimer > 0f) {
            hideTimer -= context.deltaMs;

            if (hideTimer <= 0f) {
                dismiss();
            }
        }

        animation.update(context.deltaMs);

        // The message is cleared only after a fade-out completes. Until then isShowing() keeps
        // rendering the fading toast.
        if (animation.getTarget() == 0f && animation.isFinished())
            this.message = null;
    }

    private boolean isShowing() {
        // Also true while fading in from 0, because the target is then above 0.
        return message != null && (animation.getValue() > 0.001f || animation.getTarget() > 0f);
    }

    @Override
    public void render(RenderContext context) {
        if (!isShowing()) return;

        Render2D render2D = context.render2D;

        float progress = animation.getValue();

        int backgroundColor = error ? context.palette().errorContainer() : context.palette().inverseSurface();
        int foregroundColor = error ? context.palette().onErrorContainer() : context.palette().inverseOnSurface();

        float iconSpace = icon == null ? 0f : ICON_PADDING + TEXT_GAP;

        // Example: in a 500-wide container with an icon, the wrap width is 380 - 32 - 26 = 322.
        List<String> lines = wrapLines(render2D, Math.min(MAX_WIDTH, width) - PADDING_X * 2f - iconSpace);

        float textWidth = 0f;

        for (String line : lines) {
            textWidth = Math.max(textWidth, render2D.getTextWidth(Fonts.BODY_SMALL, line));
        }

        // The toast shrinks to fit its widest wrapped line rather than filling the maximum width.
        float toastWidth = PADDING_X * 2f + iconSpace + textWidth;
        // One line gives 34, and each extra line adds 13. Four lines give 34 + 3 * 13 = 73.
        float toastHeight = Math.max(MIN_HEIGHT, MIN_HEIGHT - LINE_HEIGHT + lines.size() * LINE_HEIGHT);

        float toastX = x + (width - toastWidth) / 2f;
        // Starts 10 lower and reaches its resting place as progress reaches 1.
        float fadeOffset = SLIDE_DISTANCE * (1f - progress);

        float toastY = y + height - MARGIN_BOTTOM - toastHeight + fadeOffset;

        render2D.beginOverlay();
        render2D.pushAlpha(progress);
        render2D.shadow(toastX, toastY, toastWidth, toastHeight, CORNER_RADIUS, 3);
        render2D.roundedRect(toastX, toastY, toastWidth, toastHeight, CORNER_RADIUS, backgroundColor);

        float textX = toastX + PADDING_X;
        float centerY = toastY + toastHeight / 2f;

        if (icon != null) {
            render2D.drawIcon(icon, textX + ICON_PADDING / 2f, centerY, ICON_PADDING, foregroundColor);
            textX += iconSpace;
        }
        // Centers the block of lines vertically. For three lines, the first is drawn 13 above
        // centerY.
        float lineY = centerY - LINE_HEIGHT * (lines.size() - 1) / 2f;

        for (String line : lines) {
            render2D.drawTextVCentered(Fonts.BODY_SMALL, line, textX, lineY, foregroundColor);
            lineY += LINE_HEIGHT;
        }

        render2D.popAlpha();
    }

    private List<String> wrapLines(Render2D render2D, float maxTextWidth) {

        java.util.List<String> lines = new java.util.ArrayList<>();

        StringBuilder current = new StringBuilder();

        // Splits on single spaces. The empty tokens produced by repeated spaces are skipped.
        for (String word : message.split(" ")) {

            if (word.isEmpty()) continue;

            String test = current.isEmpty() ? word : current + " " + word;

            // A word that does not fit on its own still starts a line when current is empty. Such
            // a line is trimmed below.
            if (render2D.getTextWidth(Fonts.BODY_SMALL, test) <= maxTextWidth || current.isEmpty()) {
                current.setLength(0);
                current.append(test);
            }

            else {
                lines.add(current.toString());
                current.setLength(0);
                current.append(word);

                // After four full lines, the word just moved into current and all later words are
                // dropped.
                if (lines.size() == MAX_LINES) break;
            }
        }

        // The last partial line is added only if fewer than four lines exist.
        if (lines.size() < MAX_LINES && !current.isEmpty()) {
            lines.add(current.toString());
        }

        for (int line = 0; line < lines.size(); line++) {
            // Trimming covers single words wider than the wrap width.
            lines.set(line, render2D.trimToWidth(Fonts.BODY_SMALL, lines.get(line), maxTextWidth));
        }
        return lines;
    }
}
