/*
 * Draws every HUD overlay for one frame through a single shared Render2D. renderHud fetches each
 * module from the module manager and asks it whether it should render. If none is active it
 * returns before beginFrame, so idle frames never touch the renderer. Otherwise it begins a frame
 * and draws the active elements in a fixed order, custom GUI first and notifications last before
 * the hand transform. It then clears scissors so no clip region carries over.
 */
package dralanor.render.group_v;

import net.minecraft.client.gui.ScaledResolution;

import dralanor.core.OnyxClient;
import dralanor.features.hud.ArrayListModule;
import dralanor.features.hud.Keybinds;
import dralanor.features.hud.Notifications;
import dralanor.features.hud.PotionHUD;
import dralanor.features.hud.StatsIsland;
import dralanor.features.hud.TargetHUD;
import dralanor.features.hud.Watermark;
import dralanor.features.render.BedESP;
import dralanor.features.render.Crosshair;
import dralanor.features.render.TNTTimer;
import dralanor.render.HandTransform;
import dralanor.render.Render2D;
import dralanor.render.group_w.CustomGuiRenderer;

public final class HudRenderer {
	
	public static void renderHud(ScaledResolution resolution, float partialTicks) {
		// The module manager can be null before the modules exist, and every lookup below
		// dereferences it.
		if (OnyxClient.moduleManager == null)
			return;
		TargetHUD targetHUD = OnyxClient.moduleManager.targetHUD;
		Keybinds keybinds = OnyxClient.moduleManager.keybinds;
		PotionHUD potionHUD = OnyxClient.moduleManager.potionHUD;
		Notifications notifications = OnyxClient.moduleManager.notifications;
		ArrayListModule arrayListModule = OnyxClient.moduleManager.arrayListModule;
		Watermark watermark = OnyxClient.moduleManager.watermark;
		StatsIsland statsIsland = watermark.getStatsIsland();
		BedESP bedESP = OnyxClient.moduleManager.bedESP;
		Crosshair crosshair = OnyxClient.moduleManager.crosshair;
		TNTTimer tntTimer = OnyxClient.moduleManager.tntTimer;
		boolean activeTargetHUD = targetHUD.shouldRender();
		boolean activeKeybinds = keybinds.shouldRender();
		boolean activePotionHUD = potionHUD.shouldRender();
		boolean activeNotifications = notifications.shouldRender();
		boolean activeArrayListModule = arrayListModule.shouldRender();
		boolean activeWatermark = watermark.shouldRender();
		boolean activeStatsIsland = statsIsland.shouldRender();
		boolean activeBedESP = bedESP.shouldRender();
		boolean activeCrosshair = crosshair.shouldRender();
		// The TNT timer is gated by isEnabled rather than shouldRender, so it counts as active
		// whenever the module is on.
		boolean activeTntTimer = tntTimer.isEnabled();
		boolean activeHandTransform = HandTransform.shouldRender();
		boolean activeCustomGui = CustomGuiRenderer.shouldRender();
		// Every flag must be false to skip the frame; any single active element, the hand
		// transform included, starts a full frame.
		if (!activeTargetHUD && !activeKeybinds && !activeArrayListModule && !activeWatermark && !activeStatsIsland
				&& !activeCrosshair && !activeTntTimer && !activeHandTransform && !activeCustomGui && !activePotionHUD
				&& !activeNotifications && !activeBedESP)
			return;
		// Sizes come from ScaledResolution, so every element works in GUI-scaled units rather than
		// raw pixels.
		float screenWidth = resolution.getScaledWidth();
		float screenHeight = resolution.getScaledHeight();
		// Elements are drawn in this order, so one drawn later can paint over an earlier one where
		// they overlap.
		HUD_RENDERER.beginFrame();
		if (activeCustomGui)
			CustomGuiRenderer.renderAll(HUD_RENDERER, screenWidth, screenHeight);
		if (activeTntTimer)
			tntTimer.render(HUD_RENDERER, screenWidth, screenHeight, partialTicks);
		if (activeCrosshair)
			crosshair.render(HUD_RENDERER, screenWidth, screenHeight);
		if (activeTargetHUD)
			targetHUD.render(HUD_RENDERER, screenWidth, screenHeight, partialTicks);
		if (activeKeybinds)
			keybinds.render(HUD_RENDERER, screenWidth, screenHeight);
		if (activePotionHUD)
			potionHUD.render(HUD_RENDERER, screenWidth, screenHeight);
		if (activeBedESP)
			bedESP.render(HUD_RENDERER, screenWidth, screenHeight);
		if (activeArrayListModule)
			arrayListModule.render(HUD_RENDERER, screenWidth, screenHeight);
		if (activeWatermark)
			watermark.render(HUD_RENDERER, screenWidth, screenHeight);
		if (activeStatsIsland)
			statsIsland.render(HUD_RENDERER, screenWidth, screenHeight);
		if (activeNotifications)
			notifications.render(HUD_RENDERER, screenWidth, screenHeight);
		HandTransform.render(HUD_RENDERER, screenWidth, screenHeight);
		// Drops any scissor regions the elements left pushed so they cannot clip later drawing.
		HUD_RENDERER.clearScissors();
	}
	
	private HudRenderer() {}
	
	private static final Render2D HUD_RENDERER = new Render2D().withoutCursor();
	
}
