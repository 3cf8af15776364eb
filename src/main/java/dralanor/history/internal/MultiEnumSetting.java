/*
 * A SelectionSetting whose choices are the constants of the given enum class, saved by their
 * name().
 */
package dralanor.history.internal;

import java.util.List;

import lombok.Getter;

/**
 * Any number of the constants of an enum; the choices are all its constants in declaration order.
 */
public class MultiEnumSetting<E extends Enum<E>> extends SelectionSetting<E> {
    @Getter private final List<E> values;

    @SafeVarargs
    public MultiEnumSetting(String name, Class<E> type, E... defaults) {
        // Duplicate defaults collapse in the base set.
        super(name, List.of(defaults));
        this.values = List.of(type.getEnumConstants());
    }

    @Override
    protected String nameOf(E constant) {
        return constant.name();
    }

    @Override
    protected E parse(String name) {
        for (E constant : values) {
            if (constant.name().equals(name)) return constant;
        }
        // Unknown names give null, which SelectionSetting.fromJson skips.
        return null;
    }
}
