// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.block.material;

public class Material {
    public static final Material air = new Material(false, false, true);
    public static final Material water = new Material(true, false, true);
    public static final Material lava = new Material(true, false, true);
    public static final Material rock = new Material(false, true, false);
    public static final Material web = new Material(false, false, false);
    public static final Material vine = new Material(false, false, true);
    public static final Material cloth = new Material(false, true, false);

    private final boolean liquid;
    private final boolean solid;
    private final boolean replaceable;

    private Material(boolean liquid, boolean solid, boolean replaceable) {
        this.liquid = liquid;
        this.solid = solid;
        this.replaceable = replaceable;
    }

    public boolean isLiquid() {
        return liquid;
    }

    /** Whether blocks of this material stop entities. */
    public boolean blocksMovement() {
        return solid;
    }

    public boolean isReplaceable() {
        return replaceable;
    }
}
