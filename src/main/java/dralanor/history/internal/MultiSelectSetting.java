/*
 * A SelectionSetting over a fixed option list copied at construction, saved by each option's
 * toString.
 */
package dralanor.history.internal;

import java.util.List;

import lombok.Getter;

/**
 * Any number of a fixed list of options, saved by their toString.
 */
public class MultiSelectSetting<T> extends SelectionSetting<T> {
    @Getter private final List<T> values;

    public MultiSelectSetting(String name, List<T> values, List<T> defaults) {
        super(name, defaults);
        this.values = List.copyOf(values);
    }

    @Override
    protected String nameOf(T option) {
        return option.toString();
    }

    @Override
    protected T parse(String name) {
        for (T option : values) {
            // The first option with matching text wins, so options whose toString is the same
            // cannot be told apart on load.
            if (option.toString().equals(name)) return option;
        }
        return null;
    }
}
