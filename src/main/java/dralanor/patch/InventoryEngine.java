package dralanor.patch;

import dralanor.history.DisplayNamed;

/**
 * Each constant carries the label returned by getDisplayName, which can differ from the constant
 * name; PICKAXE shows as "PickAxe".
 */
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

    /**
     * Item categories, labelled for display the same way as the engine choices.
     */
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
    }
}
