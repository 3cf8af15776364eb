package dralanor.features.hud;

import lombok.Getter;

import net.minecraft.client.gui.GuiChat;

import dralanor.features.Module;
import dralanor.features.ModuleCategory;
import dralanor.history.internal.MultiEnumSetting;
import dralanor.history.internal.NumberSetting;
import dralanor.render.Render2D;
import dralanor.render.group_w.GuiElement;
import dralanor.theme.AlphaLevels;
import dralanor.theme.Fonts;
import dralanor.theme.Palette;
import dralanor.theme.ThemeManager;

public class Watermark extends Module {
    private static final String TEXT = "Onyx";
    private static final float HEIGHT = 24f;
    private static final float PADDING_X = 10f;

    /**
     * The stats the island shows, picked in its drop-down.
     */
    public final MultiEnumSetting<StatsMode> stats = new MultiEnumSetting<>("Stats", StatsMode.class, StatsMode.FPS, StatsMode.TIME);
    public final NumberSetting positionX = new NumberSetting("Position X", 0, 0, 100, 0.1);
    public final NumberSetting positionY = new NumberSetting("Position Y", 0, 0, 100, 0.1);
    public final NumberSetting scale = new NumberSetting("Scale", 1, 0.5, 2, 0.05);
    public final NumberSetting islandX = new NumberSetting("Island X", 50, 0, 100, 0.1);
    public final NumberSetting islandY = new NumberSetting("Island Y", 0, 0, 100, 0.1);
    public final NumberSetting islandScale = new NumberSetting("Island Scale", 1, 0.5, 2, 0.05);

    @Getter private final StatsIsland statsIsland = new StatsIsland(this);

    private final GuiElement element = new GuiElement("Watermark", positionX, positionY, scale) {
        @Override
        protected float getContentWidth(Render2D d) {
            return d.getTextWidth(Fonts.TITLE_MEDIUM, TEXT) + PADDING_X * 2f;
        }

        @Override
        protected float getContentHeight(Render2D d) {
            return HEIGHT;
        }

        @Override
        protected boolean shouldRender(boolean interacting) {
            return true;
        }

        @Override
        protected void drawContent(Render2D d, float width, float height, float frameDelta) {
            Palette palette = ThemeManager.getPalette();
            d.shadow(0f, 0f, width, height, height / 2f, 2);
            d.roundedRect(0f, 0f, width, height, height / 2f, AlphaLevels.surfaceForLevel(2, palette));
            d.drawTextVCentered(Fonts.TITLE_MEDIUM, TEXT, PADDING_X, height / 2f, palette.primary());
        }
    };

    public Watermark() {
        super("Watermark", "Shows the client name and stats", ModuleCategory.HUD);
    }

    public boolean shouldRender() {
        return isEnabled();
    }

    public void render(Render2D render, float screenWidth, float screenHeight) {
        element.render(render, screenWidth, screenHeight, mc.currentScreen instanceof GuiChat);
    }

    @Override
    protected void onDisable() {
        element.remove();
        statsIsland.remove();
    }
}
