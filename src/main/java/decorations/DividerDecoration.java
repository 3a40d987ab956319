/*
 * Reserves space under each item of a vertical list and paints a divider into it. getItemOffsets
 * adds the divider's intrinsic height below every item. onDraw runs before the items are drawn and
 * fills the bottom of each item's decorated bounds with the drawable. With no divider, either
 * because the theme has no list divider or because null was passed, no space is reserved and
 * nothing is drawn.
 */
package decorations;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a divider under every item of a vertical list (the theme's list divider unless another
 * drawable is set), and leaves room for it.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    protected Drawable divider;
    /**
     * Reused for every child on each draw instead of being allocated per item.
     */
    protected final Rect bounds = new Rect();

    public DividerDecoration(Context context) {
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
    }

    public DividerDecoration(Drawable divider) {
        this.divider = divider;
    }

    public void setDrawable(@NonNull Drawable drawable) {
        divider = drawable;
    }

    /** Same as {@link #setDrawable(Drawable)}. */
    public void setDivider(@NonNull Drawable drawable) {
        setDrawable(drawable);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getLayoutManager() == null || divider == null) {
            return;
        }
        drawDividers(canvas, parent);
    }

    /** Draws the dividers: one along the bottom edge of each item, across the list. */
    public void drawDividers(Canvas canvas, RecyclerView parent) {
        // The save and the matching restore keep the clip set below from affecting later drawing
        // on the canvas.
        canvas.save();
        final int left;
        final int right;
        // With padding clipping on, dividers stop at the padding and are clipped to the padded
        // area where items show.
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            canvas.clipRect(left, parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, bounds);
            // Adding the translation makes a divider follow its item while the item animates.
            // Example: a decorated bottom of 300, a 2 px divider and no translation give a divider
            // from 298 to 300.
            int bottom = bounds.bottom + Math.round(child.getTranslationY());
            int top = bottom - divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, divider == null ? 0 : divider.getIntrinsicHeight());
    }
}
