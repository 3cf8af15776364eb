package dralanor.events;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemPickaxe;
import net.minecraft.item.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dralanor.core.OnyxClient;

class InventoryUtilsTest {
    @Test
    void inventoryManagerWearsTheHigherArmourScoreAndKeepsOnlyTheHigherToolScore(@TempDir File dir) {
        Minecraft mc = new Minecraft(dir);
        mc.startGame();
        mc.loadWorld(new WorldClient());
        InventoryPlayer inventory = mc.thePlayer.inventory;
        Item betterHelmet = new ItemArmor(3, 0);
        Item ironPickaxe = new ItemPickaxe(Item.ToolMaterial.IRON) {
        };
        inventory.armorInventory[3] = new ItemStack(Items.iron_helmet);
        inventory.setInventorySlotContents(20, new ItemStack(betterHelmet));
        // Once one is worn, the other is only as good and the iron one worse: junk, not worn.
        inventory.setInventorySlotContents(21, new ItemStack(betterHelmet));
        inventory.setInventorySlotContents(22, new ItemStack(Items.iron_helmet));
        // The second hotbar slot is the layout's pickaxe slot.
        inventory.setInventorySlotContents(1, new ItemStack(ironPickaxe));
        inventory.setInventorySlotContents(25, new ItemStack(Items.diamond_pickaxe));

        OnyxClient.moduleManager.inventoryManager.setEnabled(true);
        mc.run(30);
        assertSame(betterHelmet, inventory.armorInventory[3].getItem());
        assertSame(Items.diamond_pickaxe, inventory.getStackInSlot(1).getItem());
        assertTrue(Arrays.stream(inventory.mainInventory).noneMatch(s -> s != null && (s.getItem() instanceof ItemArmor || s.getItem() == ironPickaxe)));
    }
}
