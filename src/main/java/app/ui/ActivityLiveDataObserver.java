/*
 * Feeds LiveData emissions into a VintageDetailsActivity, with the type given at construction
 * choosing what the value is and where it goes. Types 0 to 3 store the vintage, its id or its
 * label scan, or show a match percentage. Type 4 fills the winery sponsorship binder. Types 5 and
 * 6 and the default unwrap a Result and act only on Result.Success, with the default routing a
 * content widget by campaign type to a take-over screen, the take-under adapter or a coupon.
 * Several branches read state set by earlier emissions, such as vintage and vintageId, so the
 * order in which emissions arrive matters.
 */
package app.ui;

import android.content.Intent;

import androidx.lifecycle.Observer;

import analytics.Analytics;
import com.soltator.activities.VintageDetailsActivity;
import com.soltator.activities.EditorialTakeOverActivity;
import com.soltator.databasemanager.othermodels.Challenge;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.MatchPercentage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.jsonModels.CountryManager;
import com.soltator.models.VoucherCode;
import com.soltator.restmanager.jsonModels.WinerySponsorshipBackend;
import com.soltator.restmanager.vivinomodels.ContentWidget;
import com.soltator.restmanager.vivinomodels.VintageBackend;

import app.minelor.EditorialTakeunderAdapter;
import app.minelor.ExpertNoteBinder;
import app.minelor.VintageDetailsAdapter;
import app.minelor.WinerySponsorshipBinder;
import app.ui2.Result;
import app.ui2.SearchSource;
import app.ui2.VintageLauncher;
import app.ui2.VoucherCodeStore;
import soltator.database.DatabaseHelper;

public final class ActivityLiveDataObserver implements Observer<Object> {
   /**
    * Fixed at construction; it picks the branch onChanged runs, and any value outside 0 to 6 takes
    * the default branch.
    */
   public final int type;
   public final VintageDetailsActivity activity;

   public ActivityLiveDataObserver(VintageDetailsActivity activity, int type) {
      this.type = type;
      this.activity = activity;
   }

   @Override
   public final void onChanged(Object value) {
      VintageDetailsActivity activity = this.activity;
      switch (this.type) {
         case 0:
            // onVintageLoaded runs after the field is set, so it sees the new vintage.
            activity.vintage = (Vintage)value;
            activity.onVintageLoaded();
            break;
         case 1:
            activity.vintageId = (Long)value;
            break;
         case 2:
            activity.labelScan = (LabelScan)value;
            break;
         case 3:
            activity.showMatchPercentage((MatchPercentage)value);
            break;
         case 4: {
            WinerySponsorshipBackend sponsorship = (WinerySponsorshipBackend)value;
            WinerySponsorshipBinder binder = activity.winerySponsorshipBinder;
            Vintage vintage = activity.vintage;

            try {
               // A wineryId of 0 counts as unset, and only then is it taken from the loaded
               // vintage's winery; for example, a sponsorship with wineryId 0 on a vintage whose
               // winery id is 42 becomes 42.
               if(vintage != null && vintage.getLocal_wine() != null && vintage.getLocal_wine().getLocal_winery() != null && sponsorship.wineryId == 0L) {
                  sponsorship.wineryId = vintage.getLocal_wine().getLocal_winery().getId();
               }

               binder.sponsorship = sponsorship;
               // The winery is looked up by the possibly filled-in id. Any exception in this block
               // is swallowed, which can leave the binder partly filled, and the section is still
               // shown below.
               binder.winery = DatabaseHelper.getWineryDao2().load(sponsorship.wineryId);
               binder.vintage = vintage;
            } catch (Exception e) {
            }

            activity.showSection(activity.winerySponsorshipBinder);
            // The event carries the final wineryId and the vintageId from any earlier type 1
            // emission.
            activity.eventTracker.track(Analytics.AnalyticsEvent.WINE_MEET_WINERY_SHOW, "winery_id", sponsorship.wineryId, "vintage_id", activity.vintageId);
            break;
         }
         case 5: {
            Result result = (Result)value;
            // The progress bar hides for every result, success or not, and only a success opens
            // anything.
            activity.binding.progressBar.hide();
            if(result instanceof Result.Success) {
               Vintage vintage = (VintageBackend)((Result.Success)result).body;
               VintageLauncher launcher = new VintageLauncher(activity);
               // Opens the details of the returned vintage, marked as coming from the
               // pick-the-year source.
               launcher.setVintageId(vintage.getId());
               launcher.screen = SearchSource.PICK_THE_YEAR;
               launcher.openVintageDetails();
            }
            break;
         }
         case 6: {
            Result result = (Result)value;
            if(result instanceof Result.Success) {
               // The country manager is kept on the activity even when the expert note binder does
               // not exist yet.
               CountryManager manager = activity.countryManager = (CountryManager)((Result.Success)result).body;
               ExpertNoteBinder binder = activity.expertNoteBinder;
               if(binder != null) {
                  binder.expertBound.set(true);
                  binder.countryManager = manager;
                  // Marks the expert content as bound, hands it the country manager and redraws
                  // only that section.
                  activity.updateSection(activity.expertNoteBinder);
               }
            }
            break;
         }
         default: {
            Result result = (Result)value;
            if(result instanceof Result.Success) {
               ContentWidget widget = (ContentWidget)((Result.Success)result).body;
               ContentWidget.CampaignType widgetType = widget.type;
               ContentWidget.CampaignType campaignType = ContentWidget.CampaignType.editorial_card_take_over;
               // Campaign types are checked in this order: take-over, take-under, coupon. Any
               // other type, or a failed result, only completes the scan challenge.
               if(widgetType == campaignType) {
                  // A take-over opens its own screen with the widget as an extra, and this branch
                  // does not complete the scan challenge.
                  Intent intent = new Intent(activity, EditorialTakeOverActivity.class);
                  intent.putExtra("content_widget", widget);
                  activity.startActivity(intent);
                  activity.viewModel.notifyCampaign(campaignType, widget);
                  activity.trackContentWidget(widget);
               } else {
                  campaignType = ContentWidget.CampaignType.editorial_card_take_under;
                  if(widgetType == campaignType) {
                     EditorialTakeunderAdapter takeunder = activity.editorialTakeunderAdapter;
                     takeunder.widget = widget;
                     takeunder.enabled = true;
                     takeunder.refresh();
                     // ImageLoadRunnable with action 0 runs on the activity's handler 1000 ms
                     // after the take-under adapter is refreshed.
                     activity.handler.postDelayed(new ImageLoadRunnable(activity, 0), 1000L);
                     activity.viewModel.notifyCampaign(campaignType, widget);
                     activity.trackContentWidget(widget);
                     activity.completeChallenge(Challenge.Action.SCAN);
                  } else {
                     campaignType = ContentWidget.CampaignType.campaign_coupon;
                     if(widgetType == campaignType) {
                        VintageDetailsAdapter details = activity.vintageDetailsAdapter;
                        VoucherCode code = VoucherCodeStore.VoucherCodeBuilder.INSTANCE.fromWidget(widget);
                        String voucherCode = code.voucherCode;
                        // A voucher already marked applied is not shown again, but the scan
                        // challenge is still completed below.
                        if(!details.couponPreferences.isVoucherApplied(voucherCode)) {
                           details.voucherCode = code;
                           details.refresh();
                           Analytics.AnalyticsEvent event = Analytics.AnalyticsEvent.WINE_COUPON_SHOW;
                           Vintage vintage = details.vintage;
                           // The show event carries the details adapter's vintage id, or null when
                           // that adapter has no vintage.
                           details.couponPreferences.logVoucherEvent(event, code, null, vintage != null?Long.valueOf(vintage.getId()):null);
                           activity.viewModel.notifyCampaign(campaignType, widget);
                        }

                        activity.completeChallenge(Challenge.Action.SCAN);
                     } else {
                        activity.completeChallenge(Challenge.Action.SCAN);
                     }
                  }
               }
            } else {
               activity.completeChallenge(Challenge.Action.SCAN);
            }
         }
      }

   }
}
