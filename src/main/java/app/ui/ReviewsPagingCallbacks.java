/*
 * When PagingScrollHelper asks for more, marks the review adapter as loading and requests the next
 * page of flavor-filtered wine reviews; ReviewsCallback handles the reply.
 */
package app.ui;

import android.text.TextUtils;

import com.soltator.activities.ReviewsByTasteActivity;
import com.soltator.activities.ReviewsByTasteActivity.ReviewsCallback;
import com.soltator.views.PagingScrollHelper;

import java.util.ArrayList;
import java.util.List;

public final class ReviewsPagingCallbacks implements PagingScrollHelper.Callbacks {
	public final ReviewsByTasteActivity activity;
	public final List wineIds;

	public ReviewsPagingCallbacks(ReviewsByTasteActivity activity, ArrayList wines) {
		this.activity = activity;
		this.wineIds = wines;
	}

	@Override
	public void loadNextPage(long offsetMultiple) {
		ReviewsByTasteActivity activity = this.activity;
		ReviewsByTasteActivity.ReviewAdapter adapter = activity.reviewAdapter;

		if (adapter != null) {
			adapter.loadingMore = true;
			adapter.notifyDataSetChanged();
		}

		String wineIdsStr = TextUtils.join(",", wineIds);

		// Pages hold 20 reviews, so offsetMultiple 2 requests offset 40 with limit 20. The ids are
		// sent as one comma-joined string, which is empty when wineIds is empty.
		network2.ApiClient.getApi().getWineReviewsWithFlavors(activity.wineId, wineIdsStr, offsetMultiple * 20L, 20L)
				.enqueue(new ReviewsCallback(activity));
	}
}
