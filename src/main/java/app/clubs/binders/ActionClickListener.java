/*
 * Maps a click to one of several actions chosen by the integer `action` given at construction,
 * with `first` and `second` as the context objects that action needs. onClick switches on the code
 * and casts both objects to the types that code expects, so the code and the objects must be
 * passed as a matching pair. Codes 0 to 6 each have their own branch: returning a reason result,
 * opening screens, launching the quantity picker, selecting a year, or posting a chapter-hint
 * event. Any other code falls to the default branch, which opens a reviewer's profile.
 */
package app.clubs.binders;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import app.detail.ExploreShowDetailBinder;
import app.holders.ChapterHintEvent;
import app.learn.FullSearchAdapter;
import app.market.band.RecommendedBand;
import app.pagedetail.StyleListAdapter;
import search.ProfileSearchHelper;
import app.profile.YearSelectionListener;
import app.scan.ui.ReviewViewHolder;
import app.ui.helpers.WineNavigator;
import app.ui2.QuantityPickerLauncher;
import app.viewmodels.YearPickerAdapter;

import analytics.Analytics;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.Chapter;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.WineStyleRelated;
import com.soltator.jsonModels.IxdaTixReason;
import com.soltator.elbevik.activities.ReasonActivityWithBottomSheetBehaviour;
import com.soltator.elbevik.activities.StylePageDetailActivity;
import com.soltator.elbevik.activities.UserPreferenceActivity;
import com.soltator.models.ExploreShowDetail;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;
import com.soltator.wine_adventure.models.NextChallengeHintBand;

import org.greenrobot.eventbus.EventBus;

/**
 * One listener class serves many click targets, so the instance's fields alone decide what a click
 * does.
 */
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Codes 0 through 6 have their own branch, and every other value, negative ones included, runs
     * the default branch.
     */
    public final int action;
    /**
     * The type of this object depends on `action`, and so does the type of `second`. Each branch
     * casts both, so a mismatched pair throws ClassCastException on click rather than at
     * construction.
     */
    public final Object first;

    public final Object second;

    public ActionClickListener(int action, Object first, Object second) {
        this.action = action;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                ReasonListAdapter adapter = (ReasonListAdapter) this.first;
                ReasonListAdapter.ReasonViewHolder viewHolder = (ReasonListAdapter.ReasonViewHolder) this.second;

                // The holder's adapter position is passed through getBinderPosition before it
                // indexes `reasons`, so the list is read by that translated index and not by the
                // raw position.
                int reasonIndex = adapter.context.getBinderPosition(viewHolder.getAdapterPosition());
                IxdaTixReason reason = adapter.reasons.get(reasonIndex);
                ReasonActivityWithBottomSheetBehaviour activity = (ReasonActivityWithBottomSheetBehaviour) adapter.reasonListener;

                Intent resultIntent = new Intent();
                resultIntent.putExtra("WINE_CLUB_REASON_TYPE", activity.reasonType);
                resultIntent.putExtra("WINE_CLUB_SELECTED_REASON", reason);

                // The result must be set before finishing so the calling screen receives the
                // reason type and the chosen reason. supportFinishAfterTransition then closes the
                // screen and runs its exit transition.
                activity.setResult(Activity.RESULT_OK, resultIntent);
                activity.supportFinishAfterTransition();

                return;
            }
            case 1: {
                StyleListAdapter adapter = (StyleListAdapter) this.first;
                StyleListAdapter.StyleViewHolder viewHolder = (StyleListAdapter.StyleViewHolder) this.second;
                // The style is read at the clicked row's adapter position, and only its related id
                // is passed on as "object_id".
                WineStyleRelated wineStyle = adapter.styles.get(viewHolder.getAdapterPosition());
                Context context = adapter.context;
                Intent intent = new Intent(context, StylePageDetailActivity.class);
                intent.putExtra("object_id", wineStyle.getRelated_id());
                context.startActivity(intent);
                return;
            }

            case 2: {
                RecommendedBand band = (RecommendedBand) this.first;
                ImageView avatarView = (ImageView) this.second;

                Intent intent = new Intent(band.activity, UserPreferenceActivity.class);
                // The avatar view is shared under the name "shared_profile_image". The preference
                // screen needs a view with the same transition name for the image to animate
                // across.
                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(band.activity, avatarView, "shared_profile_image");
                band.activity.startActivity(intent, options.toBundle());

                return;
            }
            case 3: {
                FullSearchAdapter adapter = (FullSearchAdapter) this.first;
                ProfileSearchHelper melraRo = (ProfileSearchHelper) this.second;

                // The price is copied field by field into a new checkout object. With no price,
                // the picker gets a null checkoutPrice.
                CheckoutPriceBackend checkoutItem = null;
                if (melraRo.getPrice() != null) {
                    checkoutItem = new CheckoutPriceBackend();
                    checkoutItem.id = melraRo.getPrice().id;
                    checkoutItem.amount = melraRo.getPrice().amount;
                    checkoutItem.currency = melraRo.getPrice().currency;
                }

                // Launch quantity picker
                final QuantityPickerLauncher launcher = new QuantityPickerLauncher(adapter.activity);
                // The picker's vintage id and requested vintage id are both set to the same search
                // result id. All fields are set before launchPicker reads them.
                launcher.vintageId = melraRo.getId();
                launcher.requestedVintageId = melraRo.getId();
                launcher.sourceString = "Text Search";
                launcher.checkoutPrice = checkoutItem;

                launcher.launchPicker();

                return;
            }

            case 4: {
                YearPickerAdapter adapter = (YearPickerAdapter) this.first;
                YearPickerAdapter.YearViewHolder viewHolder = (YearPickerAdapter.YearViewHolder) this.second;

                // While offline, only the offline message is shown, and the selected year stays
                // unchanged.
                if (!app.ui.AppUtils.isNetworkConnected()) {
                    CoreApplication.showOfflineMessage(adapter.activity);
                } else {
                    int year = (Integer) adapter.years.get(viewHolder.getAdapterPosition());

                    // Tapping the year that is already selected does nothing. For example, with
                    // years [2018, 2019, 2020] and 2019 selected, tapping 2020 saves 2019, sets
                    // 2020, rebinds row 1 so it is no longer checked, checks the tapped row
                    // directly and reports 2020.
                    if (year != adapter.selectedYear) {
                        // The old year is kept before it is overwritten, because its row index is
                        // needed to rebind that row.
                        int selectedYear = adapter.selectedYear;
                        adapter.selectedYear = year;
                        adapter.notifyItemChanged(adapter.years.indexOf(selectedYear));

                        viewHolder.checkedView.setChecked(true);

                        ((YearSelectionListener) adapter.activity).onYearSelected(year);
                    }
                }

                return;
            }

            case 5: {
                ExploreShowDetailBinder binder = (ExploreShowDetailBinder) this.first;
                ExploreShowDetail detail = (ExploreShowDetail) this.second;

                Intent intent = new Intent();
                // The target screen is named by a class-name string rather than a class reference,
                // and the detail URL goes in as the intent data.
                intent.setClassName(binder.context, "com.soltator.activities.ExploreResultsActivity");
                intent.setData(Uri.parse(detail.url));
                binder.context.startActivity(intent);

                return;
            }

            case 6: {
                NextChallengeHintBand band = (NextChallengeHintBand) this.first;
                Chapter chapter = (Chapter) this.second;

                // The event is tracked with the current chapter's id.
                Analytics.getInstance().track(Analytics.AnalyticsEvent.ADVENTURE_CHAPTER_ACTION,
                        "action", "next_chapter_hint",
                        "adventure_id", band.adventureId,
                        "chapter_id", band.currentChapter.id);
                // The event is posted on the default EventBus. It carries the current chapter id,
                // the hinted chapter id from `second`, and the adventure id, for any subscriber to
                // handle.
                EventBus.getDefault().post(new ChapterHintEvent(band.currentChapter.id, chapter.id, band.adventureId));

                return;
            }

            default: {
                // For this branch, `first` must be the review holder, which supplies the activity,
                // and `second` must be the review whose user is opened.
                ReviewViewHolder viewHolder = (ReviewViewHolder) this.first;
                Review review = (Review) this.second;
                WineNavigator.openUserProfile(viewHolder.activity, review.getUserId());

                return;
            }
        }
    }
}
