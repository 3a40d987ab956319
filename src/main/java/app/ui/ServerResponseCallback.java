/*
 * Receives the outcome of saving a tapped state to the user's settings. onResult hides progress,
 * logs a failed state request and shows the server message in an error dialog. onCancel goes on
 * with the cart update for the same state code and hands its result to StateCodeCallback.
 */
package app.ui;

import analytics.Analytics;
import app.ui2.CartManager;
import app.ui2.CartShippingUpdateTask;
import app.ui2.DialogHelper;

import java.io.Serializable;
import executors.TaskExecutor;

public final class ServerResponseCallback implements CartManager.ErrorListener {

	public final ShippingDestinationActivity.StateAdapter adapter;

	public final String code;

	public ServerResponseCallback(ShippingDestinationActivity.StateAdapter stateAdapter, String code) {
		this.adapter = stateAdapter;
		this.code = code;
	}

	@Override
	public void onResult(String message1, String message2) {
		ShippingDestinationActivity.StateAdapter adapter = this.adapter;
		adapter.activity.hideProgress();

		ShippingDestinationActivity activity = adapter.activity;
		// The app message and the server message are joined into one logged value; only message2
		// reaches the dialog.
		Serializable[] eventArgs = {
			"Source", activity.source,
			"Action", "Fail-user",
			"App Message: " + message1 + " <--> Server message: " + message2
		};

		activity.eventTracker.track(Analytics.AnalyticsEvent.STATE_CODE_REQUEST_ACTION, eventArgs);
		DialogHelper.showErrorDialog(activity, message2);
	}

	@Override
	public void onCancel() {
		ShippingDestinationActivity.StateAdapter adapter = this.adapter;
		adapter.activity.hideProgress();

		// addressSubmitted is set before the cart task runs, just as when a state of another
		// country is tapped.
		adapter.activity.addressSubmitted = true;

		adapter.activity.showProgress();

		StateCodeCallback stateCodeCallback = new StateCodeCallback(adapter, code);
		TaskExecutor.runOnce(new CartShippingUpdateTask(adapter.activity, stateCodeCallback, adapter.activity.countryCode, "state", code));
	}
}
