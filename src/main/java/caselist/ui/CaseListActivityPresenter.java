/*
 * Binds a case list activity to its CaseListPresenter. When the presenter is bound, it is stored,
 * given this object as its closer and started with the activity's arguments; closing finishes the
 * activity.
 */
package caselist.ui;

import androidx.annotation.NonNull;

import com.salesforce.android.cases.ui.internal.features.caselist.CaseListActivity;

import mvp.ActivityPresenter;
import mvp.Presenter;

public final class CaseListActivityPresenter extends ActivityPresenter implements CaseListPresenter.Closer {

    public final CaseListActivity activity;
    public CaseListPresenter presenter;

    public CaseListActivityPresenter(@NonNull CaseListActivity activity) {
        super(activity, CaseListPresenter.class);
        this.activity = activity;
    }

    @Override
    public void close() {
        activity.finish();
    }

    @Override
    public void onPresenterBound(@NonNull Presenter presenter) {
        this.presenter = (CaseListPresenter) presenter;
        // Set before start, so the presenter already has its closer while it is starting.
        this.presenter.setCloser(this);

        this.presenter.start(activity.arguments);
    }
}
