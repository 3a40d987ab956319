/*
 * Orders club options by kind. Kind 1 casts both arguments to IxdaTixOptions and compares their
 * position fields, so positions 3 and 1 give a positive result.
 */
package comparators;

import com.soltator.jsonModels.IxdaTixOptions;

import java.util.Comparator;

/**
 * Orders club options. Kind 1 sorts by the option's position, lowest first.
 */
public final class OptionComparator implements Comparator<Object> {
    public final int kind;

    public OptionComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        switch (this.kind) {
            case 1:
                return Integer.compare(((IxdaTixOptions) o1).position, ((IxdaTixOptions) o2).position);
            default:
                // Any other kind throws on the first comparison.
                throw new IllegalStateException("No comparison of kind " + this.kind);
        }
    }
}
