// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.block;

import net.minecraft.block.material.Material;

public class BlockLever extends Block {
    public BlockLever(Material material) {
        super(material);
    }
}
