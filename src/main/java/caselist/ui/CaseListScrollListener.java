/*
 * Dismisses the case list view's snackbar once the user has scrolled far enough while it is shown.
 */
package caselist.ui;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.salesforce.android.cases.ui.internal.features.caselist.CaseListView;

public final class CaseListScrollListener extends RecyclerView.OnScrollListener {

    public final CaseListView view;

    public CaseListScrollListener(@NonNull CaseListView view) {
        super();

        this.view = view;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (view.snackbar != null) {
            // Dismiss the snackbar once enough vertical scrolling has accumulated.
            view.removedItemIndex += Math.abs(dy);
            // Both directions count because the absolute dy is added. For example, 120 then -90
            // sums to 210, which reaches 200 and dismisses. The counter is not reset here.
            if (view.removedItemIndex >= 200) {
                view.snackbar.dismiss();
                // Once the snackbar is nulled, counting stops until a new snackbar is set on the
                // view.
                view.snackbar = null;
            }
        }
    }
}
