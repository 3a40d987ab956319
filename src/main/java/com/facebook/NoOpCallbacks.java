package com.facebook;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.Collections;
import java.util.List;

import app.campaign.PriceUpdateListener;
import rx.functions.Func1;

/**
 * Small listener of the app that does what its kind asks:
 * 7, a wine tapped on a winery sponsorship page is not reported any further (the page tracks no
 * taps of its own);
 * 8, the taste profile pager's tabs start untitled, because its binder titles them by object
 * type on every bind;
 * 10, a failed load of the stored notifications gives an empty list.
 */
public final class NoOpCallbacks<T> implements PriceUpdateListener, TabLayoutMediator.TabConfigurationStrategy, Func1<Throwable, List<T>> {
    public final int kind;

    public NoOpCallbacks(int kind) {
        this.kind = kind;
    }

    @Override
    public void onPriceUpdated(long vintageId) {
        if (kind != 7) {
            throw new IllegalStateException("No price listener of kind " + kind);
        }
    }

    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        if (kind != 8) {
            throw new IllegalStateException("No tab configuration of kind " + kind);
        }
    }

    @Override
    public List<T> call(Throwable error) {
        if (kind != 10) {
            throw new IllegalStateException("No error fallback of kind " + kind);
        }
        return Collections.emptyList();
    }
}
