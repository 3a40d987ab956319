package app.results;

/**
 * A task that reports its result.
 */
public final class ResultTask {
    private ResultTask() {
    }

    /** Told when the task succeeded. */
    public interface OnSuccessListener {
        void onSuccess();
    }
}
