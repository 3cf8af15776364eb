package dralanor.features.render;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import meteordevelopment.orbit.EventHandler;

import net.minecraft.init.Blocks;
import net.minecraft.util.BlockPos;

import dralanor.configuration.internal.RunTickEvent;
import dralanor.features.Module;
import dralanor.features.ModuleCategory;
import dralanor.history.internal.ColorSetting;
import dralanor.history.internal.NumberSetting;
import dralanor.render.Render2D;
import dralanor.theme.AlphaLevels;
import dralanor.theme.Fonts;
import dralanor.theme.Palette;
import dralanor.theme.ThemeManager;

public class BedESP extends Module {
    /**
     * The world is searched once a second.
     */
    private static final int SCAN_INTERVAL = 20;
    private static final String BED_ICON = "\ue53a";
    private static final float HEIGHT = 18f;
    private static final float PADDING_X = 6f;
    private static final float ICON_SIZE = 12f;

    public final NumberSetting range = new NumberSetting("Range", 24, 4, 64, 1).withSuffix(" blocks");
    public final ColorSetting color = new ColorSetting("Color", 0xFFE53935, false, true);

    private final List<BedMarker> markers = new ArrayList<>();
    private int scanTicks;

    public BedESP() {
        super("BedESP", "Marks beds", ModuleCategory.RENDER);
    }

    @Override
    protected void onDisable() {
        markers.clear();
        scanTicks = 0;
    }

    @EventHandler
    public void onRunTick(RunTickEvent event) {
        if (mc.thePlayer == null || mc.theWorld == null || scanTicks-- > 0) return;
        scanTicks = SCAN_INTERVAL;
        markers.clear();
        BlockPos center = new BlockPos(mc.thePlayer);
        int r = range.getInt();
        for (int x = -r; x <= r; x++) {
            for (int y = -r; y <= r; y++) {
                for (int z = -r; z <= r; z++) {
                    BlockPos pos = center.add(x, y, z);
                    // A bed is two blocks; only the half with no bed block west or north of it is marked.
                    if (isBed(pos) && !isBed(pos.add(-1, 0, 0)) && !isBed(pos.add(0, 0, -1))) {
                        markers.add(new BedMarker(pos, color.getColor()));
                    }
                }
            }
        }
    }

    public boolean shouldRender() {
        return isEnabled() && !markers.isEmpty();
    }

    /**
     * A pill over each bed with a bed icon and its distance.
     */
    public void render(Render2D render, float screenWidth, float screenHeight) {
        Palette palette = ThemeManager.getPalette();
        for (BedMarker marker : markers) {
            double x = marker.pos().getX() + 0.5;
            double y = marker.pos().getY() + 1.0;
            double z = marker.pos().getZ() + 0.5;
            float[] screen = ScreenProjection.project(x, y, z, 1f, screenWidth, screenHeight);
            if (screen == null) continue;
            double dx = x - mc.thePlayer.posX;
            double dy = y - mc.thePlayer.posY;
            double dz = z - mc.thePlayer.posZ;
            String text = String.format(Locale.ROOT, "%dm", Math.round(Math.sqrt(dx * dx + dy * dy + dz * dz)));
            float width = PADDING_X * 2f + ICON_SIZE + 4f + render.getTextWidth(Fonts.LABEL_MEDIUM, text);
            float left = screen[0] - width / 2f;
            render.roundedRect(left, screen[1] - HEIGHT / 2f, width, HEIGHT, HEIGHT / 2f, AlphaLevels.surfaceForLevel(2, palette));
            render.drawIcon(BED_ICON, left + PADDING_X + ICON_SIZE / 2f, screen[1], ICON_SIZE, marker.color());
            render.drawTextVCentered(Fonts.LABEL_MEDIUM, text, left + PADDING_X + ICON_SIZE + 4f, screen[1], palette.onSurface());
        }
    }

    private boolean isBed(BlockPos pos) {
        return mc.theWorld.getBlockState(pos).getBlock() == Blocks.bed;
    }
}
