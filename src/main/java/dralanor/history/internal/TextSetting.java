/*
 * Holds one string. A real change records an undo entry and calls notifyChanged, and JSON stores
 * the bare string.
 */
package dralanor.history.internal;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import dralanor.history.Setting;
import dralanor.history.UndoManager;

public class TextSetting extends Setting {
    private String value;

    public TextSetting(String name, String defaultValue) {
        super(name);
        this.value = defaultValue;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String newValue) {
        // A null argument throws here. An equal string returns without recording anything.
        if (newValue.equals(value)) return;
        String old = value;
        value = newValue;
        UndoManager.recordChange(this, () -> setValue(old), () -> setValue(newValue));
        notifyChanged();
    }

    @Override
    public JsonElement toJson() {
        return new JsonPrimitive(value);
    }

    @Override
    public void fromJson(JsonElement element) {
        setValue(element.getAsString());
    }
}
