package dralanor.features.hud;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiChat;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

import dralanor.core.OnyxClient;
import dralanor.features.Module;
import dralanor.features.ModuleManager;
import dralanor.features.hud.arraylist.ArrayListEntry;
import dralanor.features.hud.arraylist.ArrayListSorting;
import dralanor.render.Render2D;
import dralanor.render.group_v.SnapTargets;
import dralanor.theme.Fonts;

class HudTest {
    private static Minecraft mc;

    // One game per class: the client binds to the first game it sees.
    @BeforeAll
    static void start(@TempDir File dir) {
        mc = new Minecraft(dir);
        mc.startGame();
        mc.loadWorld(new WorldClient());
    }

    private static final Render2D RENDER = new Render2D();

    @AfterEach
    void switchOffAndStepBack() {
        OnyxClient.moduleManager.getModules().forEach(module -> module.setEnabled(false));
        mc.thePlayer.setPosition(0.0, 0.0, 0.0);
    }

    /** The {x, y, width, height} a HUD element registered for snapping in the last frame. */
    @SuppressWarnings("unchecked")
    private static float[] bounds(String element) throws ReflectiveOperationException {
        Field registry = SnapTargets.class.getDeclaredField("BOUNDS");
        registry.setAccessible(true);
        return ((Map<String, float[]>) registry.get(null)).get(element);
    }

    /** Puts the pointer on (x, y) of the scaled screen the HUD is laid out in. */
    private static void point(float x, float y) {
        int scale = new ScaledResolution(mc).getScaleFactor();
        Mouse.setCursorPosition(Math.round(x * scale), mc.displayHeight - Math.round((y + 1) * scale));
    }

    private static List<String> labels(ArrayListModule arrayList) {
        return arrayList.getEntries().stream().map(entry -> entry.label).toList();
    }

    @Test
    void arrayListHoldsTheEnabledModulesInTheChosenSorting() {
        ModuleManager modules = OnyxClient.moduleManager;
        ArrayListModule arrayList = modules.arrayListModule;
        arrayList.sorting.setValue(ArrayListSorting.ALPHABETICAL);
        // Every HUD module on, drawn in a frame in game and one in chat.
        for (Module module : List.of(arrayList, modules.watermark, modules.keybinds, modules.potionHUD, modules.targetHUD,
                modules.notifications, modules.crosshair, modules.tntTimer, modules.bedESP)) {
            module.setEnabled(true);
        }
        mc.renderFrame(1.0F);
        mc.displayGuiScreen(new GuiChat());
        mc.renderFrame(1.0F);
        mc.displayGuiScreen(null);

        List<String> enabled = modules.getModules().stream().filter(Module::isEnabled).map(Module::getName).sorted(String.CASE_INSENSITIVE_ORDER).toList();
        assertEquals(enabled, labels(arrayList));

        arrayList.sorting.setValue(ArrayListSorting.WIDTH_DESC);
        modules.keybinds.setEnabled(false);
        mc.renderFrame(1.0F);
        Render2D render = new Render2D();
        List<ArrayListEntry> entries = arrayList.getEntries();
        for (int i = 1; i < entries.size(); i++) {
            assertTrue(render.getTextWidth(Fonts.LABEL_MEDIUM, entries.get(i - 1).label) >= render.getTextWidth(Fonts.LABEL_MEDIUM, entries.get(i).label));
        }
        // A module turned off slides out before it leaves the list.
        assertFalse(entries.stream().filter(entry -> entry.label.equals("Keybinds")).findFirst().orElseThrow().active);
    }

    @Test
    void targetHudFillsItsPlaceholdersFromTheEntityLastHit() {
        TargetHUD targetHUD = OnyxClient.moduleManager.targetHUD;
        targetHUD.setEnabled(true);
        EntityLivingBase target = new EntityLivingBase(mc.theWorld) {
        };
        target.setCustomNameTag("Steve");
        target.setPosition(3.0, 0.0, 4.0);
        target.setHealth(13.0F);
        mc.theWorld.spawnEntityInWorld(target);

        mc.renderFrame(1.0F);
        assertNull(targetHUD.getInfo());

        mc.playerController.attackEntity(mc.thePlayer, target);
        mc.renderFrame(1.0F);
        // Hearts mode halves health and max; 5 blocks away; less health left than the player's 20.
        assertEquals("Steve 6.5 10.0 6.5 5 Winning", targetHUD.getLine());

        target.setHealth(0.0F);
        mc.renderFrame(1.0F);
        assertNull(targetHUD.getInfo());
    }

    @Test
    void watermarkStatsIslandShowsTheGamesFpsAndOncePickedSpeedOrCoordinates() throws ReflectiveOperationException, InterruptedException {
        Watermark watermark = OnyxClient.moduleManager.watermark;
        watermark.setEnabled(true);
        watermark.stats.toggle(StatsMode.TIME);
        // A second of frames, so the game's counter holds hundreds of them.
        long start = System.currentTimeMillis();
        while (System.currentTimeMillis() - start < 1100) {
            mc.renderFrame(1.0F);
            Thread.sleep(1);
        }
        String fps = Minecraft.getDebugFPS() + " fps";
        mc.renderFrame(1.0F);
        // Padding 10 on each side, then a 13 icon and a 4 gap before the value.
        assertEquals(37 + RENDER.getTextWidth(Fonts.LABEL_MEDIUM, fps), bounds("Stats Island")[2], 0.01);

        watermark.stats.toggle(StatsMode.FPS);
        watermark.stats.toggle(StatsMode.COORDINATES);
        mc.thePlayer.setPosition(12.5, 64.0, -3.2);
        mc.renderFrame(1.0F);
        assertEquals(37 + RENDER.getTextWidth(Fonts.LABEL_MEDIUM, "12, 64, -4"), bounds("Stats Island")[2], 0.01);

        watermark.stats.toggle(StatsMode.COORDINATES);
        watermark.stats.toggle(StatsMode.SPEED);
        // Half a block in the last tick is 10 blocks a second.
        mc.thePlayer.prevPosX = mc.thePlayer.posX - 0.5;
        mc.thePlayer.prevPosZ = mc.thePlayer.posZ;
        mc.renderFrame(1.0F);
        assertEquals(37 + RENDER.getTextWidth(Fonts.LABEL_MEDIUM, "10.0 b/s"), bounds("Stats Island")[2], 0.01);
        watermark.stats.toggle(StatsMode.SPEED);
        watermark.stats.toggle(StatsMode.FPS);
        watermark.stats.toggle(StatsMode.TIME);
    }

    @Test
    void keybindsListsExactlyTheBoundModulesWithTheirKeys() throws ReflectiveOperationException {
        OnyxClient.moduleManager.keybinds.setEnabled(true);
        OnyxClient.moduleManager.killAura.getBind().bind(Keyboard.KEY_R);
        mc.renderFrame(1.0F);
        // ClickGUI is bound to right shift from the start. A 22 header, 16 a row and 5 below them.
        assertEquals(22 + 2 * 16 + 5, bounds("Keybinds")[3]);
        float killAuraRow = RENDER.getTextWidth(Fonts.BODY_SMALL, "KillAura") + 24 + RENDER.getTextWidth(Fonts.LABEL_9_12, "R");
        float clickGuiRow = RENDER.getTextWidth(Fonts.BODY_SMALL, "ClickGUI") + 24 + RENDER.getTextWidth(Fonts.LABEL_9_12, "RSHIFT");
        float title = 19 + RENDER.getTextWidth(Fonts.LABEL_MEDIUM, "Keybinds");
        // The element's padding is 10 on each side.
        assertEquals(20 + Math.max(title, Math.max(killAuraRow, clickGuiRow)), bounds("Keybinds")[2], 0.01);

        OnyxClient.moduleManager.killAura.getBind().clear();
        mc.renderFrame(1.0F);
        assertEquals(22 + 16 + 5, bounds("Keybinds")[3]);
    }

    @Test
    void potionHudListsTheEffectsWithTheirTimeLeftUntilTheyRunOut() throws ReflectiveOperationException {
        OnyxClient.moduleManager.potionHUD.setEnabled(true);
        mc.thePlayer.addPotionEffect(new PotionEffect(Potion.moveSpeed.id, 12000, 1));
        mc.thePlayer.addPotionEffect(new PotionEffect(Potion.poison.id, 20, 0));
        mc.renderFrame(1.0F);
        // 18 a row and the element's padding of 10; the widest row is Speed II: a 6 dot, gaps of 6 and
        // 16, and the padding on each side.
        float speed = 48 + RENDER.getTextWidth(Fonts.LABEL_MEDIUM, "potion.moveSpeed II");
        assertEquals(2 * 18 + 10, bounds("PotionHUD")[3]);
        assertEquals(speed + RENDER.getTextWidth(Fonts.BODY_SMALL, "10:00"), bounds("PotionHUD")[2], 0.01);

        // A second later poison has run out, and Speed has 9:59 left.
        mc.run(20);
        mc.renderFrame(1.0F);
        assertEquals(18 + 10, bounds("PotionHUD")[3]);
        assertEquals(speed + RENDER.getTextWidth(Fonts.BODY_SMALL, "9:59"), bounds("PotionHUD")[2], 0.01);
    }

    @Test
    void aHudElementDraggedInChatMovesAndSnapsToTheCentreLineAndStaysPutOutsideChat() throws ReflectiveOperationException {
        OnyxClient.moduleManager.keybinds.setEnabled(true);
        mc.displayGuiScreen(new GuiChat());
        mc.renderFrame(1.0F);
        float[] start = bounds("Keybinds");
        float centre = new ScaledResolution(mc).getScaledWidth() / 2F;
        // Grabbed 5 in from its top-left corner and let go 3 right of the centred spot.
        point(start[0] + 5, start[1] + 5);
        mc.renderFrame(1.0F);
        Mouse.setButton(0, true);
        mc.renderFrame(1.0F);
        point(centre - start[2] / 2 + 3 + 5, start[1] + 45);
        mc.renderFrame(1.0F);
        Mouse.setButton(0, false);
        mc.renderFrame(1.0F);
        float[] moved = bounds("Keybinds");
        mc.displayGuiScreen(null);
        assertEquals(centre, moved[0] + moved[2] / 2, 0.01);
        // Down by the 40 dragged, give or take a snap.
        assertEquals(start[1] + 40, moved[1], 5);

        point(moved[0] + 5, moved[1] + 5);
        mc.renderFrame(1.0F);
        Mouse.setButton(0, true);
        mc.renderFrame(1.0F);
        point(moved[0] + 60, moved[1] + 60);
        mc.renderFrame(1.0F);
        Mouse.setButton(0, false);
        mc.renderFrame(1.0F);
        assertArrayEquals(moved, bounds("Keybinds"));
    }
}
