package dralanor.features.render;

import dralanor.features.Module;
import dralanor.features.ModuleCategory;
import dralanor.history.internal.BooleanSetting;
import dralanor.history.internal.ColorSetting;
import dralanor.history.internal.NumberSetting;
import dralanor.render.Render2D;

public class Crosshair extends Module {
    public final NumberSetting length = new NumberSetting("Length", 4, 1, 15, 0.5);
    public final NumberSetting gap = new NumberSetting("Gap", 2, 0, 10, 0.5);
    public final NumberSetting thickness = new NumberSetting("Thickness", 1, 0.5, 4, 0.5);
    public final BooleanSetting dot = new BooleanSetting("Dot", false);
    public final ColorSetting color = new ColorSetting("Color", 0xFFFFFFFF, true, true);

    public Crosshair() {
        super("Crosshair", "Replaces the crosshair with a custom one", ModuleCategory.RENDER);
    }

    /**
     * Like the game's own crosshair, only in first person.
     */
    public boolean shouldRender() {
        return isEnabled() && mc.gameSettings.thirdPersonView == 0;
    }

    /**
     * Four arms around the screen centre, each gap away from it, and an optional centre dot.
     */
    public void render(Render2D render, float screenWidth, float screenHeight) {
        float cx = screenWidth / 2f;
        float cy = screenHeight / 2f;
        float l = length.getFloat();
        float g = gap.getFloat();
        float t = thickness.getFloat();
        int argb = color.getColor();
        render.roundedRect(cx - t / 2f, cy - g - l, t, l, 0f, argb);
        render.roundedRect(cx - t / 2f, cy + g, t, l, 0f, argb);
        render.roundedRect(cx - g - l, cy - t / 2f, l, t, 0f, argb);
        render.roundedRect(cx + g, cy - t / 2f, l, t, 0f, argb);
        if (dot.isEnabled()) render.roundedRect(cx - t / 2f, cy - t / 2f, t, t, 0f, argb);
    }
}
