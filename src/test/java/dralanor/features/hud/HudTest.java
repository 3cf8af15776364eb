package dralanor.features.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiChat;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.entity.EntityLivingBase;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dralanor.core.OnyxClient;
import dralanor.features.Module;
import dralanor.features.ModuleManager;
import dralanor.features.hud.arraylist.ArrayListEntry;
import dralanor.features.hud.arraylist.ArrayListSorting;
import dralanor.render.Render2D;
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
            assertTrue(render.getTextWidth(Fonts.FONT_STYLE16, entries.get(i - 1).label) >= render.getTextWidth(Fonts.FONT_STYLE16, entries.get(i).label));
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
}
