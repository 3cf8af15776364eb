package dralanor.utilities;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class ItemSpecTest {
    @Test
    void groupsRegistryNamesWithOrWithoutMetaAndNamePartsMatchTheirItems() {
        ItemSpec swords = ItemSpec.parse(" @sword ");
        assertTrue(swords.matches(new ItemStack(Items.iron_sword)));
        assertFalse(swords.matches(new ItemStack(Items.diamond_pickaxe)));

        ItemSpec coalOne = ItemSpec.parse("minecraft:coal#1");
        assertTrue(coalOne.matches(new ItemStack(Items.coal, 1, 1)));
        assertFalse(coalOne.matches(new ItemStack(Items.coal, 1, 0)));
        assertTrue(ItemSpec.parse("coal").matches(new ItemStack(Items.coal, 1, 5)));

        assertTrue(ItemSpec.parse("~PICK").matches(new ItemStack(Items.diamond_pickaxe)));
    }

    @ParameterizedTest
    @ValueSource(strings = {"  ", "@nothing", "coal#one", "no_such_item", "~ "})
    void entriesThatNameNothingGiveNoSpec(String entry) {
        assertNull(ItemSpec.parse(entry));
    }
}
