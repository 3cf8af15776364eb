package dralanor.render.group_w;

import static java.lang.Math.PI;
import static java.lang.Math.clamp;
import static java.lang.Math.max;
import static java.lang.Math.min;
import static java.lang.Math.sin;
import static net.minecraft.util.MathHelper.ceiling_float_int;
import static net.minecraft.util.MathHelper.floor_float;
import static dralanor.features.hud.CustomGuiMode.ICONS;
import static dralanor.render.TextureFilter.PIXELS;
import static dralanor.render.group_d.Easings.ENTER;
import static dralanor.theme.ThemeManager.withAlpha;

import net.minecraft.block.material.Material;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.Gui;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.potion.Potion;

import dralanor.features.hud.CustomGui;
import dralanor.render.Render2D;
import dralanor.render.group_d.Animation;
import dralanor.render.group_d.Easings;
import dralanor.theme.Palette;
import dralanor.theme.ThemeManager;

/**
 * Renders the player HUD status bars (health, absorption, armor, hunger, air, mount) as horizontal
 * bars or icon rows with damage trails and staged reveal animation.
 */
public final class StatusBarsElement {
  public static final float panelWidth = 103.0f;
  private static final float barHeight = 6.0f;
  private static final int textureSize = 256, iconsPerRow = 10;
  private static final float iconSize = 8.0f, iconHeight = 9.0f, iconSpacing = 8.0f, halfFraction = 0.5f;
  private static final float fadeThreshold = 0.2f, dimAlpha = 0.6f, quarterFraction = 0.25f, segmentStep = 22.0f, animationDuration = 250.0f;
  private static final float maxTimer = 471.0f;
  private static final float pulseFrequency = 0.006f, shakeAmplitude = 1.6f, heartSize = iconSize;
  private static final int healthColor = -45745, foodColor = -5211588, armorColor = -4668204, airColor = -11688193, mountColor = -2047904, trailColor = -15043;
  private static final float flashDecayRate = 0.006f, doublePad = 2.0f;
  private static final IconSprite ARMOR_SPRITE = new IconSprite(16, 9, 34, 9, 1.06f);
  private static final IconSprite AIR_SPRITE = new IconSprite(25, 18, 16, 18),
          MOUNT_SPRITE = new IconSprite(52, 9, 88, 9);
  private final CustomGui customGui;
  private final BarState healthBar = new BarState(),
          absorptionBar = new BarState(), armorBar = new BarState(),
          hungerBar = new BarState(), airBar = new BarState(), mountBar = new BarState();
  private float tickCounter, damageFlash, maxHealth = 20.0f, absorption;
  private float previousHealth = -1.0f;
  private float barTop = Float.NaN;

  /**
   * Constructs the element and binds it to the active {@code CustomGui} for configuration lookups.
   *
   * @param gui owning HUD module used to read the display mode and animation toggles
   */
  public StatusBarsElement(CustomGui gui) {
    this.customGui = gui;
  }

  private static float halfClamped(float value) {
    return clamp(value * halfFraction, 0, 1);
  }

  private static boolean needsAirBar(EntityPlayer player) {
    return player.isInsideOfMaterial(Material.water) || player.getAir() < 300;
  }

  private static EntityLivingBase getRidingEntity(EntityPlayer player) {
    Entity ridingEntity = player.ridingEntity;
    return ridingEntity instanceof EntityLivingBase living ? living : null;
  }

  private static IconSprite getHungerSprite(EntityPlayer player) {
    return player.isPotionActive(Potion.hunger) ? new IconSprite(133, 27, 88, 27) : new IconSprite(16, 27, 52, 27);
  }

  /**
   * Renders all visible status bars (or icon rows) for the local player, advancing animation timers
   * and damage flash state before drawing.
   *
   * @param renderer2D queued 2D renderer used for the current frame
   * @param originX left edge X position at which element drawing will begin
   * @param rightEdge right edge X position of the module layout
   * @param originY bottom edge Y position above which the rows are stacked
   * @param deltaTime time elapsed since the previous frame
   */
  public void render(Render2D renderer2D, float originX, float rightEdge, float originY, float deltaTime) {
    EntityPlayerSP player = Minecraft.getMinecraft().thePlayer;
    if (player == null) return;

    // Wrapping at 100000 keeps the float counter precise over long sessions. The pulse and shake
    // phases jump once at each wrap.
    tickCounter = (tickCounter + deltaTime) % 100000;
    // Targets are set before advance() so this frame's animation already eases toward the new
    // values. A flash raised here starts decaying in the same frame.
    updateValues(player);
    advance(deltaTime);

    Palette palette = ThemeManager.getPalette();
    float baseline = originY - doublePad;

    boolean iconMode = customGui.statusBars.mode.is(ICONS);
    if (iconMode) {
      drawStatusIcons(renderer2D, palette, player, originX, rightEdge, baseline);
    } else {
      drawBars(renderer2D, palette, player, originX, rightEdge, baseline);
    }
  }

  /**
   * Returns {@code true} when the status bars should be drawn for the current configuration and
   * player state.
   *
   * @return {@code true} when the status bars should be displayed
   */
  public boolean isVisible() {
    // Returns true when the element should be drawn based on enablement and local player context.
    Minecraft client = Minecraft.getMinecraft();
    return customGui.isEnabled()
            && customGui.statusBars.isEnabled()
            && client.thePlayer != null
            && client.playerController.shouldDrawHUD();
  }

  /**
   * Returns the Y coordinate of the highest-placed status bar row, or {@code NaN} when no row has
   * been drawn yet.
   *
   * @return the highest-placed bar row Y coordinate, or {@code NaN} when no row has been drawn yet
   */
  public float getBarTop() {
    return barTop;
  }

  /**
   * Clears the damage flash, the damage tracking and the cached bar top.
   */
  public void reset() {
    barTop = Float.NaN;
    previousHealth = -1.0f;
    damageFlash = 0.0f;
  }

  private void updateValues(EntityPlayer player) {
    // Clamped to at least 1 so the heart count and every fraction computed from maxHealth never
    // divide by zero.
    maxHealth = max((float) player.getEntityAttribute(SharedMonsterAttributes.maxHealth).getAttributeValue(), 1);
    absorption = max(player.getAbsorptionAmount(), 0);

    float health = player.getHealth();
    healthBar.setTarget(health, maxHealth);
    absorptionBar.setTarget(absorption, maxHealth);
    armorBar.setTarget(player.getTotalArmorValue(), 20);
    hungerBar.setTarget(player.getFoodStats().getFoodLevel(), 20);

    // When no air bar is needed the target is pinned full (300/300). A later reveal then starts
    // from a full bar.
    airBar.setTarget(needsAirBar(player) ? player.getAir() : 300, 300);
    EntityLivingBase mount = getRidingEntity(player);
    // Only updated while riding, so the mount bar keeps its last target between rides.
    if (mount != null) mountBar.setTarget(mount.getHealth(), mount.getMaxHealth());

    float trueHealth = health + absorption;
    // previousHealth of -1 marks "no sample yet", so the first frame after reset() never flashes.
    // The 0.01 margin ignores float noise. Absorption is included, so losing only absorption also
    // flashes.
    if (customGui.statusBars.animate.isEnabled() && previousHealth >= 0 && trueHealth < previousHealth - 0.01f)
      damageFlash = 1;
    previousHealth = trueHealth;
  }

  private void advance(float deltaTime) {
    healthBar.advance(deltaTime);
    absorptionBar.advance(deltaTime);
    armorBar.advance(deltaTime);
    hungerBar.advance(deltaTime);
    airBar.advance(deltaTime);
    mountBar.advance(deltaTime);
    // At 0.006 per time unit a full flash of 1 fades out after about 167 units.
    damageFlash = max(0, damageFlash - deltaTime * flashDecayRate);
  }

  private float drawHealthRows(Render2D renderer, EntityPlayer player, float originX, float rowY) {
    IconSprite healthSprite = getHealthSprite(player);
    IconSprite absorptionSprite = getAbsorptionSprite(player);

    // One heart per 2 points of health plus absorption. Example: maxHealth 20 and absorption 4
    // give 12 hearts on 2 rows.
    int healthHeartCount = max(1, ceiling_float_int((maxHealth + absorption) / 2));
    int rows = max(1, ceiling_float_int(healthHeartCount / 10f));
    // Rows pack tighter as they multiply: 1 row gives 11, 2 rows give 10, and from 9 rows on the
    // spacing stays at 3.
    float rowHeight = max(iconsPerRow - (rows - 2), 3);

    float healthAnimated = healthBar.getDisplayFraction() * maxHealth;
    float healthAnimatedTrail = healthBar.getTrailFraction() * maxHealth;
    // Absorption is offset by maxHealth so it is measured in the same half-point scale, continuing
    // after the last health heart.
    float absorptionAnimated = maxHealth + absorptionBar.getDisplayFraction() * maxHealth;
    float absorptionAnimatedTrail = maxHealth + absorptionBar.getTrailFraction() * maxHealth;

    int fullHearts = floor_float(maxHealth / 2);
    boolean animated = customGui.statusBars.animate.isEnabled();
    boolean showTrail = customGui.statusBars.damageTrail.isEnabled();
    float shake = getShakeOffset();
    float pulse = getPulseScale();
    renderer.pushAlpha(pulse);

    for (int i = 0; i < healthHeartCount; i++) {
      float iconX = originX + iconSize * (i % iconsPerRow) + shake;
      float rowIndex = (i / iconsPerRow);
      float iconY = rowY - rowIndex * rowHeight;
      float heartIndexTimes2 = i * 2f;
      // Heart i covers points 2i to 2i+2. With maxHealth 19, heart 9 is still a health heart and
      // its right half takes absorption.
      boolean absorptionIcon = heartIndexTimes2 >= maxHealth;

      float anim = 1;
      if (animated) {
        // Health hearts stagger by column, so stacked rows reveal together. Absorption hearts
        // stagger from the first heart past the health hearts.
        int animationIndex = absorptionIcon ? max(i - fullHearts, 0) : i % iconsPerRow;
        anim = getAnimationScale(animationIndex, absorptionIcon ? absorptionBar : healthBar);
      }
      float pivotX = iconX + heartSize / 2;
      float pivotY = iconY + heartSize / 2;
      renderer.pushMatrix();
      renderer.scaleAround(anim, pivotX, pivotY);

      // Render the heart base icon at the animated position.
      drawIcon(renderer, healthSprite, iconX, iconY);
      if (showTrail) {
        // Trails are drawn at 0.45 alpha before the full fills, so the fills cover them where both
        // overlap.
        drawFilledIcon(renderer, healthSprite, iconX, iconY, 0, halfClamped(healthAnimatedTrail - heartIndexTimes2), 0.45f);
        drawFilledIcon(renderer, absorptionSprite, iconX, iconY, halfClamped(maxHealth - heartIndexTimes2), halfClamped(absorptionAnimatedTrail - heartIndexTimes2), 0.45f);
      }

      drawFilledIcon(renderer, healthSprite, iconX, iconY, 0, halfClamped(healthAnimated - heartIndexTimes2), 1);
      drawFilledIcon(renderer, absorptionSprite, iconX, iconY, halfClamped(maxHealth - heartIndexTimes2), halfClamped(absorptionAnimated - heartIndexTimes2), 1);
      renderer.popMatrix();
    }
    renderer.popAlpha();

    // Returns the Y of the topmost heart row, since rows stack upward.
    return rowY - (rows - 1) * rowHeight;
  }

  private float getPulseScale() {
    if (!customGui.statusBars.animate.isEnabled() ||
            healthBar.getDisplayFraction() > fadeThreshold)
      return 1f;

    // Alpha pulses between 0.75 and 1 while health is at or below 20%. One cycle lasts about 333
    // time units.
    return 1 - quarterFraction * (0.5f + 0.5f * (float) sin(tickCounter * pulseFrequency * PI));
  }

  private float getShakeOffset() {
    if (damageFlash <= 0) return 0;
    // Horizontal jitter of at most ±1.6, shrinking with the flash.
    return (float) sin(tickCounter * 0.05f) * shakeAmplitude * damageFlash;
  }

  private float getAnimationScale(int index, BarState bar) {
    // Each icon starts 22 units after the previous one. It holds at 0.6 scale until then and eases
    // to 1 over 250 units.
    float timer = bar.getTimer() - (index * segmentStep);
    if (timer < 0) return 0.6f;
    if (timer >= animationDuration) return 1;
    // The 0.6 base plus (1 - dimAlpha) = 0.4 makes the eased scale end exactly at 1.
    return 0.6f + (1 - dimAlpha) * (float) ENTER.apply(timer / animationDuration);
  }

  private void drawFilledIcon(Render2D renderer, IconSprite sprite, float x, float y, float startFraction, float endFraction, float alpha) {
    // An empty or inverted range draws nothing.
    if (endFraction <= startFraction) return;

    float iconSize = sprite.scaledSize();
    float offset = sprite.centerOffset();
    // A full 0..1 range skips the scissor. A partial one clips the whole fill texture to the
    // horizontal slice from start to end.
    boolean full = startFraction <= 0 && endFraction >= 1;

    renderer.pushAlpha(alpha);
    if (!full)
      renderer.pushScissor(x + offset + (iconSize * startFraction), y + offset, iconSize * (endFraction - startFraction), iconSize);
    renderer.drawTexture(Gui.icons, x + offset, y + offset, iconSize, iconSize, sprite.fillU(), sprite.fillV(), iconHeight, iconHeight, textureSize, textureSize, -1, PIXELS);
    if (!full) renderer.popScissor();
    renderer.popAlpha();
  }

  private void drawIcon(Render2D renderer, IconSprite sprite, float x, float y) {
    float iconSize = sprite.scaledSize();
    float offset = sprite.centerOffset();
    renderer.drawTexture(Gui.icons, x + offset, y + offset, iconSize, iconSize, sprite.containerU(), sprite.containerV(), iconHeight, iconHeight, textureSize, textureSize, -1, PIXELS);
  }

  private void drawStatusIcons(Render2D renderer, Palette palette, EntityPlayer player, float originX, float rightEdge, float baseline) {
    float pad = 8;
    float padding = 2;
    // Right-side rows grow leftward from rightEdge: icon i sits at rightEdge - (i+1)*8.
    float rightIconX = rightEdge;
    float topRowY = baseline - pad;

    boolean showArmor = player.getTotalArmorValue() > 0;
    boolean showAir = needsAirBar(player);

    float healthRowY = drawHealthRows(renderer, player, originX, topRowY);
    EntityLivingBase mount = getRidingEntity(player);
    if (mount != null) drawIconRow(renderer, MOUNT_SPRITE, mountBar, rightIconX, topRowY, false, 1, 0);
    else drawIconRow(renderer, getHungerSprite(player), hungerBar, rightIconX, topRowY, false, 1, 0);

    // Armor sits above the topmost heart row, which moves up as hearts add rows. Air sits above
    // the hunger or mount row.
    float armorY = healthRowY - pad - padding;
    float airRowY = topRowY - pad - padding;

    if (showArmor) drawIconRow(renderer, ARMOR_SPRITE, armorBar, originX, armorY, true, 1, 0);
    if (showAir) drawIconRow(renderer, AIR_SPRITE, airBar, rightIconX, airRowY, false, 1, 0);

    // Y grows downward, so the smaller value is the higher row.
    barTop = min(
            showArmor ? armorY : healthRowY,
            showAir ? airRowY : topRowY
    );
  }

  private void drawBars(Render2D renderer, Palette palette, EntityPlayer player, float originX, float rightEdge, float baseline) {
    // Two bars share the width with an 8-unit gap between them. Example: a width of 103 gives (103
    // - 8) / 2 = 47.5 per bar.
    float barWidth = (rightEdge - originX - iconSize) / 2;
    float rightX = rightEdge - barWidth;
    float barY = baseline - barHeight;
    boolean showArmor = player.getTotalArmorValue() > 0;
    boolean showAir = needsAirBar(player);

    // The absorption overlay is measured against maxHealth and drawn from the bar's left edge over
    // the health fill.
    drawBar(renderer, palette, healthBar, healthColor, originX + getShakeOffset(), barY, barWidth, getPulseScale(), absorptionBar.getDisplayFraction());

    float hungerRowY = barY;
    EntityLivingBase mount = getRidingEntity(player);
    if (mount != null) drawBar(renderer, palette, mountBar, mountColor, rightX, barY, barWidth, 1, 0);
    else drawBar(renderer, palette, hungerBar, foodColor, rightX, barY, barWidth, 1, 0);

    // The second row sits one bar height plus 4 above the first: barY - 10.
    float armorRowY = hungerRowY - barHeight - 4.0f;
    if (showArmor) drawBar(renderer, palette, armorBar, armorColor, originX, armorRowY, barWidth, 1, 0);
    if (showAir) drawBar(renderer, palette, airBar, airColor, rightX, armorRowY, barWidth, 1, 0);

    barTop = !showArmor && !showAir ? barY : armorRowY;
  }

  private void drawBar(Render2D renderer, Palette palette, BarState bar, int color, float x, float y, float width, float alpha, float absorptionFraction) {
    renderer.pushAlpha(alpha);
    renderer.roundedRect(x, y, width, barHeight, Float.MAX_VALUE, palette.surfaceContainerHighest());

    if (customGui.statusBars.damageTrail.isEnabled()) {
      float trailWidth = width * bar.getTrailFraction();
      // Widths of 0.5 or less are skipped, so an empty bar shows only its background.
      if (trailWidth > halfFraction)
        renderer.roundedRect(x, y, trailWidth, barHeight, Float.MAX_VALUE, withAlpha(color, 0.4f));
    }
    float fillWidth = width * bar.getDisplayFraction();
    if (fillWidth > halfFraction)
      renderer.roundedRect(x, y, fillWidth, barHeight, Float.MAX_VALUE, color);

    if (absorptionFraction > 0) {
      float absorptionWidth = width * clamp(absorptionFraction, 0, 1);
      if (absorptionWidth > halfFraction)
        renderer.roundedRect(x, y, absorptionWidth, barHeight, Float.MAX_VALUE, withAlpha(trailColor, 0.85f));
    }
    renderer.popAlpha();
  }

  private void drawIconRow(Render2D renderer, IconSprite sprite, BarState bar, float originX, float rowY, boolean leftToRight, float alpha, float phaseOffset) {
    // Fractions are scaled to 10 icons. Example: 0.35 gives 3.5, so icons 0 to 2 are full and icon
    // 3 is half filled.
    float fraction = bar.getDisplayFraction() * iconsPerRow;
    float trailFraction = bar.getTrailFraction() * iconsPerRow;
    boolean animated = customGui.statusBars.animate.isEnabled();
    boolean showTrail = customGui.statusBars.damageTrail.isEnabled();

    renderer.pushAlpha(alpha);
    for (int i = 0; i < iconsPerRow; i++) {
      float iconX = leftToRight ? originX + i * iconSpacing : originX - (i + 1) * iconSpacing;
      float animIcon = iconX + phaseOffset;
      float anim = animated ? getAnimationScale(i, bar) : 1;
      float pivotX = animIcon + iconSize / 2;
      float pivotY = rowY + iconSize / 2;
      renderer.pushMatrix();
      renderer.scaleAround(anim, pivotX, pivotY);

      drawIcon(renderer, sprite, animIcon, rowY);
      if (showTrail) drawFraction(renderer, sprite, animIcon, rowY, clamp(trailFraction - i, 0, 1), leftToRight, 0.45f);
      drawFraction(renderer, sprite, animIcon, rowY, clamp(fraction - i, 0, 1), leftToRight, 1);
      renderer.popMatrix();
    }
    renderer.popAlpha();
  }

  private void drawFraction(Render2D renderer, IconSprite sprite, float x, float y, float fraction, boolean leftToRight, float alpha) {
    if (fraction <= 0) return;

    if (leftToRight) drawFilledIcon(renderer, sprite, x, y, 0, fraction, alpha);
    else drawFilledIcon(renderer, sprite, x, y, 1 - fraction, 1, alpha);
  }

  private static IconSprite getAbsorptionSprite(EntityPlayer player) {
    // Poison takes precedence over wither when choosing the fill column. Hardcore mode switches V
    // to row 45.
    float u = player.isPotionActive(Potion.poison) ? 52 : (player.isPotionActive(Potion.wither) ? 88 : 16);
    float v = player.worldObj.getWorldInfo().isHardcoreModeEnabled() ? 45f : 0;
    return new IconSprite(16, v, 16 + u + 128, v);
  }

  private static IconSprite getHealthSprite(EntityPlayer player) {
    float u = player.isPotionActive(Potion.poison) ? 52 : (player.isPotionActive(Potion.wither) ? 88 : 16);
    float v = player.worldObj.getWorldInfo().isHardcoreModeEnabled() ? 45f : 0;
    return new IconSprite(16, v, 16 + u + 20, v);
  }

  /**
   * Per-bar animation state: a target fraction, an eased fill, a lagging trail and a reveal timer
   * used for staged icon scaling.
   */
  private static final class BarState {
    private final Animation displayAnimation = new Animation(0), trailAnimation = new Animation(0);
    private float targetFraction;
    private float timer = maxTimer;

    /**
     * Returns the animated fraction value currently driving the bar fill width.
     *
     * @return animated bar fill fraction
     */
    float getDisplayFraction() {
      return displayAnimation.getValue();
    }

    /**
     * Stores the normalized target fraction, clamped to the range from {@code 0} to {@code 1}; a
     * rising target restarts the reveal timer.
     *
     * @param value current source value for this bar
     * @param max maximum source value used to normalize the fill fraction
     */
    void setTarget(float value, float max) {
      // A zero or negative max gives 0 instead of NaN or infinity. A mount's max health can be 0.
      float fraction = max <= 0 ? 0 : clamp(value / max, 0, 1);
      // Only a rising target restarts the staged reveal. Drops keep the icons at full scale.
      if (fraction > targetFraction) timer = 0;
      targetFraction = fraction;
    }

    /**
     * Returns the delayed trailing fraction used behind the primary fill bar animation.
     *
     * @return delayed trailing bar fill fraction
     */
    float getTrailFraction() {
      return trailAnimation.getValue();
    }

    /**
     * Returns the reveal timer used for staged per-icon scaling.
     *
     * @return elapsed reveal time since the most recent upward fill target, capped at the maximum
     */
    float getTimer() {
      return timer;
    }

    /**
     * Advances per-bar reveal timing and interpolates fill and trail animations.
     *
     * @param deltaTime elapsed frame time
     */
    void advance(float deltaTime) {
      // The cap stops the timer growing without bound. For indices up to 9 it still reaches full
      // scale (9 × 22 + 250 = 448 ≤ 471).
      timer = min(timer + deltaTime, maxTimer);
      displayAnimation.animateTo(targetFraction, 200.0f, Easings.STATE_CHANGE);
      displayAnimation.update(deltaTime);
      // The trail jumps up with a rising target and only eases down after a drop.
      if (targetFraction >= trailAnimation.getValue()) {
        // Taking the larger of target and fill keeps the trail from ever sitting below the visible
        // fill.
        trailAnimation.set(max(targetFraction, displayAnimation.getValue()));
        return;
      }
      // The trail eases over 500 units against 200 for the fill, so after damage it lingers to
      // show the amount lost.
      trailAnimation.animateTo(targetFraction, 500.0f, Easings.STANDARD);
      trailAnimation.update(deltaTime);
    }
  }
}
