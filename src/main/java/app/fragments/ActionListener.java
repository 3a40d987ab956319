/*
 * Declares a single no-argument callback for an action.
 */
package app.fragments;

public interface ActionListener {

    void onAction();
}
