package caselist.ui;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.salesforce.android.cases.ui.internal.features.caselist.CaseListView;

public final class CaseListTopScroller extends RecyclerView.i_2 {

    public final CaseListView view;

    public CaseListTopScroller(@NonNull CaseListView view) {
        super();

        this.view = view;
    }

    @Override
    public void d(int dx, int dy) {
        // Jumps to the first item only when there is no horizontal change.
        if (dx == 0) {
            view.recyclerView.getLayoutManager().scrollToPosition(0);
        }
    }

    @Override
    public void b(int state) {
        // State 0 jumps back to the first item; other states leave the position alone.
        if (state == 0) {
            view.recyclerView.getLayoutManager().scrollToPosition(0);
        }
    }
}
