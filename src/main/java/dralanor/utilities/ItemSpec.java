/*
 * Parses and represents an item filter in one of three forms: an exact registry item with optional
 * metadata, a KeepItem group written with '@', or a lowercase substring of registry paths written
 * with '~'. Each instance builds a canonical description at construction, and equality, hashing
 * and toString all use that string. matches tests stacks, describe gives a display label, and
 * toItemStack produces a representative stack.
 */
package dralanor.utilities;

import java.util.Locale;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

import dralanor.patch.InventoryEngine.KeepItem;

public final class ItemSpec {
    public static final char GROUP_PREFIX = '@';
    public static final char NAME_PREFIX = '~';
    public static final char META_SEPARATOR = '#';
    /**
     * Marks a spec that matches any metadata.
     */
    public static final int WILDCARD_META = -1;

    private final ItemSpecType type;

    private final Item item;
    private final int meta;

    private final KeepItem group;

    private final String name;

    private final String description;

    /**
     * Returns null rather than throwing for null or blank input, an unknown group, non-numeric
     * metadata or an unregistered item. Example: "minecraft:wool # 14" splits at '#', parses 14,
     * trims the name to "minecraft:wool", then looks it up.
     */
    public static ItemSpec parse(String string) {
        if (string == null) {
            return null;
        }
        string = string.trim();
        if (string.isEmpty()) {
            return null;
        }

        if (string.charAt(0) == GROUP_PREFIX) {
            try {
                // Group names are case-insensitive because the text is upper-cased before valueOf.
                KeepItem group = KeepItem.valueOf(string.substring(1).toUpperCase(Locale.ROOT));
                return ofGroup(group);
            } catch (IllegalArgumentException e) {
                return null;
            }
        }

        if (string.charAt(0) == NAME_PREFIX) {
            return ofName(string.substring(1));
        }

        int meta = WILDCARD_META;
        // Only the first '#' splits; a second '#' stays in the metadata text, so parseInt fails
        // and the result is null.
        int sep = string.indexOf(META_SEPARATOR);
        if (sep >= 0) {
            try {
                meta = Integer.parseInt(string.substring(sep + 1).trim());
            } catch (NumberFormatException e) {
                return null;
            }
            string = string.substring(0, sep).trim();
        }

        ResourceLocation name = new ResourceLocation(string);
        if (!Item.itemRegistry.containsKey(name)) {
            return null;
        }
        Item item = Item.itemRegistry.getObject(name);
        return ofItem(item, meta);
    }

    public static ItemSpec ofItem(Item item, int meta) {
        if (item == null) {
            return null;
        }

        return new ItemSpec(ItemSpecType.ITEM, item, meta, null, null);
    }

    public static ItemSpec ofGroup(KeepItem group) {
        if (group == null) {
            return null;
        }
        return new ItemSpec(ItemSpecType.GROUP, null, WILDCARD_META, group, null);
    }

    public static ItemSpec ofName(String name) {
        if (name == null) {
            return null;
        }
        // Names are trimmed and lower-cased, so two specs that differ only in case or padding get
        // the same description and compare equal.
        name = name.trim().toLowerCase(Locale.ROOT);
        if (name.isEmpty()) {
            return null;
        }
        return new ItemSpec(ItemSpecType.NAME, null, WILDCARD_META, null, name);
    }

    private ItemSpec(ItemSpecType type, Item item, int meta, KeepItem group, String name) {
        this.type = type;
        this.item = item;
        this.meta = meta;
        this.group = group;
        this.name = name;
        // Must run last because it reads every field assigned above.
        this.description = buildDescription();
    }

    private String buildDescription() {
        return switch (type) {
            // Example: wool with meta 14 becomes "minecraft:wool#14", and with wildcard meta just
            // "minecraft:wool", the same text parse accepts.
            case ITEM -> meta == WILDCARD_META ? getRegistryName(item) : getRegistryName(item) + META_SEPARATOR + meta;
            case GROUP -> GROUP_PREFIX + group.name();
            case NAME -> NAME_PREFIX + name;
        };
    }

    public static String getRegistryName(Item item) {
        // String.valueOf turns an unregistered item's null name into "null" instead of throwing.
        return String.valueOf(Item.itemRegistry.getNameForObject(item));
    }

    public static ItemSpec of(ItemStack stack) {
        if (stack == null || stack.getItem() == null) {
            return null;
        }
        // Uses the stack's exact metadata, so the result never has wildcard meta.
        return ofItem(stack.getItem(), stack.getMetadata());
    }

    public boolean matches(ItemStack stack) {
        if (stack == null || stack.getItem() == null) {
            return false;
        }
        return switch (type) {
            case ITEM ->
                    stack.getItem() == item && (meta == WILDCARD_META || stack.getMetadata() == meta);
            case GROUP -> group.matches(stack);
            // Compares the path only, not the namespace: "~wool" matches any item whose path
            // contains "wool".
            case NAME -> getRegistryPath(stack.getItem()).contains(name);
        };
    }

    private static String getRegistryPath(Item item) {
        ResourceLocation location = Item.itemRegistry.getNameForObject(item);
        // Unregistered items get an empty path; because ofName rejects empty names, such items
        // never match a NAME spec.
        return location == null ? "" : location.getResourcePath();
    }

    public String describe() {
        return switch (type) {
            case ITEM -> {
                String label = getItemDisplayName();
                yield meta == WILDCARD_META ? label : label + " #" + meta;
            }
            case GROUP -> group.getDisplayName();
            case NAME -> "*" + name + "*";
        };
    }

    public boolean isItem() {
        return type == ItemSpecType.ITEM;
    }

    public ItemStack toItemStack() {
        return switch (type) {
            // Wildcard meta becomes damage 0 so that a concrete stack can be built.
            case ITEM -> new ItemStack(item, 1, meta == WILDCARD_META ? 0 : meta);
            case GROUP -> group.toItemStack();
            // May return null when no registered item path contains the name.
            case NAME -> findStack();
        };
    }

    // Returns a stack of the first registered item whose path contains the name.
    private ItemStack findStack() {
        // The registry's iteration order decides which of several matches is returned.
        for (Item candidate : Item.itemRegistry) {
            if (candidate != null && getRegistryPath(candidate).contains(name)) {
                return new ItemStack(candidate);
            }
        }
        return null;
    }

    private String getItemDisplayName() {
        try {
            // Any RuntimeException from building or naming the stack, or an empty name, falls back
            // to the registry path.
            ItemStack testStack = new ItemStack(this.item, 1, this.meta == WILDCARD_META ? 0 : this.meta);
            String name = testStack.getDisplayName();
            if (name != null && !name.isEmpty()) {
                return name;
            }
        } catch (RuntimeException ignored) {
        }
        return getRegistryPath(this.item);
    }

    @Override
    public String toString() {
        return description;
    }

    @Override
    public boolean equals(Object o) {
        // Equality follows the description, so ofItem(wool, WILDCARD_META) equals
        // parse("minecraft:wool").
        return o instanceof ItemSpec spec && description.equals(spec.description);
    }

    public String getDescription() {
        return this.description;
    }

    @Override
    public int hashCode() {
        return description.hashCode();
    }

}
