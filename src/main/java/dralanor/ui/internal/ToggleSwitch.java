/*
 * Draws an on/off switch whose value lives outside it, read through a BooleanSupplier and written
 * through a Consumer. A click hands the consumer the negated value, and update notices the change
 * on a later frame by comparing it with lastState, then slides the knob. update must run each
 * frame: its first call snaps every animation to the current value, and later calls retarget track
 * color, knob color and knob radius and advance all four animations. render only reads the
 * animated values.
 */
package dralanor.ui.internal;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import dralanor.render.group_d.Animation;
import dralanor.render.group_d.ColorAnimation;
import dralanor.render.group_d.Easings;
import dralanor.theme.ThemeManager;
import dralanor.ui.RenderContext;
import dralanor.ui.UiComponent;

public class ToggleSwitch extends UiComponent {
    public static final float TRACK_WIDTH = 38f;
    public static final float TRACK_HEIGHT = 22f;
    /**
     * Knob radius while pressed; it grows past RADIUS_ON to show the press.
     */
    private static final float PRESSED_RADIUS = 10f;
    private static final float RADIUS_OFF = 6f;
    private static final float RADIUS_ON = 8.5f;
    private final BooleanSupplier booleanSupplier;
    private final Consumer<Boolean> booleanConsumer;
    private final Animation animation = new Animation(RADIUS_OFF);
    private final Animation knobPositionAnimation = new Animation(0f);
    private final ColorAnimation colorAnimation = new ColorAnimation(0);
    private final ColorAnimation knobColorAnimation = new ColorAnimation(0);
    /**
     * Value seen on the previous update, used to detect changes made here or elsewhere and start
     * the knob slide.
     */
    private boolean lastState;
    /**
     * False until the first update, which snaps the animations instead of animating from their
     * defaults.
     */
    private boolean initialized;

    public ToggleSwitch(BooleanSupplier booleanSupplier, Consumer<Boolean> booleanConsumer) {
        this.booleanSupplier = booleanSupplier;
        this.booleanConsumer = booleanConsumer;
        width = TRACK_WIDTH;
        height = TRACK_HEIGHT;
    }

    @Override
    public void render(RenderContext context) {
        var canvas = context.render2D;
        var midY = y + height / 2f;
        // The knob center travels from x + 11 to x + width - 11; with width 38 that is 16, so
        // position 0.5 puts it at x + 19.
        var travelWidth = width - TRACK_HEIGHT;
        var knobCenterX = x + TRACK_HEIGHT / 2f + travelWidth * knobPositionAnimation.getValue();
        var radius = animation.getValue();
        canvas.roundedRect(x, y, width, height, Float.MAX_VALUE, colorAnimation.getCurrentColor());

        // The outline fades as the knob moves right and is skipped once the knob is almost fully
        // on.
        if (knobPositionAnimation.getValue() < 0.999f) {
            canvas.roundedOutline(x, y, width, height, Float.MAX_VALUE, 1.5f, ThemeManager.withAlpha(context.palette().outline(), 1f - knobPositionAnimation.getValue()));
        }

        if (hovered) {
            int color = booleanSupplier.getAsBoolean() ? context.palette().primary() : context.palette().onSurface();
            canvas.circle(knobCenterX, midY, 14f, ThemeManager.withAlpha(color, pressed ? 0.1f : 0.08f));
        }

        canvas.circle(knobCenterX, midY, radius, knobColorAnimation.getCurrentColor());
    }

    @Override
    public boolean mouseClicked(float mouseX, float mouseY, int mouseButton) {
        if (mouseButton != 0 || !contains(mouseX, mouseY)) return false;
        // pressed is set on a press and cleared on release. Here it picks the pressed radius
        // and halo alpha.
        pressed = true;
        // The new value comes from the supplier, not lastState, so the click always inverts the
        // current external value.
        booleanConsumer.accept(!booleanSupplier.getAsBoolean());
        return true;
    }

    @Override
    public boolean mouseReleased(float mouseX, float mouseY, int mouseButton) {
        // A release anywhere clears the pressed look and is never consumed.
        pressed = false;
        return false;
    }

    @Override
    public void update(RenderContext context) {
        super.update(context);
        var checked = booleanSupplier.getAsBoolean();
        var trackColor = checked ? context.palette().primary() : context.palette().surfaceContainerHighest();
        var knobColor = checked ? context.palette().onPrimary() : context.palette().outline();

        if (!initialized) {
            initialized = true;
            lastState = checked;
            knobPositionAnimation.set(checked ? 1f : 0f);
            animation.set(checked ? RADIUS_ON : RADIUS_OFF);
            colorAnimation.snapTo(trackColor);
            knobColorAnimation.snapTo(knobColor);
        }

        if (checked != lastState) {
            lastState = checked;
            knobPositionAnimation.animateTo(checked ? 1f : 0f, 300f, Easings.STATE_CHANGE);
        }

        colorAnimation.animateTo(trackColor, 300f, Easings.HOVER);
        knobColorAnimation.animateTo(knobColor, 300f, Easings.HOVER);
        var targetRadius = pressed ? PRESSED_RADIUS : checked ? RADIUS_ON : RADIUS_OFF;

        // Retargets only when the target changes, so a running 150 radius animation is not
        // restarted every frame.
        if (animation.getTarget() != targetRadius) {
            animation.animateTo(targetRadius, 150f, Easings.HOVER);
        }

        // Animations advance after retargeting, so a new target takes effect in the same frame.
        knobPositionAnimation.update(context.deltaMs);
        animation.update(context.deltaMs);
        colorAnimation.update(context.deltaMs);
        knobColorAnimation.update(context.deltaMs);
    }
}
