package app.minelor;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;

public final class TransitionScrollListener extends RecyclerView.OnScrollListener {
    public final ViewGroup container;

    public TransitionScrollListener(ViewGroup container) {
        super();
        this.container = container;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Acts only when scrolling stops. A null transition makes the delayed transition use the
        // default, animating the re-layout.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            //Request layout so the written text adapts to the new size
            recyclerView.requestLayout();

            //Launch transition so size change animates
            TransitionManager.beginDelayedTransition(container, null);
        }
    }
}
