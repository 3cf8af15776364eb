// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.init;

import net.minecraft.block.Block;
import net.minecraft.block.BlockAir;
import net.minecraft.block.material.Material;

public class Blocks {
    public static final Block air = new BlockAir();
    public static final Block stone = new Block(Material.rock);
    public static final Block web = new Block(Material.web);
    public static final Block ladder = new Block(Material.vine);
    public static final Block vine = new Block(Material.vine);
    public static final Block bed = new Block(Material.cloth);
}
