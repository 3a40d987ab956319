package caselist.ui;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.salesforce.android.cases.ui.internal.features.caselist.CaseListView;

public final class CaseListTopScroller extends RecyclerView.AdapterDataObserver {

    public final CaseListView view;

    public CaseListTopScroller(@NonNull CaseListView view) {
        super();

        this.view = view;
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        // Jumps to the first item only when rows were inserted at the top.
        if (positionStart == 0) {
            view.recyclerView.getLayoutManager().scrollToPosition(0);
        }
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        // Removing the top rows jumps back to the first item; other removals leave the position
        // alone.
        if (positionStart == 0) {
            view.recyclerView.getLayoutManager().scrollToPosition(0);
        }
    }
}
