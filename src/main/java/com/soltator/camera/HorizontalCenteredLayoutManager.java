/*
 * Lays out a horizontal list with left and right padding equal to half the container width minus
 * half the item width, so the first and last items can sit centred. For example, a 1080 container
 * and a 200 item give 440 px on each side.
 */
package com.soltator.camera;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class HorizontalCenteredLayoutManager extends LinearLayoutManager {
    public final float containerWidth;
    public final float itemWidth;

    public HorizontalCenteredLayoutManager(Context context, float containerWidth, float itemWidth) {
        super(context, LinearLayoutManager.HORIZONTAL, false);


        this.containerWidth = containerWidth;
        this.itemWidth = itemWidth;
    }


    @Override
    public final int getPaddingLeft() {
        float padding = containerWidth / 2 - itemWidth / 2;
        return Math.round(padding);
    }

    @Override
    public final int getPaddingRight() {
        return getPaddingLeft();
    }

    @Override
    public final int findLastVisibleItemPosition() {
        return super.findLastVisibleItemPosition();
    }
}
