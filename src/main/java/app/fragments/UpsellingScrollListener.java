/*
 * On every scroll of the upselling list, shows the fragment's action button only while sheetState
 * is 3 and the upsell presenter's row has reached the top area; in every other case the button is
 * hidden.
 */
package app.fragments;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.elbevik.R;
import com.soltator.elbevik.UpsellingFragment;

public final class UpsellingScrollListener
extends RecyclerView.OnScrollListener {

    public final UpsellingFragment fragment;
    public final LinearLayoutManager layoutManager;

    public UpsellingScrollListener(UpsellingFragment fragment, LinearLayoutManager layoutManager) {
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public final void onScrolled(RecyclerView paramRecyclerView, int paramInt1, int paramInt2) {

        super.onScrolled(paramRecyclerView, paramInt1, paramInt2);

        if (fragment.sheetState == 3) {
            final int firstCompletelyVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            // findViewByPosition gives null when that row is not laid out, and then only the
            // position test applies.
            final int position = fragment.adapter.getPosition(fragment.upsellPresenter, 0);
            final View vid = layoutManager.findViewByPosition(position);

            // The button shows when the first visible position is at or past the row, or when the
            // row's top is at or above actionBarHeight minus the negative margin plus the top
            // padding. For example, 56, 24 and 8 give a limit of 40 pixels.
            if (firstCompletelyVisibleItemPosition >= position
                || (vid != null
                    && vid.getTop() <= fragment.actionBarHeight - (int)fragment.getResources().getDimension(R.dimen.upselling_negative_margin)
                    + (int)fragment.getResources().getDimension(R.dimen.upselling_action_top_padding))) {

                // Alpha and visibility change together.
                fragment.actionButton.setAlpha(1.0F);
                fragment.actionButton.setVisibility(View.VISIBLE);
                return;
            }
        }
        fragment.actionButton.setAlpha(0.0F);
        fragment.actionButton.setVisibility(View.GONE);
    }//onScrolled
}//class
