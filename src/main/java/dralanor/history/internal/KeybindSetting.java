/*
 * Binds either a keyboard key or a mouse button. A mouse button, when set, takes priority in
 * isPressed and getDisplayName. bind, bindMouse and clear all go through set, which changes both
 * fields together under a single undo entry. The nested bindMode EnumSetting is attached as a
 * child and saved inside the same JSON object.
 */
package dralanor.history.internal;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import lombok.Getter;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

import dralanor.features.Module;
import dralanor.features.ModuleState;
import dralanor.history.Setting;
import dralanor.history.UndoManager;

/**
 * A key (LWJGL Keyboard code, KEY_NONE when unbound) or a mouse button (-1 when none), plus
 * whether the bind toggles or is held.
 */
public class KeybindSetting extends Setting {
    /**
     * Each keybind gets its own mode setting, starting at TOGGLE.
     */
    @Getter private final EnumSetting<ModuleState> bindMode = new EnumSetting<>("Mode", ModuleState.TOGGLE);
    private int key;
    private int mouseButton = -1;

    public KeybindSetting(String name, int key) {
        super(name);
        this.key = key;
    }

    @Override
    public void attach(Module module, Setting parent) {
        super.attach(module, parent);
        // Attaches the mode with this keybind as its parent, under the same module.
        bindMode.attach(module, this);
    }

    public boolean isBound() {
        return key != Keyboard.KEY_NONE || mouseButton >= 0;
    }

    public boolean isPressed() {
        // Polls live device state. When a mouse button is set, the key is never consulted.
        return mouseButton >= 0 ? Mouse.isButtonDown(mouseButton) : Keyboard.isKeyDown(key);
    }

    /**
     * True only for the bound key, never for an unbound or mouse bind.
     */
    public boolean matchesKey(int keyCode) {
        // Requires no mouse button, so a key left over from an earlier bind never matches once a
        // mouse bind is set.
        return mouseButton < 0 && key != Keyboard.KEY_NONE && key == keyCode;
    }

    /**
     * "None", the key name, or "Mouse n" counting buttons from 1.
     */
    public String getDisplayName() {
        if (!isBound()) return "None";
        // Buttons are zero-based, so button 0 shows as "Mouse 1".
        if (mouseButton >= 0) return "Mouse " + (mouseButton + 1);
        String name = Keyboard.getKeyName(key);
        // getKeyName can return null, and such a code shows as, for example, "Key 250".
        return name != null ? name : "Key " + key;
    }

    public void bind(int key) {
        set(key, -1);
    }

    public void bindMouse(int button) {
        set(Keyboard.KEY_NONE, button);
    }

    public void clear() {
        set(Keyboard.KEY_NONE, -1);
    }

    private void set(int newKey, int newButton) {
        // Both fields must be equal for the early return, so rebinding the same key records
        // nothing.
        if (newKey == key && newButton == mouseButton) return;
        int oldKey = key;
        int oldButton = mouseButton;
        key = newKey;
        mouseButton = newButton;
        // Undo and redo restore the key and the button together.
        UndoManager.recordChange(this, () -> set(oldKey, oldButton), () -> set(newKey, newButton));
        notifyChanged();
    }

    /**
     * {"key": key code, "mouse": button or -1, "mode": bind mode name}.
     */
    @Override
    public JsonElement toJson() {
        JsonObject object = new JsonObject();
        object.addProperty("key", key);
        object.addProperty("mouse", mouseButton);
        object.add("mode", bindMode.toJson());
        return object;
    }

    @Override
    public void fromJson(JsonElement element) {
        // A missing "key" or "mouse" entry falls back to unbound, so an object with only a key
        // clears any mouse button. The mode changes only when present, and it loads as its own
        // separate undo entry.
        JsonObject object = element.getAsJsonObject();
        set(object.has("key") ? object.get("key").getAsInt() : Keyboard.KEY_NONE,
                object.has("mouse") ? object.get("mouse").getAsInt() : -1);
        if (object.has("mode")) bindMode.fromJson(object.get("mode"));
    }
}
