/*
 * Defines a setting that runs a callback instead of storing a value. run() calls the Runnable
 * given at construction, and the button label starts as the setting label until withButtonLabel
 * replaces it. The describe and visibleWhen overrides return ActionSetting, so chained calls keep
 * the subtype.
 */
package dralanor.history.internal;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

import java.util.function.BooleanSupplier;

import lombok.Getter;

import dralanor.history.Setting;

public class ActionSetting extends Setting {
    private final Runnable runnable;
    @Getter
    private String buttonLabel;

    public ActionSetting(String label, Runnable runnable) {
        super(label);
        this.runnable = runnable;
        this.buttonLabel = label;
    }

    @Override
    public ActionSetting describe(String tooltip) {
        super.describe(tooltip);
        return this;
    }

    @Override
    public ActionSetting visibleWhen(BooleanSupplier condition) {
        super.visibleWhen(condition);
        return this;
    }

    public ActionSetting withButtonLabel(String label) {
        this.buttonLabel = label;
        return this;
    }

    public void run() {
        this.runnable.run();
    }

    @Override
    public JsonElement toJson() {
        // Nothing is saved for this setting, and fromJson ignores whatever it is given.
        return JsonNull.INSTANCE;
    }

    @Override
    public void fromJson(JsonElement json) {
    }
}
