/*
 * When the watched list becomes idle, it requests a new layout for that list and starts a delayed
 * transition on the container, so the layout changes that follow animate instead of jumping. Other
 * scroll states are ignored.
 */
package app.minelor;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;

public final class ScrollTransitionListener extends RecyclerView.OnScrollListener {

    public final ViewGroup container;

    public ScrollTransitionListener(ViewGroup container) {
        this.container = container;
    }

    @Override
    public final void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            recyclerView.requestLayout();
            TransitionManager.beginDelayedTransition(container, null);
        }
    }
}
