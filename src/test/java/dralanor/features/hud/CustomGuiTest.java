package dralanor.features.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Field;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.entity.boss.BossStatus;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.scoreboard.ScoreObjective;
import net.minecraft.scoreboard.Scoreboard;
import net.minecraft.util.ResourceLocation;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dralanor.core.OnyxClient;
import dralanor.features.render.NoRender;
import dralanor.render.group_d.Animation;
import dralanor.render.group_w.BossBarElement;
import dralanor.render.group_w.CustomGuiRenderer;
import dralanor.render.group_w.HotbarElement;

class CustomGuiTest {
    private static Minecraft mc;

    /** A player with items in the hotbar, a sidebar objective and a title on screen. */
    @BeforeAll
    static void start(@TempDir File dir) {
        mc = new Minecraft(dir);
        mc.startGame();
        mc.loadWorld(new WorldClient());
        mc.thePlayer.inventory.mainInventory[0] = new ItemStack(Item.itemRegistry.getObject(new ResourceLocation("diamond_sword")));
        mc.thePlayer.inventory.mainInventory[1] = new ItemStack(Item.itemRegistry.getObject(new ResourceLocation("diamond_pickaxe")), 1, 400);
        mc.thePlayer.inventory.mainInventory[4] = new ItemStack(Item.itemRegistry.getObject(new ResourceLocation("coal")), 16);
        Scoreboard scoreboard = mc.theWorld.getScoreboard();
        ScoreObjective objective = scoreboard.addScoreObjective("BED WARS");
        scoreboard.getValueFromObjective("§cR §fRed: §a✓", objective).setScorePoints(2);
        scoreboard.getValueFromObjective("§9B §fBlue: §c✗", objective).setScorePoints(1);
        scoreboard.setObjectiveInDisplaySlot(1, objective);
        mc.ingameGUI.displayTitle("Victory", "§7Bed destroyed", 10, 70, 20);
    }

    @BeforeEach
    void enable() {
        OnyxClient.moduleManager.customGui.setEnabled(true);
    }

    /** The value of an animation of one of CustomGuiRenderer's elements. */
    private static float animation(String element, Class<?> type, String animation) throws ReflectiveOperationException {
        Field elementField = CustomGuiRenderer.class.getDeclaredField(element);
        elementField.setAccessible(true);
        Field animationField = type.getDeclaredField(animation);
        animationField.setAccessible(true);
        return ((Animation) animationField.get(elementField.get(null))).getValue();
    }

    private static float selection() throws ReflectiveOperationException {
        return animation("hotbarElement", HotbarElement.class, "selectionAnimation");
    }

    /** The boss bar's fill ("animation") or its trail of lost health ("trailAnimation"). */
    private static float bossBar(String animation) throws ReflectiveOperationException {
        return animation("bossBarElement", BossBarElement.class, animation);
    }

    private static void frames(int count, long millis) throws InterruptedException {
        for (int i = 0; i < count; i++) {
            Thread.sleep(millis);
            mc.renderFrame(1.0F);
        }
    }

    @Test
    void switchingTheHotbarSlotGlidesTheSelectionThere() throws Exception {
        mc.renderFrame(1.0F);
        assertEquals(0.0F, selection());

        mc.thePlayer.inventory.currentItem = 4;
        mc.renderFrame(1.0F);
        float gliding = selection();
        assertTrue(gliding > 0.0F && gliding < 4.0F, "between the slots: " + gliding);
        // The glide takes 200 ms; a frame counts at most 100 ms.
        frames(3, 110);
        assertEquals(4.0F, selection());
    }

    @Test
    void noRenderHidingTheBossBarKeepsItFromDrawing() {
        BossStatus.bossName = "Wither";
        BossStatus.healthScale = 0.5F;
        BossStatus.statusBarTime = 100;
        // The boss bar counts the game's timer down as it draws: once a frame, the game's own bar skipped.
        mc.renderFrame(1.0F);
        assertEquals(99, BossStatus.statusBarTime);

        NoRender noRender = OnyxClient.moduleManager.noRender;
        noRender.bossBar.setValue(true);
        noRender.setEnabled(true);
        mc.renderFrame(1.0F);
        assertEquals(99, BossStatus.statusBarTime);

        // With the custom GUI off the game's bar draws again.
        noRender.setEnabled(false);
        OnyxClient.moduleManager.customGui.setEnabled(false);
        mc.renderFrame(1.0F);
        assertEquals(98, BossStatus.statusBarTime);
    }

    @Test
    void aBossLosingHealthLeavesATrailThatFollowsTheFillDown() throws Exception {
        BossStatus.bossName = "Wither";
        BossStatus.healthScale = 1.0F;
        BossStatus.statusBarTime = 100;
        // The fill takes 200 ms and a frame counts at most 100 ms.
        frames(4, 110);
        assertEquals(1.0F, bossBar("animation"));

        // Half the health lost: the fill drops in 200 ms, the trail behind it in 500 ms.
        BossStatus.healthScale = 0.5F;
        frames(3, 60);
        float fill = bossBar("animation");
        float trail = bossBar("trailAnimation");
        assertTrue(trail > fill + 0.1F, "trail " + trail + " behind fill " + fill);
        frames(6, 110);
        assertEquals(0.5F, bossBar("trailAnimation"), 0.001F);
    }
}
