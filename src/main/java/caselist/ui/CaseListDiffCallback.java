/*
 * Tells DiffUtil how two snapshots of case items differ. Rows match when their case records share
 * a non-null id, and a matched row is unchanged when the two case items are equal. Every identity
 * check is logged, but for content only the rows that differ are logged.
 */
package caselist.ui;

import com.salesforce.android.service.common.utilities.logging.ServiceLogger;
import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import caselist.model.CaseItem;

import com.salesforce.android.service.common.utilities.logging.ServiceLogging;

import records.CaseRecord;

public final class CaseListDiffCallback extends DiffUtil.Callback {
	public final ServiceLogger logger = ServiceLogging.getLogger(CaseListDiffCallback.class);

	public final List<CaseItem> oldItems;
	public final List<CaseItem> newItems;

	public CaseListDiffCallback(List<CaseItem> oldList, List<CaseItem> newList) {
		oldItems = oldList;
		newItems = newList;
	}

	@Override
	public int getOldListSize() {
		return oldItems.size();
	}

	@Override
	public int getNewListSize() {
		return newItems.size();
	}

	@Override
	public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
		CaseRecord oldCaseItem = oldItems.get(oldItemPosition).caseRecord;
		CaseRecord newCaseItem = newItems.get(newItemPosition).caseRecord;
		// A new record with a null id never matches, even when the old id is also null. Old "A"
		// against new "A" matches; an old null id against new "A" gives false through equals.
		boolean areItemsTheSame = newCaseItem.getId() != null && newCaseItem.getId().equals(oldCaseItem.getId());

		logger.log(2, "old {}, new {}, areItemsTheSame: {}", new Object[]{oldItemPosition, newItemPosition, areItemsTheSame});
		return areItemsTheSame;
	}

	@Override
	public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
		CaseItem oldCaseItem = oldItems.get(oldItemPosition);
		CaseItem newCaseItem = newItems.get(newItemPosition);

		// Relies on CaseItem's equals, so what counts as a content change is whatever that method
		// compares.
		boolean areContentsTheSame = newCaseItem.equals(oldCaseItem);
		if (!areContentsTheSame) {
			logger.log(2, "Case List Contents Differ: old {}, new {}", new Object[]{oldItemPosition, newItemPosition});
		}
		return areContentsTheSame;
	}
}
