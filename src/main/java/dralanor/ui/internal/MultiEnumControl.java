/*
 * Adapts a MultiEnumSetting to MultiSelectControl by passing the setting's value list, its
 * contains method and its toggle method as the row data and callbacks.
 */
package dralanor.ui.internal;

import dralanor.history.internal.MultiEnumSetting;

/**
 * Checkbox list over the constants of an enum.
 */
public class MultiEnumControl<E extends Enum<E>> extends MultiSelectControl<E> {
    public MultiEnumControl(MultiEnumSetting<E> multiEnumSetting) {
        super(multiEnumSetting, multiEnumSetting.getValues(), multiEnumSetting::contains, multiEnumSetting::toggle);
    }
}
