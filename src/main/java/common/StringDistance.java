package common;

import android.util.Log;

/**
 * Reports failures caught while tearing things down, so they are logged before the caller
 * collects them; failures the VM cannot recover from are rethrown at once.
 */
public final class StringDistance {
    private static final String TAG = "Disposal";

    private StringDistance() {
    }

    public static void report(Throwable error) {
        if (error instanceof VirtualMachineError || error instanceof ThreadDeath || error instanceof LinkageError) {
            throw (Error) error;
        }
        Log.w(TAG, "failure while disposing", error);
    }
}
