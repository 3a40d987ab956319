/*
 * Fades a ship-to container in and out as a RecyclerView scrolls, driven by how far the top of the
 * first row sits relative to a threshold. The container is clickable only while row 0 is inside or
 * above that fade band; otherwise its alpha is zero and its click listener is removed.
 */
package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.views.R;

public final class ToolbarFadeScrollListener extends RecyclerView.OnScrollListener {
    public final Context context;
    public final Float threshold;
    public final View.OnClickListener clickListener;
    public final AddressPresenter holder;

    public ToolbarFadeScrollListener(AddressPresenter holder, Activity context, Float threshold, View.OnClickListener clickListener) {
        this.holder = holder;
        this.context = context;
        this.threshold = threshold;
        this.clickListener = clickListener;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        float delta = context.getResources().getDimension(R.dimen.ship_to_display_delta);
        // Alpha ramps across the band from threshold minus delta up to threshold.
        float minDisplayThreshold = threshold - delta;
        View firstVisibleView = layoutManager.findViewByPosition(firstVisiblePosition);
        // With no laid-out view for that position, the container keeps its current state.
        if (firstVisibleView == null) {
            return;
        }
        float viewPosition = firstVisibleView.getTop();

        if (firstVisiblePosition == 0 && viewPosition >= minDisplayThreshold) {
            // E.g. threshold 100 and delta 20: a top of 90 gives (90 - 80) / 20 = 0.5.
            holder.shipToContainer.setAlpha((viewPosition - minDisplayThreshold) / delta);
            holder.shipToContainer.setOnClickListener(clickListener);
        } else {
            holder.shipToContainer.setAlpha(0f);
            holder.shipToContainer.setOnClickListener(null);
        }
    }
}
