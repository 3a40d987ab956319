package app.callbacks;

/**
 * Receives the value a background task computed, or the exception it failed with.
 */
public interface ResultCallback {
    void onSuccess(Object result);

    void onFailure(Exception e);
}
