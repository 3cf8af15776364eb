/*
 * Holds one boolean value. Each real change is recorded with UndoManager as a pair of setValue
 * calls, one restoring the old value and one reapplying the new one, and then notifyChanged is
 * called. JSON stores the bare boolean, and loading goes through setValue, so a load is recorded
 * like any other edit.
 */
package dralanor.history.internal;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.function.BooleanSupplier;

import dralanor.history.Setting;
import dralanor.history.UndoManager;

public class BooleanSetting extends Setting {
    private Boolean value;

    public BooleanSetting(String name, boolean defaultValue) {
        super(name);
        this.value = defaultValue;
    }

    /**
     * Calls the base method and returns this, so a chain of builder calls keeps the BooleanSetting
     * type.
     */
    @Override
    public BooleanSetting describe(String description) {
        super.describe(description);
        return this;
    }

    @Override
    public BooleanSetting visibleWhen(BooleanSupplier condition) {
        super.visibleWhen(condition);
        return this;
    }

    public Boolean getValue() {
        return value;
    }

    public boolean isEnabled() {
        // Unboxes the stored Boolean.
        return value;
    }

    public void setValue(Boolean newValue) {
        // An equal value returns before anything is recorded or notified. A null argument throws
        // here, because equals is called on it.
        if (newValue.equals(value)) return;
        Boolean old = value;
        value = newValue;
        UndoManager.recordChange(this, () -> setValue(old), () -> setValue(newValue));
        notifyChanged();
    }

    public void toggle() {
        // Flips through setValue, so a toggle is one undo entry like any other change.
        setValue(!value);
    }

    @Override
    public JsonElement toJson() {
        return new JsonPrimitive(value);
    }

    @Override
    public void fromJson(JsonElement element) {
        setValue(element.getAsBoolean());
    }
}
