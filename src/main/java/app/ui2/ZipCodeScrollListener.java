package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.views.R;

/**
 * Fades the zip code view of a list's "ship to" row in as the first item scrolls down, like
 * ToolbarFadeScrollListener does for the state row. It is shown and clickable only while item 0's
 * top is at or below threshold minus delta.
 */
public final class ZipCodeScrollListener extends RecyclerView.OnScrollListener {
    public final Context context;
    public final Float threshold;
    public final View zipCodeView;
    public final View.OnClickListener clickListener;

    public ZipCodeScrollListener(Activity context, Float threshold, View zipCodeView, View.OnClickListener clickListener) {
        this.context = context;
        this.threshold = threshold;
        this.zipCodeView = zipCodeView;
        this.clickListener = clickListener;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        float delta = context.getResources().getDimension(R.dimen.ship_to_display_delta);
        float minDisplayThreshold = threshold - delta;
        View firstVisibleView = layoutManager.findViewByPosition(firstVisiblePosition);
        if (firstVisibleView == null) {
            return;
        }
        float viewPosition = firstVisibleView.getTop();
        if (firstVisiblePosition == 0 && viewPosition >= minDisplayThreshold) {
            zipCodeView.setAlpha(Math.min(1f, (viewPosition - minDisplayThreshold) / delta));
            zipCodeView.setOnClickListener(clickListener);
        } else {
            // A hidden zip code takes no taps.
            zipCodeView.setAlpha(0f);
            zipCodeView.setOnClickListener(null);
        }
    }
}
