/*
 * Callback contract a top-list screen calls for style choice and display-state changes.
 */
package app.fragments.callbacks;

public interface TopListActionsListener {
    void selectStyle(Long styleId);

    void showError();

    void onDismiss();

    void showProgress();

    void refresh();

    void clear();
}
