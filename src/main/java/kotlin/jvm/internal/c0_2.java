package kotlin.jvm.internal;

/**
 * R8-merged static constants and helpers.
 */
public final class c0_2 {

    /** The language codes that the support chat and help center serve, one per supported country's language. */
    public static final String[] a = {"en", "fr", "nl", "pt", "da", "de", "it", "ja", "es", "sv"};

    private c0_2() {
    }
}
