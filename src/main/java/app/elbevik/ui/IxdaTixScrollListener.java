/*
 * On every scroll of the presentation list, hides the region button once the last item is visible
 * with room below it. Each visible page of the second list gets a page view the first time it is
 * seen. The activity's items collection records the tracked positions and stops repeats.
 */
package app.elbevik.ui;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.elbevik.activities.IxdaTixPresentationActivity;
import com.soltator.views.KenBurnsButton;

public final class IxdaTixScrollListener extends RecyclerView.OnScrollListener {

    public final IxdaTixPresentationActivity activity;
    public final LinearLayoutManager layoutManager;

    public IxdaTixScrollListener(IxdaTixPresentationActivity activity, LinearLayoutManager layoutManager){
        this.activity = activity;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Despite the variable name, this is the last partly visible position, not the last
        // completely visible one.
        int lastCompletelyVisiblePosition = layoutManager.findLastVisibleItemPosition();
        if(lastCompletelyVisiblePosition == (activity.adapter.getItemCount() - 1)){
            if(activity.hasRoomBelowItem(lastCompletelyVisiblePosition)){
                ((KenBurnsButton)activity.binding.regionText).setVisibility(View.GONE);
            }
        }

        // The second list is the view bound as countryText; its layout manager must be a
        // LinearLayoutManager or this cast fails.
        LinearLayoutManager llm = (LinearLayoutManager) ((RecyclerView)(activity.binding.countryText)).getLayoutManager();
        int firstCompletelyVisiblePosition = llm.findFirstVisibleItemPosition();
        int lastVisiblePosition = llm.findLastVisibleItemPosition();

        // A negative first position means nothing is laid out. Example: first 2, last 4 and items
        // holding {2}: positions 3 and 4 are tracked if they have room below. If 4 is already
        // tracked, the whole range is skipped.
        if (firstCompletelyVisiblePosition >= 0 && !activity.items.contains(lastVisiblePosition)) {
            for (int i = firstCompletelyVisiblePosition; i <= lastVisiblePosition; i++){
                if (!activity.items.contains(i) && activity.hasRoomBelowItem(i)) {
                    activity.trackPageView(i);
                    activity.items.add(i);
                }
            }
        }
    }
}
