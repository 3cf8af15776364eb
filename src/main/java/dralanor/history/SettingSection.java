/*
 * A collapsible group of settings; the one-argument constructor starts it collapsed, and the
 * overrides only narrow the return type so chained calls keep the SettingSection type.
 */
package dralanor.history;

import java.util.function.BooleanSupplier;

public class SettingSection extends SettingGroup {

    protected SettingSection(String name) {
        this(name, false);
    }
    protected SettingSection(String name, boolean defaultExpanded) {
        super(name, defaultExpanded);
    }
    @Override
    public SettingSection visibleWhen(BooleanSupplier condition) {
        super.visibleWhen(condition);
        return this;
    }
    @Override
    public SettingSection describe(String description) {
        super.describe(description);
        return this;
    }
}
