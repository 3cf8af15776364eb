/*
 * Sizes and draws the chosen stats through a GuiElement positioned by the watermark's island
 * settings. It then handles clicks on the island by comparing each frame's mouse buttons with the
 * previous frame's. Stats always appear in StatsMode declaration order, whatever order the set
 * holds. The WatermarkPanel drop-down is owned here: clicks show or hide it, and it is updated and
 * drawn after the island so it lies on top. remove clears both.
 */
package dralanor.features.hud;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiChat;
import net.minecraft.util.MathHelper;

import org.lwjgl.input.Mouse;

import dralanor.core.MinecraftAccess;
import dralanor.render.Render2D;
import dralanor.render.group_w.CustomGuiState;
import dralanor.render.group_w.GuiElement;
import dralanor.theme.AlphaLevels;
import dralanor.theme.Fonts;
import dralanor.theme.Palette;
import dralanor.theme.ThemeManager;
import dralanor.ui.MaterialIcons;

/**
 * The watermark's pill of live stats, one icon and value per chosen StatsMode. While chat is open it
 * can be dragged, and a right click on it opens the stats drop-down at the pointer.
 */
public final class StatsIsland implements MinecraftAccess {
    private static final float HEIGHT = 24f;
    private static final float PADDING_X = 10f;
    private static final float ICON_SIZE = 13f;
    private static final float ICON_GAP = 4f;
    private static final float ITEM_GAP = 12f;
    private static final String EMPTY_LABEL = "Stats";
    /**
     * 24-hour hours and minutes, taken from the system clock's local time.
     */
    private static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("HH:mm");

    private final Watermark watermark;
    private final WatermarkPanel panel;
    /**
     * Button states from the previous frame, so a press acts only on the frame it begins.
     */
    private boolean wasLeftDown;
    private boolean wasRightDown;

    private final GuiElement element;

    StatsIsland(Watermark watermark) {
        this.watermark = watermark;
        this.panel = new WatermarkPanel(watermark);
        this.element = new GuiElement("Stats Island", watermark.islandX, watermark.islandY, watermark.islandScale) {
            @Override
            protected float getContentWidth(Render2D d) {
                // ITEM_GAP goes only between items: two items of 13 + 4 + 30 of text give 47 + 12
                // + 47 = 106, plus 20 of padding.
                float width = 0f;
                for (StatsMode mode : StatsMode.values()) {
                    if (!watermark.stats.contains(mode)) continue;
                    if (width > 0f) width += ITEM_GAP;
                    width += ICON_SIZE + ICON_GAP + d.getTextWidth(Fonts.LABEL_MEDIUM, value(mode));
                }
                // With nothing chosen the island shows only its label, so it can still be found in chat.
                if (width == 0f) width = d.getTextWidth(Fonts.LABEL_MEDIUM, EMPTY_LABEL);
                return width + PADDING_X * 2f;
            }

            @Override
            protected float getContentHeight(Render2D d) {
                return HEIGHT;
            }

            @Override
            protected boolean shouldRender(boolean interacting) {
                return interacting || hasStats();
            }

            @Override
            protected void drawContent(Render2D d, float width, float height, float frameDelta) {
                Palette palette = ThemeManager.getPalette();
                // A radius of half the height makes both ends fully round.
                d.shadow(0f, 0f, width, height, height / 2f, 2);
                d.roundedRect(0f, 0f, width, height, height / 2f, AlphaLevels.surfaceForLevel(2, palette));
                float centerY = height / 2f;
                if (!hasStats()) {
                    d.drawTextVCentered(Fonts.LABEL_MEDIUM, EMPTY_LABEL, PADDING_X, centerY, palette.onSurfaceVariant());
                    return;
                }
                float x = PADDING_X;
                // Uses the same order and spacing as the width pass, so the measured width fits;
                // the ITEM_GAP added after the last item is never drawn.
                for (StatsMode mode : StatsMode.values()) {
                    if (!watermark.stats.contains(mode)) continue;
                    MaterialIcons.drawStatIcon(d, mode, x + ICON_SIZE / 2f, centerY, ICON_SIZE, palette.primary());
                    x += ICON_SIZE + ICON_GAP;
                    String text = value(mode);
                    d.drawTextVCentered(Fonts.LABEL_MEDIUM, text, x, centerY, palette.onSurface());
                    x += d.getTextWidth(Fonts.LABEL_MEDIUM, text) + ITEM_GAP;
                }
            }
        };
    }

    public boolean shouldRender() {
        return watermark.isEnabled();
    }

    public void render(Render2D render, float screenWidth, float screenHeight) {
        boolean chatOpen = mc.currentScreen instanceof GuiChat;
        element.render(render, screenWidth, screenHeight, chatOpen);

        // The pointer in the same space GuiElement uses.
        float mx = Mouse.getX() * screenWidth / mc.displayWidth;
        float my = screenHeight - Mouse.getY() * screenHeight / mc.displayHeight - 1f;
        boolean leftDown = Mouse.isButtonDown(0);
        boolean rightDown = Mouse.isButtonDown(1);
        // Leaving chat always closes the drop-down.
        if (!chatOpen) {
            panel.hide();
        } else if (rightDown && !wasRightDown && element.contains(mx, my)) {
            if (panel.isVisible()) panel.hide();
            else panel.show(render, mx, my, screenWidth, screenHeight);
        } else if (leftDown && !wasLeftDown && panel.isVisible() && !panel.handleClick(mx, my)) {
            // A click outside the drop-down closes it.
            panel.hide();
        }
        // Stored on every frame, even with chat closed, so a button held while chat opens does not
        // count as a new press.
        wasLeftDown = leftDown;
        wasRightDown = rightDown;

        // Updated with the frame delta and the pointer, then drawn last so it covers the island.
        if (panel.isActive()) {
            panel.update(CustomGuiState.getFrameDelta(), mx, my);
            panel.render(render, ThemeManager.getPalette());
        }
    }

    void remove() {
        element.remove();
        panel.hide();
    }

    /**
     * True as soon as any StatsMode is in the watermark's set.
     */
    private boolean hasStats() {
        for (StatsMode mode : StatsMode.values()) {
            if (watermark.stats.contains(mode)) return true;
        }
        return false;
    }

    private String value(StatsMode mode) {
        return switch (mode) {
            // Reads the game's frame counter through Minecraft.getDebugFPS.
            case FPS -> Minecraft.getDebugFPS() + " fps";
            case SPEED -> {
                if (mc.thePlayer == null) yield "0.0 b/s";
                // Blocks moved horizontally in the last tick, times 20 ticks a second.
                double dx = mc.thePlayer.posX - mc.thePlayer.prevPosX;
                double dz = mc.thePlayer.posZ - mc.thePlayer.prevPosZ;
                // Locale.ROOT keeps a dot as the decimal mark; a move of 0.3 and 0.4 blocks is 0.5
                // per tick, shown as 10.0 b/s.
                yield String.format(Locale.ROOT, "%.1f b/s", Math.sqrt(dx * dx + dz * dz) * 20.0);
            }
            // floor_double rounds toward negative infinity, so -0.5 shows as -1, matching the
            // block the player stands in.
            case COORDINATES -> mc.thePlayer == null ? "0, 0, 0"
                    : MathHelper.floor_double(mc.thePlayer.posX) + ", " + MathHelper.floor_double(mc.thePlayer.posY) + ", "
                    + MathHelper.floor_double(mc.thePlayer.posZ);
            case TIME -> LocalTime.now().format(TIME_FORMAT);
        };
    }
}
