/*
 * Draws a clickable button in one of four modes (FILLED, TONAL, OUTLINED, TEXT), and the mode
 * picks the background and content colors. Only OUTLINED draws an outline. Each frame, update()
 * advances the hover and press highlight and the spinner angle. render() then draws the
 * background, outline and highlight, followed by either a spinner (while loading) or a centered
 * icon and label. A left press inside the bounds, while enabled and not loading, marks the button
 * pressed and runs the callback at once; release clears the pressed flag. measureWidth lets a
 * layout size the button from its label and icon.
 */
package dralanor.ui.internal;

import lombok.Getter;
import lombok.Setter;

import dralanor.render.Render2D;
import dralanor.theme.Fonts;
import dralanor.theme.ThemeManager;
import dralanor.ui.ButtonMode;
import dralanor.ui.HoverHighlight;
import dralanor.ui.RenderContext;
import dralanor.ui.UiComponent;

public class UiButton extends UiComponent {
    private static final float TEXT_PADDING = 18f;
    private static final float ICON_PADDING = 12f;
    private static final float SPINNER_RADIUS = 12f;
    private static final float SPINNER_STROKE = 1.8f;
    /**
     * Milliseconds per spinner turn. spinnerAngle wraps at this value, so spinnerAngle /
     * SPINNER_PERIOD is the 0..1 fraction passed to drawSpinner.
     */
    private static final float SPINNER_PERIOD = 900f;
    /**
     * The arc actually drawn uses half of SPINNER_RADIUS, which is 6.
     */
    private static final float SPINNER_ARC_RADIUS = SPINNER_RADIUS / 2f;
    /**
     * Square size of the icon. Layout adds a 6 gap after it, giving 22 of horizontal space in both
     * measureWidth and drawLabel.
     */
    private static final float iconInset = 16f;
    public static final float DEFAULT_HEIGHT = 30f;
    private final HoverHighlight hoverBox = new HoverHighlight();
    private final ButtonMode mode;
    private final Runnable runnable;
    @Setter
    private String icon;
    @Getter
    @Setter
    private boolean loading;
    @Setter
    private String label;
    /**
     * Accumulated milliseconds modulo SPINNER_PERIOD. It only advances while loading and keeps its
     * value when loading stops.
     */
    private float spinnerAngle;

    public UiButton(ButtonMode mode, String label, String icon, Runnable runnable) {
        this.mode = mode;
        this.label = label;
        this.icon = icon;
        this.runnable = runnable;
        height = DEFAULT_HEIGHT;
    }

    public UiButton(ButtonMode mode, String label, Runnable runnable) {
        this(mode, label, null, runnable);
    }

    @Override
    public void render(RenderContext context) {
        Render2D render2D = context.render2D;

        int contentColor = contentColor(context);
        int background = backgroundColor(context);

        // Being disabled or loading both dim the content color, because canInteract() is false in
        // either case.
        if (!canInteract()) {
            contentColor = ThemeManager.disabled(contentColor);
        }

        // A background of 0 marks OUTLINED and TEXT, which have no fill. A non-interactive filled
        // button switches to onSurface at DISABLED_CONTAINER_ALPHA.
        if (background != 0) {
            render2D.roundedRect(x, y, width, height, Float.MAX_VALUE, canInteract() ? background : ThemeManager.withAlpha(context.palette().onSurface(), ThemeManager.DISABLED_CONTAINER_ALPHA));
        }
        if (mode == ButtonMode.OUTLINED) {
            render2D.roundedOutline(x, y, width, height, Float.MAX_VALUE, 1f, canInteract() ? context.palette().outline() : ThemeManager.disabled(context.palette().outline()));
        }

        hoverBox.drawHoverBox(render2D, x, y, width, height, Float.MAX_VALUE, contentColor);

        // While loading, the spinner replaces both the icon and the label.
        if (loading) {
            render2D.drawSpinner(x + width / 2f, y + height / 2f, SPINNER_ARC_RADIUS, SPINNER_STROKE, spinnerAngle / SPINNER_PERIOD, contentColor);
        }
        else {
            drawLabel(render2D, contentColor);
        }

        if (hovered && canInteract())
            render2D.usePointerCursor();
    }

    @Override
    public boolean mouseClicked(float mouseX, float mouseY, int mouseButton) {
        // The callback runs on press, not on release. Returning true consumes the click.
        if (mouseButton == 0 && canInteract() && contains(mouseX, mouseY)) {
            // pressed is set on a left press and cleared on release; update() passes it to the
            // hover box as the pressed state.
            pressed = true;
            runnable.run();
            return true;
        }
        return false;
    }

    @Override
    public boolean mouseReleased(float mouseX, float mouseY, int mouseButton) {
        // Clears pressed for any mouse button at any position. It returns false so the release
        // still reaches other components.
        pressed = false;
        return false;
    }

    @Override
    public void update(RenderContext context) {
        super.update(context);
        // Hover and press are only passed as true while interactive, so the highlight fades out
        // once the button becomes disabled or starts loading.
        hoverBox.updateHover(context.deltaMs, hovered && canInteract(), pressed && canInteract());
        if (loading)
            spinnerAngle = (spinnerAngle + context.deltaMs) % SPINNER_PERIOD;
    }

    public float measureWidth(Render2D render2D) {
        float labelWidth = render2D.getTextWidth(Fonts.LABEL_LARGE, label);
        // Example: a FILLED button with an icon and a 60-wide label measures 60 + 18 * 2 + 22 =
        // 118. In TEXT mode the same button measures 60 + 24 + 22 = 106.
        float padding = mode == ButtonMode.TEXT ? ICON_PADDING : TEXT_PADDING;
        float iconSpace = icon == null ? 0f : iconInset + 6f;
        return labelWidth + padding * 2 + iconSpace;
    }

    private boolean canInteract() {
        return enabled && !loading;
    }

    private int backgroundColor(RenderContext context) {
        return switch (mode) {
            case FILLED -> context.palette().primary();
            case TONAL -> context.palette().secondaryContainer();
            case OUTLINED, TEXT -> 0;
        };
    }

    private int contentColor(RenderContext context) {
        return switch (mode) {
            case FILLED -> context.palette().onPrimary();
            case TONAL -> context.palette().onSecondaryContainer();
            case OUTLINED, TEXT -> context.palette().primary();
        };
    }

    private void drawLabel(Render2D render2D, int color) {
        float labelWidth = render2D.getTextWidth(Fonts.LABEL_LARGE, label);
        float iconSpace = icon == null ? 0f : iconInset + 6f;
        // Centers the icon and label as one block. With width 118, a 60-wide label and an icon,
        // startX = x + 18. The icon is then centered at x + 26 and the label starts at x + 40.
        float startX = x + (width - labelWidth - iconSpace) / 2f;
        float centerY = y + height / 2f;

        if (icon != null) {
            render2D.drawIcon(icon, startX + iconInset / 2f, centerY, iconInset, color);
            startX += iconSpace;
        }
        render2D.drawTextVCentered(Fonts.LABEL_LARGE, label, startX, centerY, color);
    }

}
