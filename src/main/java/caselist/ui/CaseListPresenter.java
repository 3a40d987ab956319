/*
 * The operations that the case list presenter offers: loading, paging, refreshing, opening,
 * creating and deleting cases, undoing a delete, and closing through a Closer that the host
 * supplies with setCloser.
 */
package caselist.ui;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import caselist.model.CaseItem;

import mvp.Presenter;

public interface CaseListPresenter extends Presenter<Void, CaseListScreen> {

	void openCase(@NonNull CaseItem caseItem);

	void retry();

	void createCase();

	@MainThread
	void refresh();

	@MainThread
	void deleteCase(@NonNull CaseItem caseItem);

	void onCaseClicked(@NonNull CaseItem caseItem);

	@MainThread
	void loadCases();

	void close();

	void setCloser(Closer closer);

	void loadMoreCases();

	void undoDelete();

	interface Closer {
		void close();
	}
}
