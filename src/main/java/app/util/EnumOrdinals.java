package app.util;

/** The constants of an enum stored as ints numbered from 1 in declaration order. */
public final class EnumOrdinals {

    private EnumOrdinals() {
    }

    /** Every constant of an enum with {@code count} constants, in order: 1 to {@code count}. */
    public static int[] values(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }
}
