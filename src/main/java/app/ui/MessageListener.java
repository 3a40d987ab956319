/*
 * Listens for Play in-app update install states and tells the main tab activity when an update has
 * finished downloading.
 */
package app.ui;

import com.soltator.activities.MainTabActivity;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;

public final class MessageListener implements InstallStateUpdatedListener {
	public final MainTabActivity activity;

	public MessageListener(MainTabActivity mainTabActivity) {
		this.activity = mainTabActivity;
	}

	@Override
	public void onStateUpdate(InstallState message) {
		MainTabActivity activity = this.activity;
		if (message.installStatus() != 2) {
			// Status 11 is InstallStatus.DOWNLOADED; every other status, including 2, is ignored.
			if (message.installStatus() == 11) {
				activity.onUpdateDownloaded();
			}
		}
	}
}
