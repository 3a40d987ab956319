/*
 * Resets the fragment's list so its binders can be loaded again from the start. It clears the
 * recycled view pool, asks the current loader to cancel, calls reset on each binder in the adapter
 * and tags Crashlytics with the hardReset flag. It then either reattaches the adapter and restarts
 * loading on a later main-loop pass, or notifies the adapter and restarts loading at once.
 */
package com.soltator.elbevik;

import androidx.recyclerview.widget.RecyclerView;

import app.orders.StableIdAdapter;

import callback.Binder;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class HardResetTask implements Runnable  {


    public final boolean hardReset;
    public final LazyLoadingListFragment fragment;

    public HardResetTask(LazyLoadingListFragment fragment) {
        this.fragment = fragment;
        this.hardReset = false;
    }

    @Override
    public final void run() {
        
        final RecyclerView recyclerView = fragment.recyclerView;
        if (recyclerView != null) {
            // Drop all recycled view holders
            recyclerView.getRecycledViewPool().clear();
        }
        
        Binder dataLoader = fragment.dataLoader;
        if (dataLoader != null) {
            // The loader is cancelled before the binders it was taken from are reset.
            dataLoader.cancel();
        }

        // Reset the existing binders
        StableIdAdapter stableIdAdapter = fragment.adapter;
        // Each entry is cast to Binder, so an entry of any other DataBinder type would throw
        // ClassCastException here.
        for (DataBinder binder : stableIdAdapter.mBinderList) {
            ((Binder) binder).reset();
        }

        FirebaseCrashlytics.getInstance().setCustomKey("hardReset", hardReset ? "true" : "false");

        if (hardReset) {
            final Runnable afterHardReset = new Runnable() {
                @Override public void run() {
                    fragment.recyclerView.setAdapter(fragment.adapter);
                    fragment.recyclerView.setLayoutFrozen(false);
                    fragment.startLoadingCards();
                }
            };

            // Freeze layout until the adapter is set again
            fragment.recyclerView.setLayoutFrozen(true);

            // post queues afterHardReset on the view's message queue, so the adapter is set,
            // layout unfrozen and loading restarted only after this run has returned; layout stays
            // frozen until then.
            fragment.recyclerView.post(afterHardReset);
        } else {
            // Rebinds the rows against the reset binders before startLoadingCards begins loading
            // again.
            stableIdAdapter.notifyDataSetChanged();
            fragment.startLoadingCards();
        }
    }
}
