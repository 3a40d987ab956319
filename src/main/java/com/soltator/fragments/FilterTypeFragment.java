/*
 * Shows one category of wine filter as a scrollable list of options and keeps that list in step
 * with a search model it shares with the host activity. The fragment reads its category, request
 * and sorting flag from its arguments and takes the shared search from the host. refreshContent
 * then chooses between showing cached options, showing a spinner, or fetching counts. loadFacets
 * runs a background explore request with this category's own selection left out of the query,
 * stores the returned facet in the host and hands it to the adapter. The inner adapter draws each
 * option according to its layout type, writes taps straight into the shared search, and reports
 * each change to analytics and to the host.
 */
package com.soltator.fragments;

import retrofit2.Response;

import app.ui.DialogButtonListener;
import app.ui.AppHelpers2;
import app.ui.ViewClickHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import network2.ApiClient;

import app.minelor.ClickDispatcher;

import app.learn.SearchParams;

import analytics.Analytics;

import on.FilterCategory2;

import app.checkout3.ClickActionHandler;

import app.fragments.callbacks.FilterHost;
import app.fragments.callbacks.FilterItemClickListener;

import androidx.core.content.ContextCompat;

import app.dispatch5.FontLoader;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import app.ui2.ExploreUrlBuilder;
import app.holders.FacetsParams;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.activities.FilterSelectActivity;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.Country;
import com.soltator.databasemanager.vivinomodels.Food;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.Volume;
import com.soltator.databasemanager.vivinomodels.WineExplorerSearch;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.jsonModels.SignalInput;
import com.soltator.jsonModels.SignalType;
import com.soltator.restmanager.vivinomodels.ExploreResult;
import com.soltator.restmanager.vivinomodels.Facet;
import com.soltator.views.PicassoHelper;
import com.soltator.views.SpannableTextView;
import com.soltator.views.ViewUtils;
import com.soltator.workers.SendSignalWorker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.greenrobot.eventbus.ThreadMode;

import soltator.web.app.R;

/**
 * Expects an arguments bundle that holds a "filter_type" entry, because onCreateView and
 * onBindViewHolder read it through getArguments() with no null check. The host comes from the
 * attaching context and is set only if that context implements FilterHost.
 */
public class FilterTypeFragment extends Fragment {

    /**
     * Used only to give the single placeholder row an item id when the option list is empty.
     */
    public final Random random = new Random();
    /**
     * Category shown by this fragment, read from the "filter_type" argument; every per-category
     * switch in the adapter branches on it.
     */
    public FilterCategory2 filterType;
    /**
     * Owning activity, set in onAttach. It supplies the shared search, cached facets and option
     * lists, and it is told when scrolling or values change.
     */
    public FilterHost host;
    /**
     * The one facet request that may be in flight. loadFacets and onDestroy cancel it and clear
     * the field, and onPostExecute clears it once a result reaches an attached fragment.
     */
    public AsyncTask<Void, Void, Facet> facetTask;
    /**
     * Result of AppHelpers2.isSupportedFacet for filterType, computed once in onCreateView. It
     * gates fetching, and it becomes the adapter's showFacetCounts flag.
     */
    public boolean isFilterTypeValid;
    public RecyclerView recyclerView;
    public ContentLoadingProgressBar loadingProgress;
    /**
     * Shared search model taken from the host. toggleOption changes it in place, and isSelected
     * reads it to decide how a chip is drawn.
     */
    public WineExplorerSearch wineExplorerSearch;
    /**
     * Serialized request passed in under "explore request model" and forwarded unchanged to every
     * explore call.
     */
    public SearchParams exploreRequest;
    /**
     * Picks the price-count variant of the explore call, and is also passed to getFacetForType
     * when the response is read.
     */
    public boolean isNewDefaultSorting;
    /**
     * Count mode. When true, the list is hidden behind the spinner while counts load, and the
     * fetched facet is pushed into the adapter. When false, the fetched facet is only stored in
     * the host.
     */
    public boolean showFacets;

    public static final int DEFAULT_INDEX = 0;

    /**
     * Picks one of four display states. If a facet is cached and either count mode is off or
     * nothing is selected in this category, it shows options at once and still refetches counts.
     * In count mode with no usable cache, it only fetches. If the host already has filters set, it
     * shows the selected options, or an empty list when this category has none. Otherwise it shows
     * the spinner and starts nothing.
     */
    public void refreshContent() {
        // Returns early when the fragment is detached, because the views and the host may no
        // longer be usable, and for categories without facet support.
        if (!isAdded() || !AppHelpers2.isSupportedFacet(this.filterType)) {
            return;
        }

        if (host.findFacet(filterType, showFacets) != null && (
                !showFacets || !AppHelpers2.hasFacetValues(filterType, wineExplorerSearch)
        )) {

            List<FilterSelectActivity.FilterOption> options;

            // Source of the options: the full facet list in count mode; the host's selected
            // options when this category has values; otherwise values built from the cached facet
            // with findFacet(filterType, false).
            if (showFacets)
                options = host.getFacetList(filterType);
            else if (AppHelpers2.hasFacetValues(filterType, wineExplorerSearch))
                options = host.getSelectedFacets(filterType);
            else
                options = host.getFacetValues(filterType, host.findFacet(filterType, false));

            // The options are shown from the cache before the refetch, so the list appears
            // immediately; loadFacets then refreshes the counts when its request finishes.
            showOptions(options);
            loadingProgress.hide();
            recyclerView.setVisibility(View.VISIBLE);
            loadFacets();
        } else if (showFacets) {
            loadFacets();
        } else if (host.isFilterSet()) {
            List<FilterSelectActivity.FilterOption> options = host.getSelectedFacets(filterType);
            boolean hasOptions = AppHelpers2.hasFacetValues(filterType, wineExplorerSearch);
            // An empty list makes the adapter render its single empty-state row, because
            // getItemCount returns 1 and the view type becomes filter_facet_empty.
            showOptions(hasOptions ? options : Collections.<FilterSelectActivity.FilterOption>emptyList());
            loadingProgress.hide();
            recyclerView.setVisibility(View.VISIBLE);
            if (hasOptions) {
                // Counts are refetched in this branch only when this category has selections of
                // its own.
                loadFacets();
            }
        } else {
            // With no cached facet, no count mode and no filters set, the list is hidden behind
            // the spinner, and nothing in this method starts a request.
            recyclerView.setVisibility(View.GONE);
            loadingProgress.setVisibility(View.VISIBLE);
            loadingProgress.show();
        }
    }

    /**
     * Rebinds every visible row so selection and counts are redrawn. It does nothing before the
     * view or the adapter exist.
     */
    public void refreshAdapter() {
        if(recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Cancels any earlier request first. A cancelled AsyncTask does not reach onPostExecute, so an
     * older result cannot later replace the adapter's facet. The host's handleFilterType decides
     * whether this fragment may fetch at all.
     */
    public final void loadFacets() {
        if (facetTask != null) {
            facetTask.cancel(true);
            facetTask = null;
        }

        if (isFilterTypeValid && AppHelpers2.isSupportedFacet(filterType)
                && host.handleFilterType(this)) {

            // Before the network call, the adapter gets whatever facet is already cached, so
            // counts show straight away. This happens when the category has no selection, or when
            // a count facet is already cached.
            if (!AppHelpers2.hasFacetValues(filterType, wineExplorerSearch)
                    || host.findFacet(filterType, true) != null) {
                if (recyclerView != null && recyclerView.getAdapter() instanceof FilterAdapter) {
                    // Update the adapter with the cached facet
                    FilterAdapter adapter = (FilterAdapter) recyclerView.getAdapter();
                    adapter.facet = host.findFacet(filterType, showFacets);
                    adapter.notifyDataSetChanged();
                }
            }

            // In count mode the list stays hidden behind the spinner until onPostExecute makes it
            // visible again.
            if (showFacets) {
                loadingProgress.setVisibility(View.VISIBLE);
                loadingProgress.show();
                recyclerView.setVisibility(View.GONE);
            }

            facetTask = new AsyncTask<Void, Void, Facet>() {
                @Override
                protected Facet doInBackground(Void... params) {
                    Facet result;
                    try {
                        Response response;

                        // Both calls pass the whole search except this fragment's own category.
                        // That category is replaced by an empty list, or by null for the three
                        // SPECIAL fields, so the facet returned for it is not narrowed by its own
                        // picks. Example: on the GRAPE tab with grapes 5 and 7 picked, the query
                        // keeps the style, region and country filters but sends no grape ids.
                        if (isNewDefaultSorting) {
                            response = ExploreUrlBuilder.exploreWithPriceCounts(
                                    ApiClient.getInstance().getService(),
                                    0, 1, exploreRequest,
                                    FilterCategory2.STYLE == filterType ? Collections.emptyList() : wineExplorerSearch.getWine_style_ids(),
                                    FilterCategory2.REGION == filterType ? Collections.emptyList() : wineExplorerSearch.getRegion_ids(),
                                    FilterCategory2.TYPE == filterType ? Collections.emptyList() : AppHelpers2.getWineTypeIds(wineExplorerSearch),
                                    FilterCategory2.COUNTRY == filterType ? Collections.emptyList() : wineExplorerSearch.getCountry_codes(),
                                    FilterCategory2.GRAPE == filterType ? Collections.emptyList() : wineExplorerSearch.getGrape_ids(),
                                    FilterCategory2.PAIRING == filterType ? Collections.emptyList() : wineExplorerSearch.getFood_pairing_ids(),
                                    FilterCategory2.VINTAGE == filterType ? Collections.emptyList() : wineExplorerSearch.getWine_years(),
                                    FilterCategory2.SPECIAL == filterType ? null : wineExplorerSearch.getWsa(),
                                    FilterCategory2.SPECIAL == filterType ? null : wineExplorerSearch.getWsa_year(),
                                    FilterCategory2.SPECIAL == filterType ? null : wineExplorerSearch.getNatural(),
                                    FilterCategory2.BOTTLE_SIZE == filterType ? Collections.emptyList() : wineExplorerSearch.getBottle_size_ids(),
                                    null
                            );
                        } else {
                            response = ExploreUrlBuilder.explore(
                                    ApiClient.getInstance().getService(),
                                    0, 1, exploreRequest,
                                    FilterCategory2.STYLE == filterType ? Collections.emptyList() : wineExplorerSearch.getWine_style_ids(),
                                    FilterCategory2.REGION == filterType ? Collections.emptyList() : wineExplorerSearch.getRegion_ids(),
                                    FilterCategory2.TYPE == filterType ? Collections.emptyList() : AppHelpers2.getWineTypeIds(wineExplorerSearch),
                                    FilterCategory2.COUNTRY == filterType ? Collections.emptyList() : wineExplorerSearch.getCountry_codes(),
                                    FilterCategory2.GRAPE == filterType ? Collections.emptyList() : wineExplorerSearch.getGrape_ids(),
                                    FilterCategory2.PAIRING == filterType ? Collections.emptyList() : wineExplorerSearch.getFood_pairing_ids(),
                                    FilterCategory2.VINTAGE == filterType ? Collections.emptyList() : wineExplorerSearch.getWine_years(),
                                    FilterCategory2.SPECIAL == filterType ? null : wineExplorerSearch.getWsa(),
                                    FilterCategory2.SPECIAL == filterType ? null : wineExplorerSearch.getWsa_year(),
                                    FilterCategory2.SPECIAL == filterType ? null : wineExplorerSearch.getNatural(),
                                    FilterCategory2.BOTTLE_SIZE == filterType ? Collections.emptyList() : wineExplorerSearch.getBottle_size_ids(),
                                    null
                            );
                        }

                        // A failed HTTP status returns null. In count mode onPostExecute then sets
                        // a null facet, so every chip count falls back to 0.
                        if (!response.isSuccessful())
                            return null;

                        // Any exception from here on, such as a network error or a missing body,
                        // also returns null and skips storing the facet in the host.
                        final ExploreResult exploreResult = (ExploreResult) response.body();
                        result = AppHelpers2.getFacetForType(filterType, exploreResult.facets, isNewDefaultSorting);
                    } catch (Exception e) {
                        return null;
                    }

                    // Stored in the host from the background thread so that later findFacet calls
                    // in refreshContent and showOptions can find it. A failure while storing is
                    // ignored, and the result is still returned.
                    try {
                        host.setFacet(filterType, result);
                    } catch (Exception e) {
                        // Do nothing
                    }

                    return result;
                }

                @Override
                protected void onPostExecute(Facet facet) {
                    // The fragment may have been detached while the request ran; in that case the
                    // method returns before touching views, and facetTask is left set.
                    if (!isAdded())
                        return;
                    facetTask = null;

                    // With count mode off, the result has only been cached in the host, and the
                    // list, which is already visible, is left as it is.
                    if (!showFacets)
                        return;

                    if (recyclerView != null && recyclerView.getAdapter() instanceof FilterAdapter) {
                        final FilterAdapter filterAdapter = (FilterAdapter) recyclerView.getAdapter();
                        filterAdapter.facet = facet;
                        filterAdapter.notifyDataSetChanged();
                    }

                    recyclerView.setVisibility(View.VISIBLE);
                    loadingProgress.hide();
                }
            };

            facetTask.execute();
        }
    }

    /**
     * With an existing adapter, swaps the items through DiffUtil so only changed rows are updated.
     * FilterDiffCallback reports contents as equal, so matched rows are not rebound by the diff
     * itself. For facet-supporting categories the notifyDataSetChanged below rebinds them with the
     * current facet. Without an adapter, a new one is created with the cached facet.
     */
    public final void showOptions(List<FilterSelectActivity.FilterOption> options) {
        if (recyclerView != null) {
            if (recyclerView.getAdapter() instanceof FilterAdapter) {
                FilterAdapter adapter = (FilterAdapter) recyclerView.getAdapter();
                // The callback is built while adapter.items still holds the old list and is diffed
                // immediately, so this must run before items is replaced.
                DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(adapter.new FilterDiffCallback(adapter.items, options));
                adapter.items = options;
                diffResult.dispatchUpdatesTo(adapter);

                if (isFilterTypeValid) {
                    adapter.facet = host.findFacet(filterType, showFacets);
                    adapter.notifyDataSetChanged();
                }
            } else {
                recyclerView.setAdapter(new FilterAdapter(options, host.findFacet(filterType, showFacets), isFilterTypeValid));
                if (host.isSearchActive()) {
                    try {
                        // Posted, so it runs on the UI thread after the adapter is set. Any
                        // failure is ignored.
                        // The new adapter made new rows, so the search row being typed in gets
                        // the focus back.
                        recyclerView.post(() -> {
                            RecyclerView.ViewHolder first = recyclerView.findViewHolderForAdapterPosition(0);
                            if (first instanceof FilterAdapter.SearchHolder) {
                                ((FilterAdapter.SearchHolder) first).searchInput.requestFocus();
                            }
                        });
                    } catch (Exception e) {
                        // Do nothing
                    }
                }
            }
        }
    }

    /**
     * If the context does not implement FilterHost, host stays null. onCreateView checks for that
     * before its own host calls.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FilterHost) {
            host = (FilterHost) context;
        }
    }

    /**
     * Views are looked up before the arguments are read, so the showOptions or refreshContent call
     * at the end can use them. Categories without facet support just get the host's selected
     * options. Supported ones go through refreshContent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.filter_layout, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        // Item animations are off, so DiffUtil updates and notifyDataSetChanged take effect
        // without animation.
        recyclerView.setItemAnimator(null);
        loadingProgress = view.findViewById(R.id.loading);

        // Every scroll state change (dragging, settling, idle) calls the host's onFiltersChanged.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                host.onFiltersChanged();
            }
        });

        // The category is cast from a plain get, so the argument must hold a FilterCategory2.
        filterType = (FilterCategory2) getArguments().get("filter_type");
        isFilterTypeValid = AppHelpers2.isSupportedFacet(filterType);
        exploreRequest = (SearchParams) getArguments().getSerializable("explore request model");
        isNewDefaultSorting = getArguments().getBoolean("ARG_IS_NEW_DEFAULT_SORTING_BEST_PICKS", false);
        // Read once here; toggleOption, isSelected and the taste-filter dialog all work on this
        // same reference.
        if(host != null) wineExplorerSearch = host.getSearch();

        if (!isFilterTypeValid) {
            if (host != null)
                showOptions(host.getSelectedFacets(filterType));
        } else
            refreshContent();

        return view;
    }

    /**
     * Cancels the pending request so its onPostExecute does not run after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        if (facetTask != null) {
            facetTask.cancel(true);
            facetTask = null;
        }

        super.onDestroy();
    }

    /**
     * Any FacetsParams event rebinds every row on the main thread; the event's payload is not
     * read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FacetsParams event) {
        refreshAdapter();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The fragment is registered only between onStart and onStop, so events posted while it is
        // stopped are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * When the page becomes hidden and its view exists, a category without facet support re-shows
     * the host's selected options. Supported categories are left as they are.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        View v = getView();
        if (!isVisibleToUser && v != null) {
            if (!isFilterTypeValid) {
                if (!isFilterTypeValid) {
                    if (host != null) {
                        showOptions(host.getSelectedFacets(filterType));
                    }
                } else {
                    refreshContent();
                }
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Returns false for a null type, a data object of the wrong class, a null search or any other
     * exception. Each category compares the option's key (a country code, an id, a year, or the
     * WineType itself) with the matching list in the shared search. SPECIAL and any category not
     * listed fall through to false.
     */
    public static boolean isSelected(FilterTypeFragment instance, FilterSelectActivity.FilterOption option) {
        try {

            if (option.filterType == null) {
                return false;
            }

            switch (option.filterType) {
                case COUNTRY:
                    return (instance.wineExplorerSearch.getCountry_codes() != null && instance.wineExplorerSearch.getCountry_codes().contains(((Country) option.data).getCode()));
                case GRAPE:
                    return (instance.wineExplorerSearch.getGrape_ids() != null && instance.wineExplorerSearch.getGrape_ids().contains(((Grape) option.data).getId()));
                case STYLE:
                    return (instance.wineExplorerSearch.getWine_style_ids() != null && instance.wineExplorerSearch.getWine_style_ids().contains(((WineStyle) option.data).getId()));
                case REGION:
                    return (instance.wineExplorerSearch.getRegion_ids() != null && instance.wineExplorerSearch.getRegion_ids().contains(((Region) option.data).getId()));
                case TYPE:
                    return (instance.wineExplorerSearch.getWine_types() != null && instance.wineExplorerSearch.getWine_types().contains(option.data));
                case VINTAGE:
                    return instance.wineExplorerSearch.getWine_years() != null && instance.wineExplorerSearch.getWine_years().contains(option.data);
                case BOTTLE_SIZE:
                    return instance.wineExplorerSearch.getBottle_size_ids() != null && instance.wineExplorerSearch.getBottle_size_ids().contains(((Volume) option.data).getId());
                case PAIRING:
                    return (instance.wineExplorerSearch.getFood_pairing_ids() != null && instance.wineExplorerSearch.getFood_pairing_ids().contains(((Food) option.data).getId()));
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }

    /**
     * Adapter for displaying the different filter items
     */
    public final class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.BaseHolder> {
        public final FilterTypeFragment fragment = FilterTypeFragment.this;

        /**
         * Fixed at construction from isFilterTypeValid. It controls the count label on chips and
         * the extra "Faceted result" analytics field.
         */
        public final boolean showFacetCounts;
        /**
         * Replaced directly by loadFacets, onPostExecute and showOptions. It may be null, in which
         * case getFacetCount returns 0 for every option.
         */
        public Facet facet;
        /**
         * Replaced by showOptions after diffing. An empty list renders as one empty-state row.
         */
        public List<FilterSelectActivity.FilterOption> items;

        public FilterAdapter(List<FilterSelectActivity.FilterOption> items, Facet facet, boolean showFacetCounts) {
            // Stable ids come from each option's id, so RecyclerView can keep rows matched across
            // notifyDataSetChanged.
            setHasStableIds(true);
            this.items = items;
            this.facet = facet;
            this.showFacetCounts = showFacetCounts;
        }

        @Override
        public int getItemCount() {
            // An empty list still counts as one row, the placeholder. getItemId and
            // getItemViewType follow the same rule, so position 0 never indexes the empty list.
            return items.isEmpty() ? 1 : items.size();
        }

        @Override
        public long getItemId(int position) {
            return items.isEmpty() ? random.nextLong() : items.get(position).id;
        }

        @Override
        public int getItemViewType(int position) {
            return items.isEmpty() ? R.layout.filter_facet_empty : items.get(position).layoutRes;
        }

        /**
         * The taste check reads host.getSearch(), while the dialog clears and toggles the
         * fragment's wineExplorerSearch. In both paths toggleOption runs before notifyItemChanged,
         * so the rebind sees the new selection, and SearchChangedEvent is posted last with the
         * already-updated search.
         */
        public final void onOptionClicked(final int position, final FilterSelectActivity.FilterOption option, FilterCategory2 type) {
            boolean isTypeFilter = FilterCategory2.TYPE.equals(type);
            if (isTypeFilter && ExploreUrlBuilder.hasTasteFilter(host.getSearch())) {
                // Changing the wine type clears the taste filters, so ask before continuing
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(R.string.taste_filter_warning_title);
                builder.setMessage(R.string.taste_filter_warning_message);
                builder.setNegativeButton(android.R.string.cancel, new DialogButtonListener(1));
                builder.setPositiveButton(R.string.continue_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        WineExplorerSearch search = wineExplorerSearch;
                        search.setAcidity(null);
                        search.setFizziness(null);
                        search.setIntensity(null);
                        search.setSweetness(null);
                        search.setTannin(null);
                        toggleOption(option);
                        notifyItemChanged(position);
                        EventBus.getDefault().post(new ExploreUrlBuilder.SearchChangedEvent(wineExplorerSearch));
                    }
                });
                // Dismissing with back closes the dialog without a change, because only the
                // positive button edits the search.
                builder.setCancelable(true);
                builder.show();
            } else {
                toggleOption(option);
                notifyItemChanged(position);
                EventBus.getDefault().post(new ExploreUrlBuilder.SearchChangedEvent(wineExplorerSearch));
            }
        }

        /**
         * Turns the option's data into the text form used in facet.ids (a country code, or an id
         * or year as a string), finds that id, and returns the count at the same index in
         * facet.results. Example: a grape with id 42 becomes "42"; with ids ["17","42"] and
         * results [3, 8] the count is 8. A null facet, empty ids, the TYPE or SPECIAL category, a
         * cast failure or no match gives 0.
         */
        public final int getFacetCount(FilterSelectActivity.FilterOption filterOption) {
            if (facet != null && facet.ids != null && !facet.ids.isEmpty()) {
                String valueAsString = null;

                try {

                    if (filterOption != null && filterOption.data != null)
                        switch (filterType) {
                            case COUNTRY:
                                valueAsString = ((Country) filterOption.data).getCode();
                                break;
                            case GRAPE:
                                valueAsString = String.valueOf(((Grape) filterOption.data).getId());
                                break;
                            case STYLE:
                                valueAsString = String.valueOf(((WineStyle) filterOption.data).getId());
                                break;
                            case REGION:
                                valueAsString = String.valueOf(((Region) filterOption.data).getId());
                                break;
                            case VINTAGE:
                                valueAsString = String.valueOf(filterOption.data);
                                break;
                            case BOTTLE_SIZE:
                                valueAsString = String.valueOf(((Volume) filterOption.data).getId());
                                break;
                            case PAIRING:
                                valueAsString = String.valueOf(((Food) filterOption.data).getId());
                                break;
                            default:
                                valueAsString = null;
                                break;
                        }

                } catch (Exception e) {
                    // Do nothing
                }

                // indexOf returns the first equal id, which is the one just matched. If results is
                // shorter than ids, the lookup throws, is ignored, and the loop goes on.
                if (!TextUtils.isEmpty(valueAsString)) {

                    for (String facetId : facet.ids) {
                        if (valueAsString.equals(facetId)) {
                            try {
                                return facet.results.get(facet.ids.indexOf(facetId));
                            } catch (Exception e) {
                                // Do nothing
                            }
                        }
                    }
                }
            }

            return 0;
        }

        /**
         * For each category, creates the list in the search if it is missing, then removes the key
         * if present or adds it if not, so a second tap undoes the first. Adding a grape, style or
         * region also queues a signal through SendSignalWorker; removals and other categories send
         * none. SPECIAL and unlisted types change nothing but are still logged and reported to the
         * host.
         */
        public final void toggleOption(FilterSelectActivity.FilterOption option) {
            FilterCategory2 optionType = option.filterType;
            if (optionType != null) {
                Object value = option.data;
                switch (optionType) {
                    case TYPE: {
                        WineType type = (WineType) value;
                        if (wineExplorerSearch.getWine_types() == null) {
                            wineExplorerSearch.setWine_types(new ArrayList<>());
                        }
                        if (wineExplorerSearch.getWine_types().contains(type)) {
                            wineExplorerSearch.getWine_types().remove(type);
                        } else {
                            wineExplorerSearch.getWine_types().add(type);
                        }
                        break;
                    }
                    case COUNTRY: {
                        String code = ((Country) value).getCode();
                        if (wineExplorerSearch.getCountry_codes() == null) {
                            wineExplorerSearch.setCountry_codes(new ArrayList<>());
                        }
                        if (wineExplorerSearch.getCountry_codes().contains(code)) {
                            wineExplorerSearch.getCountry_codes().remove(code);
                        } else {
                            wineExplorerSearch.getCountry_codes().add(code);
                        }
                        break;
                    }
                    case GRAPE: {
                        Long id = ((Grape) value).getId();
                        if (wineExplorerSearch.getGrape_ids() == null) {
                            wineExplorerSearch.setGrape_ids(new ArrayList<>());
                        }
                        if (wineExplorerSearch.getGrape_ids().contains(id)) {
                            // id is a boxed Long, so List.remove(Object) is chosen and the value
                            // is removed, not an index.
                            wineExplorerSearch.getGrape_ids().remove(id);
                        } else {
                            wineExplorerSearch.getGrape_ids().add(id);
                            SendSignalWorker.enqueue(getContext(), new SignalInput(SignalType.Name.UWP_GRAPE_LOOKUP, id));
                        }
                        break;
                    }
                    case STYLE: {
                        Long id = ((WineStyle) value).getId();
                        if (wineExplorerSearch.getWine_style_ids() == null) {
                            wineExplorerSearch.setWine_style_ids(new ArrayList<>());
                        }
                        if (wineExplorerSearch.getWine_style_ids().contains(id)) {
                            wineExplorerSearch.getWine_style_ids().remove(id);
                        } else {
                            wineExplorerSearch.getWine_style_ids().add(id);
                            SendSignalWorker.enqueue(getContext(), new SignalInput(SignalType.Name.UWP_STYLE_LOOKUP, id));
                        }
                        break;
                    }
                    case REGION: {
                        Long id = ((Region) value).getId();
                        if (wineExplorerSearch.getRegion_ids() == null) {
                            wineExplorerSearch.setRegion_ids(new ArrayList<>());
                        }
                        if (wineExplorerSearch.getRegion_ids().contains(id)) {
                            wineExplorerSearch.getRegion_ids().remove(id);
                        } else {
                            wineExplorerSearch.getRegion_ids().add(id);
                            SendSignalWorker.enqueue(getContext(), new SignalInput(SignalType.Name.UWP_REGION_LOOKUP, id));
                        }
                        break;
                    }
                    case BOTTLE_SIZE: {
                        Long id = ((Volume) value).getId();
                        if (wineExplorerSearch.getBottle_size_ids() == null) {
                            wineExplorerSearch.setBottle_size_ids(new ArrayList<>());
                        }
                        if (wineExplorerSearch.getBottle_size_ids().contains(id)) {
                            wineExplorerSearch.getBottle_size_ids().remove(id);
                        } else {
                            wineExplorerSearch.getBottle_size_ids().add(id);
                        }
                        break;
                    }
                    case VINTAGE: {
                        Integer year = (Integer) value;
                        if (wineExplorerSearch.getWine_years() == null) {
                            wineExplorerSearch.setWine_years(new ArrayList<>());
                        }
                        if (wineExplorerSearch.getWine_years().contains(year)) {
                            // year stays an Integer object, so remove(Object) is called and the
                            // year value is deleted. Passing a primitive int would remove by index
                            // instead.
                            wineExplorerSearch.getWine_years().remove(year);
                        } else {
                            wineExplorerSearch.getWine_years().add(year);
                        }
                        break;
                    }
                    case PAIRING: {
                        Long id = ((Food) value).getId();
                        if (wineExplorerSearch.getFood_pairing_ids() == null) {
                            wineExplorerSearch.setFood_pairing_ids(new ArrayList<>());
                        }
                        if (wineExplorerSearch.getFood_pairing_ids().contains(id)) {
                            wineExplorerSearch.getFood_pairing_ids().remove(id);
                        } else {
                            wineExplorerSearch.getFood_pairing_ids().add(id);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }

            // Built after the toggle, so isSelected reports the new state: a tap that adds a value
            // logs "Select". Entries alternate between key and value, and the count pair is
            // appended only when counts are shown.
            List<Object> eventData = new ArrayList<>();
            eventData.add("Event type");
            eventData.add(isSelected(FilterTypeFragment.this, option) ? "Select" : "Unselect");
            eventData.add("Filter");
            eventData.add(option.filterType.key);
            eventData.add("Value");
            eventData.add(option.title);
            if (showFacetCounts) {
                eventData.add("Faceted result");
                eventData.add(Integer.valueOf(getFacetCount(option)));
            }
            Analytics.getInstance().trackEvent(Analytics.Event.FULL_FILTERS_LIST_BUTTON_FILTER_VALUE,
                    eventData.toArray(new Serializable[0]));
            // Reports the fragment's category, not the option's, to the host.
            host.onFilterValueChanged(filterType);
        }

        /**
         * getItemViewType returns the layout resource id itself, so viewType can be inflated
         * directly. A layout not listed here returns null.
         */
        @Override
        public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            switch (viewType) {
                case R.layout.filter_header_item:
                    return new HeaderHolder(inflater.inflate(viewType, parent, false));
                case R.layout.filter_chip_item:
                    return new ChipHolder(inflater.inflate(viewType, parent, false));
                case R.layout.filter_show_all_item:
                    return new ShowAllHolder(inflater.inflate(viewType, parent, false));
                case R.layout.filter_no_wines_made_the_cut_item:
                    return new NoWinesHolder(inflater.inflate(viewType, parent, false));
                case R.layout.filter_facet_empty:
                    return new EmptyHolder(inflater.inflate(viewType, parent, false));
                case R.layout.filter_search_item:
                    return new SearchHolder(inflater.inflate(viewType, parent, false));
            }

            return null;
        }

        @Override
        public void onBindViewHolder(final BaseHolder holder, final int position) {

            // The placeholder row has no option behind it, so it is handled before
            // items.get(position), which would fail on an empty list.
            if (holder instanceof EmptyHolder) {
                String heading = getString(R.string.facet_none_header, filterType.key);
                ((EmptyHolder) holder).heading.setText(heading);

                String subHeading = getString(R.string.facet_none_subheader, filterType.key);
                ((EmptyHolder) holder).subHeading.setText(subHeading);

                View.OnClickListener headerClickHandler = new ClickActionHandler(this, 11);

                ((EmptyHolder) holder).facetShow.setOnClickListener(headerClickHandler);

            } else {

                final FilterSelectActivity.FilterOption option = items.get(position);
                // Read again from the arguments; this is the value the chip's click listener
                // receives.
                final FilterCategory2 filterType = (FilterCategory2) getArguments().get("filter_type");

                // Cleared first because holders are recycled; only chip and show-all rows set a
                // new listener below.
                holder.itemView.setOnClickListener(null);

                // Apply icon if a relevant one was found otherwise check if a vector or image found
                if (holder.leftImage != null) {
                    // Hidden by default so a recycled icon does not stay visible. The first source
                    // found wins: a ready drawable, then the resource pair (the white one when
                    // selected), then a country flag.
                    holder.leftImage.setVisibility(View.GONE);

                    if (option.icon != null) {
                        holder.leftImage.setImageDrawable(option.icon);
                        holder.leftImage.setVisibility(View.VISIBLE);
                    } else if (option.iconRes != null && option.whiteIconRes != null) {
                        holder.leftImage.setImageResource(isSelected(FilterTypeFragment.this, option) ? option.whiteIconRes : option.iconRes);
                        holder.leftImage.setVisibility(View.VISIBLE);
                    } else if (option.countryCode != null) {
                        holder.leftImage.setImageDrawable(ViewUtils.getCountryFlagDrawable(holder.itemView.getContext(), option.countryCode));
                        holder.leftImage.setVisibility(View.VISIBLE);
                    }
                }

                if (holder instanceof SearchHolder) {
                    ((SearchHolder) holder).searchInput.setHint(option.title);
                    // A recycled search row still carries its previous watcher, which is removed
                    // before the new one is added; otherwise every bind would stack another
                    // listener on the same field.
                    FilterSearchWatcher watcher = new FilterSearchWatcher(this, (SearchHolder) holder, option);
                    if (((SearchHolder) holder).watcher != null) {
                        ((SearchHolder) holder).searchInput.removeTextChangedListener(((SearchHolder) holder).watcher);
                    }
                    ((SearchHolder) holder).watcher = watcher;
                    ((SearchHolder) holder).searchInput.addTextChangedListener(watcher);

                    if (TextUtils.isEmpty(((SearchHolder) holder).searchInput.getText())) {
                        ((SearchHolder) holder).clearButton.setVisibility(View.GONE);
                    } else {
                        ((SearchHolder) holder).clearButton.setVisibility(View.VISIBLE);
                    }

                    ((SearchHolder) holder).clearButton.setOnClickListener(new ClickDispatcher(((SearchHolder) holder), 12));

                } else if (holder instanceof HeaderHolder) {
                    ((HeaderHolder) holder).title.setText(option.title);

                } else if (holder instanceof ChipHolder) {

                    // Set the row item text
                    if (host.hasPendingChanges()) {
                        ((ChipHolder) holder).title.setText(com.soltator.views.TextUtils.addFilterColor(
                                getContext(), option.title, host.getFilterNames(), isSelected(FilterTypeFragment.this, option)));
                    } else {
                        ((ChipHolder) holder).title.setText(option.title);
                    }

                    // A non-null value shows the rating badge with one decimal, so 3.86 is shown
                    // as "3.9" in a locale that uses a decimal point. The stored profile image is
                    // loaded into the badge through Picasso.
                    final Float rating = host.getPriceValue(option);

                    if (rating != null) {
                        ((ChipHolder) holder).ratingContainer.setVisibility(View.VISIBLE);
                        ((ChipHolder) holder).ratingText.setText(String.format(Locale.getDefault(), "%.1f", rating));
                        final String logo = CoreApplication.component.preferences().getString("pref_key_logo", null);
                        RequestCreator request = Picasso.get().load(logo);
                        request.fit();
                        request.centerCrop();
                        request.placeholder(PicassoHelper.getUserPlaceholderImage(R.drawable.ic_you_16dp));
                        Transformation profileImageTransformation = PicassoHelper.profileImageTransformation;
                        request.transform(profileImageTransformation);
                        request.into(((ChipHolder) holder).profilePic, null);
                    } else {
                        ((ChipHolder) holder).ratingContainer.setVisibility(View.GONE);
                    }

                    // Selected chips get the selected background and bright text and badge;
                    // unselected chips get the plain versions. Both sets are applied so a recycled
                    // row never keeps the other state.
                    if (isSelected(FilterTypeFragment.this, option)) {
                        ((ChipHolder) holder).container.setBackgroundResource(R.drawable.filter_chip_selected_background);
                        ((ChipHolder) holder).title.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.glass_bright));
                        ((ChipHolder) holder).ratingContainer.setBackgroundResource(R.drawable.chip_user_rating_average_background_selected);
                        ((ChipHolder) holder).ratingText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.glass_bright));
                    } else {
                        ((ChipHolder) holder).container.setBackgroundResource(R.drawable.filter_chip_background);
                        ((ChipHolder) holder).title.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.smoke_light));
                        ((ChipHolder) holder).ratingContainer.setBackgroundResource(R.drawable.chip_user_rating_average_background);
                        ((ChipHolder) holder).ratingText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.smoke_light));
                    }

                    ((ChipHolder) holder).container.setAlpha(1f);
                    ((ChipHolder) holder).facetText.setVisibility(showFacetCounts ? View.VISIBLE : View.GONE);

                    // Alpha is reset to full just above, so recycled rows do not stay faded. An
                    // option whose count is 0 is drawn at half opacity with the label "(0)".
                    if (showFacetCounts) {
                        final int count = getFacetCount(option);

                        if (count == 0) {
                            ((ChipHolder) holder).container.setAlpha(.5f);
                        }

                        ((ChipHolder) holder).facetText.setText("(" + count + ")");
                        ((ChipHolder) holder).facetText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.smoke_backdrop));
                    }

                    holder.itemView.setOnClickListener(new FilterItemClickListener(this, holder, option, position, filterType));

                } else if (holder instanceof ShowAllHolder) {
                    holder.itemView.setOnClickListener(new ViewClickHandler(position, option, this));

                } else if (holder instanceof NoWinesHolder) {
                    // The span applies the medium font to the option title. It assumes the
                    // formatted string ends with the title plus one more character: for a
                    // 40-character string and the title "Merlot", the span covers 33 to 39. Any
                    // index or font error is ignored, and the text then shows without the span.
                    final SpannableStringBuilder subHeading = new SpannableStringBuilder(holder.itemView.getContext().getString(R.string.we_salute_your_narrow_taste_but_cant_find_anything_matching_x, option.title));

                    try {
                        subHeading.setSpan(new SpannableTextView.CustomTypefaceSpan(FontLoader.load(getContext(), R.font.graphik_medium)), subHeading.length() - option.title.length() - 1, subHeading.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } catch (Exception e) {
                        // Do nothing
                    }

                    // The category label is lowercased in the default locale before it is put into
                    // the heading.
                    final String filterTypeValue = getString(ExploreUrlBuilder.getLabelRes(filterType)).toLowerCase(Locale.getDefault());
                    final String heading = getString(R.string.no_x_made_the_cut, filterTypeValue);
                    ((NoWinesHolder) holder).heading.setText(heading);
                    ((NoWinesHolder) holder).subHeading.setText(subHeading);
                }
            }
        }

        /**
         * Matches rows for DiffUtil by layout and, for chips, by the key of the current category.
         * Contents are reported as equal, so matched rows are moved but not rebound. Header and
         * no-wines rows never match, so they are removed and inserted again.
         */
        public final class FilterDiffCallback extends DiffUtil.Callback {
            public final List<FilterSelectActivity.FilterOption> oldItems, newItems;

            public FilterDiffCallback(List<FilterSelectActivity.FilterOption> oldItems, List<FilterSelectActivity.FilterOption> newItems) {
                this.oldItems = oldItems;
                this.newItems = newItems;
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                return true;
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {

                try {
                    final FilterSelectActivity.FilterOption left = oldItems.get(oldItemPosition);
                    final FilterSelectActivity.FilterOption right = newItems.get(newItemPosition);

                    if (R.layout.filter_chip_item == left.layoutRes && R.layout.filter_chip_item == right.layoutRes) {
                        final Object leftValue = left.data;
                        final Object rightValue = right.data;

                        // Switches on the fragment's filterType. TYPE compares values by
                        // reference, and VINTAGE uses equals; SPECIAL and other categories leave
                        // the switch and return false.
                        switch (filterType) {
                            case COUNTRY:
                                return ((Country) leftValue).getCode().equals(((Country) rightValue).getCode());
                            case TYPE:
                                return leftValue == rightValue;
                            case BOTTLE_SIZE:
                                return ((Volume) leftValue).getId().equals(((Volume) rightValue).getId());
                            case GRAPE:
                                return ((Grape) leftValue).getId().equals(((Grape) rightValue).getId());
                            case STYLE:
                                return ((WineStyle) leftValue).getId().equals(((WineStyle) rightValue).getId());
                            case REGION:
                                return ((Region) leftValue).getId().equals(((Region) rightValue).getId());
                            case VINTAGE:
                                return leftValue.equals(rightValue);
                            case PAIRING:
                                return ((Food) leftValue).getId().equals((((Food) rightValue).getId()));
                        }
                    } else if (R.layout.filter_show_all_item == left.layoutRes && R.layout.filter_show_all_item == right.layoutRes) {
                        return true;
                    } else if (R.layout.filter_search_item == left.layoutRes && R.layout.filter_search_item == right.layoutRes) {
                        return true;
                    }
                } catch (Exception e) {
                    // A cast failure or a null value counts as a different item.
                    return false;
                }

                return false;
            }

            @Override
            public int getNewListSize() {
                return newItems.size();
            }

            @Override
            public int getOldListSize() {
                return oldItems.size();
            }
        }

        public final class HeaderHolder extends BaseHolder {
            public HeaderHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * Holds a selectable option's background container, its rating badge with profile image
         * and rating text, and its count label.
         */
        public final class ChipHolder extends BaseHolder {

            public final View container, ratingContainer;
            public final ImageView profilePic;
            public final TextView ratingText;
            public final TextView facetText;

            public ChipHolder(View itemView) {
                super(itemView);
                container = itemView.findViewById(R.id.container);
                ratingContainer = itemView.findViewById(R.id.rating_container);
                profilePic = itemView.findViewById(R.id.profile_pic);
                ratingText = itemView.findViewById(R.id.rating);
                facetText = itemView.findViewById(R.id.facet);
            }
        }

        public final class ShowAllHolder extends BaseHolder {
            public ShowAllHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * watcher holds the listener currently attached to searchInput, so that a rebind can
         * detach it first.
         */
        public final class SearchHolder extends BaseHolder {
            public final EditText searchInput;
            public final View clearButton;
            public FilterSearchWatcher watcher;

            public SearchHolder(View itemView) {
                super(itemView);
                searchInput = itemView.findViewById(R.id.edit_text);
                clearButton = itemView.findViewById(R.id.clear);
            }
        }

        public final class NoWinesHolder extends BaseHolder {
            public final TextView heading;
            public final TextView subHeading;

            public NoWinesHolder(View itemView) {
                super(itemView);
                heading = itemView.findViewById(R.id.heading);
                subHeading = itemView.findViewById(R.id.sub_heading);
            }
        }

        /**
         * Row shown when the option list is empty; facetShow gets its click handler in
         * onBindViewHolder.
         */
        public final class EmptyHolder extends BaseHolder {
            public final TextView heading, subHeading, facetShow;

            public EmptyHolder(View itemView) {
                super(itemView);
                heading = itemView.findViewById(R.id.heading);
                subHeading = itemView.findViewById(R.id.sub_heading);
                facetShow = itemView.findViewById(R.id.facet_show);
            }
        }

        /**
         * Every row type looks up the left icon and the title by id. Layouts without them leave
         * the fields null, and onBindViewHolder checks leftImage for null before using it.
         */
        public abstract class BaseHolder extends RecyclerView.ViewHolder {
            public final TextView title;
            public final ImageView leftImage;

            public BaseHolder(View itemView) {
                super(itemView);
                leftImage = itemView.findViewById(R.id.image_view_left);
                title = itemView.findViewById(com.facebook.R.id.title);
            }
        }
    }
}
