package dralanor.history.internal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.EnumSet;
import java.util.List;

import lombok.Getter;

import dralanor.history.Setting;
import dralanor.history.UndoManager;

/**
 * Any number of the constants of an enum; the choices are all its constants in declaration order.
 */
public class MultiEnumSetting<E extends Enum<E>> extends Setting {
    private final Class<E> type;
    @Getter private final List<E> values;
    private EnumSet<E> value;

    @SafeVarargs
    public MultiEnumSetting(String name, Class<E> type, E... defaults) {
        super(name);
        this.type = type;
        this.values = List.of(type.getEnumConstants());
        this.value = EnumSet.noneOf(type);
        this.value.addAll(List.of(defaults));
    }

    public boolean contains(E constant) {
        return value.contains(constant);
    }

    /**
     * Adds the constant when it is not chosen, else removes it.
     */
    public void toggle(E constant) {
        EnumSet<E> newValue = EnumSet.copyOf(value);
        if (!newValue.remove(constant)) newValue.add(constant);
        set(newValue);
    }

    private void set(EnumSet<E> newValue) {
        if (newValue.equals(value)) return;
        EnumSet<E> old = value;
        value = newValue;
        UndoManager.recordChange(this, () -> set(old), () -> set(newValue));
        notifyChanged();
    }

    /**
     * An array of the chosen constants' names.
     */
    @Override
    public JsonElement toJson() {
        JsonArray array = new JsonArray();
        for (E constant : value) array.add(constant.name());
        return array;
    }

    /**
     * Names that are no constant of the enum are skipped.
     */
    @Override
    public void fromJson(JsonElement element) {
        EnumSet<E> newValue = EnumSet.noneOf(type);
        for (JsonElement entry : element.getAsJsonArray()) {
            for (E constant : values) {
                if (constant.name().equals(entry.getAsString())) newValue.add(constant);
            }
        }
        set(newValue);
    }
}
