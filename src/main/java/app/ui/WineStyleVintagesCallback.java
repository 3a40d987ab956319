/*
 * Handles the reply listing one user's rated vintages of a wine style. On success it hides the
 * loading view and turns each item into a review and vintage pair attached to the locally stored
 * user. It appends these to the shared vintages list and, when that list is not empty, installs a
 * new WineStyleVintagesAdapter that shows them as rated. A failed call only hides the loading
 * view.
 */
package app.ui;

import android.view.View;

import com.soltator.CoreApplication;
import com.soltator.activities.AllUserWineStyleVintagesActivity;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.UserVintageUnified;
import com.soltator.jsonModels.UserWineStyleVintages;
import com.soltator.restmanager.vivinomodels.ReviewBackend;
import com.soltator.restmanager.vivinomodels.UserVintageUnifiedBackend;
import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;
import app.adapters.WineStyleVintagesAdapter;
import org.greenrobot.greendao.AbstractDao;
import soltator.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public final class WineStyleVintagesCallback implements Callback<UserWineStyleVintages[]> {

	public final AllUserWineStyleVintagesActivity activity;

	public final long userId;

	/**
	 * Supplied by the caller and appended to on each successful reply, so items from earlier
	 * replies stay in it.
	 */
	public final List vintages;

	public WineStyleVintagesCallback(AllUserWineStyleVintagesActivity activity, long userId, ArrayList vintages) {
		this.activity = activity;
		this.userId = userId;
		this.vintages = vintages;
	}

	@Override
	public void onFailure(Call<UserWineStyleVintages[]> call, Throwable any) {
		this.activity.loadingView.setVisibility(View.GONE);
	}

	@Override
	public void onResponse(Call<UserWineStyleVintages[]> call, Response<UserWineStyleVintages[]> response) {
		// An unsuccessful response leaves the loading view and the list as they are.
		if (response.isSuccessful()) {
			AllUserWineStyleVintagesActivity activity = this.activity;

			activity.loadingView.setVisibility(View.GONE);

			AbstractDao dao = DatabaseHelper.getUserDao2();
			long userId = this.userId;

			// greenDAO load returns null when no row has this id, and then every pair gets a null
			// user.
			User user = (User) dao.load(userId);

			// This local array shadows the vintages field; the field is the list that collects the
			// results.
			UserWineStyleVintages[] vintages = response.body();
			int length = vintages.length;

			for (int i = 0; i < length; i++) {
				UserWineStyleVintages userWineStyleVintage = vintages[i];

				ReviewBackend review = new ReviewBackend();
				review.setId(userWineStyleVintage.getId());

				// A null rating is not copied, so the review keeps the rating it was built with.
				if (userWineStyleVintage.getRating() != null) {
					review.setRating(userWineStyleVintage.getRating());
				}

				review.setNote(userWineStyleVintage.getNote());

				review.setCreated_at(userWineStyleVintage.getCreatedAt());

				UserVintageUnifiedBackend unifiedVintage = new UserVintageUnifiedBackend();
				unifiedVintage.review = review;
				unifiedVintage.vintage = userWineStyleVintage.getVintage();
				unifiedVintage.user = user;

				this.vintages.add(unifiedVintage);
			}
			if (!this.vintages.isEmpty()) {

				// The flag is true when the list belongs to someone other than the signed-in user.
				boolean anotherUserFlag = userId != CoreApplication.getCurrentUserId();
				WineStyleVintagesAdapter vintageAdapter = new WineStyleVintagesAdapter(activity, userId, anotherUserFlag);

				vintageAdapter.actionType = UserVintageUnified.ActionType.WAS_RATED;

				vintageAdapter.items.addAll(this.vintages);
				vintageAdapter.notifyDataSetChanged();

				activity.recyclerView.setAdapter(vintageAdapter);
			}
		}
	}
}
