/*
 * Draws and edits a two-thumb range setting: a label with the formatted range at the right, a
 * track split into three segments around the thumbs, and two pill thumbs whose widths animate with
 * hover and drag state. update runs each frame and records the pointer, picks the hovered thumb
 * and retargets the width animations; during a drag it also reapplies the value from the pointer.
 * renderContent then reads those animations. A left click on the body picks the nearer thumb and
 * starts a drag, which any button release ends, and the left and right arrows nudge whichever
 * thumb is nearest the last pointer x.
 */
package dralanor.ui.internal;

import org.lwjgl.input.Keyboard;

import dralanor.history.Range;
import dralanor.history.internal.RangeSetting;
import dralanor.input.KeyInput;
import dralanor.render.Render2D;
import dralanor.render.group_d.Animation;
import dralanor.render.group_d.Easings;
import dralanor.theme.ThemeManager;
import dralanor.ui.RenderContext;

public class RangeControl extends SettingControl {

    private final RangeSetting rangeSetting;
    /**
     * Current thumb width, starting at the idle width 3 and moved by animateThumb to 1.5 while
     * dragged or 4.5 while hovered; half of it is the thumb radius used to space the track
     * segments.
     */
    private final Animation lowAnimation = new Animation(3.0F);
    private final Animation highAnimation = new Animation(3.0F);

    /**
     * Used as the thumb pill height, as the vertical hover band, as the glow radius after
     * subtracting 5 (11), and halved (8) as the horizontal hover reach.
     */
    private static final float HIT_RADIUS = 16.0F;
    private static final float TRACK_HEIGHT = 3.0F;
    private static final float THUMB_HEIGHT = 3.0F;
    private static final float ANIMATION_DURATION = 3.0F;
    private static final float GAP = 5.0F;

    /**
     * Thumb indices are 0 for low, 1 for high and -1 for none; hoverThumb is recomputed on every
     * update, while dragThumb lasts from click to release.
     */
    private int hoverThumb = -1;
    private int dragThumb = -1;

    public RangeControl(RangeSetting setting) {
        super(setting);
        this.rangeSetting = setting;
    }

    protected void renderContent(RenderContext context, float visibility) {
        Render2D render2D = context.render2D;

        String formattedValue = rangeSetting.format();
        float textWidth = render2D.getTextWidth(SMALL_FONT, formattedValue);


        // Trims the label so it leaves room for the value text plus two paddings.
        drawLabel(context, width - textWidth - PADDING * 2);


        float textRight = x + width;
        render2D.drawTextRightVCentered(
                SMALL_FONT,
                formattedValue,
                textRight,
                getCenterY(),
                applyAlpha(context.palette().onSurfaceVariant())
        );


        // Sits 1.5 below the control top, half of the 3-high track, so segments and thumbs share
        // this centre line.
        float centerY = thumbCenterY();


        float lowXValue = valueToX(rangeSetting.getLow());
        float highXValue = valueToX(rangeSetting.getHigh());

        float lowRadius = lowAnimation.getValue() / 2.0F;
        float highRadius = highAnimation.getValue() / 2.0F;

        // Each segment stops GAP short of a thumb's edge; for example, a low thumb at x 153 with
        // idle width 3 has radius 1.5, so the left segment ends at 146.5 and is drawn only while
        // that lies right of x.
        float leftSegmentEnd = lowXValue - lowRadius - GAP;
        if (leftSegmentEnd > x) {
            render2D
                    .roundedRect(
                            x,
                            centerY - THUMB_HEIGHT / 2.0F,
                            leftSegmentEnd - x,
                            TRACK_HEIGHT,
                            Float.MAX_VALUE,
                            applyAlpha(context.palette().surfaceContainerHighest())
                    );
        }


        float middleSegmentStart = lowXValue + lowRadius + GAP;
        float middleSegmentEnd = highXValue - highRadius - GAP;
        // The primary-coloured middle segment marks the selected span and is skipped when the
        // thumbs are too close for it to fit between the gaps.
        if (middleSegmentEnd > middleSegmentStart) {
            render2D
                    .roundedRect(
                            middleSegmentStart,
                            centerY - THUMB_HEIGHT / 2.0F,
                            middleSegmentEnd - middleSegmentStart,
                            TRACK_HEIGHT,
                            Float.MAX_VALUE,
                            applyAlpha(context.palette().primary())
                    );
        }


        float rightSegmentStart = highXValue + highRadius + GAP;


        if (rightSegmentStart < x + width) {
            render2D
                    .roundedRect(
                            rightSegmentStart,
                            centerY - THUMB_HEIGHT / 2.0F,
                            x + width - rightSegmentStart,
                            TRACK_HEIGHT,
                            Float.MAX_VALUE,
                            applyAlpha(context.palette().surfaceContainerHighest())
                    );
        }


        // Thumbs are drawn after the track so they cover it, and the high thumb is drawn last, so
        // it sits on top when both overlap.
        drawThumb(
                context,
                visibility,
                lowXValue,
                centerY,
                lowAnimation.getValue(),
                0
        );

        drawThumb(
                context,
                visibility,
                highXValue,
                centerY,
                highAnimation.getValue(),
                1
        );
    }

    public boolean mouseClicked(float mouseX, float mouseY, int button) {
        // Only a left click inside the control while it is almost fully shown is considered.
        if (!isFullyVisible() || button != 0 || !contains(mouseX, mouseY)) {
            return false;
        }

        // Clicks on the label and description rows above the body fall through unhandled.
        if (mouseY < getBodyTop()) {
            return false;
        }

        // Ties go to the low thumb, and the value jumps straight to the click point, so clicking
        // on bare track moves the nearest thumb there.
        dragThumb = nearestThumb(mouseX);
        updateValueFromX(mouseX);
        return true;
    }

    /**
     * A drag of any button continues once a left click has started one; the value also follows the
     * pointer in update.
     */
    public boolean mouseDragged(float mouseX, float mouseY, int button, float deltaX, float deltaY) {
        if (dragThumb < 0) {
            return false;
        }

        updateValueFromX(mouseX);
        return true;
    }

    public boolean mouseReleased(float mouseX, float mouseY, int button) {
        // Any button release ends the drag, and the release counts as handled only if a drag was
        // active.
        boolean handled = dragThumb >= 0;
        dragThumb = -1;
        return handled;
    }

    /**
     * The track is inset by THUMB_HEIGHT on each side, so the minimum and maximum land 3 inside
     * the control's edges.
     */
    private float trackLeft() {
        return x + THUMB_HEIGHT;
    }

    private float trackWidth() {
        return width - THUMB_HEIGHT * 2;
    }

    private float thumbCenterY() {
        return getControlTop()
                + 1.5F;
    }

    /**
     * Maps a value through the setting's 0..1 normalisation; with x 100 and width 206 the track
     * spans 103..303, so a normalised 0.25 lands at 153.
     */
    private float valueToX(double value) {
        return trackLeft()
                + trackWidth() * (float) rangeSetting.normalize(value);
    }

    private int nearestThumb(float mouseX) {
        float lowDistance =
                Math.abs(
                        mouseX - valueToX(rangeSetting.getLow())
                );

        float highDistance =
                Math.abs(
                        mouseX - valueToX(rangeSetting.getHigh())
                );

        // Equal distances, as with coincident thumbs, pick the low thumb; updateValueFromX can
        // then switch it to high once the pointer moves past.
        return lowDistance <= highDistance
                ? 0
                : 1;
    }

    /**
     * Inverse of valueToX: a pointer at 153 on that same track gives (153 - 103) / 200 = 0.25
     * before fromNormalized.
     */
    private void updateValueFromX(float mouseX) {
        double rawValue =
                rangeSetting.fromNormalized(
                        (mouseX - trackLeft()) / trackWidth()
                );

        // Copied before dragThumb may be reassigned below; when rawValue equals fixedValue the
        // index stays as it was.
        int draggedThumb = dragThumb;

        // The thumb not being dragged keeps its value, and the Range is built from that value and
        // the pointer value in this order, whichever side the pointer is on.
        double fixedValue =
                draggedThumb == 0
                        ? rangeSetting.getHigh()
                        : rangeSetting.getLow();

        rangeSetting.setValue(
                new Range(fixedValue, rawValue)
        );

        // the dragged thumb changes sides once it passes the other one
        if (rawValue < fixedValue) {
            dragThumb = 0;
        } else if (rawValue > fixedValue) {
            dragThumb = 1;
        }
    }


    /**
     * The target width is chosen by priority: dragged 1.5, then hovered 4.5, else 3. Retargeting
     * only when the target changes keeps a running animation from restarting every frame. The
     * duration is ANIMATION_DURATION * 50 = 150.
     */
    private void animateThumb(Animation animation, int thumbValue) {
        float target =
                dragThumb == thumbValue
                        ? 1.5F
                        : hoverThumb == thumbValue
                        ? 4.5F
                        : 3.0F;

        if (animation.getTarget() != target) {
            animation.animateTo(
                    target,
                    ANIMATION_DURATION * 50,
                    Easings.HOVER
            );
        }
    }

    /**
     * The width parameter shadows the control's width field and holds the animated thumb width.
     */
    private void drawThumb(
            RenderContext context,
            float visibility,
            float centerX,
            float centerY,
            float width,
            int thumbValue
    ) {
        Render2D render2D = context.render2D;

        boolean interacting =
                hoverThumb == thumbValue
                        || dragThumb == thumbValue;

        if (interacting) {
            // The glow is slightly stronger while dragging than while hovering, and both are
            // scaled by visibility.
            float glowAlpha =
                    dragThumb == thumbValue
                            ? 0.1F
                            : 0.08F;

            render2D
                    .circle(
                            centerX,
                            centerY,
                            HIT_RADIUS - 5.0F,
                            ThemeManager
                                    .withAlpha(
                                            context
                                                    .palette()
                                                    .primary(),
                                            visibility
                                                    * glowAlpha
                                    )
                    );
        }

        // The thumb is a HIT_RADIUS-tall pill from centerY - 8 to centerY + 8, so it is centred on
        // the track line.
        render2D
                .roundedRect(
                        centerX - width / 2.0F,
                        centerY - THUMB_HEIGHT - 5.0F,
                        width,
                        HIT_RADIUS,
                        Float.MAX_VALUE,
                        applyAlpha(context.palette().primary())
                );
    }

    /**
     * Arrow-key step: the setting's step when positive, otherwise a hundredth of the min-max span,
     * so 0..20 gives 0.2.
     */
    private double getValueStep() {
        return rangeSetting.getStep() > 0.0D
                ? rangeSetting.getStep()
                : (rangeSetting.getMax() - rangeSetting.getMin()) / 100.0D;
    }

    public void update(RenderContext context) {
        super.update(context);
        // Cleared every frame so hover ends as soon as the pointer leaves.
        hoverThumb = -1;
        // The pointer's x is kept for keyTyped.
        mouseX = context.mouseX;

        float centerY = thumbCenterY();

        // Hover needs the pointer within 16 vertically of the thumb centre and within 8
        // horizontally of the nearer thumb; ties pick the low thumb.
        if (Math.abs(context.mouseY - centerY) <= HIT_RADIUS) {
            float lowDistance =
                    Math.abs(
                            context.mouseX - valueToX(rangeSetting.getLow())
                    );

            float highDistance =
                    Math.abs(
                            context.mouseX - valueToX(rangeSetting.getHigh())
                    );

            if (Math.min(lowDistance, highDistance)
                    <= HIT_RADIUS / 2.0F) {
                hoverThumb =
                        lowDistance <= highDistance
                                ? 0
                                : 1;
            }
        }

        // Animations are retargeted before being advanced, so a new target takes effect in this
        // same frame.
        animateThumb(lowAnimation, 0);
        animateThumb(highAnimation, 1);

        lowAnimation.update(context.deltaMs);
        highAnimation.update(context.deltaMs);

        // While dragging, the value follows the pointer every frame, even when no drag event
        // arrives.
        if (dragThumb >= 0) {
            updateValueFromX(context.mouseX);
        }
    }

    private float mouseX;

    public boolean keyTyped(KeyInput input) {
        // Keys act only while the control is hovered and nearly fully shown; any other key returns
        // false, so it passes on.
        if (!isFullyVisible() || !hovered) {
            return false;
        }

        double delta =
                switch (input.key()) {

                    // left and right arrow keys
                    case Keyboard.KEY_LEFT ->
                            -getValueStep();

                    case Keyboard.KEY_RIGHT ->
                            getValueStep();

                    default -> 0.0D;
                };

        if (delta == 0.0D) {
            return false;
        }

        // Uses the pointer x stored in update, so the key moves the thumb nearest the pointer even
        // when neither thumb is hovered.
        int thumbValue =
                nearestThumb(mouseX);

        if (thumbValue == 0) {
            rangeSetting.setLow(
                    rangeSetting.getLow() + delta
            );
        } else {
            rangeSetting.setHigh(
                    rangeSetting.getHigh() + delta
            );
        }

        return true;
    }

    @Override
    protected float contentHeight(RenderContext context) {
        // Spans from the row top down to the control row, then adds the thumb height and a bottom
        // padding.
        return getControlTop() - y + THUMB_HEIGHT + PADDING;
    }
}
