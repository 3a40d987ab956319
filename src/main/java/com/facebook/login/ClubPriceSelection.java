package com.facebook.login;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.checkout.adapters.IxdaTixPriceAdapter;
import app.checkout4.ClubDiscountHelper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Selection listener of the club price list: holds the price callback, the list, the selected price
 * box and the box offset. RegionSelectClickListener reads them on a tap.
 */
public final class ClubPriceSelection implements IxdaTixPriceAdapter.SelectionListener {
    public final Object listener;
    public final Object recyclerView;
    public final Object selectedView;
    public final Object offset;

    public ClubPriceSelection(ClubDiscountHelper.PriceSelectionListener listener, RecyclerView recyclerView, View selectedView, AtomicInteger offset) {
        this.listener = listener;
        this.recyclerView = recyclerView;
        this.selectedView = selectedView;
        this.offset = offset;
    }
}
