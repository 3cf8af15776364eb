/*
 * Defines a two-value inventory engine choice and two nested option sets that each pair a fixed
 * label, returned by getDisplayName, with a test on an ItemStack. KeepItem sorts stacks into tool,
 * food, head and bucket categories and can build one sample stack per category. KeepMaterial picks
 * out a few raw crafting items. Every test reads only stack.getItem(), so stack size, damage value
 * and NBT never change a result.
 */
package dralanor.patch;

import net.minecraft.init.Items;
import net.minecraft.item.ItemAxe;
import net.minecraft.item.ItemBow;
import net.minecraft.item.ItemBucket;
import net.minecraft.item.ItemPickaxe;
import net.minecraft.item.ItemSpade;
import net.minecraft.item.ItemStack;
import net.minecraft.item.ItemSword;

import dralanor.history.DisplayNamed;

public enum InventoryEngine implements DisplayNamed {
    OPTIMIZED("Optimized"),
    CLASSIC("Classic");

    private final String displayName;

    InventoryEngine(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    public enum KeepItem implements DisplayNamed {
        SWORD("Sword"),
        BOW("Bow"),
        PICKAXE("PickAxe"),
        AXE("Axe"),
        SHOVEL("Shovel"),
        GOLDEN_APPLE("Golden Apple"),
        HEAD("Head"),
        BUCKETS("Buckets");

        private final String displayName;

        KeepItem(String displayName) {
            this.displayName = displayName;
        }

        @Override
        public String getDisplayName() {
            return displayName;
        }

        /**
         * Tool and bucket categories use instanceof, so any subclass of that item type matches.
         * GOLDEN_APPLE and HEAD compare against one exact item, so every damage variant of that
         * item also matches. The stack must be non-null, because getItem is called on it with no
         * check.
         */
        public boolean matches(ItemStack stack) {
            return switch (this) {
                case SWORD -> stack.getItem() instanceof ItemSword;
                case BOW -> stack.getItem() instanceof ItemBow;
                case PICKAXE -> stack.getItem() instanceof ItemPickaxe;
                case AXE -> stack.getItem() instanceof ItemAxe;
                case SHOVEL -> stack.getItem() instanceof ItemSpade;
                case GOLDEN_APPLE -> stack.getItem() == Items.golden_apple;
                case HEAD -> stack.getItem() == Items.skull;
                case BUCKETS -> stack.getItem() instanceof ItemBucket;
            };
        }

        /** A stack that stands for the category. */
        public ItemStack toItemStack() {
            // Builds a fresh one-item stack on each call. Tool categories use the diamond tier,
            // and BUCKETS uses a water bucket.
            return new ItemStack(switch (this) {
                case SWORD -> Items.diamond_sword;
                case BOW -> Items.bow;
                case PICKAXE -> Items.diamond_pickaxe;
                case AXE -> Items.diamond_axe;
                case SHOVEL -> Items.diamond_shovel;
                case GOLDEN_APPLE -> Items.golden_apple;
                case HEAD -> Items.skull;
                case BUCKETS -> Items.water_bucket;
            });
        }
    }

    public enum KeepMaterial implements DisplayNamed {
        ORES("Ores"),
        STICKS("Sticks");

        private final String displayName;

        KeepMaterial(String displayName) {
            this.displayName = displayName;
        }

        @Override
        public String getDisplayName() {
            return displayName;
        }

        /**
         * ORES compares exact items against coal, iron and gold ingots, diamond and emerald. The
         * ore blocks themselves never match.
         */
        public boolean matches(ItemStack stack) {
            return switch (this) {
                case ORES -> stack.getItem() == Items.coal || stack.getItem() == Items.iron_ingot || stack.getItem() == Items.gold_ingot
                        || stack.getItem() == Items.diamond || stack.getItem() == Items.emerald;
                case STICKS -> stack.getItem() == Items.stick;
            };
        }
    }
}
