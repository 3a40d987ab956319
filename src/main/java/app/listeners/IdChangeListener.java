package app.listeners;

/**
 * Told when the stored installation id changes (BackgroundTaskRunnable calls it after the new
 * entry is written).
 */
public interface IdChangeListener {
    void onIdChanged();
}
