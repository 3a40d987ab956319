package app.ui2;

/**
 * Holds DEFAULT_VALUE, zero, the default that several callbacks read.
 */
public final class Constants {

    public static final int DEFAULT_VALUE = 0;

    private Constants() {
    }
}
