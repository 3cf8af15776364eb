// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.block;

import net.minecraft.block.material.Material;

public abstract class BlockLiquid extends Block {
    protected BlockLiquid(Material material) {
        super(material);
    }
}
