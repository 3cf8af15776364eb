/*
 * A setting whose children are found by reflection over the Setting fields of its subclasses, with
 * an optional enabled switch of its own. attach, setActive, toJson and fromJson all walk the same
 * child list. setActive keeps an on flag, so event-bus subscription and onEnable or onDisable
 * happen only when that flag changes, yet every call still passes the result to all children. The
 * list is built on first use because the subclass fields are still null while the base constructor
 * runs.
 */
package dralanor.history;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

import dralanor.core.OnyxClient;
import dralanor.features.Module;
import dralanor.history.internal.BooleanSetting;

/**
 * A setting that holds other settings: the non-static, non-transient Setting fields declared by
 * its subclasses, in declaration order. While it is on, it is subscribed to the event bus.
 */
public class SettingGroup extends Setting {
    /**
     * The group's on/off switch; null unless the group was built toggleable.
     */
    @Getter private final BooleanSetting enabled;
    /**
     * Built on the first getSettings call and fixed after that; a field assigned later is never
     * picked up.
     */
    private List<Setting> settings;
    /**
     * The state setActive applied last, used to fire enable and disable only when it changes.
     */
    private boolean on;

    public SettingGroup(String name) {
        super(name);
        // Without a switch, isEnabled always answers true and toJson writes no "enabled" key.
        this.enabled = null;
    }

    /**
     * Builds a toggleable group whose switch starts at defaultEnabled.
     */
    public SettingGroup(String name, boolean defaultEnabled) {
        super(name);
        this.enabled = new BooleanSetting("Enabled", defaultEnabled);
    }

    public boolean isToggleable() {
        return enabled != null;
    }

    /**
     * The switch's value; a group without a switch is always enabled.
     */
    public boolean isEnabled() {
        return enabled == null || enabled.getValue();
    }

    @Override
    public List<Setting> getSettings() {
        // Collected on first use, after the subclass constructors have set their fields.
        if (settings == null) settings = collect(this, SettingGroup.class);
        return settings;
    }

    /**
     * The non-static, non-transient Setting fields of the owner's classes below stop, superclass
     * fields first, in declaration order.
     */
    public static List<Setting> collect(Object owner, Class<?> stop) {
        List<Class<?>> classes = new ArrayList<>();
        // Walks up from the runtime class, inserting each class at the front, so for C extends B
        // extends SettingGroup the order is B then C; stop must be a superclass of the owner's
        // class.
        for (Class<?> c = owner.getClass(); c != stop; c = c.getSuperclass()) classes.add(0, c);
        List<Setting> found = new ArrayList<>();
        for (Class<?> c : classes) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Only fields declared with a Setting type count; the enabled switch is declared
                // in SettingGroup itself, above the walk, so it never appears among the children.
                if (!Setting.class.isAssignableFrom(field.getType()) || Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)) continue;
                try {
                    // Lets private fields be read.
                    field.setAccessible(true);
                    Setting setting = (Setting) field.get(owner);
                    // A field that is still null at collection time is skipped, and later calls
                    // reuse the cached list, so it stays missing.
                    if (setting != null) found.add(setting);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        // An unmodifiable copy, so callers cannot change the child list.
        return List.copyOf(found);
    }

    @Override
    public void attach(Module module, Setting parent) {
        super.attach(module, parent);
        // The switch is attached before the children, with this group as its parent.
        if (enabled != null) enabled.attach(module, this);
        for (Setting setting : getSettings()) setting.attach(module, this);
    }

    /**
     * The group is on while it is active and enabled. Turning on subscribes it to the event bus and
     * calls reset then onEnable; turning off unsubscribes it and calls onDisable.
     */
    @Override
    public void setActive(boolean active) {
        // Example: active is true but the switch is off, so now is false and the group and all its
        // children are treated as inactive.
        boolean now = active && isEnabled();
        if (now != on) {
            on = now;
            if (now) {
                // With no event bus, subscription is skipped but onEnable still runs.
                if (OnyxClient.EVENT_BUS != null) OnyxClient.EVENT_BUS.subscribe(this);
                // reset runs before onEnable every time the group turns on.
                reset();
                onEnable();
            } else {
                if (OnyxClient.EVENT_BUS != null) OnyxClient.EVENT_BUS.unsubscribe(this);
                onDisable();
            }
        }
        // Runs on every call, even when the group's own state did not change, so each child
        // receives the current state.
        for (Setting setting : getSettings()) setting.setActive(now);
    }

    protected void onEnable() {
    }

    protected void onDisable() {
    }

    protected void reset() {
    }

    /**
     * An object of child name to child JSON, plus "enabled" for a toggleable group.
     */
    @Override
    public JsonElement toJson() {
        JsonObject object = new JsonObject();
        // The switch is written under its own key because it is not in the child list.
        if (enabled != null) object.add("enabled", enabled.toJson());
        for (Setting setting : getSettings()) object.add(setting.getName(), setting.toJson());
        return object;
    }

    @Override
    public void fromJson(JsonElement element) {
        if (!element.isJsonObject()) return;
        JsonObject object = element.getAsJsonObject();
        if (enabled != null && object.has("enabled")) enabled.fromJson(object.get("enabled"));
        for (Setting setting : getSettings()) {
            // A key missing from the JSON leaves that child as it is.
            if (object.has(setting.getName())) setting.fromJson(object.get(setting.getName()));
        }
    }
}
