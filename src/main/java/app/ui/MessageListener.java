package app.ui;

import com.soltator.activities.MainTabActivity;

import installlistener.InstallStateListener;
import installstate.InstallState;

public final class MessageListener implements InstallStateListener {
	public final MainTabActivity activity;

	public MessageListener(MainTabActivity mainTabActivity) {
		this.activity = mainTabActivity;
	}

	@Override
	public void onStateUpdate(InstallState message) {
		MainTabActivity activity = this.activity;
		// Only install status 11 reaches onUpdateDownloaded. Status 2 and all other values are
		// ignored.
		if (message.getInstallStatus() != 2) {
			if (message.getInstallStatus() == 11) {
				activity.onUpdateDownloaded();
			}
		}
	}
}
