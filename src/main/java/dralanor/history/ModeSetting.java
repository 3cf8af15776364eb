/*
 * Keeps one selected option out of a fixed list of ModeOption children and keeps the other options
 * inactive. Every change of selection goes through setValue, which records an undo step and
 * notifies listeners. attach and setActive pass down to every option, and the JSON form stores
 * each option's own state next to the selected name. fromJson restores the options' contents first
 * and selects last.
 */
package dralanor.history;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import dralanor.features.Module;

/**
 * A choice of one ModeOption. The options are its children; only the selected one is active.
 */
public class ModeSetting<T extends ModeOption> extends Setting {
    private final List<T> options;
    private final List<Setting> settings;
    private T value;

    @SafeVarargs
    public ModeSetting(String name, T defaultValue, T... options) {
        super(name);
        // List.of fixes the list and throws on a null option; settings is a copy of it typed as
        // Setting for getSettings.
        this.options = List.of(options);
        this.settings = List.copyOf(this.options);
        this.value = defaultValue;
        // Each option learns its owner here, before attach runs.
        for (T option : options) option.setOwner(this);
    }

    public T getValue() {
        return value;
    }

    /**
     * Selects the option when it is one of this setting's options (compared by identity).
     */
    public void select(ModeOption option) {
        // An option that is not in the list is ignored, and the value stays as it was.
        for (T candidate : options) {
            if (candidate == option) {
                setValue(candidate);
                return;
            }
        }
    }

    private void setValue(T newValue) {
        // The identity check keeps a repeated selection from recording an undo step or notifying
        // listeners.
        if (newValue == value) return;
        T old = value;
        value = newValue;
        // Undo and redo go back through setValue, so they notify listeners just as a user's change
        // does.
        UndoManager.recordChange(this, () -> setValue(old), () -> setValue(newValue));
        notifyChanged();
    }

    @Override
    public List<Setting> getSettings() {
        return settings;
    }

    @Override
    public void attach(Module module, Setting parent) {
        super.attach(module, parent);
        for (T option : options) option.attach(module, this);
    }

    @Override
    public void setActive(boolean active) {
        // The others turn off before the selected one turns on.
        for (T option : options) if (option != value) option.setActive(false);
        // Example: with options A and B and B selected, setActive(true) turns A off, then B on;
        // setActive(false) turns both off.
        for (T option : options) if (option == value) option.setActive(active);
    }

    /**
     * {"value": selected option name, "options": {option name: option JSON}}.
     */
    @Override
    public JsonElement toJson() {
        JsonObject object = new JsonObject();
        object.addProperty("value", value.getName());
        JsonObject children = new JsonObject();
        // Every option is written, not only the selected one, so each keeps its own settings
        // across saves.
        for (T option : options) children.add(option.getName(), option.toJson());
        object.add("options", children);
        return object;
    }

    @Override
    public void fromJson(JsonElement element) {
        // Input that is not a JSON object is ignored and the current state stays.
        if (!element.isJsonObject()) return;
        JsonObject object = element.getAsJsonObject();
        if (object.has("options")) {
            JsonObject children = object.getAsJsonObject("options");
            for (T option : options) {
                // An option missing from the JSON keeps its current settings.
                if (children.has(option.getName())) option.fromJson(children.get(option.getName()));
            }
        }
        if (object.has("value")) {
            // A name that matches no option leaves the selection unchanged; a match goes through
            // setValue, so loading can record an undo step and notify listeners.
            String name = object.get("value").getAsString();
            for (T option : options) {
                if (option.getName().equals(name)) {
                    setValue(option);
                    break;
                }
            }
        }
    }
}
