/*
 * Holds a Range of two ends. Both ends are snapped like a NumberSetting value in setValue, which
 * records an undo entry, runs the registered listeners with the new range and then calls
 * notifyChanged. The factories fix the kind: plain ranges have step 0 and round to 2 decimals,
 * while integer ranges use step 1. random and randomInt draw from the current span.
 */
package dralanor.history.internal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Consumer;

import lombok.Getter;

import dralanor.history.Range;
import dralanor.history.Setting;
import dralanor.history.UndoManager;

/**
 * A low..high span inside [min, max]. Integer ranges snap to whole numbers; the others have no
 * step.
 */
public class RangeSetting extends Setting {
    @Getter private final double min;
    @Getter private final double max;
    @Getter private final double step;
    @Getter private final boolean integer;
    /**
     * Listeners are only ever added, never removed, and run in the order they were added.
     */
    private final List<Consumer<Range>> listeners = new ArrayList<>();
    private String suffix = "";
    private Range value;

    private RangeSetting(String name, double low, double high, double min, double max, double step, boolean integer) {
        super(name);
        this.min = min;
        this.max = max;
        this.step = step;
        this.integer = integer;
        // The starting ends are stored as given, without snapping.
        this.value = new Range(low, high);
    }

    public static RangeSetting of(String name, double low, double high, double min, double max) {
        return new RangeSetting(name, low, high, min, max, 0, false);
    }

    public static RangeSetting ofInt(String name, int low, int high, int min, int max) {
        return new RangeSetting(name, low, high, min, max, 1, true);
    }

    /**
     * Text appended as is to the formatted range, e.g. " ticks".
     */
    public RangeSetting withSuffix(String suffix) {
        this.suffix = suffix;
        return this;
    }

    /**
     * Runs the listener with the new range after every change.
     */
    public void onChange(Consumer<Range> listener) {
        listeners.add(listener);
    }

    public double getLow() {
        return value.min();
    }

    public double getHigh() {
        return value.max();
    }

    /**
     * Ends are clamped to [min, max] and snapped to the step; reversed ends are swapped by Range.
     */
    public void setValue(Range range) {
        // Each end is snapped on its own. With ofInt over 0..10, a range of (2.4, 12) becomes (2,
        // 10).
        Range newValue = new Range(snap(range.min()), snap(range.max()));
        if (newValue.equals(value)) return;
        Range old = value;
        value = newValue;
        UndoManager.recordChange(this, () -> setValue(old), () -> setValue(newValue));
        // Listeners get the snapped range before notifyChanged, and they also run when undo or
        // redo calls back into setValue.
        for (Consumer<Range> listener : listeners) listener.accept(newValue);
        notifyChanged();
    }

    public void setLow(double low) {
        setValue(new Range(low, getHigh()));
    }

    public void setHigh(double high) {
        setValue(new Range(getLow(), high));
    }

    /**
     * A uniform draw from low to high.
     */
    public double random() {
        // nextDouble needs the origin below the bound, so equal ends return low directly. high
        // itself is never drawn.
        return getLow() == getHigh() ? getLow() : ThreadLocalRandom.current().nextDouble(getLow(), getHigh());
    }

    /**
     * A whole number from low to high, both inclusive.
     */
    public int randomInt() {
        // The +1 makes high inclusive after both ends are rounded. Ends of 2 and 5 can give 2, 3,
        // 4 or 5.
        return ThreadLocalRandom.current().nextInt((int) Math.round(getLow()), (int) Math.round(getHigh()) + 1);
    }

    /**
     * Position of a value in [min, max] as 0..1.
     */
    public double normalize(double v) {
        return max == min ? 0 : (v - min) / (max - min);
    }

    /**
     * The value at a 0..1 position; fractions outside are clamped to the ends.
     */
    public double fromNormalized(double fraction) {
        return min + Math.clamp(fraction, 0, 1) * (max - min);
    }

    /**
     * "low - high" with as many decimals as the step has (2 without a step), plus the suffix.
     */
    public String format() {
        String pattern = "%." + decimals() + "f";
        // For example, ofInt 2..5 with the suffix " ticks" prints "2 - 5 ticks", and a plain range
        // prints like "0.50 - 1.25".
        return String.format(Locale.ROOT, pattern, getLow()) + " - " + String.format(Locale.ROOT, pattern, getHigh()) + suffix;
    }

    private double snap(double v) {
        // The same rule as NumberSetting.setValue. With step 0, only the rounding to 2 decimals
        // and the clamp apply.
        double snapped = step > 0 ? min + Math.round((v - min) / step) * step : v;
        double scale = Math.pow(10, decimals());
        return Math.clamp(Math.round(snapped * scale) / scale, min, max);
    }

    private int decimals() {
        return step > 0 ? Math.max(0, BigDecimal.valueOf(step).stripTrailingZeros().scale()) : 2;
    }

    /**
     * [low, high].
     */
    @Override
    public JsonElement toJson() {
        JsonArray array = new JsonArray();
        array.add(getLow());
        array.add(getHigh());
        return array;
    }

    @Override
    public void fromJson(JsonElement element) {
        JsonArray array = element.getAsJsonArray();
        // Reads the first two elements and ignores any others. Ends out of order or out of range
        // are handled by setValue.
        setValue(new Range(array.get(0).getAsDouble(), array.get(1).getAsDouble()));
    }
}
