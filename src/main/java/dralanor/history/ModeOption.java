/*
 * A selectable choice inside a mode setting. It is a setting group whose selection state lives in
 * the owning ModeSetting, linked through setOwner. Until an owner is set, select does nothing and
 * isSelected reports false.
 */
package dralanor.history;

import java.util.function.BooleanSupplier;

public class ModeOption extends SettingGroup {

    @Override
    public ModeOption visibleWhen(BooleanSupplier condition) {
        super.visibleWhen(condition);
        return this;
    }

    @Override
    public ModeOption describe(String description) {
        super.describe(description);
        return this;
    }

    public void select() {
        if (modeSetting != null) modeSetting.select(this);
    }

    public boolean isSelected() {
        return modeSetting != null && modeSetting.getValue() == this;
    }

    private transient ModeSetting<?> modeSetting;
    void setOwner(ModeSetting<?> modeSetting) { this.modeSetting = modeSetting; }
    protected ModeOption(String name) { super(name); }
}
