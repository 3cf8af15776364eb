/*
 * Holds one double that every setter passes through setValue, where it is put on the step grid,
 * rounded to the step's decimals and clamped to [min, max]. The normalized accessors map the value
 * to and from 0..1 for a slider. format prints with the same number of decimals the rounding used.
 * Changes record an undo entry and call notifyChanged.
 */
package dralanor.history.internal;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import lombok.Getter;

import dralanor.history.Setting;
import dralanor.history.UndoManager;

/**
 * A number kept within [min, max] and on the step grid counted from min (no grid when step is 0).
 */
public class NumberSetting extends Setting {
    /**
     * Kept for reset. It is never snapped itself, but reset passes it through setValue.
     */
    private final double defaultValue;
    @Getter private final double min;
    @Getter private final double max;
    @Getter private final double step;
    private String suffix = "";
    private double value;

    public NumberSetting(String name, double defaultValue, double min, double max, double step) {
        super(name);
        this.defaultValue = defaultValue;
        this.min = min;
        this.max = max;
        this.step = step;
        this.value = defaultValue;
    }

    @Override
    public NumberSetting describe(String description) {
        super.describe(description);
        return this;
    }

    @Override
    public NumberSetting visibleWhen(BooleanSupplier condition) {
        super.visibleWhen(condition);
        return this;
    }

    /**
     * Text appended as is to the formatted value, e.g. " ticks".
     */
    public NumberSetting withSuffix(String suffix) {
        this.suffix = suffix;
        return this;
    }

    public Double getValue() {
        return value;
    }

    public float getFloat() {
        return (float) value;
    }

    /**
     * Rounds half up, so 2.5 becomes 3.
     */
    public int getInt() {
        return (int) Math.round(value);
    }

    /**
     * Clamps to [min, max] and snaps to the step, so 0.1234 with step 0.01 becomes 0.12.
     */
    public void setValue(double newValue) {
        // The grid counts from min. With min 0 and step 0.5, an input of 1.3 becomes round(2.6) *
        // 0.5 = 1.5. With step 0 the input passes through unchanged.
        double onStep = step > 0 ? min + Math.round((newValue - min) / step) * step : newValue;
        double scale = Math.pow(10, decimals());
        // Rounding to the step's decimals removes floating error, for example 0.30000000000000004
        // becoming 0.3. Clamping comes last, so a value snapped beyond max lands on max itself,
        // even when max is off the grid.
        double snapped = Math.clamp(Math.round(onStep * scale) / scale, min, max);
        // An unchanged value makes no undo entry and sends no notification, including when an
        // out-of-range input clamps to the current value.
        if (snapped == value) return;
        double old = value;
        value = snapped;
        UndoManager.recordChange(this, () -> setValue(old), () -> setValue(snapped));
        notifyChanged();
    }

    public void reset() {
        setValue(defaultValue);
    }

    /**
     * Position of the value in the range as 0..1.
     */
    public double getNormalized() {
        // A range with min equal to max gives 0 instead of dividing by zero.
        return max == min ? 0 : (value - min) / (max - min);
    }

    /**
     * Fractions outside 0..1 are clamped to the ends of the range.
     */
    public void setNormalized(double fraction) {
        // The result still goes through snapping. With range 0..10 and step 1, a fraction of 0.37
        // gives 3.7 and then 4.
        setValue(min + Math.clamp(fraction, 0, 1) * (max - min));
    }

    /**
     * The value with as many decimals as the step has, plus the suffix.
     */
    public String format() {
        return String.format(Locale.ROOT, "%." + decimals() + "f", value) + suffix;
    }

    private int decimals() {
        // The scale of the step with trailing zeros stripped: 0.25 gives 2 and 0.50 gives 1. A
        // step of 10 strips to scale -1, and max raises that to 0. With no step, 2 decimals are
        // used.
        return step > 0 ? Math.max(0, BigDecimal.valueOf(step).stripTrailingZeros().scale()) : 2;
    }

    @Override
    public JsonElement toJson() {
        return new JsonPrimitive(value);
    }

    @Override
    public void fromJson(JsonElement element) {
        setValue(element.getAsDouble());
    }
}
