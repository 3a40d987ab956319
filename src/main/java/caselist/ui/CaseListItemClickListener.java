/*
 * Turns a tap on a case row into a presenter call: it takes the holder's current adapter position,
 * fetches that case item and passes it to the presenter of the adapter's view.
 */
package caselist.ui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import caselist.model.CaseItem;

public final class CaseListItemClickListener implements View.OnClickListener {

    public final CaseListAdapterBase adapter;
    public final CaseListAdapterBase.ViewHolder holder;

    public CaseListItemClickListener(@NonNull CaseListAdapterBase adapter, @NonNull CaseListAdapterBase.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(@NonNull View view) {
        int position = holder.getAdapterPosition();
        // NO_POSITION means the holder has no current adapter position, for instance while updates
        // are pending, so the tap is dropped.
        if (position != RecyclerView.NO_POSITION) {
            CaseItem caseItem = (CaseItem) adapter.items.get(position);
            // The cast requires the adapter to be a CaseListAdapter; if the view has no presenter,
            // the click is ignored.
            CaseListPresenter presenter = ((CaseListAdapter) adapter).view.presenter;
            if (presenter != null) {
                presenter.onCaseClicked(caseItem);
            }
        }
    }
}
