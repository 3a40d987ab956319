/*
 * Loads the fragment's next binder on a new background thread when the previous step reports
 * success. The thread reads and updates state owned by the fragment: cardIndex picks the binder
 * and advances by one per load, isLoading blocks a second load while it is set, and dataLoader and
 * loadStartTime record the load in progress. The binder's load receives the fragment itself, and
 * an IOException from it is logged and handed to fragment.onError.
 */
package com.soltator.elbevik;

import android.util.Log;

import com.google.firebase.perf.metrics.Trace;

import java.io.IOException;
import java.util.ArrayList;

import callback.Binder;
import callback.ResultCallback;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class BinderLoadTask implements ResultCallback {

    public final LazyLoadingListFragment fragment;

    public BinderLoadTask(LazyLoadingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess() {
        // Load the next binder on a background thread
        Thread surroundingCardRequest = new Thread(new Runnable() {
            @Override
            public synchronized void run() {
                // Find out which binder to load
                java.util.List binders = fragment.adapter.mBinderList;
                // An index at or past the list size means every binder has been taken; the thread
                // logs and returns before isLoading is touched.
                if (fragment.cardIndex >= binders.size()) {
                    Log.w("LazyLoadingListFragment", "How did that happen ?");
                    return;
                }

                // getAndSet sets true and returns the old value in one atomic step, so when two
                // threads race here only one sees false and goes on.
                if (fragment.isLoading.getAndSet(true)) {
                    Log.w("LazyLoadingListFragment", "We are currently in the process of loading a new binder already!");
                    return;
                }
                // Post-increment: with cardIndex 2 this loads binders[2] and leaves cardIndex at 3
                // for the next call.
                fragment.dataLoader = (Binder) binders.get(fragment.cardIndex++);
                fragment.loadStartTime = System.currentTimeMillis();

                try {
                    FirebaseCrashlytics.getInstance().setCustomKey("binder", fragment.dataLoader.getClass().getSimpleName());
                    com.google.firebase.perf.FirebasePerformance.getInstance();
                    com.google.firebase.perf.metrics.Trace trace = Trace.create("load_data_" + fragment.dataLoader.getClass().getSimpleName());
                    trace.start();
                    fragment.dataLoader.load(fragment);
                    trace.stop();
                } catch (IOException e) {
                    Log.e("LazyLoadingListFragment", "IOException: " + e);
                    fragment.onError();
                }
            }
        });
        surroundingCardRequest.start();
    }

    @Override
    public final void onError() {

    }
}
