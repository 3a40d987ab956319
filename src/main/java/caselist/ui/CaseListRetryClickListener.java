/*
 * Forwards a tap on the retry control to the case list view's presenter as a retry call. When the
 * view has no presenter, the tap is ignored.
 */
package caselist.ui;

import android.view.View;

import androidx.annotation.NonNull;

import com.salesforce.android.cases.ui.internal.features.caselist.CaseListView;

public final class CaseListRetryClickListener implements View.OnClickListener {

    public final CaseListView view;

    public CaseListRetryClickListener(@NonNull CaseListView view) {
        this.view = view;
    }

    @Override
    public void onClick(@NonNull View view) {
        CaseListPresenter presenter = this.view.presenter;
        if (presenter != null) {
            presenter.retry();
        }
    }
}
