/*
 * Base of the settings tree: each setting has a name, an optional description and visibility
 * predicate, and a creation-order index from a shared static counter. After attach links it to a
 * module and parent, getPath builds dotted names up the parent chain and notifyChanged asks the
 * module to refresh. Subclasses supply JSON saving and loading.
 */
package dralanor.history;

import com.google.gson.JsonElement;

import java.util.List;
import java.util.function.BooleanSupplier;

import lombok.Getter;

import dralanor.core.MinecraftAccess;
import dralanor.features.Module;

public abstract class Setting implements MinecraftAccess {
    @Getter private final String name;
    @Getter private String description = "";
    /**
     * Taken from nextIndex at construction, so indices follow creation order across all settings.
     */
    @Getter private final int index = nextIndex++;

    @Getter private Module module;
    @Getter private Setting parent;
    private static final BooleanSupplier ALWAYS_VISIBLE = () -> true;
    private BooleanSupplier visibility = ALWAYS_VISIBLE;

    protected Setting(String name) { this.name = name; }

    public Setting describe(String description) { this.description = description; return this; }

    public Setting visibleWhen(BooleanSupplier condition) { this.visibility = condition; return this; }
    public abstract JsonElement toJson();
    public abstract void fromJson(JsonElement element);

    public boolean isVisible() { return visibility.getAsBoolean(); }

    public List<Setting> getSettings() { return List.of(); }
    public void setActive(boolean active) {}

    public String getPath() {
        // A child c under group g yields g.c, while an unattached setting returns just its name.
        return parent == null ? name : parent.getPath() + "." + name;
    }

    public void attach(Module module, Setting parent) {
        this.module = module;
        this.parent = parent;
    }

    protected void notifyChanged() {
        if (module != null) module.refreshSettings();
    }

    static int nextIndex;

    public static final BooleanSupplier NEVER_VISIBLE = () -> false;

    public boolean hasVisibilityCondition() {
        if (visibility != ALWAYS_VISIBLE) return true;
        return false;
    }
}
