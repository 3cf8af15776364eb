package dralanor.events;

import net.minecraft.enchantment.Enchantment;
import net.minecraft.enchantment.EnchantmentHelper;
import net.minecraft.inventory.Container;
import net.minecraft.item.Item;
import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.item.ItemSword;
import net.minecraft.item.ItemTool;

import dralanor.core.MinecraftAccess;

public final class InventoryUtils {
    private InventoryUtils() {}

    public static final int CONTAINER_SLOTS = 45;
    public static final int HOTBAR_START = 36;
    public static final int HOTBAR_SIZE = 9;
    public static final int ROW_SIZE = 9;

    // Armor slots start at container slot 5.
    public static int getContainerSlot(int armorType) {
        return 5 + armorType;
    }

    public static Container getContainer() {
        return MinecraftAccess.mc.thePlayer.inventoryContainer;
    }

    public static ItemStack getStackInSlot(int slot) {
        Container container = getContainer();
        if (container == null || slot < 0 || slot >= container.inventorySlots.size()) return null;
        return container.getSlot(slot).getStack();
    }

    private static int getEnchantmentLevel(ItemStack stack, Enchantment enchantment) {
        return EnchantmentHelper.getEnchantmentLevel(enchantment.effectId, stack);
    }

    public static double getArmorScore(ItemStack stack) {
        if (stack == null || !(stack.getItem() instanceof ItemArmor)) return Double.NEGATIVE_INFINITY;
        return getArmorDefense(stack, (ItemArmor) stack.getItem());
    }

    private static double getArmorDefense(ItemStack stack, ItemArmor armor) {
        return armor.damageReduceAmount
                + getEnchantmentLevel(stack, Enchantment.protection) * 1.25
                + getEnchantmentLevel(stack, Enchantment.blastProtection) * 0.15
                + getEnchantmentLevel(stack, Enchantment.fireProtection) * 0.15
                + getEnchantmentLevel(stack, Enchantment.projectileProtection) * 0.15
                + getEnchantmentLevel(stack, Enchantment.thorns) * 0.10
                + getEnchantmentLevel(stack, Enchantment.unbreaking) * 0.10;
    }

    public static double getAttackDamage(ItemStack stack) {
        if (stack == null || stack.getItem() == null) return Double.NEGATIVE_INFINITY;

        Item item = stack.getItem();
        double baseDamage = (item instanceof ItemSword) ? ((ItemSword) item).getDamageVsEntity() : 1.0;

        return baseDamage
                + getEnchantmentLevel(stack, Enchantment.sharpness) * 1.25
                + getEnchantmentLevel(stack, Enchantment.fireAspect) * 0.30
                + getEnchantmentLevel(stack, Enchantment.knockback) * 0.15
                + getEnchantmentLevel(stack, Enchantment.unbreaking) * 0.10;
    }

    public static double getToolScore(ItemStack stack) {
        if (stack == null || stack.getItem() == null) return Double.NEGATIVE_INFINITY;

        Item item = stack.getItem();
        double toolEfficiency = (item instanceof ItemTool)
                ? ((ItemTool) item).getToolMaterial().getEfficiencyOnProperMaterial()
                : 1.0D;

        return toolEfficiency
                + getEnchantmentLevel(stack, Enchantment.fortune) * 1.25
                + getEnchantmentLevel(stack, Enchantment.efficiency) * 0.50
                + getEnchantmentLevel(stack, Enchantment.unbreaking) * 0.30;
    }

    public static double getItemScore(ItemStack stack) {
        if (stack == null || stack.getItem() == null) return Double.NEGATIVE_INFINITY;

        Item item = stack.getItem();
        if (item instanceof ItemArmor) return getArmorDefense(stack, (ItemArmor) item);
        if (item instanceof ItemSword) return getAttackDamage(stack);
        if (item instanceof ItemTool) return getToolScore(stack);
        if (item instanceof ItemBlock) return stack.stackSize;
        return stack.stackSize;
    }

    private static void clickSlot(int slot, int mouseButton, int mode) {
        Container container = getContainer();
        if (container == null) return;
        MinecraftAccess.mc.playerController.windowClick(container.windowId, slot, mouseButton, mode, MinecraftAccess.mc.thePlayer);
    }

    public static void quickMoveSlot(int slot) {
        clickSlot(slot, 0, MODE_QUICK_MOVE);
    }

    public static void swapSlot(int slot, int hotbarIndex) {
        clickSlot(slot, hotbarIndex, MODE_SWAP);
    }

    public static void dropSlot(int slot) {
        clickSlot(slot, 1, MODE_THROW);
    }

    public static int getArmorType(ItemStack stack) {
        if (stack == null || !(stack.getItem() instanceof ItemArmor)) return -1;
        return ((ItemArmor) stack.getItem()).armorType;
    }

    public static final int MODE_QUICK_MOVE = 1;
    public static final int MODE_SWAP = 2;
    public static final int MODE_THROW = 4;
    public static final int MODE_QUICK_CRAFT = 5;

}
