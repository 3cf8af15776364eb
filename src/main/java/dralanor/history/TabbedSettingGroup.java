/*
 * A setting group with a fixed list of tab labels, stored as an immutable list built from the
 * constructor's arguments.
 */
package dralanor.history;

import java.util.List;

public class TabbedSettingGroup extends SettingGroup {

    private final List<String> tabs;

    public List<String> getTabs() { return tabs; }

    protected TabbedSettingGroup(String name, String... tabs) {
        super(name);
        this.tabs = List.of(tabs);
    }

}
