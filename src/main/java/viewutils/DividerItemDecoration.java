/*
 * Draws a divider drawable below list rows, starting leftPadding pixels in from the list's left
 * padding and ending at its right padding. getItemOffsets reserves the drawable's height under
 * every adapter item except the last one. onDraw then paints into those gaps for each attached
 * child except the last child on screen. A null divider reserves no space and draws nothing.
 */
package viewutils;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A divider under each item of a vertical list but the last, indented from the left by a given
 * number of pixels.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final int leftPadding;

    public DividerItemDecoration(Drawable divider, int leftPadding) {
        this.divider = divider;
        this.leftPadding = leftPadding;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int left = parent.getPaddingLeft() + leftPadding;
        int right = parent.getWidth() - parent.getPaddingRight();
        // The bound stops one short of the child count, so the bottom-most attached child gets no
        // divider.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Adding the bottom margin and the rounded translation keeps the divider under an
            // animating row; for example bottom 200, margin 4 and translationY 2.6 give top 207.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
            divider.draw(canvas);
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The last item is judged by adapter position against the total item count, so a row at
        // the bottom of the screen still gets a gap unless it is the adapter's final item.
        boolean last = position == state.getItemCount() - 1;
        outRect.set(0, 0, 0, divider == null || last ? 0 : divider.getIntrinsicHeight());
    }
}
