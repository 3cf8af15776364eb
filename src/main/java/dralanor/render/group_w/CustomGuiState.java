/*
 * Static state shared by the custom GUI code. The boolean queries report whether parts of
 * CustomGui are on, and each is false unless the module exists and is enabled. It also holds a
 * dimming flag that callers toggle directly and a per-frame time delta. updateFrameDelta measures
 * the time since its previous call, while getFrameDelta only returns the stored value, which stays
 * the same until the next update.
 */
package dralanor.render.group_w;

import java.util.function.Predicate;

import dralanor.core.OnyxClient;
import dralanor.features.hud.CustomGui;

public final class CustomGuiState {
	/**
	 * One text line of 12 plus 5 padding above and below, giving 22.
	 */
	public static final int DEFAULT_ROW_HEIGHT = 12 + 2 * 5;
	
	public static boolean isSmoothCaretEnabled() {
		return testGui(gui -> {
			if (!gui.chat.isEnabled())
				return false;
			
			return gui.chat.smoothCaret.isEnabled();
		});
	}
	
	public static boolean isChatEnabled() {
		return testGui(gui -> gui.chat.isEnabled());
	}
	
	public static boolean isDimming() {
		return dimming;
	}
	
	public static void startDimming() {
		dimming = true;
	}
	
	public static float getDimFactor() {
		CustomGui gui = getCustomGui();
		// A factor of 1 leaves the screen undimmed. Otherwise keepDim is a percentage, so 40
		// becomes 0.4.
		if (gui == null || !gui.isEnabled() || !gui.screenDim.isEnabled())
			return 1.0f;
		
		return gui.screenDim.keepDim.getFloat() / 100f;
	}
	
	public static void stopDimming() {
		dimming = false;
	}
	
	public static boolean isMainPartEnabled() {
		return testGui(gui -> gui.hotbar.isEnabled());
	}
	
	public static boolean isCenteredContainersEnabled() {
		return testGui(gui -> gui.containers.centeredContainers.isEnabled());
	}
	
	public static boolean isStatusBarsEnabled() {
		return testGui(gui -> gui.statusBars.isEnabled());
	}
	
	public static boolean isScoreboardEnabled() {
		return testGui(gui -> gui.scoreboardSettings.isEnabled());
	}
	
	public static boolean isTitleEnabled() {
		return testGui(gui -> gui.titleSettings.isEnabled());
	}
	
	public static boolean isBossBarEnabled() {
		return testGui(gui -> gui.bossBar.isEnabled());
	}
	
	public static float getFrameDelta() {
		return frameDeltaMs;
	}
	
	public static float updateFrameDelta() {
		long now = System.nanoTime();
		// The first call has no earlier timestamp and reports 16 ms. Later gaps are capped at 100
		// ms, so a 2-second stall advances animations by only 100 ms.
		frameDeltaMs = lastFrameNanos == 0
				? DEFAULT_FRAME_MS
				: Math.min((now - lastFrameNanos) / 1_000_000.0f, MAX_FRAME_DELTA_MS);
		lastFrameNanos = now;
		return frameDeltaMs;
	}
	
	public static boolean isCustomGuiActive() {
		CustomGui gui = getCustomGui();
		return gui != null && gui.isEnabled();
	}
	
	public static CustomGui getCustomGui() {
		if (OnyxClient.moduleManager == null)
			return null;
		
		return OnyxClient.moduleManager.customGui;
	}
	
	/**
	 * Predicates run only on an existing, enabled module, so they can dereference its settings
	 * without null checks.
	 */
	private static boolean testGui(Predicate<CustomGui> guiPredicate) {
		CustomGui gui = getCustomGui();
		if (gui != null && gui.isEnabled()) {
			return guiPredicate.test(gui);
		}
		return false;
	}
	
	private CustomGuiState() {}
	
	private static boolean dimming;
	private static long lastFrameNanos;
	
	private static final float MAX_FRAME_DELTA_MS = 100f;
	private static final float DEFAULT_FRAME_MS = 16f;
	private static float frameDeltaMs = DEFAULT_FRAME_MS;
	
}
