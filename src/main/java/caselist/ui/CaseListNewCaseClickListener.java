/*
 * Forwards a tap on the new-case control to the presenter held by the case list view, asking it to
 * create a case. With no presenter set, the tap does nothing.
 */
package caselist.ui;

import android.view.View;

import androidx.annotation.NonNull;

import com.salesforce.android.cases.ui.internal.features.caselist.CaseListView;

public final class CaseListNewCaseClickListener implements View.OnClickListener {

    public final CaseListView view;

    public CaseListNewCaseClickListener(@NonNull CaseListView view) {
        this.view = view;
    }

    @Override
    public void onClick(@NonNull View view) {
        CaseListPresenter presenter = this.view.presenter;
        if (presenter != null) {
            presenter.createCase();
        }
    }
}
