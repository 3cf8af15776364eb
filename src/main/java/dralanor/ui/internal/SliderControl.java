/*
 * Renders a numeric setting as a labelled horizontal slider, with its formatted value on the
 * right, and lets the user change it by clicking, dragging or pressing the arrow keys. A click on
 * the body starts a drag. While dragging, both update and mouseDragged map the mouse x onto the
 * track and write the normalized value, until mouseReleased ends the drag. The thumb width is
 * animated between three sizes depending on hover and drag state. The track is split around the
 * thumb, leaving a gap on each side.
 */
package dralanor.ui.internal;

import org.lwjgl.input.Keyboard;

import dralanor.history.internal.NumberSetting;
import dralanor.input.KeyInput;
import dralanor.render.Render2D;
import dralanor.render.group_d.Animation;
import dralanor.render.group_d.Easings;
import dralanor.theme.ThemeManager;
import dralanor.ui.RenderContext;

public class SliderControl extends SettingControl {
    private static final float TRACK_HEIGHT = 3F;
    private static final float FILL_HEIGHT = 3F;
    private static final float TRACK_INSET = 3F;
    private static final float THUMB_HEIGHT = 16F;
    private static final float THUMB_GAP = 5F;

    private final NumberSetting numberSetting;
    /**
     * Animated thumb width, starting at the resting width of 3.
     */
    private final Animation animation = new Animation(TRACK_HEIGHT);
    private boolean dragging;

    public SliderControl(NumberSetting numberSetting) {
        super(numberSetting);
        this.numberSetting = numberSetting;
    }

    @Override
    protected float contentHeight(RenderContext context) {
        // Height from the control top to the label bottom, plus room for the track below it.
        return getLabelBottom() - y + 3F + 6F;
    }

    @Override
    protected void renderContent(RenderContext context, float alpha) {
        Render2D render2D = context.render2D;
        String valueLabel = numberSetting.format();
        float valueWidth = render2D.getTextWidth(SMALL_FONT, valueLabel);

        // The label gets the width left after the value text and a 12-unit gap.
        drawLabel(context, width - valueWidth - 12F);

        render2D.drawTextRightVCentered(
                SMALL_FONT,
                valueLabel,
                x + width,
                getCenterY(),
                applyAlpha(context.palette().onSurfaceVariant())
        );

        float trackY = getTrackY();
        // Thumb centre. A normalized value of 0.5 on a 200-wide control, whose track is 194 wide
        // starting at x + 3, lands at x + 100.
        float thumbX = getTrackStartX() + getTrackWidth() * (float) numberSetting.getNormalized();
        float thumbWidth = animation.getValue();

        // The active fill runs from the control's left edge to 5 units before the thumb, and is
        // skipped when no length would remain. The inactive part mirrors this on the right.
        float leftEnd = thumbX - thumbWidth / 2F - THUMB_GAP;
        if (leftEnd > x) {
            render2D.roundedRect(
                    x,
                    trackY - FILL_HEIGHT / 2F,
                    leftEnd - x,
                    FILL_HEIGHT,
                    Float.MAX_VALUE,
                    applyAlpha(context.palette().primary())
            );
        }

        float rightStart = thumbX + thumbWidth / 2F + THUMB_GAP;
        if (rightStart < x + width) {
            render2D.roundedRect(
                    rightStart,
                    trackY - FILL_HEIGHT / 2F,
                    x + width - rightStart,
                    FILL_HEIGHT,
                    Float.MAX_VALUE,
                    applyAlpha(context.palette().surfaceContainerHighest())
            );
        }

        // A faint halo marks interaction and is slightly stronger while dragging.
        if (hovered || dragging) {
            render2D.circle(
                    thumbX,
                    trackY,
                    11F,
                    ThemeManager.withAlpha(context.palette().primary(), alpha * (dragging ? 0.1F : 0.08F))
            );
        }

        render2D.roundedRect(
                thumbX - thumbWidth / 2F,
                trackY - THUMB_HEIGHT / 2F,
                thumbWidth,
                THUMB_HEIGHT,
                Float.MAX_VALUE,
                applyAlpha(context.palette().primary())
        );
    }

    @Override
    public void update(RenderContext context) {
        super.update(context);
        // The thumb narrows to 1.5 while dragging, widens to 4.5 on hover and rests at 3. A new
        // animation starts only when the target changes, so a running one is not restarted every
        // frame.
        float target = dragging ? 1.5F : hovered ? 4.5F : TRACK_HEIGHT;
        if (animation.getTarget() != target) {
            animation.animateTo(target, 150F, Easings.RESIZE);
        }
        animation.update(context.deltaMs);
        // Following the mouse here too keeps the value tracking the cursor on frames that have no
        // drag event.
        if (dragging) {
            setValueFromX(context.mouseX);
        }
    }

    @Override
    public boolean mouseClicked(float mouseX, float mouseY, int button) {
        if (!isFullyVisible() || button != 0 || !contains(mouseX, mouseY)) {
            return false;
        }

        // Clicks on the label row above the body do not start a drag.
        if (mouseY < getBodyTop()) {
            return false;
        }

        dragging = true;
        setValueFromX(mouseX);
        return true;
    }

    @Override
    public boolean mouseDragged(float mouseX, float mouseY, int button, float deltaX, float deltaY) {
        if (!dragging) {
            return false;
        }

        setValueFromX(mouseX);
        return true;
    }

    @Override
    public boolean mouseReleased(float mouseX, float mouseY, int button) {
        // A release with any button ends a drag. The event counts as handled only if a drag was
        // active.
        boolean handled = dragging;
        dragging = false;
        return handled;
    }

    @Override
    public boolean keyTyped(KeyInput input) {
        // Arrow keys act only while the pointer is over a fully visible slider.
        if (!isFullyVisible() || !hovered) {
            return false;
        }

        switch (input.key()) {
            case Keyboard.KEY_LEFT:
                numberSetting.setValue(numberSetting.getValue().doubleValue() - getStepSize());
                return true;
            case Keyboard.KEY_RIGHT:
                numberSetting.setValue(numberSetting.getValue().doubleValue() + getStepSize());
                return true;
            default:
                return false;
        }
    }

    private float getTrackWidth() {
        return width - TRACK_INSET * 2F;
    }

    private float getTrackStartX() {
        return x + TRACK_INSET;
    }

    private float getTrackY() {
        return getLabelBottom() + 1.5F;
    }

    private void setValueFromX(float mouseX) {
        // With the mouse at x + 100 on a 200-wide control, this gives (100 - 3) / 194 = 0.5.
        numberSetting.setNormalized((mouseX - getTrackStartX()) / getTrackWidth());
    }

    /**
     * Uses the setting's own step when it is positive, otherwise one hundredth of the range; for
     * example, a range of 0 to 50 gives 0.5 per key press.
     */
    private double getStepSize() {
        if (numberSetting.getStep() > 0D) {
            return numberSetting.getStep();
        }

        return (numberSetting.getMax() - numberSetting.getMin()) / 100D;
    }
}
