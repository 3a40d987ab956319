/*
 * One click listener shared by six kinds of views, with the action given at construction choosing
 * the behavior. Actions 0 to 4 toggle a flavor keyword, open shop offers, open a rated vintage,
 * open a web article or reject a preference suggestion; any other value opens the decimal review
 * for a user vintage. The three untyped objects are cast to the types that branch expects, so each
 * action needs its own argument set.
 */
package app.ui;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import activityfeed.UserRatedAdapter;
import activityfeed.WebContentAdapter;
import analytics.Analytics;
import app.market.band.PreferenceSuggestionsBinder;
import soltator.database.DatabaseHelper;
import app.common.CustomTabsHost;
import app.ui2.CustomTabsLauncher;
import app.ui2.SearchSource;
import app.ui2.SmartOrderWeights;
import app.ui2.VintageLauncher;
import app.ui.helpers.WineNavigator;
import on.BandType;
import app.scan.ui.AddReviewCardHolder;
import app.minelor.VintageDetailsAdapter;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import com.google.android.material.snackbar.Snackbar;
import com.soltator.activities.ReviewsByTasteActivity;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.jsonModels.ActivityItem;
import com.soltator.jsonModels.FlavorKeyword;
import com.soltator.jsonModels.SignalInput;
import com.soltator.jsonModels.WebContent;
import com.soltator.restmanager.jsonModels.PriceAvailabilityBackend;
import com.soltator.workers.SendSignalWorker;

import java.util.Date;
import java.util.List;

import soltator.web.app.R;

public final class ViewClickListener implements View.OnClickListener {

    /**
     * Selects the branch of onClick; values outside 0 to 4 fall to the review branch.
     */
    public final int action;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * The types of first, second and third must match the chosen action, or the casts in onClick
     * throw ClassCastException on the first tap.
     */
    public ViewClickListener(final int action, final Object first, final Object second, final Object third) {
        this.action = action;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void onClick(final View view) {

        Object first = this.first;
        Object second = this.second;
        switch (this.action) {
            case 4:
                final PreferenceSuggestionsBinder preferenceSuggestionsBinder = (PreferenceSuggestionsBinder) first;
                final PreferenceSuggestionsBinder.PreferenceSuggestion preferenceSuggestion = (PreferenceSuggestionsBinder.PreferenceSuggestion) second;
                final PreferenceSuggestionsBinder.PreferenceSuggestionsHolder preferenceSuggestionsHolder = (PreferenceSuggestionsBinder.PreferenceSuggestionsHolder) this.third;
                final int defaultIndex = PreferenceSuggestionsBinder.defaultIndex;
                // A negative tap is recorded for smart ordering and analytics, then a negative
                // signal for the preference's object id is queued through SendSignalWorker.
                SmartOrderWeights.SmartOrderAction.PREFERENCE_BUTTON_TAPPED.record(BandType.PREFERENCE_SUGGESTIONS, preferenceSuggestionsBinder.resources);
                Analytics.getInstance().track(Analytics.AnalyticsEvent.MARKET_ACTION_BAND, "Band type", "Preference suggestions", "Action", "Negative Preference");
                SendSignalWorker.enqueue(view.getContext(), new SignalInput(preferenceSuggestion.negativeSignal, Long.valueOf(preferenceSuggestion.preference.objectId)));
                // The suggestion's flipperIndex and the holder's flipper are both set to child 1,
                // so the model records the child now on screen.
                preferenceSuggestion.flipperIndex = 1;
                preferenceSuggestionsHolder.flipper.setDisplayedChild(1);
                return;
            case 3:
                final WebContentAdapter webContentAdapter = (WebContentAdapter) first;
                final WebContent webContent = (WebContent) second;
                final ActivityItem activityItem = (ActivityItem) this.third;
                final int viewType2 = WebContentAdapter.viewType;
                // With an empty or null URL the tap does nothing.
                if (!TextUtils.isEmpty((CharSequence) webContent.getUrl())) {
                    try {
                        // Activity age is whole days, truncated: 36 hours is 129,600,000 ms, and
                        // dividing by 86,400,000 gives 1. A null occurred_at reports 0.
                        Analytics.getInstance().track(Analytics.AnalyticsEvent.HOME_BUTTON_WEB_CONTENT, "Activity id", activityItem.id, "Activity verb", activityItem.verb.toString(), "Activity like count", activityItem.statistics.getLikes_count(), "Activity comment count", activityItem.statistics.getComments_count(), "Activity age", (activityItem.occurred_at != null) ? ((int) ((new Date().getTime() - activityItem.occurred_at.getTime()) / 86400000L)) : 0,
                                "Web content headline", webContent.getHeadline(), "Web content title", webContent.getTitle());
                    } catch (Exception ex) {
                        // Any exception while building the event, such as a null verb or
                        // statistics, is only logged, and the page still opens.
                        Log.e("x", "Exception : ", (Throwable) ex);
                    }
                    final String url = webContent.getUrl();
                    // The adapter's activity must implement CustomTabsHost, or this cast
                    // throws.
                    final CustomTabsLauncher launcher = ((CustomTabsHost) webContentAdapter.activity).getCustomTabsLauncher();
                    final String title = webContent.getTitle();
                    // The URL is set on the shared launcher before launch.
                    launcher.setUrl(url);
                    launcher.launch();
                }
                return;
            case 2:
                final UserRatedAdapter userRatedAdapter = (UserRatedAdapter) first;
                final UserVintage userVintage = (UserVintage) second;
                final UserRatedAdapter.ViewHolder viewHolder = (UserRatedAdapter.ViewHolder) this.third;
                final int default_FLAG2 = UserRatedAdapter.DEFAULT_FLAG2;
                // Opens vintage details for the user vintage's id and label scan, handing over the
                // row image as the shared view.
                final VintageLauncher vintageLauncher = new VintageLauncher(userRatedAdapter.activity);
                vintageLauncher.setVintageId(userVintage.getVintage_id());
                vintageLauncher.setLabelScan(userVintage.getLabelScan());
                vintageLauncher.sharedView = viewHolder.image;
                // The source is NOTIFICATION_CENTER when the adapter has selection enabled,
                // otherwise NEWSFEED.
                vintageLauncher.screen = userRatedAdapter.selectionEnabled ? SearchSource.NOTIFICATION_CENTER : SearchSource.NEWSFEED;
                vintageLauncher.openVintageDetails();
                return;
            case 1:
                final VintageDetailsAdapter vintageDetailsAdapter = (VintageDetailsAdapter) first;
                final Vintage vintage = (Vintage) second;
                final PriceAvailabilityBackend priceAvailabilityBackend = (PriceAvailabilityBackend) this.third;
                final int defaultIndex2 = VintageDetailsAdapter.DEFAULT_INDEX;
                // Passes the vintage and its price availability to the adapter's openTalleLia.
                vintageDetailsAdapter.openTalleLia(vintage, priceAvailabilityBackend);
                return;
            case 0:
                final ReviewsByTasteActivity.KeywordAdapter keywordAdapter = (ReviewsByTasteActivity.KeywordAdapter) first;
                final FlavorKeyword flavorKeyword = (FlavorKeyword) second;
                final ReviewsByTasteActivity.KeywordAdapter.KeywordViewHolder keywordViewHolder = (ReviewsByTasteActivity.KeywordAdapter.KeywordViewHolder) this.third;
                keywordAdapter.getClass();
                // Offline taps change no selection and only show a snackbar.
                if (!app.ui.AppUtils.isNetworkConnected()) {
                    Snackbar.make(((ReviewsByTasteActivity) keywordAdapter.context).findViewById(16908290), R.string.please_make_sure_you_are_online, 0).show();
                } else {
                    // Toggle the keyword; with nothing selected all keywords are used
                    if (keywordAdapter.selectedKeywords.contains(flavorKeyword)) {
                        keywordAdapter.selectedKeywords.remove(flavorKeyword);
                    } else {
                        keywordAdapter.selectedKeywords.add(flavorKeyword);
                    }
                    // For example, with keywords [A, B, C] and A selected, tapping A clears the
                    // selection and loads all three. Tapping B instead loads [A, B].
                    final List list = keywordAdapter.selectedKeywords.isEmpty() ? keywordAdapter.keywords : keywordAdapter.selectedKeywords;
                    final int default_INDEX = ReviewsByTasteActivity.DEFAULT_INDEX;
                    ((ReviewsByTasteActivity) keywordAdapter.context).loadReviewsByKeywords(list);
                    // Redraws only the tapped row so it shows its new selected state.
                    keywordAdapter.notifyItemChanged(keywordViewHolder.getAdapterPosition());
                }
                return;
            default:
                final AddReviewCardHolder addReviewCardHolder = (AddReviewCardHolder) first;
                final UserVintage userVintage2 = (UserVintage) second;
                final Vintage vintage2 = (Vintage) this.third;
                final int view_TYPE = AddReviewCardHolder.VIEW_TYPE;
                // The card's view context is expected to be an AppCompatActivity; the decimal
                // review is opened from it.
                final AppCompatActivity context = (AppCompatActivity) addReviewCardHolder.itemView.getContext();
                Float value = null;
                Review review;
                if (userVintage2 != null) {
                    // The current user's review of this user vintage
                    final QueryBuilder<Review> queryBuilder = DatabaseHelper.getReviewDao2().queryBuilder();
                    final WhereCondition condition = ReviewDao.Properties.User_vintage_id.eq(userVintage2.getId());
                    final WhereCondition[] array = new WhereCondition[1];
                    array[0] = AppHelpers.getCurrentUserEntity(ReviewDao.Properties.UserId);
                    // Matches the user vintage id together with the user-id condition from
                    // AppHelpers. greenDAO's unique returns null when no row matches and throws
                    // when more than one does.
                    queryBuilder.where(condition, array);
                    review = (Review) queryBuilder.unique();
                } else {
                    review = null;
                }
                final Review foundReview = review;
                if (foundReview != null) {
                    value = foundReview.getRating();
                }
                // The rating is null when there is no user vintage or no stored review, so the
                // review screen opens without a preset value.
                WineNavigator.openDecimalReview(context, userVintage2, vintage2, value);
        }
    }
}
