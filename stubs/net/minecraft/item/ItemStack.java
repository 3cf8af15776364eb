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

    public String getDisplayName() {
        return item.displayName;
    }

    public int getMaxItemUseDuration() {
        return item.getMaxItemUseDuration(this);
    }
}
