/*
 * Callback with a single method for reacting when something is dismissed.
 */
package app.ui;

public interface CloseCallback {
    void onDismiss();
}
