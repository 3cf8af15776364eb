/*
 * Keeps a set of block names as a SelectionSetting; names are saved and read back unchanged, and
 * since parse never returns null, every saved name is accepted on load.
 */
package dralanor.history.internal;

import java.util.List;

/**
 * A set of blocks, held by their registry names (e.g. "minecraft:stone").
 */
public class BlockSetSetting extends SelectionSetting<String> {
    public BlockSetSetting(String name, String... defaults) {
        super(name, List.of(defaults));
    }

    @Override
    protected String nameOf(String block) {
        return block;
    }

    @Override
    protected String parse(String block) {
        return block;
    }
}
