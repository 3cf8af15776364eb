package dralanor.history.internal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import lombok.Getter;

import dralanor.history.Setting;
import dralanor.history.UndoManager;

/**
 * Any number of a fixed list of options, saved by their toString.
 */
public class MultiSelectSetting<T> extends Setting {
    @Getter private final List<T> values;
    private Set<T> value;

    public MultiSelectSetting(String name, List<T> values, List<T> defaults) {
        super(name);
        this.values = List.copyOf(values);
        this.value = new LinkedHashSet<>(defaults);
    }

    public boolean contains(T option) {
        return value.contains(option);
    }

    /**
     * Adds the option when it is not chosen, else removes it.
     */
    public void toggle(T option) {
        Set<T> newValue = new LinkedHashSet<>(value);
        if (!newValue.remove(option)) newValue.add(option);
        set(newValue);
    }

    private void set(Set<T> newValue) {
        if (newValue.equals(value)) return;
        Set<T> old = value;
        value = newValue;
        UndoManager.recordChange(this, () -> set(old), () -> set(newValue));
        notifyChanged();
    }

    /**
     * An array of the chosen options' toString.
     */
    @Override
    public JsonElement toJson() {
        JsonArray array = new JsonArray();
        for (T option : value) array.add(option.toString());
        return array;
    }

    /**
     * Entries that match no option are skipped.
     */
    @Override
    public void fromJson(JsonElement element) {
        Set<T> newValue = new LinkedHashSet<>();
        for (JsonElement entry : element.getAsJsonArray()) {
            for (T option : values) {
                if (option.toString().equals(entry.getAsString())) newValue.add(option);
            }
        }
        set(newValue);
    }
}
