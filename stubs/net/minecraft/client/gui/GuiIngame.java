// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

import dralanor.render.group_v.HudRenderer;
import dralanor.render.group_w.CustomGuiState;

/** The in-game overlay. It draws nothing of its own here; patched: the client's HUD is drawn over it. */
public class GuiIngame {
    private final Minecraft mc;

    public GuiIngame(Minecraft mc) {
        this.mc = mc;
    }

    /** Drawn once a frame while a world is loaded. */
    public void renderGameOverlay(float partialTicks) {
        ScaledResolution resolution = new ScaledResolution(mc);
        CustomGuiState.updateFrameDelta();
        HudRenderer.renderHud(resolution, partialTicks);
    }
}
