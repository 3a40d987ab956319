/*
 * Routes clicks from many screens, lists and dialogs through one listener, where an integer kind
 * picks a branch in a single switch and two untyped objects supply that branch's host and data.
 * Each branch casts target and payload to the types it expects and then opens a screen, launches
 * the quantity picker, records analytics or changes list state. Several branches read adapter
 * positions, adapter fields or the local database at click time rather than when the listener was
 * built, so they see the state current at the tap. The dispatcher keeps no state of its own beyond
 * the three final values fixed at construction.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;

import app.adapters.MediaAdapter;
import app.adapters.ReviewListAdapter;
import app.adapters.SelectableItem;
import app.adapters.VintageListAdapter2;
import app.binder.ExpandableChoiceBinder;
import app.checkout.adapters2.IcePackAdapter;
import app.checkout4.CheckoutNavigator;
import app.checkout4.IcePackPresenter;
import app.detail.BannerGridBinder;
import app.orders.ExploreResultsAdapter;
import app.orders.PreferenceItemAdapter;
import app.orders.ShoppingCartsAdapter;
import app.orders.VintageListAdapter;
import app.scan.ui.ReviewViewHolder;
import app.scan.ui.WineActionsDialog;
import app.ui.helpers.WineNavigator;
import app.minelor.CurrentUserReviewAdapter;
import app.minelor.GrapeListAdapter;
import app.minelor.LogAdapter;
import app.minelor.RecommendedVintagesAdapter;
import app.minelor.ReviewTabsAdapter;
import app.minelor.SummaryTabsBinder;

import activityfeed.CommentAdapter;

import checkout.CheckoutPriceRecord;

import market.MarketScreenState;

import app.ui2.ActivityHelper;
import app.ui2.CartSummaryUtils;
import app.ui2.CheckoutPriceLookup;
import app.ui2.GuestRegistrationGate;
import app.ui2.QuantityPickerLauncher;
import app.ui2.SearchSource;
import app.ui2.SettingsUpdateRunnable;
import app.ui2.SmartOrderWeights;
import app.ui2.VintageLauncher;
import app.ui2.WineBandInteractionRecorder;

import on.BandType;

import pricing.PriceRangeProvider;

import androidx.collection.LongSparseArray;

import soltator.database.DatabaseHelper;

import com.soltator.CoreApplication;
import com.soltator.activities.DetailType;
import com.soltator.activities.BaseActivity;
import com.soltator.activities.CommentFeedActivity;
import com.soltator.activities.InputZipCodeBottomSheetActivity;
import com.soltator.activities.MyLogRelatedWines;
import com.soltator.activities.TranslationActivity;
import com.soltator.activities.VintageDetailsActivity;
import com.soltator.activities.WineListResultActivity;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.fragments.InputZipCodeBottomSheetDialogFragment;
import com.soltator.fragments.InputZipCodeBottomSheetDialogFragment.AddressFormatLoadCallback;
import com.soltator.fragments.InputZipCodeBottomSheetDialogFragment.AddressFormatLoadCallback.ZipCodeRequestCallback;
import com.soltator.fragments.MediaStoreFragment;
import com.soltator.jsonModels.address.Field;
import com.soltator.elbevik.activities.GrapePageDetailActivity;
import com.soltator.models.BannerGrid;
import com.soltator.models.Img;
import com.soltator.restmanager.jsonModels.CommentBasic;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;
import com.soltator.restmanager.vivinomodels.PriceRange;
import com.soltator.restmanager.vivinomodels.UserVintageUnifiedBackend;
import com.soltator.restmanager.vivinomodels.UserWinePreferenceBackend;
import com.soltator.restmanager.vivinomodels.WineHighlightBackend;
import com.soltator.views.R;

import java.util.ArrayList;
import java.util.List;
import executors.TaskExecutor;

/**
 * One click listener shared by many screens: {@code kind} selects the handler,
 * {@code target} and {@code payload} carry the values that handler works on.
 */
public final class ClickDispatcher implements android.view.View.OnClickListener {
    /**
     * Selects the switch branch in onClick; kinds 0 to 24 have their own branches and every other
     * value, negatives included, falls to the default branch that treats target as a
     * WineActionsDialog.
     */
    public final int kind;
    /**
     * The host object for the chosen branch, such as an adapter, activity, view holder or dialog;
     * a wrong type for the kind fails with ClassCastException at click time, not at construction.
     */
    public final Object target;
    /**
     * The data for the chosen branch, such as a model object, a view holder or a list; some
     * branches dereference it without a null check, so it must be non-null for those kinds.
     */
    public final Object payload;

    /**
     * Only stores the three values; nothing is checked until a click arrives, so a mismatched
     * kind, target and payload shows up only when the view is tapped.
     */
    public ClickDispatcher(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Copies the fields to locals, switches on the kind and returns from every branch, so at most
     * one handler runs per click.
     */
    @Override
    public final void onClick(android.view.View view) {
        int code = kind;
        Object t = target;
        Object p = payload;

        switch (code) {
        case 0: {
            // WineListResultActivity (p=TextView, t=activity)
            final WineListResultActivity activity = (WineListResultActivity) t;
            android.widget.TextView reviewText = (android.widget.TextView) p;
            // Four visible lines marks the collapsed state; expanding sets MAX_VALUE and lets the
            // table grow to wrap content, so the next click on the same text takes the else
            // branch.
            if (reviewText.getMaxLines() == 4) {
                reviewText.setMaxLines(Integer.MAX_VALUE);
                activity.reviewExpandableTable.getLayoutParams().height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                // Once expanded, the text stops taking clicks and hands this one to the enclosing
                // review layout, so further taps reach that layout's own handler.
                reviewText.setClickable(false);
                activity.reviewLayout.performClick();
            }
            return;
        }
        case 1: {
            // MediaAdapter (p=MediaViewHolder, t=adapter)
            final MediaAdapter adapter = (MediaAdapter) t;
            MediaAdapter.MediaViewHolder holder = (MediaAdapter.MediaViewHolder) p;
            // A row being removed or re-laid out has no adapter position.
            if (holder.getAdapterPosition() < 0) {
                return;
            }
            // The image is read by the position checked just above, so a holder recycled to
            // another row yields that row's image.
            Img img = (Img) adapter.items.get(holder.getAdapterPosition());
            img.getContentUrl();
            FragmentActivity activity = adapter.activity;
            // Only hosts that implement the pick listener receive the chosen path; any other
            // activity ignores the click.
            if (activity instanceof MediaStoreFragment.ImagePickListener) {
                ((MediaStoreFragment.ImagePickListener) activity).onPathPicked(img.getContentUrl());
            }
            return;
        }
        case 2: {
            // VintageListAdapter2 (p=RatingItemViewHolder, t=adapter)
            final VintageListAdapter2 adapter = (VintageListAdapter2) t;
            RatingItemViewHolder holder = (RatingItemViewHolder) p;
            // The vintage is null-checked below, but the band interaction at the end is still
            // recorded when no vintage is found.
            Vintage vintageById = adapter.getVintage(holder.getAdapterPosition());
            BandType virtualBandType = adapter.callback;
            if (vintageById != null) {
                // With no fragment manager, the price, vintage id, merchant, list title and band
                // are posted as a CheckoutPriceRecord on the default EventBus for a subscriber to
                // handle, instead of opening the picker here.
                if (adapter.fragmentManager == null) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new CheckoutPriceRecord(CheckoutPriceLookup.findCheckoutPrice(vintageById.getId(), adapter.priceRange), vintageById.getId(), vintageById.getId(), adapter.merchantId, adapter.listTitle, adapter.callback));
                } else {
                    // The picker path first records a price tap against the band, then fills the
                    // launcher; the vintage id is used both as the vintage and as the requested
                    // vintage.
                    SmartOrderWeights.SmartOrderAction.PRICE_TAPPED.record(virtualBandType, adapter.settings);
                    QuantityPickerLauncher launcher = new QuantityPickerLauncher(adapter.activity);
                    launcher.checkoutPrice = CheckoutPriceLookup.findCheckoutPrice(vintageById.getId(), adapter.priceRange);
                    launcher.vintageId = vintageById.getId();
                    launcher.requestedVintageId = vintageById.getId();
                    launcher.merchantId = adapter.merchantId;
                    launcher.sourceString = adapter.listTitle;
                    launcher.merchandizingBandType = virtualBandType;
                    launcher.launchPicker();
                }
            }
            // Runs on both paths and also when the vintage lookup failed, as long as the adapter
            // has a band type.
            if (virtualBandType != null) {
                WineBandInteractionRecorder.recordInteraction(virtualBandType);
            }
            return;
        }
        case 3: {
            // ReviewListAdapter (p=UserVintageUnifiedBackend, t=adapter)
            final ReviewListAdapter adapter = (ReviewListAdapter) t;
            final UserVintageUnifiedBackend vintage = (UserVintageUnifiedBackend) p;
            // The gated action runs only through this callback, after ensureVerified. This click
            // does nothing else directly.
            // The like box has already flipped, so its new state says whether to like or unlike.
            final android.widget.Checkable likeBox = (android.widget.Checkable) view;
            // The checkbox state is read when the callback runs, not at the moment of the click,
            // so any change in between decides like versus unlike.
            GuestRegistrationGate.GateCallback onVerified = () -> {
                // A missing or non-positive activity id means there is nothing to like, so the
                // callback stops before touching the user context.
                if (vintage.activityId == null || vintage.activityId <= 0) {
                    return;
                }
                if (vintage.userContext == null) {
                    // A user context is created on demand so the like id can be set even for items
                    // that arrived without one.
                    vintage.userContext = new com.soltator.databasemanager.vivinomodels.UserContext(vintage.activityId);
                }
                if (likeBox.isChecked()) {
                    // Checked sets the like id to -1 and enqueues a like job; unchecked clears it
                    // to null and enqueues an unlike job for the same activity id.
                    vintage.userContext.setLike_id(-1L);
                    com.soltator.workers.ActivityLikeWorker.enqueue(vintage.activityId);
                } else {
                    vintage.userContext.setLike_id(null);
                    com.soltator.workers.ActivityUnlikeWorker.enqueue(vintage.activityId, null);
                }
            };
            GuestRegistrationGate.ensureVerified(adapter.activity, onVerified);
            return;
        }
        case 4: {
            // ExpandableChoiceBinder (p=ChoiceViewHolder, t=binder)
            final ExpandableChoiceBinder binder = (ExpandableChoiceBinder) t;
            ExpandableChoiceBinder.ChoiceViewHolder holder = (ExpandableChoiceBinder.ChoiceViewHolder) p;
            int adapterPosition = holder.getAdapterPosition();
            // Adapter positions go through host.getBinderPosition before indexing currentItems.
            int itemIndex = binder.host.getBinderPosition(adapterPosition);
            // In multi-select mode each tap flips only its own item and leaves the others
            // unchanged.
            if (binder.multiSelect) {
                holder.label.toggle();
                binder.currentItems.get(itemIndex).checked = holder.label.isChecked();
                return;
            }
            // In single-select mode tapping the already chosen item does nothing, so the last
            // choice can never be cleared by a tap.
            if (binder.currentItems.get(itemIndex).checked) {
                return;
            }
            // Clearing every item and refreshing before toggling keeps exactly one item checked
            // after the tap; the item is then set from the label's new state.
            for (SelectableItem selectableItem : binder.currentItems) {
                selectableItem.checked = false;
            }
            binder.refresh();
            holder.label.toggle();
            binder.currentItems.get(itemIndex).checked = holder.label.isChecked();
            return;
        }
        case 5: {
            // GrapeListAdapter (p=Grape, t=GrapeViewHolder)
            GrapeListAdapter.GrapeViewHolder holder = (GrapeListAdapter.GrapeViewHolder) t;
            Grape grape = (Grape) p;
            // The analytics event is tracked before the grape page is opened, using the row view's
            // context to start the activity.
            Analytics.getInstance().track(Analytics.AnalyticsEvent.WINE_BUTTON_GRAPES);
            Intent intent = new Intent(holder.itemView.getContext(), GrapePageDetailActivity.class);
            intent.putExtra("object_id", grape.getId());
            holder.itemView.getContext().startActivity(intent);
            return;
        }
        case 6: {
            // CurrentUserReviewAdapter (p=Review, t=adapter)
            final CurrentUserReviewAdapter adapter = (CurrentUserReviewAdapter) t;
            Review review = (Review) p;
            // Finds the local user-vintage row linked to this review by its local id; limit(1)
            // keeps unique() from seeing more than one row, and it yields null when none matches.
            org.greenrobot.greendao.query.QueryBuilder queryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
            Long local_id = review.getLocal_id();
            org.greenrobot.greendao.query.WhereCondition reviewCondition = UserVintageDao.Properties.Review_id.eq(local_id);
            final org.greenrobot.greendao.query.WhereCondition[] whereConditionArr = new org.greenrobot.greendao.query.WhereCondition[0];
            queryBuilder.where(reviewCondition, whereConditionArr);
            queryBuilder.limit(1);
            UserVintage vintage = (UserVintage) queryBuilder.unique();
            final Vintage currentVintage = adapter.currentVintage;
            Float rating = review.getRating();
            // The found row, possibly null, is passed with the adapter's current vintage and the
            // review's rating to open the review screen.
            WineNavigator.openDecimalReview(adapter.activity, vintage, currentVintage, rating);
            return;
        }
        case 7: {
            // RecommendedVintagesAdapter.InnerVintagesAdapter (p=WineHighlightBackend, t=adapter)
            final RecommendedVintagesAdapter.InnerVintagesAdapter adapter = (RecommendedVintagesAdapter.InnerVintagesAdapter) t;
            WineHighlightBackend wineHighlightBackend = (WineHighlightBackend) p;
            BaseActivity baseActivity = adapter.outer.activity;
            QuantityPickerLauncher launcher = new QuantityPickerLauncher(baseActivity);
            // Only the vintage id and a fixed source label are set; no price, merchant or band is
            // passed to the picker from this list.
            launcher.vintageId = wineHighlightBackend.vintage_id;
            launcher.requestedVintageId = wineHighlightBackend.vintage_id;
            launcher.sourceString = "Wine Page - Recommended vintages";
            launcher.launchPicker();
            return;
        }
        case 8: {
            // ReviewTabsAdapter friends tab (p=ReviewTabsViewHolder, t=adapter)
            final ReviewTabsAdapter reviewTabsAdapter = (ReviewTabsAdapter) t;
            ReviewTabsAdapter.ReviewTabsViewHolder holder = (ReviewTabsAdapter.ReviewTabsViewHolder) p;
            // The tab is switched first and the analytics event follows, labelled with the friends
            // tab.
            reviewTabsAdapter.showFriendsTab(holder);
            Analytics.getInstance().track(Analytics.AnalyticsEvent.WINE_TAB_CHANGE, "Tab", "Friends");
            return;
        }
        case 9: {
            // LogAdapter (p=Vintage, t=adapter)
            final LogAdapter adapter = (LogAdapter) t;
            final Vintage vintage = (Vintage) p;
            org.greenrobot.greendao.query.QueryBuilder queryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
            // Selects the current user's log rows for this vintage; the branch below depends on
            // how many rows come back.
            org.greenrobot.greendao.query.WhereCondition.PropertyCondition userCondition = AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id);
            org.greenrobot.greendao.query.WhereCondition[] whereConditionArr = {AppHelpers.getVintageById(vintage, UserVintageDao.Properties.Vintage_id)};
            queryBuilder.where(userCondition, whereConditionArr);
            List list = queryBuilder.list();
            // No row means nothing happens; one row opens that entry's details; more than one
            // opens a list of the related entries.
            if (list.size() != 0) {
                final UserVintage userVintage = (UserVintage) list.get(0);
                if (list.size() == 1) {
                    AppCompatActivity appCompatActivity = (AppCompatActivity) view.getContext();
                    VintageLauncher vintageLauncher = new VintageLauncher(appCompatActivity);
                    vintageLauncher.setUserVintage(userVintage);
                    // The screen is set to the log source before opening, so the details screen
                    // knows it was reached from the log.
                    vintageLauncher.screen = SearchSource.MYLOG;
                    vintageLauncher.openVintageDetails();
                } else {
                    Intent intent = new Intent(view.getContext(), MyLogRelatedWines.class);
                    // A correction wins over stored data only when it is non-empty; an empty
                    // corrected year falls back to the local vintage's year, which assumes the
                    // local vintage is present.
                    String local_corrections_vintageYear = (userVintage.getLocal_corrections() == null || TextUtils.isEmpty(userVintage.getLocal_corrections().getVintage_year())) ? null : userVintage.getLocal_corrections().getVintage_year();
                    String vintageYear = local_corrections_vintageYear;
                    if (TextUtils.isEmpty(local_corrections_vintageYear)) {
                        vintageYear = userVintage.getLocal_vintage().getYear();
                    }
                    String local_corrections_wineName = (userVintage.getLocal_corrections() == null || TextUtils.isEmpty(userVintage.getLocal_corrections().getWine_name())) ? null : userVintage.getLocal_corrections().getWine_name();
                    String wineName = local_corrections_wineName;
                    // The wine name falls back to the local wine's name only when that wine
                    // exists; otherwise the name stays null.
                    if (TextUtils.isEmpty(local_corrections_wineName) && userVintage.getLocal_vintage().getLocal_wine() != null) {
                        wineName = userVintage.getLocal_vintage().getLocal_wine().getName();
                    }
                    // A non-empty year is combined with the name through SeparatedText.join. Without a year
                    // the name alone becomes the title.
                    String title = !TextUtils.isEmpty(vintageYear) ? androidx.appcompat.widget.SeparatedText.join(wineName, " ", vintageYear) : wineName;
                    intent.putExtra("title", title);
                    intent.putExtra("arg_vintage_detail_type", DetailType.TYPE_LOG_OTHER_USER_VINTAGES);
                    intent.putExtra("VINTAGE_ID", vintage.getId());
                    AppCompatActivity baseActivity = adapter.activity;
                    // Started for a result under request code 2010, so the outcome returns to the
                    // adapter's activity rather than to the view's context used to build the
                    // intent.
                    baseActivity.startActivityForResult(intent, 2010);
                }
            }
            return;
        }
        case 10: {
            // LogAdapter (p=List of UserVintage, t=adapter)
            final LogAdapter adapter = (LogAdapter) t;
            final List list = (List) p;
            // The list is read at index 0 before its size is checked, so it must hold at least one
            // entry or get(0) throws.
            final UserVintage userVintage = (UserVintage) list.get(0);
            if (list.size() == 1) {
                AppCompatActivity appCompatActivity = (AppCompatActivity) view.getContext();
                VintageLauncher vintageLauncher = new VintageLauncher(appCompatActivity);
                vintageLauncher.setUserVintage(userVintage);
                vintageLauncher.screen = SearchSource.MYLOG;
                vintageLauncher.openVintageDetails();
            } else {
                Intent intent = new Intent(view.getContext(), MyLogRelatedWines.class);
                // Builds the title the same way as kind 9: corrected year and name when non-empty,
                // otherwise the local vintage's year and local wine's name, with the year added
                // only when present.
                String local_corrections_vintageYear = (userVintage.getLocal_corrections() == null || TextUtils.isEmpty(userVintage.getLocal_corrections().getVintage_year())) ? null : userVintage.getLocal_corrections().getVintage_year();
                String vintageYear = local_corrections_vintageYear;
                if (TextUtils.isEmpty(local_corrections_vintageYear)) {
                    vintageYear = userVintage.getLocal_vintage().getYear();
                }
                String local_corrections_wineName = (userVintage.getLocal_corrections() == null || TextUtils.isEmpty(userVintage.getLocal_corrections().getWine_name())) ? null : userVintage.getLocal_corrections().getWine_name();
                String wineName = local_corrections_wineName;
                if (TextUtils.isEmpty(local_corrections_wineName) && userVintage.getLocal_vintage().getLocal_wine() != null) {
                    wineName = userVintage.getLocal_vintage().getLocal_wine().getName();
                }
                String title = !TextUtils.isEmpty(vintageYear) ? androidx.appcompat.widget.SeparatedText.join(wineName, " ", vintageYear) : wineName;
                intent.putExtra("title", title);
                // Differs from kind 9 in the detail type, in taking VINTAGE_ID from the
                // user-vintage row, and in also passing wine_id when the local vintage and its
                // wine are both available.
                intent.putExtra("arg_vintage_detail_type", DetailType.TYPE_LOG_WISHLIST_OTHER);
                intent.putExtra("VINTAGE_ID", userVintage.getVintage_id());
                Vintage local_vintage = userVintage.getLocal_vintage();
                if (local_vintage != null && local_vintage.getLocal_wine() != null) {
                    intent.putExtra("wine_id", local_vintage.getLocal_wine().getId());
                }
                AppCompatActivity baseActivity = adapter.activity;
                baseActivity.startActivityForResult(intent, 2010);
            }
            return;
        }
        case 11: {
            // SummaryTabsBinder facts tab (p=SummaryTabsHolder, t=binder)
            final SummaryTabsBinder binder = (SummaryTabsBinder) t;
            SummaryTabsBinder.SummaryTabsHolder holder = (SummaryTabsBinder.SummaryTabsHolder) p;
            // Turning off selectOnBind before selecting the facts tab keeps a later rebind from
            // overriding the tab the user chose.
            binder.selectOnBind = false;
            Analytics.getInstance().track(Analytics.AnalyticsEvent.WINE_SCREEN_ACTION, "Type", "Summary tab: Facts");
            binder.selectFactsTab(holder);
            return;
        }
        case 12: {
            // User row (p=User, t=activity)
            FragmentActivity fragmentActivity = (FragmentActivity) t;
            User user = (User) p;
            WineNavigator.openUserProfile(fragmentActivity, user.getId());
            return;
        }
        case 13: {
            // IcePackAdapter (p=IcePackViewHolder, t=adapter)
            final IcePackAdapter adapter = (IcePackAdapter) t;
            IcePackPresenter.IcePackViewHolder holder = (IcePackPresenter.IcePackViewHolder) p;
            // The switch is toggled here because the whole row takes the click, and its new state
            // is what the listener receives.
            holder.iceSwitch.toggle();
            boolean isChecked = holder.iceSwitch.isChecked();
            adapter.listener.onToggle(isChecked);
            return;
        }
        case 14: {
            // InputZipCodeBottomSheetDialogFragment.AddressFormatLoadCallback (p=Field, t=callback)
            final AddressFormatLoadCallback callback = (AddressFormatLoadCallback) t;
            Field field = (Field) p;
            InputZipCodeBottomSheetDialogFragment inputZipCodeBottomSheetDialogFragment = callback.getOwner();
            String zipCode = inputZipCodeBottomSheetDialogFragment.zipInputLayout.getEditText().getText().toString();
            boolean valid = false;
            // Empty input shows the required error; a non-empty mask demands the same length, e.g.
            // a five-character mask with input 123 shows the format error with the mask in its
            // text.
            if (TextUtils.isEmpty(zipCode)) {
                inputZipCodeBottomSheetDialogFragment.zipInputLayout.setError(inputZipCodeBottomSheetDialogFragment.getString(R.string.required));
            } else if (!TextUtils.isEmpty(field.mask) && field.mask.length() != zipCode.length()) {
                inputZipCodeBottomSheetDialogFragment.zipInputLayout.setError(inputZipCodeBottomSheetDialogFragment.getString(R.string.error_required_format, field.mask));
            } else {
                valid = true;
            }
            if (valid) {
                String countryCode = inputZipCodeBottomSheetDialogFragment.countryCode;
                // When the form's country equals the country stored in preferences, the zip is
                // saved as a setting in the background with a progress indicator; a null or
                // different country submits the zip straight to the fragment instead.
                if (countryCode != null && countryCode.equals(CoreApplication.instance.getPreferences().getString("pref_key_country", null))) {
                    inputZipCodeBottomSheetDialogFragment.progressBarContainer.setVisibility(View.VISIBLE);
                    FragmentActivity activity = inputZipCodeBottomSheetDialogFragment.getActivity();
                    String requestCountryCode = inputZipCodeBottomSheetDialogFragment.countryCode;
                    // The callback carries the entered zip so the background update can report
                    // back to the load callback that owns this form.
                    ZipCodeRequestCallback zipCodeRequestCallback = new ZipCodeRequestCallback(callback, zipCode);
                    TaskExecutor.runOnce(new SettingsUpdateRunnable("zip", zipCode, requestCountryCode, null, activity, zipCodeRequestCallback, 0));
                } else {
                    InputZipCodeBottomSheetDialogFragment.submitZipCode(inputZipCodeBottomSheetDialogFragment, zipCode);
                }
            }
            return;
        }
        case 15: {
            // CartSummaryUtils.CartSummaryViewHolder (p=CartSummaryData, t=holder)
            CartSummaryUtils.CartSummaryViewHolder holder = (CartSummaryUtils.CartSummaryViewHolder) t;
            CartSummaryUtils.CartSummaryViewHolder.CartSummaryData cartSummaryData = (CartSummaryUtils.CartSummaryViewHolder.CartSummaryData) p;
            Context context = holder.context;
            // Only a FragmentActivity context opens the zip sheet; any other context makes the
            // click do nothing.
            if (context instanceof FragmentActivity) {
                FragmentActivity fragmentActivity = (FragmentActivity) context;
                String shippingCountry = cartSummaryData.getShippingCountry();
                Long cartId = cartSummaryData.getCartId();
                Intent intent = new Intent(fragmentActivity, InputZipCodeBottomSheetActivity.class);
                // Country and cart id are passed only when known, and the sheet is marked as not
                // opened from the pill, with Cart as its source.
                if (shippingCountry != null) {
                    intent.putExtra("countryCode", shippingCountry);
                }
                intent.putExtra("source_string", "Cart");
                intent.putExtra("ARG_FROM_PILL", false);
                if (cartId != null) {
                    intent.putExtra("ARG_SHOPPING_CART_ID", cartId);
                }
                fragmentActivity.startActivity(intent);
            }
            return;
        }
        case 16: {
            // ActivityHelper (p=Listener, t=activity)
            ActivityHelper.launch((Activity) t, (ActivityHelper.Listener) p);
            return;
        }
        case 17: {
            // Ship-to pill (p=country code, t=context)
            Context context = (Context) t;
            String countryCode = (String) p;
            // Same sheet as the cart summary, but marked as opened from the pill with Ship-to as
            // its source and no cart id.
            if (context instanceof FragmentActivity) {
                FragmentActivity fragmentActivity = (FragmentActivity) context;
                Intent intent = new Intent(fragmentActivity, InputZipCodeBottomSheetActivity.class);
                if (countryCode != null) {
                    intent.putExtra("countryCode", countryCode);
                }
                intent.putExtra("source_string", "Ship-to");
                intent.putExtra("ARG_FROM_PILL", true);
                fragmentActivity.startActivity(intent);
            }
            return;
        }
        case 18: {
            // CommentAdapter (p=CommentBasic, t=adapter)
            final CommentAdapter adapter = (CommentAdapter) t;
            CommentBasic commentBasic = (CommentBasic) p;
            ((CommentFeedActivity) adapter.callback2).showComment(commentBasic);
            return;
        }
        case 19: {
            // VintageListAdapter (p=Vintage, t=adapter)
            final VintageListAdapter adapter = (VintageListAdapter) t;
            Vintage vintage = (Vintage) p;
            QuantityPickerLauncher launcher = new QuantityPickerLauncher(adapter.activity);
            launcher.vintageId = vintage.getId();
            launcher.requestedVintageId = vintage.getId();
            // The listener's name serves as the source string reported with the picker.
            launcher.sourceString = adapter.listener.name;
            launcher.launchPicker();
            return;
        }
        case 20: {
            // ExploreResultsAdapter (p=view holder, t=adapter)
            final ExploreResultsAdapter adapter = (ExploreResultsAdapter) t;
            RecyclerView.ViewHolder vintageListViewHolder = (MarketScreenState) p;
            // The holder position is shifted by the header count, e.g. adapter position 3 with one
            // header reads vintage index 2.
            Vintage vintageAt = adapter.getVintageAt(vintageListViewHolder.getAdapterPosition() - adapter.getHeaderCount());
            if (vintageAt != null) {
                CheckoutPriceBackend checkoutPriceBackend = null;
                // A price set on the adapter always wins; only without one is a per-vintage price
                // looked up in the availability map.
                if (adapter.checkoutPrice == null) {
                    LongSparseArray<PriceAvailabilityResponse.Price> longSparseMap = adapter.priceAvailabilities;
                    // A map entry with a null value leaves no price; a present value is copied
                    // field by field into a checkout price with the same id, amount and currency.
                    if (longSparseMap != null && longSparseMap.containsKey(vintageAt.getId())) {
                        PriceAvailabilityResponse.Price price = (PriceAvailabilityResponse.Price) adapter.priceAvailabilities.get(vintageAt.getId(), null);
                        if (price == null) {
                            checkoutPriceBackend = null;
                        } else {
                            CheckoutPriceBackend priceBackend = new CheckoutPriceBackend();
                            priceBackend.id = price.id;
                            priceBackend.amount = price.amount;
                            priceBackend.currency = price.currency;
                            checkoutPriceBackend = priceBackend;
                        }
                    }
                }
                SmartOrderWeights.SmartOrderAction.PRICE_TAPPED.record(adapter.trackingData, adapter.settings);
                QuantityPickerLauncher quantityPickerLauncher = new QuantityPickerLauncher(adapter.activity);
                CheckoutPriceBackend adapterCheckoutPrice = adapter.checkoutPrice;
                if (adapterCheckoutPrice != null) {
                    checkoutPriceBackend = adapterCheckoutPrice;
                }
                quantityPickerLauncher.checkoutPrice = checkoutPriceBackend;
                quantityPickerLauncher.vintageId = vintageAt.getId();
                quantityPickerLauncher.requestedVintageId = vintageAt.getId();
                quantityPickerLauncher.merchantId = adapter.merchantId;
                quantityPickerLauncher.fromScreen = adapter.tracker;
                // The selected filter key names the source; without it the source is Merchant
                // Storefront when a merchant is set, otherwise WE results.
                String sourceString = adapter.selectedFilterKey;
                if (sourceString == null) {
                    if (quantityPickerLauncher.merchantId != null) {
                        sourceString = "Merchant Storefront";
                    } else {
                        sourceString = "WE results";
                    }
                }
                quantityPickerLauncher.sourceString = sourceString;
                quantityPickerLauncher.merchandizingBandType = adapter.trackingData;
                quantityPickerLauncher.launchPicker();
            }
            // The band interaction is recorded even when no vintage was found at the tapped
            // position.
            BandType virtualBandType = adapter.trackingData;
            if (virtualBandType != null) {
                WineBandInteractionRecorder.recordInteraction(virtualBandType);
            }
            return;
        }
        case 21: {
            // PreferenceItemAdapter (p=UserWinePreferenceBackend, t=adapter)
            final PreferenceItemAdapter adapter = (PreferenceItemAdapter) t;
            UserWinePreferenceBackend userWinePreferenceBackend = (UserWinePreferenceBackend) p;
            // The tap is recorded before the search screen is built; the screen is addressed by
            // class name, so a wrong name fails only at startActivity.
            SmartOrderWeights.SmartOrderAction.PREFERENCE_LIST_ITEM_TAPPED.record(adapter.listType, adapter.repository);
            Intent intent = new Intent();
            Context context = adapter.context;
            intent.setClassName(context, "com.soltator.activities.ExploreResultsActivity");
            // The preference's object id goes in as a one-element list under the key for its type;
            // any type other than style, grape or region adds no filter.
            if (ObjectTypeId.STYLE.equals(userWinePreferenceBackend.objectTypeId)) {
                ArrayList<Long> styles = new ArrayList<>();
                styles.add(Long.valueOf(userWinePreferenceBackend.objectId));
                intent.putExtra("styles", styles);
            } else if (ObjectTypeId.GRAPE.equals(userWinePreferenceBackend.objectTypeId)) {
                ArrayList<Long> grapes = new ArrayList<>();
                grapes.add(Long.valueOf(userWinePreferenceBackend.objectId));
                intent.putExtra("grapes", grapes);
            } else if (ObjectTypeId.REGION.equals(userWinePreferenceBackend.objectTypeId)) {
                ArrayList<Long> regions = new ArrayList<>();
                regions.add(Long.valueOf(userWinePreferenceBackend.objectId));
                intent.putExtra("regions", regions);
            }
            PriceRange priceRange = PriceRangeProvider.getPriceRange(true);
            Float minPrice;
            Float maxPrice;
            // Prices are boxed Floats so that a missing range can be passed on as null; e.g. a
            // range of 0 to 50 has a zero bound, so both ends are replaced by the defaults.
            if (priceRange != null) {
                minPrice = (float) priceRange.price_range.minimum;
                maxPrice = (float) priceRange.price_range.maximum;
                // A zero bound means no usable range; fall back to the defaults
                if (minPrice.floatValue() == 0.0F || maxPrice.floatValue() == 0.0F) {
                    minPrice = (float) priceRange.defaults.minimum;
                    maxPrice = (float) priceRange.defaults.maximum;
                }
            } else {
                minPrice = null;
                maxPrice = null;
            }
            Float[] prices = {minPrice, maxPrice};
            // Price extras are added only when both bounds exist; a null range leaves the search
            // without a price filter.
            if (minPrice != null && maxPrice != null) {
                intent.putExtra("price_min", minPrice);
                intent.putExtra("price_max", prices[1]);
            }
            Analytics.getInstance().track(Analytics.AnalyticsEvent.MARKET_ACTION_BAND, "Band type", adapter.title, "Action", "Open search");
            context.startActivity(intent);
            return;
        }
        case 22: {
            // ShoppingCartsAdapter (p=CartViewHolder, t=adapter)
            final ShoppingCartsAdapter adapter = (ShoppingCartsAdapter) t;
            RecyclerView.ViewHolder cartViewHolder = (ShoppingCartsAdapter.CartViewHolder) p;
            // The cart is looked up by the holder's current position, so a reordered list still
            // opens the tapped cart; a null entry opens nothing.
            CartBackend cartBackend = adapter.carts.get(cartViewHolder.getAdapterPosition());
            if (cartBackend != null) {
                CheckoutNavigator.startCheckout(adapter.activity, cartBackend);
            }
            return;
        }
        case 23: {
            // BannerGridBinder.BannerAdapter2 (p=Banner, t=adapter)
            final BannerGridBinder.BannerAdapter2 adapter = (BannerGridBinder.BannerAdapter2) t;
            BannerGrid.Banner banner = (BannerGrid.Banner) p;
            try {
                // Opens the banner's link with a VIEW intent; any failure, such as no app to
                // handle it or a link that cannot be parsed, is logged instead of crashing the
                // click.
                view.getContext().startActivity(new android.content.Intent("android.intent.action.VIEW", android.net.Uri.parse(banner.link)));
            } catch (Exception e) {
                Log.e("a", "Exception", e);
            }
            return;
        }
        case 24: {
            // ReviewViewHolder translate (p=Review, t=holder)
            ReviewViewHolder reviewViewHolder = (ReviewViewHolder) t;
            Review review = (Review) p;
            Context context = reviewViewHolder.activity;
            try {
                // The translate event differs by host: the vintage details screen tracks the wine
                // button and any other screen tracks the reviews button.
                if (context instanceof VintageDetailsActivity) {
                    Analytics.getInstance().track(Analytics.AnalyticsEvent.WINE_BUTTON_TRANSLATE, "Wine - Button - Translate");
                } else {
                    Analytics.getInstance().track(Analytics.AnalyticsEvent.REVIEW_BUTTON_TRANSLATE, "Reviews - Button - Translate");
                }
            } catch (Exception e) {
                Log.e("ReviewItemViewHolder", "Exception : ", e);
            }
            int[] location = new int[2];
            // The tapped view's window position anchors the translation popup over the button.
            view.getLocationInWindow(location);
            Intent intent = new Intent(context, TranslationActivity.class);
            intent.putExtra("BUNDLE_KEY_TEXT_TO_TRANSLATE", review.getNote());
            intent.putExtra("BUNDLE_KEY_FROM", review.getLanguage());
            // The horizontal anchor is the view's centre minus its left padding, e.g. x 100,
            // padding 8 and width 40 give 100 - 8 + 20 = 112.
            intent.putExtra("BUNDLE_KEY_ANCHOR_LEFT", location[0] - view.getPaddingLeft() + (view.getWidth() / 2));
            intent.putExtra("BUNDLE_KEY_ANCHOR_TOP", location[1]);
            // The anchor height adds the top padding to the view's height, and the top anchor is
            // the view's raw window y.
            intent.putExtra("BUNDLE_KEY_ANCHOR_HEIGHT", view.getHeight() + view.getPaddingTop());
            context.startActivity(intent);
            return;
        }
        default: {
            // WineActionsDialog (p=Review, t=dialog)
            final WineActionsDialog dialog = (WineActionsDialog) t;
            Review review = (Review) p;
            // Reports completion with no first argument and with the third flag true only when a
            // review was given, then dismisses the dialog, so the listener is called before the
            // dialog closes.
            dialog.actionsListener.onActionCompleted(null, true, review != null, true);
            dialog.dismiss();
            return;
        }
        }
    }
}
