package dralanor.history.internal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import dralanor.history.Setting;
import dralanor.history.UndoManager;

/**
 * A set of blocks, held by their registry names (e.g. "minecraft:stone").
 */
public class BlockSetSetting extends Setting {
    private Set<String> value;

    public BlockSetSetting(String name, String... defaults) {
        super(name);
        this.value = new LinkedHashSet<>(List.of(defaults));
    }

    public boolean contains(String block) {
        return value.contains(block);
    }

    /**
     * Adds the block when it is not in the set, else removes it.
     */
    public void toggle(String block) {
        Set<String> newValue = new LinkedHashSet<>(value);
        if (!newValue.remove(block)) newValue.add(block);
        set(newValue);
    }

    private void set(Set<String> newValue) {
        if (newValue.equals(value)) return;
        Set<String> old = value;
        value = newValue;
        UndoManager.recordChange(this, () -> set(old), () -> set(newValue));
        notifyChanged();
    }

    /**
     * An array of the registry names.
     */
    @Override
    public JsonElement toJson() {
        JsonArray array = new JsonArray();
        for (String block : value) array.add(block);
        return array;
    }

    @Override
    public void fromJson(JsonElement element) {
        Set<String> newValue = new LinkedHashSet<>();
        for (JsonElement entry : element.getAsJsonArray()) newValue.add(entry.getAsString());
        set(newValue);
    }
}
