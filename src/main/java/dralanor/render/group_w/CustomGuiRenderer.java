/*
 * Draws the custom replacements for the boss bar, scoreboard, title, hotbar and status bars each
 * frame. The five elements are created together, the first time a CustomGui module exists, and are
 * then reused from static fields. renderAll draws or removes each element according to its setting
 * and NoRender, then places the status bars from where the hotbar ended up. It stores the topmost
 * Y used by the hotbar and status bars in lastBottomY for other code to read. reset removes the
 * elements and clears that value.
 */
package dralanor.render.group_w;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiChat;

import dralanor.core.OnyxClient;
import dralanor.features.hud.CustomGui;
import dralanor.features.render.NoRender;
import dralanor.render.Render2D;

public final class CustomGuiRenderer {
	private static HotbarElement hotbarElement;
	private static StatusBarsElement statusBarsElement;
	private static ScoreboardElement scoreboardElement;
	private static TitleElement titleElement;
	private static BossBarElement bossBarElement;
	
	/**
	 * NaN until renderAll completes once, and again after reset. An early return in renderAll
	 * leaves the value from the last completed frame.
	 */
	private static float lastBottomY = Float.NaN;
	
	private CustomGuiRenderer() {}
	
	public static void renderAll(Render2D render2D, float screenWidth, float screenHeight) {
		CustomGui customGui = ensureElements();
		if (customGui == null)
			return;
		
		Minecraft minecraft = Minecraft.getMinecraft();
		if (minecraft.thePlayer == null || minecraft.theWorld == null)
			return;
		
		float frameDelta = CustomGuiState.getFrameDelta();
		boolean chatOpen = minecraft.currentScreen instanceof GuiChat;
		
		NoRender noRender = OnyxClient.moduleManager.noRender;
		
		// An element that is disabled or hidden by NoRender gets remove() on every frame instead
		// of render.
		if (customGui.bossBar.isEnabled() && !noRender.isHidden(noRender.bossBar)) {
			bossBarElement.render(render2D, screenWidth, screenHeight, chatOpen);
		} else {
			bossBarElement.remove();
		}
		
		if (customGui.scoreboardSettings.isEnabled() && !noRender.isHidden(noRender.scoreboard)) {
			scoreboardElement.render(render2D, screenWidth, screenHeight, chatOpen);
		} else {
			scoreboardElement.remove();
		}
		
		// Without a visible hotbar, the status bars sit at the screen bottom and span 206 units
		// around the center, e.g. 110.5 to 316.5 on a 427-wide screen.
		float hotbarBottomY = screenHeight;
		float healthBarLeftX = screenWidth / 2f - 103;
		float healthBarRightX = screenWidth / 2f + 103;
		
		if (customGui.titleSettings.isEnabled()) {
			titleElement.render(render2D, screenWidth, screenHeight, chatOpen);
		} else {
			titleElement.remove();
		}
		
		if (hotbarElement.isVisible()) {
			hotbarElement.render(render2D, screenWidth, screenHeight, frameDelta);
			// The hotbar's Y and horizontal extent become the baseline and edges the status bars
			// are laid out on.
			hotbarBottomY = hotbarElement.getY();
			healthBarLeftX = hotbarElement.getX();
			healthBarRightX = hotbarElement.getRight();
		}
		
		float topY = hotbarBottomY;
		
		if (statusBarsElement.isVisible()) {
			statusBarsElement.render(render2D, healthBarLeftX, healthBarRightX, hotbarBottomY, frameDelta);
			// A non-finite bar top is ignored, so topY stays at the hotbar baseline.
			if (Float.isFinite(statusBarsElement.getBarTop())) {
				topY = Math.min(topY, statusBarsElement.getBarTop());
			}
		}
		
		// The smaller of the hotbar baseline and the status-bar top is the highest point these
		// elements reach on screen.
		lastBottomY = topY;
	}
	
	public static float getLastBottomY() {
		return lastBottomY;
	}
	
	public static boolean shouldRender() {
		CustomGui customGui = ensureElements();
		if (customGui != null) {
			Minecraft minecraft = Minecraft.getMinecraft();
			
			return customGui.isEnabled() && minecraft.thePlayer != null && minecraft.theWorld != null;
		}
		
		return false;
	}
	
	private static CustomGui ensureElements() {
		CustomGui customGui = CustomGuiState.getCustomGui();
		if (customGui == null)
			return null;
		
		// Checking only scoreboardElement is enough because all five fields are assigned together.
		// reset relies on the same check.
		if (scoreboardElement == null) {
			scoreboardElement = new ScoreboardElement(customGui);
			titleElement = new TitleElement(customGui);
			bossBarElement = new BossBarElement(customGui);
			hotbarElement = new HotbarElement(customGui);
			statusBarsElement = new StatusBarsElement(customGui);
		}
		
		return customGui;
	}
	
	public static void reset() {
		if (scoreboardElement == null)
			return;
		
		scoreboardElement.remove();
		titleElement.remove();
		bossBarElement.remove();
		hotbarElement.resetAnimations();
		statusBarsElement.reset();
		lastBottomY = Float.NaN;
	}
	
}
