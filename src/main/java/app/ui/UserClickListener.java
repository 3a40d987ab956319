/*
 * Opens the profile of a review's author from the wine list results, or shows an error toast when
 * the review has no user.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import app.ui.helpers.WineNavigator;
import com.soltator.activities.WineListResultActivity;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.restmanager.vivinomodels.ReviewBackend;

import soltator.web.app.R;

public final class UserClickListener implements View.OnClickListener {

	public final WineListResultActivity activity;

	public final ReviewBackend backend;

	public UserClickListener(WineListResultActivity activity, ReviewBackend reviewBackend) {
		this.activity = activity;
		this.backend = reviewBackend;
	}

	@Override
	public void onClick(View view) {
		User user = backend.user;
		if (user != null) {
			// The id is narrowed to int before the check, so only its low 32 bits count. An id of
			// 0 does nothing and shows no toast.
			long userId = user.getId().intValue();
			if (userId != 0L) {
				WineNavigator.openUserProfile(activity, (int) userId);
			}
		} else {
			Toast.makeText(activity.getApplicationContext(), R.string.error, Toast.LENGTH_LONG).show();
		}
	}
}
