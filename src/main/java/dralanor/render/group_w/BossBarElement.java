/*
 * Draws the boss bar as a themed element: a centered bold name above a rounded health bar.
 * shouldRender reads the name and health from BossStatus, or a placeholder in the editor, and
 * stores them. updateAnimation eases the fill toward that stored health and lets a trailing layer
 * lag behind it. drawContent then paints the track, the trail and the fill, or a row of ten
 * segments when segments are enabled. Position and scale come from the CustomGui boss bar
 * settings.
 */
package dralanor.render.group_w;

import net.minecraft.entity.boss.BossStatus;

import dralanor.features.hud.CustomGui;
import dralanor.features.hud.FontFace;
import dralanor.features.hud.FontWeight;
import dralanor.render.Render2D;
import dralanor.render.group_d.Animation;
import dralanor.render.group_d.Easings;
import dralanor.render.group_e.FontStyle;
import dralanor.theme.Palette;
import dralanor.theme.ThemeManager;

public final class BossBarElement extends GuiElement {
	
	private final CustomGui customGui;
	
	private String bossName = "";
	private float targetHealth;
	
	/**
	 * Fill fraction in 0..1 that eases toward targetHealth over 200 ms.
	 */
	private final Animation animation = new Animation(0);
	
	/**
	 * Trail fraction, drawn under the fill in a faded color so that recently lost health stays
	 * visible.
	 */
	private final Animation trailAnimation = new Animation(0);
	
	public BossBarElement(CustomGui customGui) {
		super("mcgui:bossbar", customGui.bossBar.positionX, customGui.bossBar.positionY, customGui.bossBar.scale);
		this.customGui = customGui;
	}
	
	@Override
	protected boolean shouldRender(boolean editor) {
		// Each call decrements the shared timer, so the bar vanishes once statusBarTime reaches 0
		// unless something sets it again.
		if (BossStatus.bossName != null && BossStatus.statusBarTime > 0) {
			// Counts the shared timer down so a boss bar that is no longer sent expires.
			BossStatus.statusBarTime--;
			
			bossName = BossStatus.bossName;
			// Clamping keeps fill and trail widths between 0 and the full bar width even if
			// healthScale falls outside 0..1.
			targetHealth = Math.clamp(BossStatus.healthScale, 0, 1);
			return true;
		}
		
		// The editor preview shows "Boss" at 70 % health so the element can be placed without a
		// boss present.
		if (editor) {
			bossName = "Boss";
			targetHealth = FALLBACK_HEALTH;
			return true;
		}
		
		return false;
	}
	
	@Override
	protected float getContentWidth(Render2D render2D) {
		return BAR_WIDTH;
	}
	
	@Override
	protected float getContentHeight(Render2D render2D) {
		return FONT_STYLE.lineHeight() + TEXT_GAP + BAR_HEIGHT;
	}
	
	@Override
	protected void updateAnimation(float frameDeltaMs) {
		this.animation.animateTo(targetHealth, 200f, Easings.STATE_CHANGE);
		this.animation.update(frameDeltaMs);
		
		// While health is at or above the trail, the trail snaps to cover the fill. While health is
		// below it, the trail eases down over 500 ms, leaving the lost part visible behind the
		// faster 200 ms fill.
		if (targetHealth >= trailAnimation.getValue()) {
			// Example: a drop from 1.0 to 0.6 moves the fill to 0.6 in 200 ms while the trail
			// takes 500 ms, so a faded band between 0.6 and 1.0 shrinks behind it.
			trailAnimation.set(Math.max(targetHealth, animation.getValue()));
		} else {
			trailAnimation.animateTo(targetHealth, 500f, Easings.STANDARD);
			trailAnimation.update(frameDeltaMs);
		}
	}
	
	@Override
	protected void drawContent(Render2D render2D, float width, float height, float frameDeltaMs) {
		Palette palette = ThemeManager.getPalette();
		
		// The name is centered horizontally and vertically within the first line-height band at
		// the top.
		FormattedText.drawTextCenteredShadow(render2D, FONT_STYLE, this.bossName, width / 2f, render2D.centerTextY(FONT_STYLE, FONT_STYLE.lineHeight() / 2f), palette.onSurface());
		
		// Content height is lineHeight + 3 + 6, so the bar starts at lineHeight + 3 and ends flush
		// with the bottom.
		float barTop = height - BAR_HEIGHT;
		render2D.roundedRect(0, barTop, width, BAR_HEIGHT, Float.MAX_VALUE, palette.surfaceContainerHighest());
		
		// Segmented mode draws only the fill, with no trail layer.
		if (customGui.bossBar.segments.isEnabled()) {
			renderSegments(render2D, palette, width, barTop);
			return;
		}
		
		float trailWidth = width * trailAnimation.getValue();
		// Widths of 0.5 or less are skipped, so an empty or nearly empty bar draws nothing.
		if (trailWidth > MIN_VISIBLE_WIDTH) {
			render2D.roundedRect(0, barTop, trailWidth, BAR_HEIGHT, Float.MAX_VALUE, ThemeManager.withAlpha(palette.error(), 0.45f));
		}
		
		float barWidth = width * this.animation.getValue();
		if (barWidth > MIN_VISIBLE_WIDTH) {
			render2D.roundedRect(0, barTop, barWidth, BAR_HEIGHT, Float.MAX_VALUE, palette.error());
		}
	}
	
	private void renderSegments(Render2D render2D, Palette palette, float width, float barTop) {
		// With width 182 and gap 2, step is 18.4 and each segment is 16.4 wide, so ten segments
		// and nine gaps span exactly 182.
		float step = (width + SEGMENT_GAP) / SEGMENT_COUNT, segW = step - SEGMENT_GAP;
		float totalFill = width * this.animation.getValue();
		
		for (int i = 0; i < SEGMENT_COUNT; i++) {
			float sx = i * step;
			// Segments that start at or beyond the fill edge are not drawn, and since later
			// segments start further right the loop stops.
			if (sx >= totalFill) break;
			
			// The scissor cuts a partly filled segment at the fill edge. Example: health 0.45
			// gives totalFill 81.9, so segment 4 at 73.6 is clipped to 8.3 wide.
			render2D.pushScissor(sx, barTop, Math.min(segW, totalFill - sx), BAR_HEIGHT);
			render2D.roundedRect(sx, barTop, segW, BAR_HEIGHT, Float.MAX_VALUE, palette.error());
			render2D.popScissor();
		}
	}
	
	private static final float BAR_WIDTH = 182;
	
	private static final float BAR_HEIGHT = 6f;
	
	private static final float TEXT_GAP = 3f;
	
	/**
	 * Kept as a float so the step division above stays floating-point.
	 */
	private static final float SEGMENT_COUNT = 10;
	
	private static final float SEGMENT_GAP = 2.0F;
	
	private static final float MIN_VISIBLE_WIDTH = 0.5f;
	
	private static final float FALLBACK_HEALTH = 0.70f;
	
	private static final FontStyle FONT_STYLE = new FontStyle(FontFace.PT24, FontWeight.BOLD, 12, 15F);
	
}
