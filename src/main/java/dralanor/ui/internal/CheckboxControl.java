/*
 * A boolean setting row whose checkbox is drawn from an Animation running between 0 (off) and 1
 * (on). update reads the setting every frame and retargets the animation whenever the value
 * changes, whether the change came from a click here or from elsewhere. renderContent works out
 * the fill size, the outline and the check opacity from the animated value. A click only toggles
 * the setting, and the drawing follows on the next update.
 */
package dralanor.ui.internal;

import dralanor.history.internal.BooleanSetting;
import dralanor.render.Render2D;
import dralanor.render.group_d.Animation;
import dralanor.render.group_d.Easings;
import dralanor.theme.ThemeManager;
import dralanor.ui.HoverHighlight;
import dralanor.ui.MaterialIcons;
import dralanor.ui.RenderContext;

/**
 * On/off row: the label with a checkbox at its right end. A click anywhere on the row flips the
 * setting; the box fills from its centre as it turns on.
 */
public class CheckboxControl extends SettingControl {
    private static final float BOX_SIZE = 15.0F;
    private final BooleanSetting booleanSetting;
    private final Animation animation = new Animation(0.0F);
    private final HoverHighlight hoverHighlight = new HoverHighlight();
    /**
     * Set once and never cleared, so only the very first update snaps instead of animating.
     */
    private boolean initialized;

    public CheckboxControl(BooleanSetting booleanSetting) {
        super(booleanSetting);
        this.booleanSetting = booleanSetting;
    }

    @Override
    protected float contentHeight(RenderContext context) {
        return getLabelRowHeight();
    }

    @Override
    public void update(RenderContext context) {
        super.update(context);
        float target = booleanSetting.getValue() ? 1.0F : 0.0F;
        // The first update snaps to the value, so a new row does not animate in.
        if (!initialized) {
            initialized = true;
            animation.set(target);
        } else if (animation.getTarget() != target) {
            animation.animateTo(target, 200.0F, Easings.STATE_CHANGE);
        }
        animation.update(context.deltaMs);
        hoverHighlight.updateHover(context.deltaMs, hovered, false);
    }

    @Override
    protected void renderContent(RenderContext context, float visibility) {
        Render2D render2D = context.render2D;
        hoverHighlight.drawHoverBox(render2D, x - 6.0F, y, width + 12.0F, height, 8.0F, applyAlpha(context.palette().onSurface()));
        drawLabel(context, width - BOX_SIZE - 12.0F);
        float boxX = x + width - BOX_SIZE;
        float boxY = getCenterY() - BOX_SIZE / 2.0F;
        float checked = animation.getValue();
        if (checked > 0.01F) {
            // The fill is inset equally on every side by half the box size times the unfilled
            // fraction. At 0.5 the inset is 3.75, which gives a 7.5-unit square centred in the
            // 15-unit box.
            float inset = (1.0F - checked) * BOX_SIZE / 2.0F;
            render2D.roundedRect(boxX + inset, boxY + inset, BOX_SIZE - inset * 2.0F, BOX_SIZE - inset * 2.0F, 4.0F, applyAlpha(context.palette().primary()));
        }
        // The outline is dropped once the fill nearly covers the box; between 0.01 and 0.99 both
        // the fill and the outline are drawn.
        if (checked < 0.99F) {
            render2D.roundedOutline(boxX, boxY, BOX_SIZE, BOX_SIZE, 4.0F, 1.5F, applyAlpha(context.palette().onSurfaceVariant()));
        }
        if (checked > 0.15F) {
            // The check's alpha is the animated value, so it fades in with the fill. It is skipped
            // below 0.15, while the fill is still very small.
            MaterialIcons.drawCheck(render2D, boxX + BOX_SIZE / 2.0F, boxY + BOX_SIZE / 2.0F, 13.0F,
                    applyAlpha(ThemeManager.withAlpha(context.palette().onPrimary(), checked)));
        }
    }

    @Override
    public boolean mouseClicked(float mouseX, float mouseY, int button) {
        // Clicks are ignored while the row is not fully visible, for any button other than left,
        // and outside the row. The whole row is the hit area, not just the box.
        if (!isFullyVisible() || button != 0 || !contains(mouseX, mouseY)) {
            return false;
        }
        booleanSetting.toggle();
        return true;
    }
}
