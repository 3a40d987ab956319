/*
 * Shows a feed of merchandizing campaigns loaded from the content-widget endpoint, with an
 * onboarding bottom sheet over it. onCreate builds the HomeFeedAdapter, starts the request and
 * registers a shared-preference listener; the response callback filters the widgets and places
 * them into that adapter, which onCreateView then attaches to the RecyclerView. A country or state
 * preference change only sets locationChanged; the next NameParams event, delivered only between
 * onStart and onStop, does the reload. Whether onboarding shows is recomputed by
 * updateOnboardingVisibility, called from onCreateView, reloadMarket, refreshOnboardingVisibility
 * and the SignalParams handler.
 */
package app.fragments;

import com.soltator.wineexplorer.fragments.ShipToRowsKt;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import analytics.MerchandizingSource;

import network2.ApiClient;

import app.campaign.CampaignUtils;
import app.campaign.SignalManager;

import decorations.SpacingItemDecoration;

import app.orders.CampaignSortKey;
import app.orders.HomeFeedAdapter;

import holders.ImpressionRefreshEvent;
import app.holders.NameParams;
import app.holders.SignalParams;
import on.BandType;

import app.friends.adapters.MultiCallbackAdapter;

import app.ui2.AddressPresenter;
import app.ui2.AppConfigManager;
import app.ui2.FeatureFlag;
import app.ui2.SearchSource;
import app.ui2.ExperimentSettings;
import app.ui2.VoucherCodeStore;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.soltator.CoreApplication;
import com.soltator.elbevik.R;
import com.soltator.elbevik.fragments.OnboardingMessagesFragment;
import com.soltator.models.VoucherCode;
import com.soltator.restmanager.jsonModels.MerchandizingCampaign;
import com.soltator.restmanager.vivinomodels.ContentWidget;
import com.soltator.retrofit.SoltatorGoRestInterface;
import com.soltator.views.SoltatorSwipeRefreshLayout;
import com.soltator.workers.LoadPriceRangeWorker;

import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class MerchandizingListFragment extends Fragment {

    public static final int DEFAULT_INDEX = 0;
    public ExperimentSettings sessionInfo;
    public SoltatorGoRestInterface restInterface;
    public HomeFeedAdapter adapter;
    public View rootView;
    public View shadowView;
    /**
     * Set by PreferenceChangeListener and cleared by the NameParams handler, so one location
     * change causes at most one reload, however many NameParams events follow.
     */
    public boolean locationChanged = false;
    public SoltatorSwipeRefreshLayout swipeRefreshLayout;
    public BottomSheetBehavior bottomSheetBehavior;
    public Group dragHandleGroup;

    public SharedPreferences preferences;

    /**
     * Passed to ShipToRowsKt.setUp on resume, on each ImpressionRefreshEvent and after a location
     * reload.
     */
    public final AddressPresenter impressionTracker = new AddressPresenter();

    public RecyclerView recyclerView;

    /**
     * The host activity itself, cast in onAttach; added to the RecyclerView in onCreateView, so
     * onAttach must run first.
     */
    public RecyclerView.OnItemTouchListener itemTouchListener;
    public PreferenceChangeListener preferenceListener;
    private app.ui.DeferredActionCallback readyListener;

    public MerchandizingListFragment() {

    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NameParams params) {
        // Both checks are needed: the flag says a location preference changed, and adapter is null
        // before onCreate has built it.
        if (locationChanged && adapter != null) {

            reloadMarket();

            // Reload the price range for the new location as well.
            LoadPriceRangeWorker.resetPriceRange(true);
            locationChanged = false;

            // Called after the reload so impression setup uses the reloaded state.
            ShipToRowsKt.setUp(impressionTracker, SearchSource.MARKET, getActivity(), recyclerView, rootView, 0f);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Verify that the host activity implements the callback interface
        try {
            // Fails fast at attach time instead of later in onCreateView, where the listener is
            // added to the RecyclerView.
            itemTouchListener = (RecyclerView.OnItemTouchListener) context;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(getActivity().toString()
                    + " must implement RecyclerView.OnItemTouchListener");
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        this.preferenceListener = new PreferenceChangeListener();
        // The listener stays registered until onDestroy, so location changes are noted even while
        // the fragment is stopped and acted on after the next onStart.
        preferences.registerOnSharedPreferenceChangeListener(preferenceListener);

        final SearchBandType topShopItem =
                getArguments() != null && getArguments().containsKey("top_shop_item")
                ? (SearchBandType) getArguments().getSerializable(
                        "top_shop_item")
                : null;

        MerchandizingSource source = null;
        if (topShopItem != null) {
            // Maps the argument enum by position: ordinals 0 to 18 each pick one source, for
            // example ordinal 4 gives SUPER_CARD_TOPLIST; any other ordinal, or a missing
            // argument, leaves source null and the adapter gets a null band.
            switch (topShopItem.ordinal()) {
                case 0:
                    source = MerchandizingSource.SUPER_CARD_BEST_FROM_YOUR_WISH_LIST;
                    break;
                case 1:
                    source = MerchandizingSource.SUPER_CARD_WORTH_TASTING_AGAIN;
                    break;
                case 2:
                    source = MerchandizingSource.SUPER_CARD_BEST_SOLTATOR_DEAL;
                    break;
                case 3:
                    source = MerchandizingSource.SUPER_CARD_NUMBER_ONE_WINE;
                    break;
                case 4:
                    source = MerchandizingSource.SUPER_CARD_TOPLIST;
                    break;
                case 5:
                    source = MerchandizingSource.SUPER_CARD_ML_RECOMMENDATION;
                    break;
                case 6:
                    source = MerchandizingSource.SUPER_CARD_FAVORITE_REGIONAL_STYLE;
                    break;
                case 7:
                    source = MerchandizingSource.HANDPICKED_SOLTATOR_OFFERS;
                    break;
                case 8:
                    source = MerchandizingSource.COMPUTATIONAL_TOP_LISTS;
                    break;
                case 9:
                    source = MerchandizingSource.WORTH_TASTING_AGAIN;
                    break;
                case 10:
                    source = MerchandizingSource.SIMILAR_WINES_FOR_THE_LAST_WINE_RATED_4_STARS;
                    break;
                case 11:
                    source = MerchandizingSource.SIMILAR_WINES_FOR_THE_LAST_WINE_SCANNED;
                    break;
                case 12:
                    source = MerchandizingSource.FRIENDS_FAVORITES;
                    break;
                case 13:
                    source = MerchandizingSource.WINES_FROM_YOUR_WISH_LIST;
                    break;
                case 14:
                    source = MerchandizingSource.CELLAR;
                    break;
                case 15:
                    source = MerchandizingSource.BESTSELLERS;
                    break;
                case 16:
                    source = MerchandizingSource.STYLE_TASTE_PREFERENCE;
                    break;
                case 17:
                    source = MerchandizingSource.REGION_TASTE_PREFERENCE;
                    break;
                case 18:
                    source = MerchandizingSource.GRAPE_TASTE_PREFERENCE;
                    break;
                default:
                    break;
            }
        }

        // Built before the request starts, because the response callback adds campaigns to this
        // adapter.
        // The source names the band the list opens at; both enums use the same names.
        adapter = new HomeFeedAdapter(getActivity(), source == null ? null : BandType.valueOf(source.name()));

        loadMerchandizingCampaigns();
        // The listener holds this fragment. onDestroy removes just this entry.
        readyListener = new app.ui.DeferredActionCallback(this, 1);
        SignalManager.listeners.add(readyListener);
    }

    /**
     * Requests the "for_you" widgets and feeds every accepted one into the current adapter as it
     * arrives; nothing is returned and the list simply grows as the callback runs.
     */
    public final void loadMerchandizingCampaigns() {
        final VoucherCodeStore voucherCodeStore = new VoucherCodeStore(preferences);

        // Joined below into the comma list "bazooka,article,campaign_coupon_bazooka", which limits
        // the widget types the server returns.
        final String[] campaignTypes =
                new String[]{ContentWidget.CampaignType.bazooka.name(),
                        ContentWidget.CampaignType.article.name(),
                        ContentWidget.CampaignType.campaign_coupon_bazooka.name()};
        final FeatureFlag worthTastingAgain = FeatureFlag.worth_tasting_again;
        // The second argument is 1 only when the config value "soltator_cms_preview_show", cast to
        // int, equals 1. Any other value sends null.
        restInterface.getActiveWidgetsContent(
                "for_you",
                (int) AppConfigManager.getInstance().getLong("soltator_cms_preview_show") == 1 ?
                        Integer.valueOf(1) :
                        null,
                TextUtils.join(",", campaignTypes),
                ApiClient.getRequestContext()).enqueue(new Callback<List<ContentWidget>>() {

            @Override
            public final void onFailure(
                    @NonNull final Call<List<ContentWidget>> call, @NonNull final Throwable t) {

            }

            @Override
            public final void onResponse(
                    @NonNull final Call<List<ContentWidget>> call,
                    @NonNull final Response<List<ContentWidget>> response) {
                // An unsuccessful response, a null body or an empty list adds nothing, and the
                // adapter keeps whatever campaigns it already holds.
                if (response.isSuccessful()
                        && response.body() != null
                        && !response.body().isEmpty()) {

                    for (ContentWidget contentWidget : response.body()) {

                        MerchandizingCampaign campaign = null;

                        // Widgets failing conditionCheck against the session settings and
                        // preferences are skipped; so are widgets of any type other than the three
                        // requested, since campaign stays null.
                        if (contentWidget.conditionCheck(sessionInfo, preferences)) {
                            if (ContentWidget.CampaignType.bazooka
                                        .equals(contentWidget.type)
                                    || ContentWidget.CampaignType.article
                                        .equals(contentWidget.type)) {
                                campaign =
                                        contentWidget.mapContentWidgetToMerchandizingCampaign();
                            } else if (ContentWidget.CampaignType.campaign_coupon_bazooka
                                    .equals(contentWidget.type)) {
                                VoucherCode voucherCode = VoucherCodeStore
                                        .VoucherCodeBuilder.INSTANCE
                                        .fromWidget(contentWidget);
                                // A coupon widget becomes a campaign only while its voucher code
                                // is not yet marked applied in the store built from the same
                                // preferences.
                                if (!voucherCodeStore
                                        .isVoucherApplied(voucherCode.voucherCode)) {
                                    campaign =
                                            contentWidget.mapContentWidgetToMerchandizingCampaign();
                                }
                            }
                        }

                        if (campaign != null) {
                            // Reads the field once so the lock and the changes below act on the
                            // same adapter object.
                            final HomeFeedAdapter feedAdapter = adapter;
                            synchronized (feedAdapter) {
                                feedAdapter.deferredCampaigns.add(campaign);
                                // Re-sorts and re-places the whole deferred list after every
                                // single addition, so with three accepted widgets placeCampaigns
                                // runs three times, each time with the full list in
                                // CampaignSortKey order.
                                feedAdapter.deferredCampaigns.sort(
                                        Comparator.comparingInt(new CampaignSortKey()));
                                feedAdapter.placeCampaigns(feedAdapter.deferredCampaigns);
                            }
                        }
                    }
                }
            }
        });
    }

    @Nullable
    @Override
    public final View onCreateView(
            final LayoutInflater inflater,
            @Nullable final ViewGroup container,
            @Nullable final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_merchandizing, container, false);
        shadowView = rootView.findViewById(R.id.shadow);
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        recyclerView = rootView.findViewById(R.id.market_list);

        final CoreApplication application = CoreApplication.instance;
        // Adds a spacing decoration built with the value 24.
        recyclerView.addItemDecoration(new SpacingItemDecoration(getContext(), 24));
        // Uses the adapter from onCreate, which may already hold campaigns if the response arrived
        // before the view was created.
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnItemTouchListener(itemTouchListener);

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(new MultiCallbackAdapter(this));
        }

        // Looks up the bottom sheet container; both this behavior and dragHandleGroup are set only
        // here, which is why the onboarding methods test bottomSheetBehavior for null before
        // touching dragHandleGroup.
        bottomSheetBehavior =
                BottomSheetBehavior.from(rootView.findViewById(R.id.bottom_sheet_container));
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public final void onStateChanged(@NonNull final View view, final int newState) {

            }

            @Override
            public final void onSlide(@NonNull final View view, final float v) {
                // The slide offset drives the shadow: at 1 (fully expanded) it is opaque, at 0
                // (collapsed) it is fully transparent.
                shadowView.setAlpha(v);
            }
        });

        dragHandleGroup = rootView.findViewById(R.id.drag_handle_group);

        // Runs once the views exist, so a fragment created while onboarding is pending shows the
        // sheet straight away.
        updateOnboardingVisibility();

        return rootView;
    }

    /**
     * Runs the delayed refresh-stop from reloadMarket and the delayed onboarding update from the
     * SignalParams handler.
     */
    public final com.badoo.mobile.util.WeakHandler delayedTaskRunner = new com.badoo.mobile.util.WeakHandler();

    /**
     * Shows the onboarding sheet only when SignalManager reports readyPending and CampaignUtils
     * allows it; otherwise the sheet is hidden. While the fragment is being removed and
     * readyPending is set, nothing changes.
     */
    private void updateOnboardingVisibility() {
        if (SignalManager.getInstance().readyPending) {
            if(!isRemoving()) {
                final boolean showOnboarding = CampaignUtils.shouldShowOnboardingCampaign();

                if (showOnboarding && bottomSheetBehavior != null) {
                    // A commit that throws IllegalStateException, such as after the state has been
                    // saved, falls back to hiding the sheet and skips the collapsed setup below.
                    try {
                        final FragmentManager fragmentManager = getChildFragmentManager();

                        fragmentManager.beginTransaction()
                                .replace(
                                        R.id.onboarding_messages_fragment_container_view,
                                        new OnboardingMessagesFragment(),
                                        null)
                                .commit();
                    } catch (IllegalStateException ignoredIllegalStateException) {
                        hideBottomSheet();
                        return;
                    }

                    // Onboarding mode: the sheet starts collapsed, can be dragged, and the handle
                    // shows.
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    bottomSheetBehavior.setDraggable(true);
                    dragHandleGroup.setVisibility(View.VISIBLE);
                } else {
                    hideBottomSheet();
                }
            }
        } else {
            hideBottomSheet();
        }
    }

    /**
     * The sheet is not hidden as a view; it is fully expanded, locked against dragging and its
     * drag handle removed. Before onCreateView this does nothing.
     */
    private void hideBottomSheet() {

        if (bottomSheetBehavior != null) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            bottomSheetBehavior.setDraggable(false);
            dragHandleGroup.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onDestroy() {
        // Removes only the listener this fragment added to the shared list.
        SignalManager.listeners.remove(readyListener);

        if (preferenceListener != null) {
            preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);
        }

        super.onDestroy();
    }

    /**
     * Does nothing until the view exists. The onboarding update is posted to the RecyclerView's
     * queue, so it runs after the current frame, and the refresh spinner stops 2000 ms later.
     */
    public final synchronized void reloadMarket() {
        if (recyclerView != null) {
            recyclerView.post(this::updateOnboardingVisibility);
            if (swipeRefreshLayout != null) {
                delayedTaskRunner.postDelayed(
                        () -> swipeRefreshLayout.setRefreshing(false),
                        2000L);
            }
        }
    }

    /**
     * Gives other classes a way to run the private onboarding update on a given fragment.
     */
    public static void refreshOnboardingVisibility(MerchandizingListFragment fragment) {
        fragment.updateOnboardingVisibility();
    }

    public final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

        @Override
        public final void onSharedPreferenceChanged(
                final SharedPreferences sharedPreferences, final String key) {
            // Only the country and state keys count as a location change; any other key is
            // ignored.
            if ("pref_key_country".equals(key) || "pref_key_state".equals(key)) {
                locationChanged = true;
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Repeats impression setup each time the fragment comes to the foreground.
        ShipToRowsKt.setUp(impressionTracker, SearchSource.MARKET, getActivity(), recyclerView, rootView, 0f);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Registration is paired with unregister in onStop, so the subscriber methods below run
        // only while the fragment is started.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    public final void onStop() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * An external trigger to redo impression setup without a reload.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImpressionRefreshEvent event) {
        ShipToRowsKt.setUp(impressionTracker, SearchSource.MARKET, getActivity(), recyclerView, rootView, 0f);
    }

    @org.greenrobot.eventbus.Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public synchronized void onEvent(SignalParams params) {
        // The sticky event would be delivered again on every later registration; removing it means
        // one post triggers one update.
        org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(params);
        // Waits the platform's long animation time before updating, so the sheet change comes
        // after any animation already running.
        delayedTaskRunner
                .postDelayed(
                        this::updateOnboardingVisibility,
                        getResources().getInteger(android.R.integer.config_longAnimTime));
    }
}
