/*
 * Keeps the chosen items in an insertion-ordered set and leaves how a choice turns into a name and
 * back to the subclasses. Every change builds a new set and hands it to set, which replaces the
 * field, so the old set held by the undo entry is never mutated afterwards. JSON is an array of
 * names in set order.
 */
package dralanor.history.internal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.LinkedHashSet;
import java.util.Set;

import dralanor.history.Setting;
import dralanor.history.UndoManager;

/**
 * Any number of choices, saved as an array of their names; the base of the multi-choice settings,
 * which may not extend one another (SettingControl matches them in turn).
 */
public abstract class SelectionSetting<T> extends Setting {
    /**
     * LinkedHashSet keeps insertion order, which sets the order of the saved names.
     */
    private Set<T> value;

    protected SelectionSetting(String name, Iterable<T> defaults) {
        super(name);
        this.value = new LinkedHashSet<>();
        // Duplicate defaults collapse into one entry.
        for (T choice : defaults) this.value.add(choice);
    }

    /**
     * The name a choice is saved under.
     */
    protected abstract String nameOf(T choice);

    /**
     * The choice saved under a name, or null when there is none.
     */
    protected abstract T parse(String name);

    public boolean contains(T choice) {
        return value.contains(choice);
    }

    /**
     * Adds the choice when it is not chosen, else removes it.
     */
    public void toggle(T choice) {
        // Works on a copy, so the current set stays intact for undo.
        Set<T> newValue = new LinkedHashSet<>(value);
        // remove returns false when the choice was absent, and only then is it added.
        if (!newValue.remove(choice)) newValue.add(choice);
        set(newValue);
    }

    private void set(Set<T> newValue) {
        // Set equality ignores order, so a reordered but equal set makes no undo entry.
        if (newValue.equals(value)) return;
        Set<T> old = value;
        value = newValue;
        UndoManager.recordChange(this, () -> set(old), () -> set(newValue));
        notifyChanged();
    }

    @Override
    public JsonElement toJson() {
        JsonArray array = new JsonArray();
        for (T choice : value) array.add(nameOf(choice));
        return array;
    }

    /**
     * Names that match no choice are skipped.
     */
    @Override
    public void fromJson(JsonElement element) {
        // An empty array clears every choice, and duplicate names collapse into one entry.
        Set<T> newValue = new LinkedHashSet<>();
        for (JsonElement entry : element.getAsJsonArray()) {
            T choice = parse(entry.getAsString());
            if (choice != null) newValue.add(choice);
        }
        set(newValue);
    }
}
