/*
 * Handles two buttons on the unmatched scan preview, chosen by mode. Mode 0 logs the current match
 * status and opens WineListForChangeWine for a result; any other mode retakes the scan.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.soltator.AnalyticsHelper;
import com.soltator.activities.UnmatchedPreviewActivity;
import com.soltator.activities.WineListForChangeWine;
import com.soltator.databasemanager.vivinomodels.UserVintage;

import analytics.Analytics;

import java.io.Serializable;

public final class UnmatchedClickListener implements View.OnClickListener {

	public final UnmatchedPreviewActivity activity;
	public final int mode;

	public UnmatchedClickListener(UnmatchedPreviewActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (this.mode == 0) {
			int locFlag = UnmatchedPreviewActivity.DEFAULT_FLAG;
			// The match status is read from the shared AnalyticsHelper.eventProperties map at the
			// moment of the click.
			Serializable[] args = new Serializable[]{
				"API - Match status",
				(Serializable) AnalyticsHelper.eventProperties.get("API - Match status")
			};

			Analytics.getInstance().track(Analytics.AnalyticsEvent.CAMERA_FLOW_ANALYZING_FEEDBACK_SEARCH, args);
			Intent intent = new Intent(activity, WineListForChangeWine.class);
			UserVintage vintage = activity.userVintage;
			if (vintage != null) {
				intent.putExtra("local_label_id", vintage.getLocal_label_id());
			}

			intent.putExtra("ARG_HANDLE_VINTAGE_MASK", true);

			// Request code 5 identifies this result when WineListForChangeWine returns; the label
			// id extra is added only when a user vintage exists.
			activity.startActivityForResult(intent, 5);
		} else {
			int locFlag = UnmatchedPreviewActivity.DEFAULT_FLAG;
			activity.retakeScan();
		}
	}
}
