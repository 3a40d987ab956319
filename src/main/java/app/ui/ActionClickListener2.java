/*
 * Handles a click on the vintage details screen in one of two ways, chosen by mode. Mode 0 hides
 * the baby pritaro view, schedules two follow-up tasks on the activity's handler and logs the
 * action for the first adventure challenge. Any other mode starts the activity's exit animation.
 * When a label image exists, it also gathers checkout, label, review and image identifiers from
 * the activity into a CheckoutItem and opens ShowImageActivity with it. Every value comes from
 * public fields of the shared VintageDetailsActivity, so those fields must be filled before a
 * click arrives.
 */
package app.ui;

import android.net.Uri;
import android.view.View;

import analytics.Analytics;
import app.installations.ViewActionRunnable;
import com.soltator.activities.VintageDetailsActivity;
import com.soltator.activities.ShowImageActivity;
import com.soltator.databasemanager.othermodels.Challenge;
import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.soltator.restmanager.jsonModels.PriceAvailabilityBackend;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;
import com.soltator.views.ViewUtils;
import app.ui2.UserVintageUtils;

import java.io.Serializable;
import java.util.ArrayList;

public final class ActionClickListener2 implements View.OnClickListener {
	/**
	 * Fixed at construction, so one listener instance always takes the same branch.
	 */
	public final int mode;
	public final VintageDetailsActivity activity;

	public ActionClickListener2(VintageDetailsActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Mode 0 runs the pritaro action. Any other mode opens the label image.
		switch (mode) {
			case 0:
				winePritaroAnimationShow(activity, view);
				break;
			default:
				onClickShowShopsInfo(activity, view);
		}
	}

	private static void winePritaroAnimationShow(final VintageDetailsActivity activity, final View view) {
		activity.binding.babyPritaro.hide();
		// The two tasks are posted 201 ms and 202 ms after the hide (0xc9 and 0xca), so the
		// handler runs the DeferredUiTask just before the ViewActionRunnable.
		Runnable r = new DeferredUiTask(activity, 1);
		activity.handler.postDelayed(r, 0xc9);
		Runnable runnable2 = new ViewActionRunnable(1, activity, true);
		int pos = 0xca;
		activity.handler.postDelayed(runnable2, pos);

		// Element 0 of adventureChallenges is read, so the list must be non-empty here. Its first
		// part must be a UserAdventure and its second a Challenge, and total reports the list's
		// size.
		Serializable[] pairs = {"action", "baby_pritaro", "adventure_id", ((UserAdventure) activity.adventureChallenges.get(0).first).adventure.id, "challenge_id", ((Challenge) activity.adventureChallenges.get(0).second).id, "total", activity.adventureChallenges.size()};

		activity.eventTracker.track(Analytics.AnalyticsEvent.APP_PRITARO_ACTION, pairs);
	}

	private static void onClickShowShopsInfo(final VintageDetailsActivity activity, View view) {
		// The exit animation starts before the labelImage check, so it runs even when no image
		// screen opens.
		activity.startExitAnimation(activity.getResources().getInteger(android.R.integer.config_mediumAnimTime));
		if (activity.labelImage == null)
			return;

		Long primaryOnlineId = null;
		// The online id is taken only when the merchant pair has both parts and a non-empty price
		// list; otherwise it stays null.
		if (activity.merchantPricesPair != null && activity.merchantPricesPair.first != null && activity.merchantPricesPair.second != null && !((ArrayList) activity.merchantPricesPair.second).isEmpty()) {
			primaryOnlineId = activity.merchantPricesPair.first.getId();
		}

		String imageUri = null;
		if (activity.userVintage != null) {
			Uri uri1 = UserVintageUtils.getImageUri(activity.userVintage);

			Uri uri2 = uri1;
			if (uri2 != null) {
				imageUri = uri2.toString();
			}
		}

		PriceAvailabilityBackend availability = null;
		if (activity.checkoutPrices != null) {
			availability = activity.checkoutPrices.availability;
		}

		Long vintageLocalId = activity.userVintage != null ? activity.userVintage.getLocal_id() : null;

		// checkoutOption is dereferenced without a check, so it must be set by the time of the
		// click.
		CheckoutPriceBackend price = activity.checkoutOption.checkoutPrice;

		Long activeLabelLocalId = null;
		// When userVintage exists, its label scan supplies the id and must not be null; the
		// activity's own labelScan is used only when there is no user vintage.
		if (activity.userVintage != null) {
			activeLabelLocalId = activity.userVintage.getLabelScan().getLocal_id();
		} else if (activity.labelScan != null) {
			activeLabelLocalId = activity.labelScan.getLocal_id();
		}

		Long localReviewId = null;

		// The user vintage's local review wins over activity.review; if neither exists, the id
		// stays null.
		if (activity.userVintage != null && activity.userVintage.getLocal_review() != null) {
			localReviewId = activity.userVintage.getLocal_review().getLocal_id();
		} else if (activity.review != null) {
			localReviewId = activity.review.getLocal_id();
		}

		ShowImageActivity.CheckoutItem checkoutItem = new ShowImageActivity.CheckoutItem(availability, activity.vintageId, vintageLocalId, price, primaryOnlineId, activeLabelLocalId, imageUri, localReviewId, activity.origin, activity.searchSource);

		String path = activity.labelImage.toString();
		ViewUtils.startShowImageActivity(activity, path, activity.transitionView, checkoutItem);

		// Runs after the image activity is started and passes the same checkout option whose price
		// went into the item.
		activity.onShowImageOpened(activity.checkoutOption);
	}
}
