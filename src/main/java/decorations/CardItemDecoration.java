/*
 * Gives every card the same margin on the left, right and bottom, and a top margin only to the
 * first card. Cards next to each other are therefore one margin apart, not two.
 */
package decorations;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Spaces the cards of a vertical list: a margin at the sides and a gap between cards. */
public class CardItemDecoration extends RecyclerView.ItemDecoration {

    private static final int MARGIN_DP = 8;

    private final int margin;

    public CardItemDecoration(Context context) {
        // 8 dp converted to pixels for this screen and rounded; at a density of 2.0 that is 16 px.
        margin = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MARGIN_DP,
                context.getResources().getDisplayMetrics()));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.left = margin;
        outRect.right = margin;
        // An item with no adapter position (-1) is not position 0, so it gets no top margin.
        outRect.top = position == 0 ? margin : 0;
        outRect.bottom = margin;
    }
}
