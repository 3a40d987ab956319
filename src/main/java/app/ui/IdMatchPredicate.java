/*
 * Tests whether the list element at a given index is a Long equal to a fixed id.
 */
package app.ui;

import com.soltator.activities.AllReviewActivity;

import java.util.List;
import java.util.function.IntPredicate;

public final class IdMatchPredicate implements IntPredicate {
	public final List values;
	public final long targetId;

	public IdMatchPredicate(long someId, List idList) {
		this.values = idList;
		this.targetId = someId;
	}

	@Override
	public boolean test(int index) {
		int locValue = AllReviewActivity.DEFAULT_FLAGS;
		Long id = (Long) values.get(index);
		// The null check must come first, because comparing with a long unboxes id, and unboxing a
		// null would throw.
		return id != null && id == targetId;
	}
}
