/*
 * A case list adapter that keeps the CaseListView it serves; the click listeners use that view to
 * reach its presenter.
 */
package caselist.ui;

import android.content.Context;

import com.salesforce.android.cases.ui.internal.features.caselist.CaseListView;

public final class CaseListAdapter extends CaseListAdapterBase {

	public final CaseListView view;

	public CaseListAdapter(CaseListView view, Context context) {
		super(context);

		this.view = view;
	}
}
