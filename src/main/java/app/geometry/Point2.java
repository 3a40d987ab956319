/*
 * Immutable, serializable pair of int coordinates that is compared by value.
 */
package app.geometry;

import app.ui.LogHelpers;

import java.io.Serializable;

public final class Point2 implements Serializable {
    public final int x;
    public final int y;

    public Point2(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Point2)) return false;

        Point2 point = (Point2) o;

        if (x != point.x) return false;
        return y == point.y;
    }

    @Override
    public final int hashCode() {
        int result = x;
        // The hash is 31·x + y, so (2, 3) gives 65; equal points share a hash because equals
        // compares both fields.
        result = 31 * result + y;
        return result;
    }

    @Override
    public final String toString() {
        // This line starts "[x,", and LogHelpers adds y and the closing bracket.
        return LogHelpers.appendIntAndString(new StringBuilder("[").append(x).append(","), y, "]");
    }
}
