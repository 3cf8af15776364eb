package dralanor.features.player;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiIngameMenu;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dralanor.core.OnyxClient;

class InventoryManagerTest {
    @TempDir
    File dir;

    @Test
    void putsBestSwordInFirstSlotWearsHelmetAndDropsJunkOnlyWhileOnWithNoScreen() {
        Minecraft mc = new Minecraft(dir);
        mc.startGame();
        mc.loadWorld(new WorldClient());
        InventoryPlayer inventory = mc.thePlayer.inventory;
        inventory.setInventorySlotContents(20, new ItemStack(Items.diamond_sword));
        inventory.setInventorySlotContents(12, new ItemStack(Items.iron_sword));
        inventory.setInventorySlotContents(15, new ItemStack(Items.string, 3));
        inventory.setInventorySlotContents(30, new ItemStack(Items.iron_helmet));

        ItemStack[] before = inventory.mainInventory.clone();
        mc.run(20);
        assertArrayEquals(before, inventory.mainInventory);
        assertNull(inventory.armorInventory[3]);

        OnyxClient.moduleManager.inventoryManager.setEnabled(true);
        mc.displayGuiScreen(new GuiIngameMenu());
        mc.run(20);
        assertArrayEquals(before, inventory.mainInventory);

        mc.displayGuiScreen(null);
        mc.run(20);
        assertEquals(Items.diamond_sword, inventory.getStackInSlot(0).getItem());
        assertEquals(Items.iron_helmet, inventory.armorInventory[3].getItem());
        assertTrue(Arrays.stream(inventory.mainInventory).noneMatch(s -> s != null && s.getItem() == Items.string));
    }
}
