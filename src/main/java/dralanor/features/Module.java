package dralanor.features;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

import org.lwjgl.input.Keyboard;

import dralanor.core.MinecraftAccess;
import dralanor.core.OnyxClient;
import dralanor.history.Setting;
import dralanor.history.SettingGroup;
import dralanor.history.internal.EnumSetting;
import dralanor.history.internal.KeybindSetting;

public abstract class Module implements MinecraftAccess {
    @Getter private final String name;
    @Getter private final String description;
    @Getter private final ModuleCategory moduleCategory;
    @Getter private final KeybindSetting bind;
    @Getter private final List<Setting> settings = new ArrayList<>();
    @Getter private boolean enabled;

    protected Module(String name, String description, ModuleCategory category) {
        this(name, description, category, Keyboard.KEY_NONE);
    }

    protected Module(String name, String description, ModuleCategory category, int key) {
        this.name = name;
        this.description = description;
        this.moduleCategory = category;
        this.bind = new KeybindSetting("Bind", key);
    }

    public EnumSetting<ModuleState> getBindMode() {
        return bind.getBindMode();
    }

    /**
     * Whether the hold bind mode applies to this module.
     */
    public boolean allowsHold() {
        return true;
    }

    /**
     * Collects the setting fields of the module's own class and attaches them to it.
     */
    public void attachSettings() {
        bind.attach(this, null);
        for (Setting setting : SettingGroup.collect(this, Module.class)) {
            setting.attach(this, null);
            settings.add(setting);
        }
    }

    /**
     * Brings the settings' active state in line with the module after a change.
     */
    public void refreshSettings() {
        for (Setting setting : settings) setting.setActive(enabled);
    }

    public void setEnabled(boolean enabled) {
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        if (enabled) {
            OnyxClient.EVENT_BUS.subscribe(this);
            refreshSettings();
            onEnable();
        } else {
            OnyxClient.EVENT_BUS.unsubscribe(this);
            refreshSettings();
            onDisable();
        }
    }

    public void toggle() {
        setEnabled(!enabled);
    }

    protected void onEnable() {
    }

    protected void onDisable() {
    }
}
