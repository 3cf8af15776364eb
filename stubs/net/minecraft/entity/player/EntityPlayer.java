// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.entity.player;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.ContainerPlayer;
import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemStack;
import net.minecraft.util.FoodStats;
import net.minecraft.world.World;

public abstract class EntityPlayer extends EntityLivingBase {
    public EntityPlayer(World world) {
        super(world);
    }

    public PlayerCapabilities capabilities = new PlayerCapabilities();
    public InventoryPlayer inventory = new InventoryPlayer();
    public Container inventoryContainer = new ContainerPlayer(inventory);

    @Override
    public float getEyeHeight() {
        return isSneaking() ? 1.54F : 1.62F;
    }

    private ItemStack itemInUse;

    /** The hit itself happens on the server; the client only remembers whom it attacked. */
    public void attackTargetEntityWithCurrentItem(Entity target) {
        setLastAttacker(target);
    }

    public ItemStack getHeldItem() {
        return inventory.mainInventory[inventory.currentItem];
    }

    public boolean isUsingItem() {
        return itemInUse != null;
    }

    public void setItemInUse(ItemStack stack, int duration) {
        itemInUse = stack;
    }

    public void stopUsingItem() {
        itemInUse = null;
    }

    /** Progress through the current level, 0 to 1. */
    public float experience;
    public int experienceLevel;
    private final FoodStats foodStats = new FoodStats();

    public FoodStats getFoodStats() {
        return foodStats;
    }

    /** The armour points of the armour worn. */
    public int getTotalArmorValue() {
        int total = 0;
        for (ItemStack stack : inventory.armorInventory) {
            if (stack != null && stack.getItem() instanceof ItemArmor armor) total += armor.damageReduceAmount;
        }
        return total;
    }
}
