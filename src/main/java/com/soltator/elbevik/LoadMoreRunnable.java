/*
 * Makes the spinner row show again so loading continues: a removed row is reinserted at position
 * 0, an existing row is refreshed through notifyChanged, and nothing happens once the fragment is
 * detached.
 */
package com.soltator.elbevik;

public final class LoadMoreRunnable implements Runnable {

    public final LoadCheckRunnable loadCheck;

    public LoadMoreRunnable(final LoadCheckRunnable loadCheck) {
        this.loadCheck = loadCheck;
    }

    @Override
    public void run() {
        if (loadCheck.fragment.isAdded()) {
            if (loadCheck.fragment.spinnerBinder.getItemCount() == 0) {
                loadCheck.fragment.spinnerBinder.visible = true;
                loadCheck.fragment.spinnerBinder.insertItem(0);
            } else {
                loadCheck.fragment.spinnerBinder.notifyChanged();
            }
        }
    }
}
