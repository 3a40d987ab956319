/*
 * The view contract that a case list presenter drives: adding, updating and removing case rows,
 * toggling the progress, loading, empty and offline states, showing errors, filters and a title,
 * and finishing the screen. Every method except scrollToTop is marked for the main thread.
 */
package caselist.ui;

import android.content.Context;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import caselist.model.CaseItem;
import caselist.model.CaseListResult;

import mvp.Screen;

public interface CaseListScreen extends Screen {

	@MainThread
	void addCase(@NonNull CaseItem caseItem);

	@MainThread
	void updateCase(@NonNull CaseItem caseItem, int index);

	@MainThread
	void showCaseUpdated(@NonNull CaseItem c);

	@MainThread
	void removeCase(@NonNull CaseItem caseItem);

	@MainThread
	boolean isActive();

	@MainThread
	void showProgress();

	@MainThread
	void hideProgress();

	@MainThread
	void showErrorMessage();

	@MainThread
	void showEmptyState();

	@MainThread
	void hideEmptyState();

	@MainThread
	void showFilters(@NonNull CaseListResult result);

	@MainThread
	void showLoading();

	@MainThread
	void hideLoading();

	@MainThread
	void showOfflineMessage();

	@MainThread
	void hideOfflineMessage();

	@MainThread
	void setPresenter(@NonNull CaseListPresenter presenter);

	@MainThread
	void finish();

	@MainThread
	void clearList();

	@MainThread
	Context getContext();

	@MainThread
	void notifyDataChanged();

	@MainThread
	void setTitle(@NonNull String title);

	void scrollToTop();
}
