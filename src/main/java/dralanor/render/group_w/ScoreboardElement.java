/*
 * Draws the sidebar scoreboard as a blurred, rounded panel with a centred title, a divider and up
 * to fifteen entry lines. shouldRender rebuilds the title and line list from the live scoreboard,
 * and the width, height and draw methods then read that shared state. Width and height ease toward
 * their targets over 200 ms using the frame delta, so the box resizes smoothly when entries appear
 * or vanish. The objective comes from the sidebar slot for the player's team colour when one is
 * set, otherwise from the general sidebar slot.
 */
package dralanor.render.group_w;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.scoreboard.Score;
import net.minecraft.scoreboard.ScoreObjective;
import net.minecraft.scoreboard.ScorePlayerTeam;
import net.minecraft.scoreboard.Scoreboard;

import dralanor.features.hud.CustomGui;
import dralanor.render.BlurredPanels;
import dralanor.render.Render2D;
import dralanor.render.group_d.Animation;
import dralanor.render.group_d.Easings;
import dralanor.render.group_e.FontStyle;
import dralanor.theme.AlphaLevels;
import dralanor.theme.Fonts;
import dralanor.theme.Palette;
import dralanor.theme.ThemeManager;

/**
 * Renders a formatted sidebar scoreboard box, preferring the player's own team
 * scoreboard slot.
 */
public final class ScoreboardElement extends GuiElement {
    /**
     * Caps the drawn entries; with more scores, only the last fifteen of the sorted list are kept.
     */
    private static final int MAX_LINES = 15;
    private static final float PADDING_X = 7.0f;
    private static final float SPACING = 5.0f;
    private static final float HEADER_OFFSET = 6.0f;
    private static final float LINE_HEIGHT = 11.0f;
    private static final float DIVIDER_HEIGHT = 1.0f;
    private static final float INITIAL_WIDTH = 60.0f;
    private static final int ALPHA_LEVEL = 3;

    private static final FontStyle LINE_FONT = Fonts.LABEL_11_14;
    private static final FontStyle TITLE_FONT = Fonts.LABEL_11_14;

    private final List<ScoreboardLine> lines = new ArrayList<>();
    private String title = "";
    private final Animation heightAnimation = new Animation(22.0f);
    private final Animation widthAnimation = new Animation(INITIAL_WIDTH);
    private final CustomGui customGui;

    public ScoreboardElement(CustomGui customGui) {
        super("mcgui:scoreboard", customGui.scoreboardSettings.positionX, customGui.scoreboardSettings.positionY, customGui.scoreboardSettings.scale);
        this.customGui = customGui;
    }

    @Override
    protected float getContentHeight(Render2D render) {
        // Lines start at y = 23 in drawContent (6 + 11 + 5 + 1), so the base of 29 leaves 6 below
        // the last line; three lines give a target of 29 + 33 = 62.
        float targetHeight = 29.0f + lines.size() * LINE_HEIGHT;
        heightAnimation.animateTo(targetHeight, 200.0f, Easings.SMOOTH_EASING);
        heightAnimation.update(CustomGuiState.getFrameDelta());
        return heightAnimation.getValue();
    }

    @Override
    protected float getContentWidth(Render2D render) {
        float width = FormattedText.getTextWidth(render, TITLE_FONT, title);
        for (ScoreboardLine line : lines) {
            width = Math.max(width, FormattedText.getTextWidth(render, LINE_FONT, line.name()));
        }
        float minWidth = customGui.scoreboardSettings.minWidth.getFloat();
        // Target width is the widest title or line plus 7 on each side, but never below minWidth:
        // a widest text of 80 gives 94, raised to 100 if minWidth is 100.
        widthAnimation.animateTo(Math.max(minWidth, width + PADDING_X * 2.0f), 200.0f, Easings.SMOOTH_EASING);
        widthAnimation.update(CustomGuiState.getFrameDelta());
        return widthAnimation.getValue();
    }

    @Override
    protected boolean shouldRender(boolean editing) {
        // The element hides whenever the rebuild yields no lines, which covers no world, no
        // objective, or every entry filtered out.
        refreshLines();
        return !lines.isEmpty();
    }

    @Override
    protected void drawContent(Render2D render, float width, float height, float delta) {
        Palette palette = ThemeManager.getPalette();

        // The background setting is a percentage, so 75 becomes an alpha of 0.75.
        float background = customGui.scoreboardSettings.background.getFloat() / 100.0f;

        int fill = ThemeManager.withAlpha(AlphaLevels.surfaceForLevel(ALPHA_LEVEL, palette), background);

        BlurredPanels.setBlurEnabled(customGui.scoreboardSettings.blur.isEnabled());
        render.shadow(0.0f, 0.0f, width, height, 12.0f, 3);
        BlurredPanels.drawBlurredPanel(render, 0.0f, 0.0f, width, height, 12.0f, fill, customGui.scoreboardSettings.blur.isEnabled());
        // Clips drawing to the animated size, so while the box is still growing, lines past its
        // edge are cut off instead of spilling out.
        render.pushScissor(0.0f, 0.0f, width, height);
        // Header ends at 6 + 11 = 17; the divider sits at 19.5 and the first line starts at 17 + 5
        // + 1 = 23.
        float headerBottom = HEADER_OFFSET + LINE_HEIGHT;
        FormattedText.drawTextCentered(render, TITLE_FONT, title, width / 2.0f, render.centerTextY(TITLE_FONT, HEADER_OFFSET + LINE_HEIGHT / 2.0f), palette.onSurface());
        render.roundedRect(PADDING_X, headerBottom + SPACING / 2.0f, width - PADDING_X * 2.0f, DIVIDER_HEIGHT, Float.MAX_VALUE, palette.outlineVariant());

        float y = headerBottom + SPACING + DIVIDER_HEIGHT;
        for (ScoreboardLine line : lines) {
            FormattedText.drawText(render, LINE_FONT, line.name(), PADDING_X, render.centerTextY(LINE_FONT, y + LINE_HEIGHT / 2.0f), palette.onSurfaceVariant());
            y += LINE_HEIGHT;
        }

        render.popScissor();
    }

    /**
     * Rebuilds {@link #lines} and {@link #title} from the player's live
     * scoreboard.
     */
    private void refreshLines() {
        // Clearing first means every early return below leaves an empty list, which hides the
        // element.
        lines.clear();
        title = "";

        Minecraft mc = Minecraft.getMinecraft();
        if (mc.theWorld == null || mc.thePlayer == null) {
            return;
        }

        ScoreObjective objective = findSidebarObjective(mc);
        if (objective == null) {
            return;
        }

        Scoreboard scoreboard = objective.getScoreboard();

        List<Score> scores = new ArrayList<>();
        for (Iterator<Score> iterator = scoreboard.getSortedScores(objective).iterator(); iterator.hasNext(); ) {
            Score score = iterator.next();
            if (score.getPlayerName() == null) {
                continue;
            }

            // Entry names starting with "#" are left out of the sidebar.
            if (!score.getPlayerName().startsWith("#")) {
                scores.add(score);
            }
        }

        if (scores.size() > MAX_LINES) {
            // subList keeps the tail of the sorted list, so the first entries are the ones
            // dropped.
            scores = scores.subList(scores.size() - MAX_LINES, scores.size());
        }

        title = objective.getDisplayName();
        // Walking backwards puts the last sorted entry at the top of the drawn list.
        for (int i = scores.size() - 1; i >= 0; --i) {
            Score score = scores.get(i);
            ScorePlayerTeam team = scoreboard.getPlayersTeam(score.getPlayerName());
            // formatPlayerName wraps the entry name in its team's prefix and suffix, and the team
            // may be null for entries without one.
            lines.add(new ScoreboardLine(ScorePlayerTeam.formatPlayerName(team, score.getPlayerName())));
        }
    }

    private static ScoreObjective findSidebarObjective(Minecraft mc) {
        Scoreboard scoreboard = mc.theWorld.getScoreboard();
        ScorePlayerTeam playerTeam = scoreboard.getPlayersTeam(mc.thePlayer.getName());
        if (playerTeam != null) {
            // The team's chat colour index picks one of the per-colour sidebar slots, which begin
            // at display slot 3; non-colour formats give a negative index and skip this lookup.
            int slot = playerTeam.getChatFormat().getColorIndex();
            if (slot >= 0) {
                ScoreObjective objective = scoreboard.getObjectiveInDisplaySlot(3 + slot);
                if (objective != null) {
                    return objective;
                }
            }
        }

        // Display slot 1 is the general sidebar, used when no team-colour objective applies.
        return scoreboard.getObjectiveInDisplaySlot(1);
    }
}
