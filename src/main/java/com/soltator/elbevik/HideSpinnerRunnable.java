/*
 * Scheduled by LoadCheckRunnable when no binders remain to load: removes the spinner row, but only
 * while the fragment is attached and the spinner binder holds exactly one item.
 */
package com.soltator.elbevik;

public final class HideSpinnerRunnable implements Runnable {

    public final LoadCheckRunnable loadCheck;

    public HideSpinnerRunnable(final LoadCheckRunnable loadCheck) {
        this.loadCheck = loadCheck;
    }

    @Override
    public void run() {
        if (loadCheck.fragment.isAdded() && loadCheck.fragment.spinnerBinder.getItemCount() == 1) {
            loadCheck.fragment.spinnerBinder.visible = false;
            loadCheck.fragment.spinnerBinder.removeItem(0);
        }
    }
}
