/*
 * Routes clicks from many unrelated screens through one View.OnClickListener. The constructor
 * stores a target object and an integer selector. onClick switches on the selector, casts the
 * target to the type that case expects and runs that screen's action. Actions include copying a
 * referral link, switching profile tabs, logging subscription analytics before opening support or
 * address forms, opening region, order-history and explore screens, clearing the user's photo and
 * toggling a wishlist. Any selector not listed falls to the wishlist branch, and a target of the
 * wrong type throws ClassCastException at click time.
 */
package app.elbevik.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Adventure;
import com.soltator.databasemanager.vivinomodels.Country;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.WineImage;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.elbevik.activities.OrderHistoryActivity;
import com.soltator.elbevik.activities.ReasonActivityWithBottomSheetBehaviour;
import com.soltator.elbevik.activities.ReferralCodeActivity;
import com.soltator.elbevik.activities.RegionPageDetailActivity;
import com.soltator.elbevik.activities.TasteProfileSearchSignalBaseActivity;
import com.soltator.elbevik.activities.UserPreferenceActivity;
import com.soltator.elbevik.activities.IxdaTixManagementPreviewActivity;
import com.soltator.elbevik.activities.IxdaTixPreviewBaseActivity;
import com.soltator.elbevik.activities.IxdaTixSubscriptionManagementActivity2;
import com.soltator.elbevik.fragments.TasteProfileQuestionnaireAlternativeStyleFragment;
import com.soltator.elbevik.fragments.TasteProfileQuestionnaireCompleteFragment;
import com.soltator.elbevik.fragments.TasteProfileQuestionnairePreferredStyleFragment;
import com.soltator.restmanager.vivinomodels.PriceRange;
import com.soltator.settings.LogoPreference;
import com.soltator.views.PicassoHelper;
import com.soltator.workers.ConnectedWorker;
import com.soltator.workers.DeleteUserPhotoWorker;

import java.util.ArrayList;
import java.util.List;

import app.ui2.ExploreIntentBuilder;
import app.ui2.WishlistToggle;
import app.orders.ProfileTabsAdapter;
import analytics.Analytics;
import analytics.Analytics.AnalyticsEvent;
import app.checkout4.AddressFormManager;
import app.clubs.binders.DeliverToBinder;
import app.clubs.binders.MixedCaseAdapter2;
import app.clubs.binders.SubscriptionIssueBinder;
import app.clubs.binders.YourBoxBinder;
import soltator.database.DatabaseHelper;
import app.detail.HeaderBinder;
import app.ui.AppHelpers;
import app.learn.WineBandAdapter;
import app.pagedetail.RegionBinder;
import pricing.PriceRangeProvider;
import org.greenrobot.greendao.query.QueryBuilder;
import app.scan.ui.WineActionsDialog;
import app.chat.launch.SalesforceCaseHelper;
import preferences.ChoiceLevel;
import preferences.FortificationLevel;
import search.SearchType;
import user.util.UserUtils;

/**
 * Shared click listener; {@code selector} picks which screen's handler runs on {@code target}.
 */
public final class ClickHandler implements View.OnClickListener {
    /**
     * Fixed at construction, so one instance always runs the same branch of onClick.
     */
    public final int selector;
    /**
     * Typed as Object because each selector needs a different class; the cast inside onClick is
     * the only type check.
     */
    public final Object target;

    public ClickHandler(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    /**
     * Only cases 11 and 13 use the clicked view, passing it on to their fragment; every other case
     * works on the target alone.
     */
    @Override
    public final void onClick(View v) {
        int sel = this.selector;
        Object targetObject = this.target;
        switch (sel) {
            case 0: {
                ReferralCodeActivity referralCodeActivity = (ReferralCodeActivity) targetObject;
                final int defaultPosition = ReferralCodeActivity.DEFAULT_POSITION;
                referralCodeActivity.copyReferralLink();
                break;
            }
            case 1: {
                TasteProfileSearchSignalBaseActivity searchSignalActivity = (TasteProfileSearchSignalBaseActivity) targetObject;
                SearchType searchType = searchSignalActivity.searchType;
                searchSignalActivity.onDislike();
                break;
            }
            case 2: {
                UserPreferenceActivity userPreferenceActivity = (UserPreferenceActivity) targetObject;
                // The tab's position comes from the adapter's indexOf rather than a fixed number,
                // so the pager's adapter must be a ProfileTabsAdapter. The true argument makes the
                // pager scroll smoothly to the LIKE tab.
                userPreferenceActivity.binding.pager.setCurrentItem(((ProfileTabsAdapter)
                        userPreferenceActivity.binding.pager.getAdapter()).indexOf(ProfileTabsAdapter.Tab.LIKE), true);
                break;
            }
            case 3: {
                IxdaTixManagementPreviewActivity managementPreviewActivity = (IxdaTixManagementPreviewActivity) targetObject;
                int unset = IxdaTixManagementPreviewActivity.DEFAULT_POSITION;
                // A null subscription status, or a missing previous or next box or box status, is
                // logged as null instead of being dereferenced. ixdaTix and subscriptionInfo
                // themselves must be non-null.
                Analytics.getInstance().trackEvent(AnalyticsEvent.WINE_CLUB_MANAGEMENT_ACTION,
                        "Club ID", managementPreviewActivity.ixdaTix.id,
                        "Subscription status", managementPreviewActivity.subscriptionInfo.status != null ? managementPreviewActivity.subscriptionInfo.status.getTrackingName() : null,
                        "Previous box status", (managementPreviewActivity.subscriptionInfo.boxPrevious == null || managementPreviewActivity.subscriptionInfo.boxPrevious.status == null) ? null : managementPreviewActivity.subscriptionInfo.boxPrevious.status.getTrackingName(),
                        "Next box status", (managementPreviewActivity.subscriptionInfo.boxNext == null || managementPreviewActivity.subscriptionInfo.boxNext.status == null) ? null : managementPreviewActivity.subscriptionInfo.boxNext.status.getTrackingName(),
                        "Type", "Subscription management",
                        "Action", "Contact Acme");
                // The support form opens only after the event has been tracked, so the tap is
                // recorded even if opening the form fails.
                SalesforceCaseHelper.startSupportForm(managementPreviewActivity, null);
                break;
            }
            case 4: {
                IxdaTixPreviewBaseActivity previewActivity = (IxdaTixPreviewBaseActivity) targetObject;
                List<IxdaTixPreviewBaseActivity.Slide> slides = IxdaTixPreviewBaseActivity.SLIDES;
                previewActivity.onActionButtonClick();
                break;
            }
            case 5: {
                DeliverToBinder deliverToBinder = (DeliverToBinder) targetObject;
                // Cases 5 and 7 open the same delivery-address form from different binders. Both
                // need activity, ixdaTix and subscriptionInfo set.
                AddressFormManager.openDeliveryAddressForIxdaTix(deliverToBinder.activity,
                        deliverToBinder.ixdaTix.id, deliverToBinder.subscriptionInfo);
                break;
            }
            case 6: {
                YourBoxBinder yourBoxBinder = (YourBoxBinder) targetObject;
                yourBoxBinder.getClass();
                // Uses the same null-guarded status fields as case 3, with action Payment option,
                // and then opens the billing-address form for this subscription.
                Analytics.getInstance().trackEvent(AnalyticsEvent.WINE_CLUB_MANAGEMENT_ACTION,
                        "Club ID", yourBoxBinder.ixdaTix.id,
                        "Subscription status", yourBoxBinder.subscriptionInfo.status != null ? yourBoxBinder.subscriptionInfo.status.getTrackingName() : null,
                        "Previous box status", (yourBoxBinder.subscriptionInfo.boxPrevious == null || yourBoxBinder.subscriptionInfo.boxPrevious.status == null) ? null : yourBoxBinder.subscriptionInfo.boxPrevious.status.getTrackingName(),
                        "Next box status", (yourBoxBinder.subscriptionInfo.boxNext == null || yourBoxBinder.subscriptionInfo.boxNext.status == null) ? null : yourBoxBinder.subscriptionInfo.boxNext.status.getTrackingName(),
                        "Type", "Subscription management",
                        "Action", "Payment option");
                AddressFormManager.openBillingAddressForSubscription(yourBoxBinder.activity,
                        yourBoxBinder.subscriptionInfo, true);
                break;
            }
            case 7: {
                SubscriptionIssueBinder subscriptionIssueBinder = (SubscriptionIssueBinder) targetObject;
                AddressFormManager.openDeliveryAddressForIxdaTix(subscriptionIssueBinder.activity,
                        subscriptionIssueBinder.ixdaTix.id, subscriptionIssueBinder.subscriptionInfo);
                break;
            }
            case 8: {
                MixedCaseAdapter2 mixedCaseAdapter = (MixedCaseAdapter2) targetObject;
                final int defaultMode = MixedCaseAdapter2.DEFAULT_MODE;
                mixedCaseAdapter.getClass();
                // The adapter's activity starts the order history.
                mixedCaseAdapter.activity.startActivity(new Intent(mixedCaseAdapter.activity, OrderHistoryActivity.class));
                break;
            }
            case 9: {
                YourBoxBinder subscriptionBinder = (YourBoxBinder) targetObject;
                // The binder's listener must be the subscription management activity, or this cast
                // fails.
                IxdaTixSubscriptionManagementActivity2 managementActivity = (IxdaTixSubscriptionManagementActivity2) subscriptionBinder.listener;
                // Clears the reason, sub-reason and feedback left from any earlier reason flow
                // before a new one starts. SKIP is stored on the activity and also sent to the
                // reason screen as an extra.
                managementActivity.selectedReason = null;
                managementActivity.selectedSubReason = null;
                managementActivity.optionalFeedback = null;
                ReasonActivityWithBottomSheetBehaviour.ReasonType reasonType = ReasonActivityWithBottomSheetBehaviour.ReasonType.SKIP;
                managementActivity.reasonType = ReasonActivityWithBottomSheetBehaviour.ReasonType.SKIP;
                // Tracked as a SHOW event rather than an ACTION event, with type Skipping reasons
                // and the same null guards on the status fields.
                Analytics.getInstance().trackEvent(AnalyticsEvent.WINE_CLUB_MANAGEMENT_SHOW,
                        "Club ID", managementActivity.ixdaTix.id,
                        "Subscription status", managementActivity.subscriptionInfo.status != null ? managementActivity.subscriptionInfo.status.getTrackingName() : null,
                        "Previous box status", (managementActivity.subscriptionInfo.boxPrevious == null || managementActivity.subscriptionInfo.boxPrevious.status == null) ? null : managementActivity.subscriptionInfo.boxPrevious.status.getTrackingName(),
                        "Next box status", (managementActivity.subscriptionInfo.boxNext == null || managementActivity.subscriptionInfo.boxNext.status == null) ? null : managementActivity.subscriptionInfo.boxNext.status.getTrackingName(),
                        "Type", "Skipping reasons");
                Intent reasonIntent = new Intent(managementActivity, ReasonActivityWithBottomSheetBehaviour.class);
                reasonIntent.putExtra("WINE_CLUB_REASON_TYPE", reasonType);
                // Because the screen is started for a result, its answer returns to this
                // activity's onActivityResult under the request code 9006.
                managementActivity.startActivityForResult(reasonIntent, 9006);
                break;
            }
            case 10: {
                RegionBinder regionBinder = (RegionBinder) targetObject;
                regionBinder.getClass();
                Intent regionIntent = new Intent(regionBinder.context, RegionPageDetailActivity.class);
                // The region's id is passed under the object_id key, and the binder's context both
                // builds and starts the Intent.
                regionIntent.putExtra("object_id", regionBinder.region.getId());
                regionBinder.context.startActivity(regionIntent);
                break;
            }
            case 11: {
                ((TasteProfileQuestionnaireAlternativeStyleFragment) targetObject).setupChoiceClicks(v, ChoiceLevel.OFTEN);
                break;
            }
            case 12: {
                TasteProfileQuestionnaireCompleteFragment completeFragment = (TasteProfileQuestionnaireCompleteFragment) targetObject;
                final int unset = TasteProfileQuestionnaireCompleteFragment.UNSET;
                completeFragment.getClass();
                // Success is logged before the preference screen opens. The fragment's host
                // activity supplies the Intent's context, so the fragment must be attached when
                // clicked.
                Analytics.getInstance().trackEvent(AnalyticsEvent.MARKET_ONBOARDING_ACTION,
                        "Action", "Taste profile",
                        "Type", "Success page");
                completeFragment.startActivity(new Intent(
                        completeFragment.getActivity(), UserPreferenceActivity.class));
                break;
            }
            case 13: {
                TasteProfileQuestionnairePreferredStyleFragment preferredStyleFragment = (TasteProfileQuestionnairePreferredStyleFragment) targetObject;
                int unset = TasteProfileQuestionnairePreferredStyleFragment.UNSET;
                preferredStyleFragment.getClass();
                // The fragment receives the clicked view together with FortificationLevel.ROSE.
                preferredStyleFragment.setupStyleOptions(v, FortificationLevel.ROSE);
                break;
            }
            case 14: {
                WineBandAdapter wineBandAdapter = (WineBandAdapter) targetObject;
                wineBandAdapter.getClass();
                ArrayList styleIds = new ArrayList<>();
                ArrayList grapeIds = new ArrayList<>();
                ArrayList countries = new ArrayList<>();

                Country countryById = wineBandAdapter.country;
                WineStyle wineStyleById = wineBandAdapter.wineStyle;
                Grape grapeById = wineBandAdapter.grape;

                // Only one filter is used, picked in the order grape, then style, then country.
                // For example, a band with both a grape and a country searches by grape alone. If
                // none of the three is set, all three lists stay empty.
                if (grapeById != null) {
                    grapeIds.add(grapeById.getId());
                } else if (wineStyleById != null) {
                    styleIds.add(wineStyleById.getId());
                } else if (countryById != null) {
                    countries.add(countryById.getCode());
                }

                // tracking
                Analytics.getInstance().trackEvent(AnalyticsEvent.SEARCH_BUTTON_EXPLORE,
                        "Type", grapeById != null ? "Grape" : wineStyleById != null ? "Regional Style" : "Country",
                        "Object ID", grapeById != null ? grapeById.getId() : wineStyleById != null ? wineStyleById.getId() : countryById != null ? countryById.getCode() : null);

                // result
                PriceRange priceRangeDto = PriceRangeProvider.getPriceRange(false);
                ExploreIntentBuilder exploreIntentBuilder = new ExploreIntentBuilder(wineBandAdapter.activity);
                // Empty lists become null, so only the one chosen filter reaches the builder.
                exploreIntentBuilder.styleIds = styleIds.isEmpty() ? null : styleIds;
                exploreIntentBuilder.grapeIds = grapeIds.isEmpty() ? null : grapeIds;
                exploreIntentBuilder.countries = countries.isEmpty() ? null : countries;
                // A band tied to a merchant drops the 3.0 rating floor and the default price
                // bounds, and filters by merchant id instead. Without a merchant, defaults of 10
                // to 50 give priceMin 10.0 and priceMax 50.0.
                exploreIntentBuilder.minRating = wineBandAdapter.merchant != null ? null : 3.0f;
                exploreIntentBuilder.priceMin = wineBandAdapter.merchant != null || priceRangeDto == null ? null : (float) priceRangeDto.defaults.minimum;
                exploreIntentBuilder.priceMax = wineBandAdapter.merchant != null || priceRangeDto == null ? null : (float) priceRangeDto.defaults.maximum;
                exploreIntentBuilder.merchantId = wineBandAdapter.merchant != null ? wineBandAdapter.merchant.getId() : null;
                exploreIntentBuilder.openResults();
                break;
            }
            case 15: {
                LogoPreference logoPreference = (LogoPreference) targetObject;
                logoPreference.getClass();
                // The stored logo preference is removed whether or not a user is signed in.
                CoreApplication.instance.getPreferences().edit().remove("pref_key_logo").apply();
                // With no current user, the database steps are skipped, but the worker is still
                // queued and the placeholder is still shown.
                User currentUser = UserUtils.currentUser();
                if (currentUser != null) {
                    WineImage wineImage = currentUser.getWineImage();
                    if (wineImage != null) {
                        // The image record is deleted first, then the user's image id is cleared
                        // and saved, so the user no longer refers to it.
                        wineImage.delete();
                    }
                    currentUser.setImage_id(null);
                    currentUser.update();
                }
                // Queues DeleteUserPhotoWorker under the name queue_user_photo, then shows the
                // placeholder image in the icon straight away.
                ConnectedWorker.enqueueReplace("queue_user_photo", DeleteUserPhotoWorker.class);
                logoPreference.iconView.setImageDrawable(PicassoHelper.getUserPlaceholderImage());
                break;
            }
            case 16: {
                HeaderBinder headerBinder = (HeaderBinder) targetObject;
                // The chapter scrolls to its challenge-info footer item.
                headerBinder.chapterHost.scrollToType(Adventure.ItemType.FOOTER_CHALLENGE_INFO);
                break;
            }
            default: {
                // Any selector not matched above, negatives included, lands here, so the target
                // must be a WineActionsDialog.
                WineActionsDialog wineActionsDialog = (WineActionsDialog) targetObject;
                // Stays null unless a new user vintage is created from the bare vintage below;
                // only that id is handed back to the calling activity.
                Long userVintageId = null;
                UserVintage currentUserVintage = wineActionsDialog.userVintage;
                // The database is searched only when the dialog has a vintage but no user vintage.
                if (currentUserVintage == null && wineActionsDialog.vintage != null) {
                    // look up an already wishlisted user vintage for this vintage
                    QueryBuilder countQuery = DatabaseHelper.getUserVintageDao().queryBuilder();
                    countQuery.where(AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id),
                            AppHelpers.getVintageById(wineActionsDialog.vintage, UserVintageDao.Properties.Vintage_id),
                            UserVintageDao.Properties.Wishlisted_at.isNotNull());
                    // The count runs first so that unique() runs only when a match exists.
                    // limit(1) keeps unique(), which in greenDAO throws on more than one row, to a
                    // single result even if several wishlisted rows match.
                    if (countQuery.count() > 0L) {
                        QueryBuilder uniqueQuery = DatabaseHelper.getUserVintageDao().queryBuilder();
                        uniqueQuery.where(AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id),
                                AppHelpers.getVintageById(wineActionsDialog.vintage, UserVintageDao.Properties.Vintage_id),
                                UserVintageDao.Properties.Wishlisted_at.isNotNull());
                        uniqueQuery.limit(1);
                        currentUserVintage = (UserVintage) uniqueQuery.unique();
                    }
                }
                // An existing user vintage, whether passed in or found above, is toggled in place.
                // Otherwise a toggle is built from the vintage plus the label scan's local id, if
                // there is a scan, and the id it returns is kept. With neither, nothing is
                // toggled, yet the event is still logged and the dialog still closes.
                if (currentUserVintage != null) {
                    new WishlistToggle(currentUserVintage).toggleWishlist();
                } else if (wineActionsDialog.vintage != null) {
                    userVintageId = new WishlistToggle(wineActionsDialog.vintage, wineActionsDialog.labelScan != null ? wineActionsDialog.labelScan.getLocal_id() : null, true).toggleWishlist();
                }
                Analytics.getInstance().trackEvent(AnalyticsEvent.WINE_BUTTON_ADD_TO_WISHLIST);
                Intent resultIntent = new Intent();
                if (userVintageId != null) {
                    resultIntent.putExtra("LOCAL_USER_VINTAGE_ID", userVintageId);
                }
                // The result is set only while the dialog is attached to an activity; the extra is
                // added only when a new user vintage id came back.
                if (wineActionsDialog.getActivity() != null) {
                    wineActionsDialog.getActivity().setResult(Activity.RESULT_OK, resultIntent);
                }
                wineActionsDialog.dismiss();
                break;
            }
        }
    }
}
