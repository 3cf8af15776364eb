// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.item;

public class ItemTool extends Item {
    private final Item.ToolMaterial toolMaterial;

    protected ItemTool(Item.ToolMaterial material) {
        this.toolMaterial = material;
        this.maxDamage = material.getMaxUses();
    }

    public Item.ToolMaterial getToolMaterial() {
        return toolMaterial;
    }
}
