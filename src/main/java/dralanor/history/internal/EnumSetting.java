/*
 * Holds one enum constant and, for the choices, the list of all constants of its enum. setValue
 * compares by identity, records an undo entry and calls notifyChanged. JSON saves the constant's
 * name, and loading looks that name up among the choices. displayName is a static helper that
 * gives a label for any enum constant.
 */
package dralanor.history.internal;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.List;
import java.util.function.BooleanSupplier;

import lombok.Getter;

import dralanor.history.DisplayNamed;
import dralanor.history.Setting;
import dralanor.history.UndoManager;

/**
 * One constant of an enum; the choices are all its constants in declaration order.
 */
public class EnumSetting<E extends Enum<E>> extends Setting {
    @Getter private final List<E> values;
    private E value;

    public EnumSetting(String name, E defaultValue) {
        super(name);
        // getDeclaringClass is used so that a default constant with its own class body still
        // yields the enum's full constant list.
        this.values = List.of(defaultValue.getDeclaringClass().getEnumConstants());
        this.value = defaultValue;
    }

    @Override
    public EnumSetting<E> describe(String description) {
        super.describe(description);
        return this;
    }

    @Override
    public EnumSetting<E> visibleWhen(BooleanSupplier condition) {
        super.visibleWhen(condition);
        return this;
    }

    public E getValue() {
        return value;
    }

    public void setValue(E newValue) {
        // Identity comparison is enough for enum constants. An unchanged value makes no undo
        // entry.
        if (newValue == value) return;
        E old = value;
        value = newValue;
        UndoManager.recordChange(this, () -> setValue(old), () -> setValue(newValue));
        notifyChanged();
    }

    public boolean is(E other) {
        return value == other;
    }

    /**
     * The constant's own label when it is DisplayNamed, else its toString.
     */
    public static String displayName(Enum<?> value) {
        // Uses the DisplayNamed label when the constant implements it, and otherwise toString,
        // which for enums defaults to the constant's name.
        return value instanceof DisplayNamed named ? named.getDisplayName() : value.toString();
    }

    /**
     * The constant's name.
     */
    @Override
    public JsonElement toJson() {
        return new JsonPrimitive(value.name());
    }

    /**
     * A name that is no constant of the enum leaves the value as it is.
     */
    @Override
    public void fromJson(JsonElement element) {
        // Matches names exactly and case-sensitively in declaration order. With no match the
        // method returns without calling setValue, so nothing is recorded or notified.
        String name = element.getAsString();
        for (E candidate : values) {
            if (candidate.name().equals(name)) {
                setValue(candidate);
                return;
            }
        }
    }
}
