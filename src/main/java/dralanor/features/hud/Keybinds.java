/*
 * Draws a draggable panel that lists each module with a bound key: its name on the left and its
 * key in a small pill on the right. Every render call rebuilds the bound list from the module
 * manager before handing off to a GuiElement. The element's size and drawing callbacks all read
 * that list, so they see the same rows within a frame. The panel hides when nothing is bound
 * unless chat is open, and disabling the module removes the element.
 */
package dralanor.features.hud;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiChat;

import dralanor.core.OnyxClient;
import dralanor.features.Module;
import dralanor.features.ModuleCategory;
import dralanor.history.internal.NumberSetting;
import dralanor.render.Render2D;
import dralanor.render.group_w.GuiElement;
import dralanor.theme.AlphaLevels;
import dralanor.theme.Fonts;
import dralanor.theme.Palette;
import dralanor.theme.ThemeManager;

public class Keybinds extends Module {
    private static final String TITLE = "Keybinds";
    private static final String KEYBOARD_ICON = "\ue312";
    private static final float HEADER_HEIGHT = 22f;
    private static final float ROW_HEIGHT = 16f;
    private static final float ICON_SIZE = 13f;
    private static final float KEY_GAP = 16f;
    private static final float KEY_PADDING_X = 4f;
    private static final float RADIUS = 8f;

    /**
     * The defaults put the panel at the left edge, 30 along the vertical range.
     */
    public final NumberSetting positionX = new NumberSetting("Position X", 0, 0, 100, 0.1);
    public final NumberSetting positionY = new NumberSetting("Position Y", 30, 0, 100, 0.1);
    public final NumberSetting scale = new NumberSetting("Scale", 1, 0.5, 2, 0.05);

    /**
     * The bound modules, by name, as of this frame.
     */
    private final List<Module> bound = new ArrayList<>();

    private final GuiElement element = new GuiElement("Keybinds", positionX, positionY, scale) {
        @Override
        protected float getContentWidth(Render2D d) {
            // The header needs the icon, a 6 gap and the title. Each row needs its name, KEY_GAP
            // and the key pill, so a 50-wide name with a 10-wide key asks for 50 + 16 + 10 + 8 =
            // 84 before the outer padding.
            float width = ICON_SIZE + 6f + d.getTextWidth(Fonts.LABEL_MEDIUM, TITLE);
            for (Module module : bound) {
                width = Math.max(width, d.getTextWidth(Fonts.BODY_SMALL, module.getName()) + KEY_GAP
                        + d.getTextWidth(Fonts.LABEL_9_12, module.getBind().getDisplayName()) + KEY_PADDING_X * 2f);
            }
            return width + PADDING * 2f;
        }

        @Override
        protected float getContentHeight(Render2D d) {
            // The header plus 16 per row, with a half-padding bottom margin only when rows exist;
            // three rows give 22 + 48 + PADDING / 2.
            return HEADER_HEIGHT + bound.size() * ROW_HEIGHT + (bound.isEmpty() ? 0f : PADDING / 2f);
        }

        @Override
        protected boolean shouldRender(boolean interacting) {
            // Shown empty only while interacting, so the header alone can be dragged into place.
            return interacting || !bound.isEmpty();
        }

        @Override
        protected void drawContent(Render2D d, float width, float height, float frameDelta) {
            Palette palette = ThemeManager.getPalette();
            d.shadow(0f, 0f, width, height, RADIUS, 2);
            d.roundedRect(0f, 0f, width, height, RADIUS, AlphaLevels.surfaceForLevel(2, palette));
            d.drawIcon(KEYBOARD_ICON, PADDING + ICON_SIZE / 2f, HEADER_HEIGHT / 2f, ICON_SIZE, palette.primary());
            d.drawTextVCentered(Fonts.LABEL_MEDIUM, TITLE, PADDING + ICON_SIZE + 6f, HEADER_HEIGHT / 2f, palette.onSurface());
            float y = HEADER_HEIGHT;
            for (Module module : bound) {
                float centerY = y + ROW_HEIGHT / 2f;
                // Enabled modules read brighter than disabled ones.
                d.drawTextVCentered(Fonts.BODY_SMALL, module.getName(), PADDING, centerY, module.isEnabled() ? palette.onSurface() : palette.onSurfaceVariant());
                String key = module.getBind().getDisplayName();
                float keyWidth = d.getTextWidth(Fonts.LABEL_9_12, key) + KEY_PADDING_X * 2f;
                // The pill is right-aligned against the inner padding and is 12 tall, centred on
                // the row by starting 6 above centerY.
                float keyX = width - PADDING - keyWidth;
                d.roundedRect(keyX, centerY - 6f, keyWidth, 12f, 4f, AlphaLevels.surfaceForLevel(4, palette));
                d.drawTextCenteredVCentered(Fonts.LABEL_9_12, key, keyX + keyWidth / 2f, centerY, module.isEnabled() ? palette.primary() : palette.onSurfaceVariant());
                y += ROW_HEIGHT;
            }
        }
    };

    public Keybinds() {
        super("Keybinds", "Lists the modules that have a key bind", ModuleCategory.HUD);
    }

    public boolean shouldRender() {
        return isEnabled();
    }

    public void render(Render2D render, float screenWidth, float screenHeight) {
        // Cleared first, so modules unbound since the last frame drop out.
        bound.clear();
        for (Module module : OnyxClient.moduleManager.getModules()) {
            if (module.getBind().isBound()) bound.add(module);
        }
        // Passes whether the chat screen is open.
        element.render(render, screenWidth, screenHeight, mc.currentScreen instanceof GuiChat);
    }

    @Override
    protected void onDisable() {
        element.remove();
    }
}
