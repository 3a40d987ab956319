/*
 * Holds an immutable pair of floats, where equality compares both values with Float.compare and
 * hashCode mixes their bit patterns so the two agree.
 */
package com.soltator.models;

import java.io.Serializable;

/** Two floats, e.g. the lower and upper end of a taste range. */
public class PairF implements Serializable {
    public final float first;
    public final float second;

    public PairF(float first, float second) {
        this.first = first;
        this.second = second;
    }

    public static PairF create(float first, float second) {
        return new PairF(first, second);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PairF)) {
            return false;
        }
        PairF other = (PairF) o;
        // Unlike ==, Float.compare counts NaN as equal to NaN and 0.0f as different from -0.0f,
        // which matches floatToIntBits in hashCode.
        return Float.compare(first, other.first) == 0 && Float.compare(second, other.second) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * Float.floatToIntBits(first) + Float.floatToIntBits(second);
    }
}
