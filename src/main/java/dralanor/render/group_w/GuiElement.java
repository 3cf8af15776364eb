/*
 * Base for a HUD element that can be dragged, resized and nudged while the HUD is being edited.
 * Position is stored as percentage settings of the free travel space rather than pixels, so
 * placement keeps its proportions on other screen sizes. Each frame, render first derives size and
 * pixel position from the settings and registers the bounds in SnapTargets for other elements to
 * snap to. It then handles mouse and arrow input, which writes back to the settings. Finally it
 * recomputes the bounds and draws the content scaled from its top-left corner. Subclasses supply
 * natural size, visibility and drawing.
 */
package dralanor.render.group_w;

import net.minecraft.client.Minecraft;

import dralanor.core.MinecraftAccess;
import dralanor.features.hud.SnapResult;
import dralanor.history.internal.NumberSetting;
import dralanor.render.Render2D;
import dralanor.render.group_v.SnapTargets;
import dralanor.render.group_v.ArrowKeyNudge;
import dralanor.render.group_v.HudSnapping;
import dralanor.theme.Palette;
import dralanor.theme.ThemeManager;

import org.lwjgl.input.Mouse;

public abstract class GuiElement implements MinecraftAccess {
    private final String name;
    private final NumberSetting xSetting;
    private final NumberSetting ySetting;
    private final NumberSetting scaleSetting;
    private final ArrowKeyNudge nudgeInput = new ArrowKeyNudge();

    private float x;
    private float y;
    private float width;
    private float height;
    private boolean moving;
    private boolean resizing;
    /**
     * Holds the previous frame's button state, so a drag starts only on a new press, not when a
     * held button slides onto the element.
     */
    private boolean wasPressed;
    /**
     * Distance from the element's corner to the grab point, so the element does not jump to the
     * cursor when a drag starts.
     */
    private float dragOffsetX;
    private float dragOffsetY;
    private SnapResult snapResult = HudSnapping.NONE;

    protected static final float PADDING = 10f;
    private static final float HANDLE_SIZE = 7f;
    private static final float OUTLINE_WIDTH = 1f;
    private static final float MIN_SIZE = 8f;

    /**
     * Natural unscaled size. render raises it to at least MIN_SIZE before applying the scale.
     */
    protected abstract float getContentWidth(Render2D render2D);

    protected abstract float getContentHeight(Render2D render2D);

    protected abstract boolean shouldRender(boolean interacting);

    /**
     * Receives the natural size. Scaling is already applied by the matrix.
     */
    protected abstract void drawContent(Render2D render2D, float width, float height, float frameDelta);

    protected void updateAnimation(float frameDelta) {
        /* OVERRIDE TO UPDATE ANIMATION */
    }

    protected GuiElement(String name, NumberSetting xSetting, NumberSetting ySetting, NumberSetting scaleSetting) {
        this.name = name;
        this.xSetting = xSetting;
        this.ySetting = ySetting;
        this.scaleSetting = scaleSetting;
    }

    public final void render(Render2D render2D, float screenW, float screenH, boolean interacting) {
        float frameDelta = CustomGuiState.getFrameDelta();
        updateAnimation(frameDelta);

        // Hidden elements drop their snap target but still track the button, so a press held while
        // hidden is not read as a new press later.
        if (!shouldRender(interacting)) {
            SnapTargets.remove(name);
            wasPressed = isMouseDown();
            return;
        }

        float scale = scaleSetting.getFloat();
        float natW = Math.max(MIN_SIZE, getContentWidth(render2D));
        float natH = Math.max(MIN_SIZE, getContentHeight(render2D));
        width = natW * scale;
        height = natH * scale;

        // Travel is the screen size minus the element and padding on both sides. Example: screenW
        // 400 and width 80 give maxX 300, so a setting of 50 puts x at 10 + 150 = 160.
        float maxX = screenW - width - PADDING * 2f;
        float maxY = screenH - height - PADDING * 2f;
        x = PADDING + toOffset(xSetting, maxX);
        y = PADDING + toOffset(ySetting, maxY);
        SnapTargets.register(name, x, y, width, height);

        boolean hovering = updateInteraction(interacting, natW, natH, maxX, maxY, screenW, screenH);

        if (interacting && hovering && !moving && !resizing) {
            // Arrow keys nudge only a hovered element that is not being dragged or resized.
            float[] motion = nudgeInput.readDirection(true);
            if (motion[0] != 0f || motion[1] != 0f) {
                // The nudge moves the pixel offset within the travel space, which is then stored
                // back as a percentage.
                setFromRatio(xSetting, toOffset(xSetting, maxX) + motion[0], maxX);
                setFromRatio(ySetting, toOffset(ySetting, maxY) + motion[1], maxY);
            }
        } else {
            nudgeInput.readDirection(false);
        }

        // Recomputed because dragging, resizing or nudging may have changed the settings this
        // frame. The travel values still come from the size before the change.
        scale = scaleSetting.getFloat();
        width = natW * scale;
        height = natH * scale;
        x = PADDING + toOffset(xSetting, maxX);
        y = PADDING + toOffset(ySetting, maxY);

        if (moving || resizing) HudSnapping.drawGuides(render2D, screenW, screenH, snapResult);

        render2D.pushMatrix();
        render2D.translate(x, y);

        // Scaling about the local origin keeps the top-left corner fixed at x, y.
        render2D.scaleAround(scale, 0f, 0f);
        drawContent(render2D, natW, natH, frameDelta);

        render2D.popMatrix();

        if (interacting) drawOutline(render2D, hovering);
    }

    public final boolean contains(double mx, double my) {
        // Bounds include the left and top edges but exclude the right and bottom.
        return mx >= x && mx < x + width && my >= y && my < y + height;
    }

    public final void remove() {
        SnapTargets.remove(name);
        moving = false;
        resizing = false;
    }

    private boolean updateInteraction(boolean interacting,
                                      float natW, float natH,
                                      float maxX, float maxY,
                                      float screenW, float screenH) {
        // The mouse is converted from window pixels to screen units. The y value is measured from
        // the opposite edge and shifted by one.
        float mx = Minecraft.getScaledMouseX() * screenW / mc.displayWidth;
        float my = screenH - Minecraft.getScaledMouseY() * screenH / mc.displayHeight - 1f;
        boolean leftDown = isMouseDown();
        boolean hovering = contains(mx, my);
        boolean inHandle = mx >= x + width - HANDLE_SIZE && mx < x + width
                && my >= y + height - HANDLE_SIZE && my < y + height;

        // Releasing the button or leaving edit mode ends any drag and clears the snap guides.
        if (!interacting || !leftDown) {
            moving = false;
            resizing = false;
            snapResult = HudSnapping.NONE;
        } else if (!wasPressed && hovering) {
            resizing = inHandle;
            moving = !inHandle;
            dragOffsetX = mx - x;
            dragOffsetY = my - y;
        }
        wasPressed = leftDown;

        if (resizing) {
            // The scale is the cursor's distance from the corner along its larger axis, divided by
            // the natural size on that axis. Example: natW 100 with the cursor 150 right and 40
            // down gives 1.5. The floor of 1 prevents dividing by zero.
            float grabDist = Math.max(mx - x, my - y);
            float baseSize = Math.max(mx - x >= my - y ? natW : natH, 1f);
            scaleSetting.setValue(grabDist / baseSize);
            snapResult = HudSnapping.NONE;
        } else if (moving) {
            // The snapped position is converted back to travel offsets by removing the padding.
            snapResult = HudSnapping.snap(mx - dragOffsetX, my - dragOffsetY, width, height, screenW, screenH, PADDING, SnapTargets.valuesExcept(name));
            setFromRatio(xSetting, snapResult.x() - PADDING, maxX);
            setFromRatio(ySetting, snapResult.y() - PADDING, maxY);
        }
        return hovering;
    }

    private void drawOutline(Render2D render2D, boolean hovering) {
        Palette palette = ThemeManager.getPalette();
        boolean active = hovering || moving || resizing;
        int color = active ? palette.primary() : palette.outlineVariant();
        render2D.roundedOutline(x, y, width, height, 4f, OUTLINE_WIDTH, color);
        render2D.roundedRect(x + width - HANDLE_SIZE, y + height - HANDLE_SIZE, HANDLE_SIZE, HANDLE_SIZE, 4f, color);
    }

    private boolean isMouseDown() {
        return Mouse.isButtonDown(0);
    }

    protected static float toOffset(NumberSetting setting, float travel) {
        // Zero or negative travel means the element fills the screen. It is pinned at the padding,
        // and setFromRatio leaves the setting unchanged.
        if (travel <= 0f) return 0f;
        return (float) (travel * setting.getValue().doubleValue() / 100.0);
    }

    protected static void setFromRatio(NumberSetting setting, float offset, float travel) {
        if (travel <= 0f) return;
        // The ratio is clamped to 0..1 and stored as a 0..100 percentage.
        setting.setValue(Math.clamp(offset / travel, 0f, 1f) * 100.0);
    }
}
