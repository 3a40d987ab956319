package com.facebook.login;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.checkout.adapters.IxdaTixPriceAdapter;
import app.checkout4.ClubDiscountHelper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Selection listener of the club price list: holds the price callback (a), the list (b), the
 * selected price box (c) and the box offset (d). RegionSelectClickListener reads them on a tap.
 */
public final class g_2 implements IxdaTixPriceAdapter.SelectionListener {
    public final Object a;
    public final Object b;
    public final Object c;
    public final Object d;

    public g_2(ClubDiscountHelper.PriceSelectionListener listener, RecyclerView recyclerView, View selectedView, AtomicInteger offset) {
        this.a = listener;
        this.b = recyclerView;
        this.c = selectedView;
        this.d = offset;
    }
}
