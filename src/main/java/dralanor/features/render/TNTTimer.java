/*
 * Draws a rounded label over each lit TNT in the loaded world showing the seconds left until it
 * explodes. Each frame it interpolates the TNT's position, projects a point above it with
 * ScreenProjection, skips any that land behind the camera, and colours the text by how much fuse
 * is left.
 */
package dralanor.features.render;

import java.util.Locale;

import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityTNTPrimed;

import dralanor.features.Module;
import dralanor.features.ModuleCategory;
import dralanor.render.Render2D;
import dralanor.render.group_d.ColorAnimation;
import dralanor.theme.AlphaLevels;
import dralanor.theme.Fonts;
import dralanor.theme.Palette;
import dralanor.theme.ThemeManager;

public class TNTTimer extends Module {
    /**
     * Lit TNT starts with 80 ticks of fuse.
     */
    private static final float FULL_FUSE = 80f;
    /**
     * The label floats this high above the TNT's base.
     */
    private static final double LABEL_HEIGHT = 1.4;
    /**
     * Label height in screen units; the corner radius is half of it, which gives round ends.
     */
    private static final float HEIGHT = 16f;
    private static final float PADDING_X = 6f;

    public TNTTimer() {
        super("TNTTimer", "Shows when lit TNT explodes", ModuleCategory.RENDER);
    }

    /**
     * A label over each lit TNT with the seconds left, turning from the accent to red as the fuse
     * burns down.
     */
    public void render(Render2D render, float screenWidth, float screenHeight, float partialTicks) {
        Palette palette = ThemeManager.getPalette();
        for (Entity entity : mc.theWorld.loadedEntityList) {
            // Entities marked dead are skipped even while they are still in the list.
            if (!(entity instanceof EntityTNTPrimed tnt) || tnt.isDead) continue;
            float[] screen = ScreenProjection.project(tnt.prevPosX + (tnt.posX - tnt.prevPosX) * partialTicks,
                    tnt.prevPosY + (tnt.posY - tnt.prevPosY) * partialTicks + LABEL_HEIGHT,
                    tnt.prevPosZ + (tnt.posZ - tnt.prevPosZ) * partialTicks, partialTicks, screenWidth, screenHeight);
            if (screen == null) continue;
            // The fuse counts down in ticks; subtracting partialTicks smooths the count between
            // ticks, and the max keeps it from going below 0.
            float ticks = Math.max(0f, tnt.fuse - partialTicks);
            // 20 ticks per second; example: fuse 30 with partialTicks 0.5 gives 29.5 ticks, shown
            // as 3.0s. Locale.ROOT keeps a dot as the decimal separator.
            String text = String.format(Locale.ROOT, "%.1fs", ticks / 20f);
            // The blend weight is the share of the fuse left, clamped to 0..1; 80 ticks or more
            // gives 1, 40 gives 0.5, 0 gives 0.
            int color = ColorAnimation.blendColors(palette.error(), palette.primary(), Math.clamp(ticks / FULL_FUSE, 0f, 1f));
            float width = render.getTextWidth(Fonts.LABEL_MEDIUM, text) + PADDING_X * 2f;
            // Subtracting half the width and half the height centres the pill on the projected
            // point.
            render.roundedRect(screen[0] - width / 2f, screen[1] - HEIGHT / 2f, width, HEIGHT, HEIGHT / 2f, AlphaLevels.surfaceForLevel(2, palette));
            render.drawTextCenteredVCentered(Fonts.LABEL_MEDIUM, text, screen[0], screen[1], color);
        }
    }
}
