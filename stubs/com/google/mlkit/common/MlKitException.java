// Stand-in for ML Kit common (com.google.mlkit:common): the served library (18.11.0 on Google's Maven) waits on Google Play services' recognition module, which a host without Play services never answers, so recognition would hang.
package com.google.mlkit.common;

/** An ML Kit failure with its status code. */
public class MlKitException extends Exception {
    /** The feature is not available on this device or in this build. */
    public static final int UNAVAILABLE = 14;

    private final int code;

    public MlKitException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getErrorCode() {
        return code;
    }
}
