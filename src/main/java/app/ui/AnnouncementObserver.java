/*
 * Reacts to observed values for the main tab screen, with the constructor's mode choosing both the
 * payload type and the reaction. Mode 0 takes an Announcement and opens the announcement screen
 * when it should be shown. Any other mode takes a Result carrying a campaign widget. For a
 * take-over campaign it opens the editorial take-over screen, counts the display and logs it. On a
 * non-success result it may prompt a signed-out user to register after a delay. Every screen is
 * started from the held MainTabActivity.
 */
package app.ui;

import android.content.Intent;

import androidx.lifecycle.Observer;

import analytics.Analytics;
import com.soltator.CoreApplication;
import com.soltator.activities.AnnouncementActivity;
import com.soltator.activities.EditorialTakeOverActivity;
import com.soltator.activities.MainTabActivity;
import com.soltator.activities.WhyNotRegisterActivity;
import com.soltator.jsonModels.Announcement;
import com.soltator.restmanager.vivinomodels.ContentWidget;

import app.ui2.CampaignManager;
import app.ui2.Result;
import network2.ApiClient;

public final class AnnouncementObserver implements Observer {
    public final int mode;
    public final MainTabActivity mainTabActivity;

    public AnnouncementObserver(MainTabActivity mainTabActivity, int paramInt) {
        this.mode = paramInt;
        this.mainTabActivity = mainTabActivity;
    }

    @Override
    public final void onChanged(Object paramObject) {
        MainTabActivity mainTabActivity = this.mainTabActivity;
        // The payload is cast without a type check, so an observer built with mode 0 must observe
        // Announcement values and any other mode must observe Result values; a mismatch throws
        // ClassCastException.
        switch (this.mode) {
            case 0: {
                Announcement announcement = (Announcement) paramObject;
                if (announcement != null && announcement.showAnnouncement()) {
                    Intent intent = new Intent(mainTabActivity, AnnouncementActivity.class);
                    intent.putExtra("ANNOUNCEMENT", announcement);
                    mainTabActivity.startActivity(intent);
                }
                return;
            }
            default: {
                Result result = (Result) paramObject;
                // Only a Success whose body is a take-over widget acts, and other campaign types
                // in a Success are ignored. The register prompt below runs only for non-success
                // results, when no session exists and the app is active.
                if (result instanceof Result.Success) {
                    ContentWidget contentWidget = (ContentWidget) ((Result.Success) result).body;
                    ContentWidget.CampaignType type = contentWidget.type;
                    ContentWidget.CampaignType takeOverType = ContentWidget.CampaignType.editorial_card_take_over;
                    if (type == takeOverType) {
                        Intent intent = new Intent(mainTabActivity, EditorialTakeOverActivity.class);
                        intent.putExtra("content_widget", contentWidget);
                        mainTabActivity.startActivity(intent);
                        CampaignManager campaignManager = mainTabActivity.getMainViewModel().campaignManager;
                        if (campaignManager != null)
                            campaignManager.incrementDisplayCount(takeOverType, contentWidget);
                        mainTabActivity.eventTracker.track(Analytics.AnalyticsEvent.CAMPAIGN_SHOW, "Campaign type", contentWidget.type,
                                "Campaign ID", contentWidget.id, "Campaign Name", contentWidget.title, "Page", contentWidget.page, "Action", "Campaign - Show");
                    }
                } else if (!ApiClient.hasSession() && CoreApplication.appState.isActive) {
                    // Still signed out two seconds on, the user is asked to register.
                    Runnable postedRunnable = () -> {
                        // Both checks run again when the delay ends because the state may have
                        // changed in the meantime, and isFinishing stops a launch from an activity
                        // that is closing.
                        if (!ApiClient.hasSession() && !mainTabActivity.isFinishing()) {
                            mainTabActivity.startActivity(new Intent(mainTabActivity, WhyNotRegisterActivity.class));
                        }
                    };
                    mainTabActivity.uiHandler.postDelayed(postedRunnable, 2000L);
                }
                return;
            }
        }
    }
}
