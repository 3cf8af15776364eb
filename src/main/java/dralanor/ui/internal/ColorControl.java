/*
 * Draws a collapsible colour editor for a ColorSetting. The header row shows the value text, a
 * swatch and a rotating arrow. When expanded it adds a saturation/brightness panel, a vertical hue
 * bar, an optional alpha bar and an optional accent toggle. The control keeps its own hue,
 * saturation and brightness, and cachedArgb records the last value it wrote or read. A left click
 * on a picker only sets colorControlMode; each later update either applies the drag to the setting
 * or, when idle, re-reads a setting changed elsewhere, and mouseReleased ends the drag.
 */
package dralanor.ui.internal;

import dralanor.history.internal.ColorSetting;
import dralanor.render.Render2D;
import dralanor.render.group_d.Animation;
import dralanor.render.group_d.Easings;
import dralanor.theme.Fonts;
import dralanor.theme.ThemeManager;
import dralanor.theme.internal.ColorUtils;
import dralanor.ui.HoverHighlight;
import dralanor.ui.MaterialIcons;
import dralanor.ui.RenderContext;

public class ColorControl extends SettingControl {
    private static final float TOGGLE_SIZE = 15.0F;
    private static final float ACCENT_BOX_SIZE = 15.0F;
    private static final float ACCENT_GAP = 14.0F;
    private static final float SWATCH_RADIUS = 9.0F;
    private static final float ICON_SIZE = 13.0F;
    private static final float BAR_GAP = 12.0F;
    private static final float BAR_THICKNESS = 18.0F;
    private static final float PADDING_SMALL = 3.0F;
    /**
     * Evaluates to 11 px, the right-hand margin used when placing the swatch.
     */
    private static final float INSET = TOGGLE_SIZE - 4.0F;
    private static final float TRACK_LENGTH = 120.0F;
    private static final float LABEL_Y_RATIO = 0.32F;
    private static final float HOVER_PADDING = 6.0F;
    private static final float OUTLINE_WIDTH = 1.0F;
    /**
     * One colour per hue-bar segment, read by index in renderHueBar.
     */
    private static final int[] HUE_STOPS = new int[]{-65536, -256, -16711936, -16711681, -16776961, -65281, -65536};
    private final ColorSetting colorSetting;
    private final Animation animation = new Animation(0.0F);
    private final HoverHighlight hoverHighlight = new HoverHighlight();
    private final HoverHighlight accentHoverHighlight = new HoverHighlight();
    private final Animation accentAnimation = new Animation(0.0F);
    /**
     * Hue is in degrees, 0 to 360; saturation and brightness run from 0 to 1, as updateDrag clamps
     * them.
     */
    private float hue;
    private float saturation;
    private float brightness;
    private boolean expanded;
    /**
     * Last ARGB value this control wrote to the setting or synced from it; syncFromSetting
     * compares against it to detect changes made elsewhere.
     */
    private int cachedArgb;
    /**
     * Picker being dragged, or NONE when no drag is in progress.
     */
    private ColorMode colorControlMode = ColorMode.NONE;

    public ColorControl(ColorSetting colorSetting) {
        super(colorSetting);
        this.colorSetting = colorSetting;
        float[] hsv = ColorUtils.toHsv(colorSetting.getRawValue());
        this.hue = hsv[0];
        this.saturation = hsv[1];
        this.brightness = hsv[2];
        this.cachedArgb = colorSetting.getRawValue();
        // Set directly rather than animated, so a control created with the accent already on shows
        // the finished state at once.
        this.accentAnimation.set(colorSetting.isUseAccent() ? 1.0F : 0.0F);
    }

    private boolean hasAccent() {
        return this.colorSetting.supportsAccent();
    }

    @Override
    protected float contentHeight(RenderContext ctx) {
        // Header height plus the expanded part scaled by the open animation; contentTop minus y
        // equals the header height, so the expanded part is 120 + 29 (with accent) + 6 = 155 px,
        // giving header + 77.5 px when half open.
        return this.getHeaderHeight() + (this.getContentTop() - this.y + TRACK_LENGTH + (this.hasAccent() ? ACCENT_GAP + ACCENT_BOX_SIZE : 0.0F) + 6.0F - this.getHeaderHeight()) * this.animation.getValue();
    }

    @Override
    public void update(RenderContext ctx) {
        super.update(ctx);
        this.animation.update(ctx.deltaMs);
        this.hoverHighlight.updateHover(ctx.deltaMs, this.isInsideHeader(ctx.mouseX, ctx.mouseY), false);
        // Accent hover only counts once the panel is more than half open, the same threshold
        // mouseClicked uses.
        boolean accentHovered = this.hasAccent() && this.animation.getValue() > 0.5F && this.isOverAccentToggle(ctx.mouseX, ctx.mouseY);
        this.accentHoverHighlight.updateHover(ctx.deltaMs, accentHovered, false);
        float accentTarget = this.colorSetting.isUseAccent() ? 1.0F : 0.0F;
        // The 200 ms transition is started only when the setting's state differs from the current
        // target, so it is not re-issued every frame.
        if (this.accentAnimation.getTarget() != accentTarget) {
            this.accentAnimation.animateTo(accentTarget, 200.0F, Easings.STATE_CHANGE);
        }

        this.accentAnimation.update(ctx.deltaMs);
        // While idle, values changed outside the control are picked up; during a drag the mouse
        // drives the value and the setting is not read back.
        if (this.colorControlMode == ColorMode.NONE) {
            this.syncFromSetting();
        } else {
            this.updateDrag(ctx);
        }

    }

    @Override
    protected void renderContent(RenderContext ctx, float alpha) {
        Render2D render2D = ctx.render2D;
        this.hoverHighlight.drawHoverBox(render2D, this.x - 6.0F, this.y, this.width + 12.0F, this.getHeaderHeight(), 8.0F, this.applyAlpha(ctx.palette().onSurface()));
        String str = this.colorSetting.getDisplayText();
        // The value text ends 8 px left of the swatch's left edge.
        float labelRight = this.getSwatchX() - SWATCH_RADIUS - 8.0F;
        // The label gets the space left of the value text, minus a 12 px gap, measured from x.
        this.drawLabel(ctx, labelRight - render2D.getTextWidth(Fonts.LABEL_SMALL, str) - 12.0F - this.x);
        render2D.drawTextRightVCentered(Fonts.LABEL_SMALL, str, labelRight, this.getCenterY(), this.applyAlpha(ctx.palette().onSurfaceVariant()));
        render2D.circle(this.getSwatchX(), this.getCenterY(), SWATCH_RADIUS, this.applyAlpha(this.colorSetting.getOpaque()));
        render2D.circleOutline(this.getSwatchX(), this.getCenterY(), SWATCH_RADIUS, 1.0F, this.applyAlpha(ctx.palette().outline()));
        // Expand arrow rotates half a turn as the panel opens
        render2D.pushMatrix();
        render2D.transforms().translate(this.x + this.width - 5.5F, this.getCenterY());
        render2D.transforms().rotate(3.1415927F * this.animation.getValue());
        MaterialIcons.drawExpandArrow(render2D, 0.0F, 0.0F, 11.0F, this.applyAlpha(ctx.palette().onSurfaceVariant()));
        render2D.popMatrix();
        float expand = this.animation.getValue();
        // Pickers are skipped entirely while the panel is almost closed.
        if (!(expand <= 0.01F)) {
            // Clips the pickers to the current animated height, so they are revealed as the panel
            // grows.
            render2D.pushScissor(this.x - 6.0F, this.y, this.width + 12.0F, this.height);
            render2D.pushAlpha(expand);
            // Pickers are dimmed while the accent colour is in use
            float accentFade = 1.0F - 0.68F * this.accentAnimation.getValue();
            render2D.pushAlpha(accentFade);
            this.renderShadePanel(ctx);
            this.renderHueBar(ctx);
            if (this.colorSetting.hasAlpha()) {
                this.renderAlphaBar(ctx);
            }

            render2D.popAlpha();
            // Drawn after popping the accent fade, so the toggle itself is never dimmed.
            if (this.hasAccent()) {
                this.renderAccentToggle(ctx);
            }

            render2D.popAlpha();
            render2D.popScissor();
        }
    }

    private boolean isInsideHeader(float mouseX, float mouseY) {
        return mouseX >= this.x && mouseX < this.x + this.width && mouseY >= this.y && mouseY < this.y + this.getHeaderHeight();
    }

    private boolean isOverAccentToggle(float mouseX, float mouseY) {
        float boxY = this.getAccentRowY();
        // The hit area spans the full row width, not just the 15 px box.
        return mouseX >= this.x && mouseX < this.x + this.width && mouseY >= boxY && mouseY < boxY + 15.0F;
    }

    /** The label row with its description and padding, as in GroupControl. */
    private float getHeaderHeight() {
        return this.getLabelRowHeight();
    }

    /** Where the pickers start, right under the header. */
    private float getContentTop() {
        return this.y + this.getHeaderHeight();
    }

    /**
     * The accent row sits 14 px below the bottom of the 120 px picker track.
     */
    private float getAccentRowY() {
        return this.getContentTop() + TRACK_LENGTH + ACCENT_GAP;
    }

    private float getBarCount() {
        if (this.colorSetting.hasAlpha()) {
            return 2.0F;
        } else {
            return 1.0F;
        }
    }

    /**
     * Each bar takes 30 px (18 thick plus a 12 px gap); with width 200 and alpha, the shade panel
     * is 200 - 60 - 3 = 137 px, the hue bar starts at x + 149 and the alpha bar at x + 179.
     */
    private float getShadeWidth() {
        return this.width - 30.0F * this.getBarCount() - PADDING_SMALL;
    }

    private float getHueX() {
        return this.x + this.getShadeWidth() + BAR_GAP;
    }

    private float getAlphaX() {
        return this.getHueX() + BAR_THICKNESS + BAR_GAP;
    }

    /**
     * Swatch centre: x + width - 11 - 8 - 9, i.e. 28 px in from the right edge.
     */
    private float getSwatchX() {
        return this.x + this.width - INSET - 8.0F - SWATCH_RADIUS;
    }

    @Override
    public boolean mouseClicked(float mouseX, float mouseY, int button) {
        // Only left clicks are handled, and only when the control is fully visible.
        if (this.isFullyVisible() && button == 0) {
            if (this.isInsideHeader(mouseX, mouseY)) {
                this.expanded = !this.expanded;
                this.animation.animateTo(this.expanded ? 1.0F : 0.0F, 300.0F, Easings.STATE_CHANGE);
                return true;
            } else if (this.animation.getValue() < 0.5F) {
                return false;
            } else if (this.hasAccent() && this.isOverAccentToggle(mouseX, mouseY)) {
                this.colorSetting.setUseAccent(!this.colorSetting.isUseAccent());
                return true;
            } else if (this.colorSetting.isUseAccent()) {
                return false;
            } else if (this.isInside(mouseX, mouseY, this.x, this.getShadeWidth())) {
                this.colorControlMode = ColorMode.SHADE;
                return true;
            } else if (this.isInside(mouseX, mouseY, this.getHueX(), BAR_THICKNESS)) {
                this.colorControlMode = ColorMode.HUE;
                return true;
            } else if (this.colorSetting.hasAlpha() && this.isInside(mouseX, mouseY, this.getAlphaX(), BAR_THICKNESS)) {
                this.colorControlMode = ColorMode.ALPHA;
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean mouseReleased(float mouseX, float mouseY, int button) {
        // Any button ends a drag; the click is reported as consumed only if a drag was in
        // progress.
        boolean wasDragging = this.colorControlMode != ColorMode.NONE;
        this.colorControlMode = ColorMode.NONE;
        return wasDragging;
    }

    /**
     * Tests a column of the given x and width spanning the full picker track height.
     */
    private boolean isInside(float mouseX, float mouseY, float rectX, float rectW) {
        float trackY = this.getContentTop();
        return mouseX >= rectX && mouseX < rectX + rectW && mouseY >= trackY && mouseY < trackY + TRACK_LENGTH;
    }

    private void updateDrag(RenderContext ctx) {
        float trackY = this.getContentTop();
        switch (this.colorControlMode) {
            case SHADE:
                // Saturation follows x across the shade panel; brightness is inverted along y, so
                // 30 px below the track top gives 1 - 0.25 = 0.75.
                this.saturation = Math.clamp((ctx.mouseX - this.x) / this.getShadeWidth(), 0.0F, 1.0F);
                this.brightness = 1.0F - Math.clamp((ctx.mouseY - trackY) / TRACK_LENGTH, 0.0F, 1.0F);
                this.applyColor();
                break;
            case HUE:
                // Hue runs 0 to 360 from top to bottom; 60 px down gives 180 degrees.
                this.hue = Math.clamp((ctx.mouseY - trackY) / TRACK_LENGTH, 0.0F, 1.0F) * 360.0F;
                this.applyColor();
                break;
            // Top is opaque; only the alpha byte of the current value changes, and the HSV fields
            // are left as they are.
            case ALPHA: {
                float alpha = 1.0F - Math.clamp((ctx.mouseY - trackY) / TRACK_LENGTH, 0.0F, 1.0F);
                this.cachedArgb = ColorUtils.withAlpha(this.colorSetting.getRawValue(), alpha);
                this.colorSetting.setValue(this.cachedArgb);
                break;
            }
            default:
                break;
        }

    }

    private void applyColor() {
        // Keeps the setting's current alpha while replacing the colour from the stored HSV.
        this.cachedArgb = ColorUtils.hsvToArgb(this.hue, this.saturation, this.brightness, ColorUtils.alpha(this.colorSetting.getRawValue()));
        this.colorSetting.setValue(this.cachedArgb);
    }

    private void syncFromSetting() {
        // Re-derives only on change, so values held only in this control, such as the hue of a
        // grey, survive frames where nothing changed.
        if (this.colorSetting.getRawValue() != this.cachedArgb) {
            float[] hsv = ColorUtils.toHsv(this.colorSetting.getRawValue());
            // Keep the previous hue for greys, where it is undefined
            if (hsv[1] > 0.001F) {
                this.hue = hsv[0];
            }

            this.saturation = hsv[1];
            this.brightness = hsv[2];
            this.cachedArgb = this.colorSetting.getRawValue();
        }
    }

    private void renderAccentToggle(RenderContext ctx) {
        Render2D render2D = ctx.render2D;
        float boxY = this.getAccentRowY();
        float boxX = this.x + this.width - 15.0F;
        float rowY = boxY;
        float centerY = boxY + ACCENT_BOX_SIZE / 2.0F;
        float accentAmt = this.accentAnimation.getValue();
        // The hover box is the 15 px row plus 6 px padding on each side, hence 27 px tall.
        this.accentHoverHighlight.drawHoverBox(render2D, this.x - 6.0F, boxY - 6.0F, this.width + 12.0F, 27.0F, 8.0F, this.applyAlpha(ctx.palette().onSurface()));
        render2D.drawTextVCentered(Fonts.BODY_SMALL, "Use accent colour", this.x, centerY, this.applyAlpha(ctx.palette().onSurface()));
        if (accentAmt > 0.01F) {
            // The fill grows from the centre; at accentAmt 0.5 the inset is 3.75 px, leaving a 7.5
            // px square.
            float fillInset = (1.0F - accentAmt) * 15.0F / 2.0F;
            render2D.roundedRect(boxX + fillInset, rowY + fillInset, 15.0F - fillInset * 2.0F, 15.0F - fillInset * 2.0F, 4.0F, this.applyAlpha(ctx.palette().primary()));
        }

        // The outline is dropped once the fill has all but covered the box.
        if (accentAmt < 0.99F) {
            render2D.roundedOutline(boxX, rowY, 15.0F, 15.0F, 4.0F, 1.5F, this.applyAlpha(ctx.palette().onSurfaceVariant()));
        }

        if (accentAmt > 0.15F) {
            // After 0.15 the check scales from 70% to full size and fades in; at accentAmt 0.575
            // the factor is 0.5, giving 13 × 0.85 = 11.05 px.
            float iconSize = 13.0F * (0.7F + 0.3F * Math.clamp((accentAmt - 0.15F) / 0.85F, 0.0F, 1.0F));
            MaterialIcons.drawCheck(render2D, boxX + 15.0F / 2.0F, rowY + 15.0F / 2.0F, iconSize, this.applyAlpha(ThemeManager.withAlpha(ctx.palette().onPrimary(), Math.clamp((accentAmt - 0.15F) / 0.85F, 0.0F, 1.0F))));
        }

    }

    private void renderShadePanel(RenderContext ctx) {
        Render2D r2D = ctx.render2D;
        float panelY = this.getContentTop();
        float panelW = this.getShadeWidth();
        float panelH = TRACK_LENGTH;
        int hColor = ColorUtils.hsvToArgb(this.hue, 1.0F, 1.0F, 255);
        // White-to-hue horizontally, then transparent-to-black vertically
        r2D.gradientRect(this.x, panelY, panelW, panelH, 12.0F, this.applyAlpha(-1), this.applyAlpha(hColor), this.applyAlpha(hColor), this.applyAlpha(-1));
        r2D.gradientRect(this.x, panelY, panelW, panelH, 12.0F, 0, 0, this.applyAlpha(-16777216), this.applyAlpha(-16777216));
        r2D.roundedOutline(this.x, panelY, panelW, panelH, 12.0F, 1.0F, this.applyAlpha(ctx.palette().outlineVariant()));
        // Maps saturation and brightness back to the same positions updateDrag reads them from.
        float cursorX = this.x + this.saturation * panelW;
        float cursorY = panelY + (1.0F - this.brightness) * panelH;
        // A 6 px white ring under a 4.5 px dot of the current colour.
        r2D.circle(cursorX, cursorY, 6.0F, this.applyAlpha(-1));
        r2D.circle(cursorX, cursorY, 4.5F, this.applyAlpha(this.colorSetting.getColor()));
    }

    private void renderHueBar(RenderContext ctx) {
        Render2D r2D = ctx.render2D;
        float trackY = this.getContentTop();
        float hueBarX = this.getHueX();
        float segmentH = 20.0F;
        float radius = 9.0F;
        int i = 0;

        // Six gradient segments; all but the last overlap the next by one pixel
        while (i < 6) {
            float sy = trackY + i * segmentH;
            float ey = sy + segmentH + (i == 5 ? 0.0F : 1.0F);
            // Only the first segment rounds its top corners and only the last its bottom corners.
            float topR = i == 0 ? radius : 0.0F;
            float bottomR = i == 5 ? radius : 0.0F;
            int stopColor = HUE_STOPS[i];
            // Hue at the segment's lower edge; for segment 0, which ends 21 px down, this is 21 /
            // 120 × 360 = 63 degrees.
            int hueAtY = ColorUtils.hsvToArgb((ey - trackY) / TRACK_LENGTH * 360.0F, 1.0F, 1.0F, 255);
            int startColor = this.applyAlpha(stopColor);
            int endColor = this.applyAlpha(stopColor);
            int endHue = this.applyAlpha(hueAtY);
            int startHue = this.applyAlpha(hueAtY);
            r2D.gradientRectCorners(hueBarX, sy, BAR_THICKNESS, ey - sy, topR, topR, bottomR, bottomR, startColor, endColor, endHue, startHue);
            ++i;
        }

        // Thumb position is the inverse of the HUE mapping in updateDrag.
        this.renderSliderThumb(ctx, hueBarX, trackY + this.hue / 360.0F * TRACK_LENGTH);
    }

    private void renderAlphaBar(RenderContext ctx) {
        Render2D r2D = ctx.render2D;
        float trackY = this.getContentTop();
        float alphaX = this.getAlphaX();
        r2D.roundedRect(alphaX, trackY, BAR_THICKNESS, TRACK_LENGTH, Float.MAX_VALUE, this.applyAlpha(ctx.palette().surfaceContainerHighest()));
        // The current colour at the top fades to transparent at the bottom, matching the alpha
        // mapping in updateDrag.
        r2D.gradientRect(alphaX, trackY, BAR_THICKNESS, TRACK_LENGTH, Float.MAX_VALUE, this.applyAlpha(this.colorSetting.getColor()), this.applyAlpha(this.colorSetting.getColor()), 0, 0);
        // Alpha 255 puts the thumb at the top of the track, alpha 0 at the bottom.
        this.renderSliderThumb(ctx, alphaX, trackY + (1.0F - ColorUtils.alpha(this.colorSetting.getRawValue()) / 255.0F) * TRACK_LENGTH);
    }

    private void renderSliderThumb(RenderContext ctx, float barX, float y) {
        Render2D r2D = ctx.render2D;
        // The thumb is a 24 × 6 px pill centred on y, overhanging the bar by 3 px on each side.
        float cx = barX - PADDING_SMALL;
        float cY = y - PADDING_SMALL;
        float thumbWidth = BAR_THICKNESS + PADDING_SMALL * 2.0F;
        r2D.roundedRect(cx, cY, thumbWidth, PADDING_SMALL * 2.0F, Float.MAX_VALUE, this.applyAlpha(-1));
        r2D.roundedOutline(cx, cY, thumbWidth, PADDING_SMALL * 2.0F, Float.MAX_VALUE, 1.0F, this.applyAlpha(ThemeManager.withAlpha(ctx.palette().scrim(), 0.35F)));
    }
}
