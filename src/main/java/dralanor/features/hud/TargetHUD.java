/*
 * Shows a draggable card for the last entity the player hit: a line of text filled from a
 * template, and a health bar. Each render call finds the target, falls back to the player while
 * chat is open, builds a TargetInfo and formats the line. Only then does it let GuiElement size
 * and draw from those fields. info stays null while there is nothing to show, which hides the
 * card. The health bar eases towards the current fraction in an animation kept across frames and
 * targets.
 */
package dralanor.features.hud;

import lombok.Getter;

import net.minecraft.client.gui.GuiChat;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;

import dralanor.features.Module;
import dralanor.features.ModuleCategory;
import dralanor.features.hud.internal.HealthDisplayMode;
import dralanor.features.hud.internal.TargetHudPlaceholders;
import dralanor.history.internal.EnumSetting;
import dralanor.history.internal.NumberSetting;
import dralanor.history.internal.TextSetting;
import dralanor.render.Render2D;
import dralanor.render.group_d.Animation;
import dralanor.render.group_d.ColorAnimation;
import dralanor.render.group_d.Easings;
import dralanor.render.group_w.GuiElement;
import dralanor.theme.AlphaLevels;
import dralanor.theme.Fonts;
import dralanor.theme.Palette;
import dralanor.theme.ThemeManager;

public class TargetHUD extends Module {
    /**
     * The entity hit last stays the target for 5 seconds (100 ticks).
     */
    private static final int TARGET_TICKS = 100;
    private static final String HEART_ICON = "\ue87d";
    private static final float MIN_WIDTH = 140f;
    private static final float PADDING = 8f;
    private static final float TEXT_HEIGHT = 16f;
    private static final float BAR_GAP = 5f;
    private static final float BAR_HEIGHT = 6f;
    private static final float ICON_SIZE = 11f;
    private static final float RADIUS = 8f;

    /**
     * A template whose placeholders TargetHudPlaceholders fills from the TargetInfo.
     */
    public final TextSetting text = new TextSetting("Text", TargetHudPlaceholders.DEFAULT_TEMPLATE);
    /**
     * Starts on HEARTS; the chosen mode also decides whether the heart icon is drawn.
     */
    public final EnumSetting<HealthDisplayMode> healthMode = new EnumSetting<>("Health", HealthDisplayMode.HEARTS);
    public final NumberSetting positionX = new NumberSetting("Position X", 60, 0, 100, 0.1);
    public final NumberSetting positionY = new NumberSetting("Position Y", 60, 0, 100, 0.1);
    public final NumberSetting scale = new NumberSetting("Scale", 1, 0.5, 2, 0.05);

    /**
     * Starts full and is never reset, so a new target's bar glides from wherever the previous one
     * stopped.
     */
    private final Animation healthAnimation = new Animation(1f);
    /**
     * The shown target's values and the text filled in from them; null and empty while there is no
     * target.
     */
    @Getter private TargetInfo info;
    @Getter private String line = "";

    private final GuiElement element = new GuiElement("TargetHUD", positionX, positionY, scale) {
        @Override
        protected float getContentWidth(Render2D d) {
            // At least 140 wide, growing with the formatted line.
            return Math.max(MIN_WIDTH, d.getTextWidth(Fonts.LABEL_MEDIUM, line) + PADDING * 2f);
        }

        @Override
        protected float getContentHeight(Render2D d) {
            return PADDING + TEXT_HEIGHT + BAR_GAP + BAR_HEIGHT + PADDING;
        }

        @Override
        protected boolean shouldRender(boolean interacting) {
            // Ignores interacting, because render already puts the player in as the target while
            // chat is open.
            return info != null;
        }

        @Override
        protected void drawContent(Render2D d, float width, float height, float frameDelta) {
            Palette palette = ThemeManager.getPalette();
            // A zero maximum gives 0 instead of dividing; 10 of 20 health gives 0.5.
            float fraction = info.max() > 0f ? Math.clamp(info.health() / info.max(), 0f, 1f) : 0f;
            healthAnimation.animateTo(fraction, 300f, Easings.EASE_OUT_DEFAULT);
            healthAnimation.update(frameDelta);

            d.shadow(0f, 0f, width, height, RADIUS, 2);
            d.roundedRect(0f, 0f, width, height, RADIUS, AlphaLevels.surfaceForLevel(2, palette));
            d.drawTextVCentered(Fonts.LABEL_MEDIUM, line, PADDING, PADDING + TEXT_HEIGHT / 2f, palette.onSurface());

            float barX = PADDING;
            float barY = PADDING + TEXT_HEIGHT + BAR_GAP;
            // Mixes the error and primary colours by the health fraction, so the colour shifts as
            // health drops.
            int color = ColorAnimation.blendColors(palette.error(), palette.primary(), fraction);
            if (healthMode.getValue().showsIcon()) {
                d.drawIcon(HEART_ICON, barX + ICON_SIZE / 2f, barY + BAR_HEIGHT / 2f, ICON_SIZE, color);
                // The icon takes 11 plus a 4 gap, moving the bar 15 to the right.
                barX += ICON_SIZE + 4f;
            }
            float barWidth = width - PADDING - barX;
            d.roundedRect(barX, barY, barWidth, BAR_HEIGHT, BAR_HEIGHT / 2f, AlphaLevels.surfaceForLevel(4, palette));
            // The fill is kept within 0..1 of the track, so it never reaches past it.
            d.roundedRect(barX, barY, barWidth * Math.clamp(healthAnimation.getValue(), 0f, 1f), BAR_HEIGHT, BAR_HEIGHT / 2f, color);
        }
    };

    public TargetHUD() {
        super("TargetHUD", "Shows information about your target", ModuleCategory.HUD);
    }

    public boolean shouldRender() {
        return isEnabled();
    }

    public void render(Render2D render, float screenWidth, float screenHeight, float partialTicks) {
        boolean chatOpen = mc.currentScreen instanceof GuiChat;
        EntityLivingBase target = findTarget();
        // In chat without a target the player stands in for one, so the HUD can be placed.
        if (target == null && chatOpen) target = mc.thePlayer;
        // describe reads mc.thePlayer, which is non-null here because a target only exists when
        // there is a player.
        info = target == null ? null : describe(target, partialTicks);
        // The formatted text is passed through sanitize with the label font, and is empty when
        // there is no target.
        line = info == null ? "" : TargetHudPlaceholders.sanitize(Fonts.LABEL_MEDIUM.resolveFont(),
                TargetHudPlaceholders.format(text.getValue(), info, healthMode.getValue()));
        element.render(render, screenWidth, screenHeight, chatOpen);
    }

    @Override
    protected void onDisable() {
        element.remove();
    }

    /**
     * The living entity the player hit last, while it is alive, in the world and hit recently.
     */
    private EntityLivingBase findTarget() {
        // No player or world, as before joining, means no target.
        if (mc.thePlayer == null || mc.theWorld == null) return null;
        EntityLivingBase target = mc.thePlayer.getLastAttacker();
        // Dead entities and ones no longer in the loaded list drop out at once.
        if (target == null || !target.isEntityAlive() || !mc.theWorld.loadedEntityList.contains(target)) return null;
        // A hit at tick 500 keeps the target up to and including tick 600.
        return mc.thePlayer.ticksExisted - mc.thePlayer.getLastAttackerTime() <= TARGET_TICKS ? target : null;
    }

    private TargetInfo describe(EntityLivingBase target, float partialTicks) {
        float health = target.getHealth();
        float own = mc.thePlayer.getHealth();
        // Ahead when the target has less health left than the player.
        String status = health < own ? "Winning" : health > own ? "Losing" : "Even";
        return new TargetInfo(target.getName(), health, target.getMaxHealth(), distance(mc.thePlayer, target, partialTicks), status);
    }

    /**
     * Between the positions both entities are drawn at this frame.
     */
    private static float distance(Entity from, Entity to, float partialTicks) {
        // Uses interpolated positions: a previous value of 10, a current value of 11 and
        // partialTicks of 0.25 give 10.25.
        double dx = lerp(to.prevPosX, to.posX, partialTicks) - lerp(from.prevPosX, from.posX, partialTicks);
        double dy = lerp(to.prevPosY, to.posY, partialTicks) - lerp(from.prevPosY, from.posY, partialTicks);
        double dz = lerp(to.prevPosZ, to.posZ, partialTicks) - lerp(from.prevPosZ, from.posZ, partialTicks);
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    private static double lerp(double previous, double current, float partialTicks) {
        return previous + (current - previous) * partialTicks;
    }
}
