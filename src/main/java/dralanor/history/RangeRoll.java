/*
 * Holds one random sample drawn from a RangeSetting and redraws it whenever the setting changes;
 * integer or fractional sampling is fixed at construction from the setting's integer flag.
 */
package dralanor.history;

import dralanor.history.internal.RangeSetting;

public class RangeRoll {
    private final RangeSetting rangeSetting;
    private final boolean integerMode;
    private double value;

    public RangeRoll(RangeSetting rangeSetting) {
        this.rangeSetting = rangeSetting;
        this.integerMode = rangeSetting.isInteger();

        // The listener is registered before the first draw, so later range edits replace the
        // cached value.
        rangeSetting.onChange(range -> reroll());
        reroll();
    }

    public void reroll() {
        value = integerMode ? rangeSetting.randomInt() : rangeSetting.random();
    }

    public double getValue() { return value; }

    public int getRoundedValue() {
        return (int) Math.round(value);
    }

    public float getFloatValue() {
        return (float) value;
    }
}
