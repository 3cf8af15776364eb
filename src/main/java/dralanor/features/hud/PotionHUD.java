/*
 * Draws a draggable panel of the player's active potion effects. Each row shows a coloured dot,
 * the translated name with its level, and the time left aligned right. Every render call copies
 * the effects before GuiElement runs its callbacks, so sizing and drawing read the same list. With
 * no effects, the panel collapses to a single label and shows only while chat is open. Disabling
 * the module removes the element.
 */
package dralanor.features.hud;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiChat;
import net.minecraft.client.resources.I18n;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;

import dralanor.features.Module;
import dralanor.features.ModuleCategory;
import dralanor.history.internal.NumberSetting;
import dralanor.render.Render2D;
import dralanor.render.group_w.GuiElement;
import dralanor.theme.AlphaLevels;
import dralanor.theme.Fonts;
import dralanor.theme.Palette;
import dralanor.theme.ThemeManager;

public class PotionHUD extends Module {
    private static final String EMPTY_LABEL = "Potions";
    /**
     * Indexed by amplifier: 0 adds nothing, since level one carries no numeral, and index 9 gives
     * " X".
     */
    private static final String[] LEVELS = {"", " II", " III", " IV", " V", " VI", " VII", " VIII", " IX", " X"};
    private static final float ROW_HEIGHT = 18f;
    private static final float DOT_SIZE = 6f;
    private static final float DURATION_GAP = 16f;
    private static final float RADIUS = 8f;

    public final NumberSetting positionX = new NumberSetting("Position X", 100, 0, 100, 0.1);
    public final NumberSetting positionY = new NumberSetting("Position Y", 60, 0, 100, 0.1);
    public final NumberSetting scale = new NumberSetting("Scale", 1, 0.5, 2, 0.05);

    /**
     * The player's effects as of this frame.
     */
    private final List<PotionEffect> effects = new ArrayList<>();

    private final GuiElement element = new GuiElement("PotionHUD", positionX, positionY, scale) {
        @Override
        protected float getContentWidth(Render2D d) {
            // Starting from the label's width keeps the panel at least as wide as its empty state.
            float width = d.getTextWidth(Fonts.BODY_SMALL, EMPTY_LABEL);
            for (PotionEffect effect : effects) {
                // A row needs the dot, a 6 gap, the name, DURATION_GAP and the duration text.
                width = Math.max(width, DOT_SIZE + 6f + d.getTextWidth(Fonts.LABEL_MEDIUM, name(effect)) + DURATION_GAP
                        + d.getTextWidth(Fonts.BODY_SMALL, Potion.getDurationString(effect)));
            }
            return width + PADDING * 2f;
        }

        @Override
        protected float getContentHeight(Render2D d) {
            // Never less than one row: no effects give 18 + PADDING, and three give 54 + PADDING.
            return Math.max(1, effects.size()) * ROW_HEIGHT + PADDING;
        }

        @Override
        protected boolean shouldRender(boolean interacting) {
            return interacting || !effects.isEmpty();
        }

        @Override
        protected void drawContent(Render2D d, float width, float height, float frameDelta) {
            Palette palette = ThemeManager.getPalette();
            d.shadow(0f, 0f, width, height, RADIUS, 2);
            d.roundedRect(0f, 0f, width, height, RADIUS, AlphaLevels.surfaceForLevel(2, palette));
            // With no effects only the label shows, so the panel can be placed in chat.
            if (effects.isEmpty()) {
                d.drawTextVCentered(Fonts.BODY_SMALL, EMPTY_LABEL, PADDING, height / 2f, palette.onSurfaceVariant());
                return;
            }
            // Rows start half a padding down, which leaves the other half of the added PADDING
            // below the last row.
            float y = PADDING / 2f;
            for (PotionEffect effect : effects) {
                float centerY = y + ROW_HEIGHT / 2f;
                // Harmful effects are marked in the error colour.
                int color = Potion.potionTypes[effect.getPotionID()].isBadEffect() ? palette.error() : palette.primary();
                // A corner radius of half the size turns the square into a circle.
                d.roundedRect(PADDING, centerY - DOT_SIZE / 2f, DOT_SIZE, DOT_SIZE, DOT_SIZE / 2f, color);
                d.drawTextVCentered(Fonts.LABEL_MEDIUM, name(effect), PADDING + DOT_SIZE + 6f, centerY, palette.onSurface());
                String duration = Potion.getDurationString(effect);
                // The duration is measured again so that its right edge lands on the inner
                // padding.
                d.drawTextVCentered(Fonts.BODY_SMALL, duration, width - PADDING - d.getTextWidth(Fonts.BODY_SMALL, duration), centerY, palette.onSurfaceVariant());
                y += ROW_HEIGHT;
            }
        }
    };

    public PotionHUD() {
        super("PotionHUD", "Shows your active potion effects", ModuleCategory.HUD);
    }

    public boolean shouldRender() {
        return isEnabled();
    }

    public void render(Render2D render, float screenWidth, float screenHeight) {
        effects.clear();
        // Before a world is joined there is no player, so the list stays empty.
        if (mc.thePlayer != null) effects.addAll(mc.thePlayer.getActivePotionEffects());
        element.render(render, screenWidth, screenHeight, mc.currentScreen instanceof GuiChat);
    }

    @Override
    protected void onDisable() {
        element.remove();
    }

    /**
     * The translated name with the level in roman numerals, e.g. "Speed II" for amplifier 1.
     */
    private static String name(PotionEffect effect) {
        int amplifier = effect.getAmplifier();
        // Amplifiers past the table, or negative ones, fall back to a plain number: 10 gives " 11"
        // and -2 gives " -1".
        String level = amplifier >= 0 && amplifier < LEVELS.length ? LEVELS[amplifier] : " " + (amplifier + 1);
        // The effect's name key is translated for the current language before the level is
        // appended.
        return I18n.format(effect.getEffectName()) + level;
    }
}
