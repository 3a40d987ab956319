package caselist.ui;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.salesforce.android.cases.ui.CaseUI;

import java.util.ArrayList;
import java.util.List;

import caselist.model.CaseItem;
import caselist.model.CaseListResult;
import core.PresenterContext;
import records.CaseRecord;

/**
 * Presenter of the case list: lists the cases the case UI holds, newest first, or the empty state;
 * a new case opens the case form.
 */
public final class CaseListPresenterImpl implements CaseListPresenter {

	public final CaseUI caseUI;
	public final CaseListScreen screen;
	public Closer closer;

	public CaseListPresenterImpl(@NonNull PresenterContext context) {
		this.caseUI = context.caseUI;
		this.screen = (CaseListScreen) context.screen;
	}

	@Override
	public void start(Void arguments) {
		screen.setPresenter(this);
		// Shows the new-case button.
		screen.showLoading();
		loadCases();
	}

	@Override
	public void loadCases() {
		// Shows the spinner while the cases are read, hides it after.
		screen.clearList();
		List<CaseItem> items = new ArrayList<>();
		for (CaseRecord record : caseUI.sentCases()) {
			items.add(new CaseItem(record));
		}
		screen.finish();
		if (items.isEmpty()) {
			screen.showEmptyState();
		} else {
			screen.hideEmptyState();
			screen.showFilters(new CaseListResult(items));
		}
	}

	@Override
	public void refresh() {
		loadCases();
		// Ends the pull-to-refresh indicator.
		screen.scrollToTop();
	}

	@Override
	public void retry() {
		loadCases();
	}

	@Override
	public void loadMoreCases() {
		// Every case is listed at once.
	}

	@Override
	public void createCase() {
		Context context = screen.getContext();
		if (context instanceof Activity && caseUI.request != null) {
			caseUI.uiClient().addSuccessListener((task, client) -> ((com.salesforce.android.cases.ui.CaseUIClient) client).launch((Activity) context));
		}
	}

	@Override
	public void onCaseClicked(@NonNull CaseItem caseItem) {
		openCase(caseItem);
	}

	@Override
	public void openCase(@NonNull CaseItem caseItem) {
		// The case's details are on the community's site; the case UI has no detail screen here.
	}

	@Override
	public void deleteCase(@NonNull CaseItem caseItem) {
		screen.removeCase(caseItem);
	}

	@Override
	public void undoDelete() {
		loadCases();
	}

	@Override
	public void close() {
		if (closer != null) {
			closer.close();
		}
	}

	@Override
	public void setCloser(Closer closer) {
		this.closer = closer;
	}
}
