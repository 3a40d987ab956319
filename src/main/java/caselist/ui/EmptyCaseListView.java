/*
 * A case list screen that ignores every call: each void method does nothing, isActive reports true
 * and getContext returns null. A presenter driving it sees an active screen, but nothing visible
 * happens.
 */
package caselist.ui;

import android.content.Context;

import androidx.annotation.NonNull;

import caselist.model.CaseItem;
import caselist.model.CaseListResult;

/**
 * Empty no-op list view.
 */

public final class EmptyCaseListView implements CaseListScreen {
    @Override
    public void addCase(@NonNull CaseItem caseItem) {

    }

    @Override
    public void updateCase(@NonNull CaseItem caseItem, int position) {

    }

    @Override
    public void showCaseUpdated(@NonNull CaseItem caseItem) {

    }

    @Override
    public void removeCase(@NonNull CaseItem caseItem) {

    }

    @Override
    public boolean isActive() {
        // Reporting true means callers that check isActive before updating will still make their
        // calls, and those calls are dropped.
        return true;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showErrorMessage() {

    }

    @Override
    public void showEmptyState() {

    }

    @Override
    public void hideEmptyState() {

    }

    @Override
    public void showFilters(@NonNull CaseListResult options) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showOfflineMessage() {

    }

    @Override
    public void hideOfflineMessage() {

    }

    @Override
    public void setPresenter(@NonNull CaseListPresenter presenter) {

    }

    @Override
    public void finish() {

    }

    @Override
    public void clearList() {

    }

    @Override
    public Context getContext() {
        // Callers that use the returned Context get null from this screen.
        return null;
    }

    @Override
    public void notifyDataChanged() {

    }

    @Override
    public void setTitle(@NonNull String title) {

    }

    @Override
    public void scrollToTop() {

    }
}
