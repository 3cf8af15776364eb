// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.client.gui;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.boss.BossStatus;
import net.minecraft.item.ItemStack;
import net.minecraft.scoreboard.Score;
import net.minecraft.scoreboard.ScoreObjective;

import dralanor.render.group_v.HudRenderer;
import dralanor.render.group_w.ChatRenderSupport;
import dralanor.render.group_w.CustomGuiState;

/**
 * The in-game overlay: the hotbar, the status bars, the boss bar, the sidebar scoreboard and the title,
 * drawn with the bitmap font and item renderer (which draw nothing here). Patched: the parts the
 * client's custom GUI draws are skipped, the vanilla text goes to the client's font, and the client's
 * HUD is drawn over it.
 */
public class GuiIngame {
    private final Minecraft mc;
    /** Ticks left of the title on screen: fade in, stay, fade out. */
    private int titlesTimer;
    private String displayedTitle = "";
    private String displayedSubTitle = "";
    private int titleFadeIn;
    private int titleDisplayTime;
    private int titleFadeOut;

    public GuiIngame(Minecraft mc) {
        this.mc = mc;
    }

    /** Drawn once a frame while a world is loaded. */
    public void renderGameOverlay(float partialTicks) {
        ScaledResolution resolution = new ScaledResolution(mc);
        CustomGuiState.updateFrameDelta();
        // The scope in which the overlay's own text goes to the client's font.
        CustomGuiState.startDimming();
        if (!CustomGuiState.isMainPartEnabled()) {
            renderTooltip(resolution);
            if (mc.playerController.gameIsSurvivalOrAdventure()) renderExpBar(resolution);
        }
        if (!CustomGuiState.isStatusBarsEnabled() && mc.playerController.shouldDrawHUD()) renderPlayerStats(resolution);
        // The boss timer counts down where the bar is drawn, so only one of the two bars may count it.
        if (!CustomGuiState.isBossBarEnabled()) renderBossHealth(resolution);
        ScoreObjective objective = mc.theWorld.getScoreboard().getObjectiveInDisplaySlot(1);
        if (objective != null && !CustomGuiState.isScoreboardEnabled()) renderScoreboard(objective, resolution);
        if (titlesTimer > 0 && !CustomGuiState.isTitleEnabled()) renderTitle(resolution);
        // The chat: its open animation advances as it is drawn.
        ChatRenderSupport.updateAnimation(CustomGuiState.getFrameDelta());
        CustomGuiState.stopDimming();
        HudRenderer.renderHud(resolution, partialTicks);
    }

    private void renderTooltip(ScaledResolution resolution) {
        for (int i = 0; i < 9; i++) {
            ItemStack stack = mc.thePlayer.inventory.mainInventory[i];
            if (stack != null) mc.getRenderItem().renderItemAndEffectIntoGUI(stack, resolution.getScaledWidth() / 2 - 88 + i * 20, resolution.getScaledHeight() - 19);
        }
    }

    private void renderExpBar(ScaledResolution resolution) {
        mc.getTextureManager().bindTexture(Gui.icons);
        if (mc.thePlayer.experienceLevel > 0) {
            String level = String.valueOf(mc.thePlayer.experienceLevel);
            mc.fontRendererObj.drawString(level, (resolution.getScaledWidth() - mc.fontRendererObj.getStringWidth(level)) / 2f, resolution.getScaledHeight() - 31, 0x80FF20, false);
        }
    }

    /** The hearts, armour, food and air rows. */
    private void renderPlayerStats(ScaledResolution resolution) {
        mc.getTextureManager().bindTexture(Gui.icons);
    }

    private void renderBossHealth(ScaledResolution resolution) {
        if (BossStatus.bossName != null && BossStatus.statusBarTime > 0) {
            BossStatus.statusBarTime--;
            mc.getTextureManager().bindTexture(Gui.icons);
            mc.fontRendererObj.drawStringWithShadow(BossStatus.bossName, (resolution.getScaledWidth() - mc.fontRendererObj.getStringWidth(BossStatus.bossName)) / 2f, 2, 0xFFFFFF);
        }
    }

    /** The objective's name over its scores, highest first, at the right edge. */
    private void renderScoreboard(ScoreObjective objective, ScaledResolution resolution) {
        FontRenderer font = mc.fontRendererObj;
        List<Score> scores = objective.getScoreboard().getSortedScores(objective);
        int right = resolution.getScaledWidth() - 3;
        float y = resolution.getScaledHeight() / 2f - (scores.size() + 1) * font.FONT_HEIGHT / 2f;
        font.drawString(objective.getDisplayName(), right - font.getStringWidth(objective.getDisplayName()), y, 0xFFFFFF, false);
        for (int i = scores.size() - 1; i >= 0; i--) {
            y += font.FONT_HEIGHT;
            String points = "§c" + scores.get(i).getScorePoints();
            font.drawString(scores.get(i).getPlayerName(), right - 80, y, 0xFFFFFF, false);
            font.drawString(points, right - font.getStringWidth(points), y, 0xFFFFFF, false);
        }
    }

    private void renderTitle(ScaledResolution resolution) {
        FontRenderer font = mc.fontRendererObj;
        float centerX = resolution.getScaledWidth() / 2f;
        float centerY = resolution.getScaledHeight() / 2f;
        font.drawString(displayedTitle, centerX - font.getStringWidth(displayedTitle) / 2f, centerY - 10, 0xFFFFFF, true);
        font.drawString(displayedSubTitle, centerX - font.getStringWidth(displayedSubTitle) / 2f, centerY + 5, 0xFFFFFF, true);
    }

    /** Once a tick: the title's time runs down, and it is cleared when it is over. */
    public void updateTick() {
        if (titlesTimer > 0 && --titlesTimer <= 0) {
            displayedTitle = "";
            displayedSubTitle = "";
        }
    }

    /** Shows a title and subtitle for the given ticks of fading in, staying and fading out. */
    public void displayTitle(String title, String subTitle, int fadeIn, int displayTime, int fadeOut) {
        displayedTitle = title;
        displayedSubTitle = subTitle;
        titleFadeIn = fadeIn;
        titleDisplayTime = displayTime;
        titleFadeOut = fadeOut;
        titlesTimer = fadeIn + displayTime + fadeOut;
    }

    /** Patched: the title's state, for the client. */
    public int getTitlesTimer() {
        return titlesTimer;
    }

    public String getDisplayedTitle() {
        return displayedTitle;
    }

    public String getDisplayedSubTitle() {
        return displayedSubTitle;
    }

    public int getTitleFadeIn() {
        return titleFadeIn;
    }

    public int getTitleDisplayTime() {
        return titleDisplayTime;
    }

    public int getTitleFadeOut() {
        return titleFadeOut;
    }
}
