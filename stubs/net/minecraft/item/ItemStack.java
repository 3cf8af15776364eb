// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.item;

public final class ItemStack {
    public int stackSize;
    private final Item item;
    private final int itemDamage;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int amount) {
        this(item, amount, 0);
    }

    public ItemStack(Item item, int amount, int meta) {
        this.item = item;
        this.stackSize = amount;
        this.itemDamage = meta;
    }

    public Item getItem() {
        return item;
    }

    public int getMetadata() {
        return itemDamage;
    }

    /** Whether the item wears: it has uses. */
    public boolean isItemStackDamageable() {
        return item.getMaxDamage() > 0;
    }

    public boolean isItemDamaged() {
        return isItemStackDamageable() && itemDamage > 0;
    }

    /** For an item that wears, the metadata counts the uses spent. */
    public int getItemDamage() {
        return itemDamage;
    }

    public int getMaxDamage() {
        return item.getMaxDamage();
    }

    public String getDisplayName() {
        return item.displayName;
    }

    public int getMaxItemUseDuration() {
        return item.getMaxItemUseDuration(this);
    }

    public ItemStack copy() {
        return new ItemStack(item, stackSize, itemDamage);
    }

    /** Both empty, or the same item, count and metadata. */
    public static boolean areItemStacksEqual(ItemStack a, ItemStack b) {
        return a == null ? b == null : b != null && a.item == b.item && a.stackSize == b.stackSize && a.itemDamage == b.itemDamage;
    }
}
