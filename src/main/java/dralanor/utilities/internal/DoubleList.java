/*
 * Growable list of primitive doubles used as a scratch buffer for sorting parameter values. It
 * avoids boxing, grows on demand and can be sorted and deduplicated in place.
 */
package dralanor.utilities.internal;

import java.util.Arrays;

final class DoubleList {

    private double[] values;
    private int size;

    double get(int index) {
        return values[index];
    }

    int size() {
        return size;
    }

    /**
     * Insertion sort followed by an in-place compaction with exact comparison. For example, {3, 1,
     * 3, 2} sorts to {1, 2, 3, 3} and then shrinks to size 3. Values at or beyond size are left
     * stale.
     */
    void sortAndDedupe() {
        if (size <= 1) {
            return;
        }

        // Sort
        for (int i = 1; i < size; i++) {
            double key = values[i];
            int j = i;
            while (j > 0 && values[j - 1] > key) {
                values[j] = values[j - 1];
                j--;
            }
            values[j] = key;
        }

        // Dedupe
        int write = 1;
        for (int i = 1; i < size; i++) {
            if (values[i] != values[write - 1]) {
                values[write++] = values[i];
            }
        }
        size = write;
    }

    DoubleList(int initialCapacity) {
        this.values = new double[initialCapacity];
    }

    void addFinite(double value) {
        if (Double.isFinite(value)) {
            add(value);
        }
    }

    /**
     * Capacity doubles when full, with a floor of 4 so that a capacity of 0 or 1 still grows.
     */
    void add(double value) {
        if (size == values.length) {
            values = Arrays.copyOf(values, Math.max(4, size * 2));
        }
        values[size++] = value;
    }

}
