/*
 * Draws a bitmap behind a horizontal RecyclerView and shifts it by the accumulated horizontal
 * scroll times a factor, so the picture moves more slowly than the items. The scroll listener adds
 * each dx to backgroundOffset, onDraw paints the bitmap at that offset before the items, and each
 * layout recomputes the factor from the adapter's item count and the first child's width. The
 * factor is chosen so that scrolling the whole content moves the bitmap by the width by which it
 * is wider than the view.
 */
package com.soltator.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ParallaxHorizontalRecyclerView extends RecyclerView {

    private static final String TAG = "ParallaxHorizontalRecyclerView";

    private Paint background = new Paint();
    /**
     * Sum of every dx reported since construction, in pixels.
     */
    private int backgroundOffset = 0;
    private float parallaxScrollFactor = 1.0f;

    private Bitmap parallax;

    public ParallaxHorizontalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ParallaxHorizontalRecyclerView);
        Drawable d = ta.getDrawable(R.styleable.ParallaxHorizontalRecyclerView_parallax_src);
        if (d instanceof BitmapDrawable) {
            parallax = ((BitmapDrawable) d).getBitmap();
        }
        ta.recycle();

        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));

        background.setColor(Color.BLUE);

        // A 1 by 1 bitmap keeps onDraw from drawing a null bitmap.
        if (parallax == null) {
            // if there no bitmap, add an empty one so that we still can show the RecyclerView
            parallax = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
        }
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                backgroundOffset += dx;
            }
        });
    }

    @Override
    public void onDraw(
            Canvas canvas) {
        // Drawn before super.onDraw so the items paint over the bitmap.
        canvas.drawBitmap(parallax, backgroundOffset * parallaxScrollFactor, 0, null);
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        adjustParallaxScrollFactor();
    }

    /**
     * Find the desired scroll factor by finding its total width
     */
    private void adjustParallaxScrollFactor() {
        Adapter adapter = getAdapter();
        if (adapter == null || adapter.getItemCount() <= 0 || parallax == null) {
            return;
        }

        View item = getChildAt(0);
        if (item == null) {
            return;
        }
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) item.getLayoutParams();

        // Every cell is taken to be as wide as the first child, margins included.
        int cellWidth = lp.leftMargin + item.getWidth() + lp.rightMargin;
        int totalWidth = cellWidth * adapter.getItemCount();
        // Content exactly as wide as the view would make the divisor below zero.
        if (totalWidth == getWidth()) {
            return;
        }

        // Example: a 1500 px bitmap, a 1000 px view and 3000 px of content give -500 / 2000 =
        // -0.25, so scrolling the full 2000 px moves the bitmap 500 px left and its right edge
        // meets the view's right edge.
        parallaxScrollFactor = -1.0f * (parallax.getWidth() - getWidth()) / (totalWidth - getWidth());
    }
}
