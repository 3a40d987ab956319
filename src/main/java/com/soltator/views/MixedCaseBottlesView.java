package com.soltator.views;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.util.Pair;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The bottles of a mixed case side by side, one slot per bottle of the case (six or twelve).
 * Each bottle shows its picture, or its wine type's bottle drawable until (or instead of) that;
 * slots without a bottle stay empty.
 */
public class MixedCaseBottlesView extends LinearLayout {

    /** The size of the case. */
    public enum BottleQuantity {
        SIX(6),
        TWELVE(12);

        public final int count;

        BottleQuantity(int count) {
            this.count = count;
        }
    }

    public MixedCaseBottlesView(Context context) {
        this(context, null);
    }

    public MixedCaseBottlesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    /** Shows {@code bottles} (picture, fallback drawable) in a case of six. */
    public void setBottles(List<Pair<Uri, Integer>> bottles) {
        setBottles(bottles, BottleQuantity.SIX);
    }

    /** Shows {@code bottles} (picture, fallback drawable) in a case of {@code quantity}; null clears. */
    public void setBottles(List<Pair<Uri, Integer>> bottles, BottleQuantity quantity) {
        removeAllViews();
        if (bottles == null) {
            return;
        }
        int slots = Math.max(quantity == null ? BottleQuantity.SIX.count : quantity.count, bottles.size());
        for (int i = 0; i < slots; i++) {
            ImageView bottle = new ImageView(getContext());
            bottle.setScaleType(ImageView.ScaleType.FIT_END);
            bottle.setAdjustViewBounds(true);
            addView(bottle, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            if (i >= bottles.size() || bottles.get(i) == null) {
                continue;
            }
            Pair<Uri, Integer> item = bottles.get(i);
            Integer fallback = item.second;
            if (fallback != null && fallback != 0) {
                bottle.setImageResource(fallback);
            }
            if (item.first != null) {
                if (fallback != null && fallback != 0) {
                    Picasso.get().load(item.first).placeholder(fallback).error(fallback).into(bottle);
                } else {
                    Picasso.get().load(item.first).into(bottle);
                }
            }
        }
    }
}
