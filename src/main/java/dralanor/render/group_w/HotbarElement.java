/*
 * Draws a custom hotbar centered at the bottom of the screen. It shows a rounded blurred panel and
 * a highlight that can glide between slots. The nine items pop in when a slot changes and carry
 * counts and durability bars. In survival, an experience bar and level sit above the panel. render
 * sets size and position from the scale setting, advances the animations, then draws in a fixed
 * 204 by 28 base layout inside a scaled matrix. The getters return the bounds from the last render
 * call.
 */
package dralanor.render.group_w;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;

import dralanor.features.hud.CustomGui;
import dralanor.features.hud.FontFace;
import dralanor.features.hud.FontWeight;
import dralanor.render.BlurredPanels;
import dralanor.render.Render2D;
import dralanor.render.group_d.Animation;
import dralanor.render.group_d.ColorAnimation;
import dralanor.render.group_d.Easings;
import dralanor.render.group_e.FontStyle;
import dralanor.theme.AlphaLevels;
import dralanor.theme.Fonts;
import dralanor.theme.Palette;
import dralanor.theme.ThemeManager;

public final class HotbarElement {

    private static final float SLOT_SIZE = 22f;
    private static final float SLOT_PADDING = 3f;
    private static final float XP_BAR_HEIGHT = 6f;

    private static final float ITEM_SIZE = 16f;
    private static final float DURABILITY_INSET = 2f;
    private static final float SELECTION_OUTLINE_WIDTH = 1.5f;
    private static final int GLOW_COLOR = 0x08000000;
    private static final float GLOW_SPREAD = 2.5f;

    private static final float BOTTOM_MARGIN = 4f;
    /**
     * Fills narrower than half a base unit are skipped, for both durability and experience bars.
     */
    private static final float XP_THRESHOLD = 0.5f;
    private static final float DURABILITY_HEIGHT = 2f;
    private static final float FOCUS_BORDER = 1f;

    private static final FontStyle FONT_STYLE = new FontStyle(FontFace.PT9, FontWeight.BOLD, 9f, 11f);

    private static final float POP_START_SCALE = 0.55f;

    private static final int DURABILITY_FULL_COLOR = 0xFF4CD964;
    private static final int DURABILITY_LOW_COLOR = 0xFFFF3B30;

    private static final int SLOT_COUNT = 9;
    private static final float BASE_OFFSET = 0f;
    private static final float INITIAL_SLOT = 0f;
    private static final float FULL_SCALE = 1f;
    private static final float CORNER_RADIUS = 7f;

    private final CustomGui customGui;
    private final Animation selectionAnimation = new Animation(INITIAL_SLOT);
    /**
     * One pop animation per slot, each starting at full size.
     */
    private final Animation[] slotAnimations = new Animation[SLOT_COUNT];
    /**
     * Last stack seen in each slot, compared each frame to decide when to pop.
     */
    private final ItemStack[] hotbarStacks = new ItemStack[SLOT_COUNT];

    private float hotbarX, hotbarY;
    private float hotbarWidth, hotbarHeight;

    public HotbarElement(CustomGui customGui) {
        this.customGui = customGui;
        for (int i = 0; i < slotAnimations.length; i++) {
            slotAnimations[i] = new Animation(FULL_SCALE);
        }
    }

    public float getX() {
        return hotbarX;
    }

    public float getY() {
        return hotbarY;
    }

    public float getRight() {
        return hotbarX + hotbarWidth;
    }

    public boolean isVisible() {
        Minecraft mc = Minecraft.getMinecraft();
        return customGui.isEnabled()
                && customGui.hotbar.isEnabled()
                && mc.thePlayer != null
                && !mc.playerController.isSpectator();
    }

    public void render(Render2D render2D, float screenW, float screenH, float frameDelta) {
        Minecraft mc = Minecraft.getMinecraft();
        EntityPlayerSP player = mc.thePlayer;
        if (player == null) return;

        float scale = customGui.hotbar.scale.getFloat();
        // The base layout is 9 slots of 22 plus 3 padding on each side (9 * 22 + 6 = 204) and one
        // slot plus padding in height (22 + 6 = 28).
        float baseWidth = 204f;
        float baseHeight = 28f;
        hotbarWidth = baseWidth * scale;
        hotbarHeight = baseHeight * scale;

        updateSelection(player, frameDelta);

        hotbarX = (screenW - hotbarWidth) / 2f;
        float barY = screenH - BOTTOM_MARGIN - hotbarHeight - ChatRenderSupport.getHotbarOffset();
        // The reported top edge includes the experience bar drawn above the panel
        hotbarY = barY - getExperienceOffset(player, mc) * scale;

        // The blur flag is set in BlurredPanels before the panel is drawn.
        BlurredPanels.setBlurEnabled(customGui.hotbar.blur.isEnabled());

        render2D.pushMatrix();
        render2D.translate(hotbarX, barY);
        // Scaling about the local origin lets drawBackground use unscaled base-layout coordinates
        // throughout.
        render2D.scaleAround(scale, BASE_OFFSET, BASE_OFFSET);

        drawBackground(render2D, mc, player, baseWidth, baseHeight);
        render2D.popMatrix();
    }

    /**
     * Clearing the remembered stacks makes the next update treat every occupied slot as changed,
     * so items pop again if popping is enabled.
     */
    public void resetAnimations() {
        selectionAnimation.set(INITIAL_SLOT);
        for (int i = 0; i < slotAnimations.length; i++) {
            slotAnimations[i].set(FULL_SCALE);
            hotbarStacks[i] = null;
        }
    }

    private void updateSelection(EntityPlayer player, float frameDelta) {
        int selection = player.inventory.currentItem;
        if (customGui.hotbar.slotGlide.isEnabled()) {
            // The slot index itself is animated as a float over 200 ms, so the highlight slides
            // through the slots in between. Example: value 2.5 puts it at x = 3 + 2.5 * 22 = 58.
            selectionAnimation.animateTo(selection, 200f, Easings.SLOT_MOTION);
            selectionAnimation.update(frameDelta);
        } else {
            selectionAnimation.set(selection);
        }

        boolean popEnabled = customGui.hotbar.itemPop.isEnabled();
        for (int i = 0; i < SLOT_COUNT; i++) {
            ItemStack stack = player.inventory.mainInventory[i];
            // The remembered stack is updated even when popping is off, so turning popping on
            // later does not pop every slot at once.
            if (stackChanged(hotbarStacks[i], stack)) {
                hotbarStacks[i] = stack;
                // A slot that becomes empty counts as changed but does not pop.
                if (popEnabled && stack != null) {
                    slotAnimations[i].set(POP_START_SCALE).animateTo(FULL_SCALE, 250f, Easings.SLOT_MOTION);
                }
            }
            slotAnimations[i].update(frameDelta);
        }
    }

    private static boolean stackChanged(ItemStack oldStack, ItemStack newStack) {
        // Two nulls are unchanged and one null is a change. For the same damageable item, metadata
        // is ignored, so losing durability does not trigger a pop. Stack size is never compared.
        if (oldStack == null || newStack == null) return oldStack != newStack;
        if (oldStack.getItem() != newStack.getItem()) return true;
        return newStack.isItemStackDamageable()
                ? false
                : oldStack.getMetadata() != newStack.getMetadata();
    }

    private void drawBackground(Render2D render2D, Minecraft mc, EntityPlayer player, float width, float height) {
        Palette palette = ThemeManager.getPalette();
        int panelColor = AlphaLevels.surfaceForLevel(3, palette);

        render2D.shadow(BASE_OFFSET, BASE_OFFSET, width, height, CORNER_RADIUS, 3);
        BlurredPanels.drawBlurredPanel(
                render2D, BASE_OFFSET, BASE_OFFSET, width, height,
                CORNER_RADIUS, panelColor, customGui.hotbar.blur.isEnabled()
        );

        // The highlight's x follows the animated index, not the integer selection.
        float selectedX = SLOT_PADDING + selectionAnimation.getValue() * SLOT_SIZE + BASE_OFFSET;
        render2D.roundedRect(selectedX, SLOT_PADDING, SLOT_SIZE, SLOT_SIZE,
                CORNER_RADIUS, ThemeManager.withAlpha(palette.primary(), 0.28f));
        render2D.roundedOutline(selectedX, SLOT_PADDING, SLOT_SIZE, SLOT_SIZE,
                CORNER_RADIUS, SELECTION_OUTLINE_WIDTH, palette.primary());

        for (int i = 0; i < SLOT_COUNT; i++) {
            drawSlot(render2D, palette, player.inventory.mainInventory[i], i);
        }

        drawExperienceBar(render2D, palette, mc, player, width);
    }

    private void drawSlot(Render2D render2D, Palette palette, ItemStack stack, int index) {
        if (stack == null || stack.getItem() == null) return;

        // Example: slot 4 is centered at x = 3 + 88 + 11 = 102, y = 14.
        float centerX = SLOT_PADDING + index * SLOT_SIZE + SLOT_SIZE / 2f;
        float centerY = SLOT_SIZE / 2f + SLOT_PADDING;
        float scale = slotAnimations[index].getValue();

        render2D.pushMatrix();
        // Scaling about the slot center makes the pop grow outward from the middle of the item.
        render2D.scaleAround(scale,  centerX, centerY);

        render2D.roundedGlow(
                centerX - ITEM_SIZE / 2f + 4f,
                centerY - ITEM_SIZE / 2f + 4f,
                8f, 8f, 4f, GLOW_SPREAD, FOCUS_BORDER, GLOW_COLOR
        );
        render2D.drawItem(stack, centerX - ITEM_SIZE / 2f, centerY - ITEM_SIZE / 2f);

        // The matrix is popped before the count and durability bar, so they stay full size during
        // a pop.
        render2D.popMatrix();

        if (stack.stackSize > 1) {
            String count = String.valueOf(stack.stackSize);
            // The count is right-aligned to the item's right edge.
            float textX = centerX + ITEM_SIZE / 2f - render2D.getTextWidth(FONT_STYLE, count);
            float textY = render2D.centerTextY(FONT_STYLE, centerY + ITEM_SIZE / 2f - FOCUS_BORDER * 1.5f);
            FormattedText.drawTextWithShadow(render2D, FONT_STYLE, count, textX, textY, palette.onSurface());
        }

        if (stack.isItemDamaged()) {
            drawDurability(render2D, stack, centerX, centerY);
        }
    }

    private void drawDurability(Render2D render2D, ItemStack stack, float centerX, float centerY) {
        // Fraction remaining. Example: damage 30 of 120 gives 0.75, so 9 of the 12 units are
        // filled, colored by blending the low and full colors at 0.75.
        float fraction = 1f - (float) stack.getItemDamage() / stack.getMaxDamage();
        float width = 12f;
        float x = centerX - width / 2f;
        float y = centerY + ITEM_SIZE / 2f - DURABILITY_HEIGHT - DURABILITY_INSET;

        render2D.roundedRect(x, y, width, DURABILITY_HEIGHT, Float.MAX_VALUE, 0x99000000);

        float filled = width * fraction;
        if (filled <= XP_THRESHOLD) return;

        int color = ColorAnimation.blendColors(DURABILITY_LOW_COLOR, DURABILITY_FULL_COLOR, fraction);
        render2D.roundedRect(x, y, filled, DURABILITY_HEIGHT, Float.MAX_VALUE, color);
    }

    private void drawExperienceBar(Render2D render2D, Palette palette, Minecraft mc, EntityPlayer player, float width) {
        if (!isSurvivalMode(mc)) return;

        // The bar sits 10 units above the panel, matching the 10 returned by getExperienceOffset.
        float yOffset = -10f;
        float barWidth = width - BASE_OFFSET;

        render2D.roundedRect(BASE_OFFSET, yOffset, barWidth, XP_BAR_HEIGHT,
                Float.MAX_VALUE, palette.surfaceContainerHighest());

        // player.experience is progress within the current level, clamped to 0..1 before sizing
        // the fill.
        float filled = barWidth * Math.clamp(player.experience, 0f, 1f);
        if (filled > XP_THRESHOLD) {
            render2D.roundedRect(BASE_OFFSET, yOffset, filled, XP_BAR_HEIGHT,
                    Float.MAX_VALUE, palette.tertiary());
        }

        if (player.experienceLevel > 0) {
            // The level number is centered horizontally and placed just above the bar.
            float textY = yOffset - FOCUS_BORDER - Fonts.LABEL_11_14_PT24.lineHeight() / 2f;
            render2D.drawTextCenteredVCentered(Fonts.LABEL_11_14_PT24, String.valueOf(player.experienceLevel), width / 2f, textY, palette.tertiary());
        }
    }

    private float getExperienceOffset(EntityPlayer player, Minecraft mc) {
        if (isSurvivalMode(mc)) {
            // The same 10-unit offset as the bar's yOffset, so the reported top edge includes the
            // bar. render multiplies it by the scale.
            return 10f;
        }
        return BASE_OFFSET;
    }

    private static boolean isSurvivalMode(Minecraft mc) {
        // Survival or adventure counts, except while riding a horse. This reads thePlayer, which
        // render has already checked is not null.
        return mc.playerController.gameIsSurvivalOrAdventure() && !mc.thePlayer.isRidingHorse();
    }
}
