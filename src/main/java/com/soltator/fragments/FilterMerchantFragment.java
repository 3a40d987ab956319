/*
 * Shows the merchants of the current merchant facet as a list inside a filter screen, switching
 * between the list, an empty message and a loading bar. refreshContent reads the facet from host,
 * sends its ids as longs to viewModel.getMerchants and passes the facet to MerchantAdapter. Rows
 * come from facet.ids, with counts from facet.results, and the Merchant records reach the
 * adapter's merchants map through the callback or through the observed viewModel.merchants.
 * viewModel must exist before onCreateView uses it, so onAttach registers the fragment on the
 * activity lifecycle and onCreated creates it. Scrolling asks the view model for ten more ids at a
 * time through getPageIds.
 */
package com.soltator.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.binding2.FlipperBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.soltator.activities.ExploreResultsActivity;
import com.soltator.databasemanager.vivinomodels.Merchant;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.Facet;
import com.soltator.views.ShimmerView;
import com.soltator.views.WrapContentFrameLayout;

import app.ui2.CartManager;
import app.ui2.ViewModelHelper;

import decorations.DividerDecoration;

import on.FilterCategory2;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import app.binding3.ShimmerBinding;

import app.util.ViewFinder;

import soltator.web.app.R;

/**
 * Merchant filter fragment.
 */
public class FilterMerchantFragment extends FilterTypeFragment implements LifecycleObserver {
    public static final int START_INDEX = 0;

    /**
     * Built in onCreateView and used only through casts: countryText as the merchant list,
     * cityText as the empty message and regionText as the loading bar. Every use must therefore
     * come after onCreateView.
     */
    public FlipperBinding binding;

    public MerchantViewModel viewModel;
    /**
     * Holds the last facet with ids seen by refreshContent. The scroll listener reads it for
     * paging and onCreateView reads it for its second load. It keeps its previous value when a
     * refresh finds no ids.
     */
    public Facet facet;
    public MerchantAdapter merchantAdapter;

    /**
     * Re-reads the merchant facet from host and updates the three views, and does nothing until
     * the fragment is added. A facet with no ids shows the empty message when host reports a
     * filter set, and the loading bar otherwise.
     */
    @Override
    public final void refreshContent() {
        boolean isFilterSet = false;
        if (!isAdded()) {
            return;
        }

        // The local isFilterSet is always false, so findFacet is always asked with false. The
        // local facet shadows the field until it is copied into the field below.
        Facet facet = host.findFacet(FilterCategory2.MERCHANT, isFilterSet);
        if (facet == null || facet.ids == null || facet.ids.isEmpty()) {
            if (host.isFilterSet()) {
                ((RecyclerView) binding.countryText).setVisibility(View.GONE);
                ((TextView) binding.cityText).setVisibility(View.VISIBLE);
                ((ContentLoadingProgressBar) binding.regionText).hide();
            } else {
                ((RecyclerView) binding.countryText).setVisibility(View.GONE);
                ((TextView) binding.cityText).setVisibility(View.GONE);
                ((ContentLoadingProgressBar) binding.regionText).show();
            }
        } else {
            this.facet = facet;
            if (facet.ids != null) {
                // Ids arrive as strings and are parsed to longs, so a non-numeric id throws
                // NumberFormatException here. Example: ids "5" and "9" request merchants 5 and 9.
                viewModel.getMerchants(
                    facet.ids
                        .stream()
                        .map(Long::parseLong)
                        .collect(Collectors.toList()),
                    new MerchantViewModel.Callback() {
                        // Rows of merchants already stored show at once, before the observer's
                        // update arrives on the main thread.
                        @Override
                        public void onMerchantsLoaded(Map<Long, Merchant> merchants) {
                            // The map swap and notifyDataSetChanged are posted to the UI thread,
                            // so the callback may run on any thread. When there is no activity,
                            // the result is dropped.
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(() -> {
                                    merchantAdapter.merchants = merchants;
                                    merchantAdapter.notifyDataSetChanged();
                                });
                            }
                        }
                    }
                );
            }

            // setFacet diffs the old facet against the new one so the list updates in place.
            // Scrolling to position 0 then shows the new facet from its top.
            merchantAdapter.setFacet(this.facet);
            ((RecyclerView) binding.countryText).getLayoutManager().scrollToPosition(0);
            ((RecyclerView) binding.countryText).setVisibility(View.VISIBLE);
            ((TextView) binding.cityText).setVisibility(View.GONE);
            ((ContentLoadingProgressBar) binding.regionText).hide();
        }
    }

    /**
     * Returns a window of at most ten ids starting at position, cut off at the end of the list.
     * With 25 ids, position 20 gives ids 20 to 24 and position 10 gives ids 10 to 19. position
     * must lie between 0 and ids.size(), as subList requires. A null or empty facet gives an empty
     * list, and otherwise the result is a view on facet.ids.
     */
    public static List<String> getPageIds(final Facet facet, final int position) {
        if (facet == null || facet.ids == null || facet.ids.isEmpty()) {
            return Collections.emptyList();
        }
        return facet.ids.subList(position, Math.min(facet.ids.size(), position + 10));
    }

    /**
     * onCreated runs when the activity lifecycle delivers ON_CREATE to this observer, at once if
     * the activity is already created. viewModel stays null until then.
     */
    @Override
    public void onAttach(@NonNull final Context context) {
        super.onAttach(context);
        if (getActivity() != null && getActivity().getLifecycle() != null) {
            getActivity().getLifecycle().addObserver(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Each lookup first records its id in missingId, so when a required view is absent the
        // exception at the end names exactly that view.
        View view = inflater.inflate(R.layout.filter_merchant_fragment, container, false);
        int missingId = R.id.loading;
        ContentLoadingProgressBar loading = (ContentLoadingProgressBar) ViewFinder.find(R.id.loading, view);
        if (loading != null) {
            missingId = R.id.no_merchants;
            TextView noMerchants = (TextView) ViewFinder.find(R.id.no_merchants, view);
            if (noMerchants != null) {
                missingId = R.id.recycler_view;
                RecyclerView recyclerView = (RecyclerView) ViewFinder.find(R.id.recycler_view, view);
                if (recyclerView != null) {
                    binding = new FlipperBinding((WrapContentFrameLayout) view, loading, noMerchants, recyclerView);

                    // With no item animator, the diff and notify calls below redraw rows without
                    // change animations.
                    recyclerView.setItemAnimator(null);

                    // The adapter must exist before refreshContent, which calls setFacet on it. It
                    // is attached to the list only afterwards.
                    merchantAdapter = new MerchantAdapter();

                    // Refresh content from data.
                    refreshContent();

                    final DividerDecoration dividerItemDecoration = new DividerDecoration(getContext());
                    dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_1dp));

                    ((RecyclerView) binding.countryText).addItemDecoration(dividerItemDecoration);

                    ((RecyclerView) binding.countryText).setAdapter(merchantAdapter);

                    // Repeats the merchant request when refreshContent stored a facet, now that
                    // the adapter is attached to the list. The same kind of callback fills the map
                    // on the UI thread.
                    if (facet != null && facet.ids != null) {
                        viewModel.getMerchants(
                            facet.ids
                                .stream()
                                .map(Long::parseLong)
                                .collect(Collectors.toList()),
                            new MerchantViewModel.Callback() {
                        // Rows of merchants already stored show at once, before the observer's
                        // update arrives on the main thread.
                        @Override
                        public void onMerchantsLoaded(Map<Long, Merchant> merchants) {
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(() -> {
                                    merchantAdapter.merchants = merchants;
                                    merchantAdapter.notifyDataSetChanged();
                                });
                            }
                        }
                    }
                        );
                    }

                    // Bound to the view lifecycle, so updates stop when the view is destroyed. The
                    // diff is computed against the current map before that map is replaced, and
                    // only then dispatched to the adapter.
                    viewModel.merchants.observe(getViewLifecycleOwner(),
                        merchants -> {
                            // Only the rows whose merchant arrived or left are rebound.
                            DiffUtil.DiffResult diff = DiffUtil.calculateDiff(
                                    new FacetDiffCallback(merchantAdapter, merchantAdapter.merchants, merchants));
                            merchantAdapter.merchants = merchants;
                            diff.dispatchUpdatesTo(merchantAdapter);
                        });

                    ((RecyclerView) binding.countryText).addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                            // Fires whenever the last visible position is a multiple of ten, so
                            // positions 0, 10 and 20 each request the ten ids from that position.
                            // NO_POSITION gives -1 % 10 = -1 and never fires.
                            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                            int itemCount = linearLayoutManager.getItemCount();
                            int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                            // Load the next page of merchants every 10 items
                            if (lastVisibleItem % 10 == 0 && lastVisibleItem < itemCount) {
                                // Reads the facet field, so paging follows whatever refreshContent
                                // stored last.
                                viewModel.loadSecondaries(getPageIds(facet, lastVisibleItem));
                            }
                        }
                    });

                    filterType = FilterCategory2.MERCHANT;
                    return (WrapContentFrameLayout) binding.root;
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * The view model provider comes from ViewModelHelper for this fragment. The observer then
     * removes itself, so this runs once per attach.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreated() {
        viewModel = ViewModelHelper.getInstance().getViewModelProvider(this).get(MerchantViewModel.class);
        if (getActivity() != null && getActivity().getLifecycle() != null) {
            getActivity().getLifecycle().removeObserver(this);
        }
    }

    /**
     * Row i shows merchant facet.ids[i] with its count at facet.results[i]. merchants maps
     * merchant ids to loaded Merchant records, and any id missing from it shows as a loading row.
     */
    public final class MerchantAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public Facet facet;

        public Map<Long, Merchant> merchants = new HashMap<>();

        /**
         * The old facet is kept so FacetSelectionDiff can compare it with the new one. The diff is
         * dispatched after the field is replaced, so getItemCount already gives the new size when
         * rows are rebound.
         */
        public void setFacet(Facet facet) {
            Facet oldFacet = this.facet;
            this.facet = facet;

            DiffUtil.calculateDiff(new FacetSelectionDiff(oldFacet, facet)).dispatchUpdatesTo(this);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
            View view = com.mixpanel.android.mpmetrics.SharedHelpers.inflate(parent, R.layout.item_filter_merchant, parent, false);
            // Uses the same chain as onCreateView: missingId names the lookup that returned null.
            int missingId = R.id.merchant_image_end_barrier;
            Barrier barrier = (Barrier) ViewFinder.find(R.id.merchant_image_end_barrier, view);
            if (barrier != null) {
                missingId = R.id.merchant_location_with_facet_count;
                TextView subtitle = (TextView) ViewFinder.find(R.id.merchant_location_with_facet_count, view);
                if (subtitle != null) {
                    missingId = R.id.merchant_logo;
                    ShapeableImageView logo = (ShapeableImageView) ViewFinder.find(R.id.merchant_logo, view);
                    if (logo != null) {
                        missingId = R.id.merchant_name;
                        TextView title = (TextView) ViewFinder.find(R.id.merchant_name, view);
                        if (title != null) {
                            missingId = R.id.merchant_shimmer;
                            ShimmerView shimmer = (ShimmerView) ViewFinder.find(R.id.merchant_shimmer, view);
                            if (shimmer != null) {
                                missingId = com.facebook.R.id.progress_bar;
                                ProgressBar progressBar = (ProgressBar) ViewFinder.find(com.facebook.R.id.progress_bar, view);
                                if (progressBar != null) {
                                    missingId = R.id.wines_in_cart;
                                    TextView wineCart = (TextView) ViewFinder.find(R.id.wines_in_cart, view);
                                    if (wineCart != null) {
                                        ConstraintLayout layout = (ConstraintLayout) view;
                                        ShimmerBinding itemBinding = new ShimmerBinding(layout, barrier, subtitle, logo,
                                                title, shimmer, progressBar, wineCart);
                                        final RecyclerView.ViewHolder holder = new MerchantViewHolder(itemBinding);
                                        // A tapped merchant opens the explore results of its wines.
                                        holder.itemView.setOnClickListener(v -> {
                                            // The position is read at click time, not at bind
                                            // time, so it stays correct after diffs move rows, and
                                            // NO_POSITION is ignored. Example: tapping row 2 with
                                            // ids "4", "7" and "12" starts ExploreResultsActivity
                                            // with merchant_id 12L.
                                            int position = holder.getBindingAdapterPosition();
                                            if (position == RecyclerView.NO_POSITION || facet == null || facet.ids == null) {
                                                return;
                                            }
                                            Intent intent = new Intent(v.getContext(), ExploreResultsActivity.class);
                                            intent.putExtra("merchant_id", Long.parseLong(facet.ids.get(position)));
                                            v.getContext().startActivity(intent);
                                        });
                                        return holder;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        /**
         * Assumes facet is set and that facet.results lines up with facet.ids by index, since the
         * row count is ids.size(). The count is unboxed, so a null count throws. A missing
         * merchant shows the progress bar, the shimmer and the count alone. A loaded merchant
         * shows its logo, its name and either the count or its state with the count.
         */
        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int position) {
            MerchantViewHolder holder = ((MerchantViewHolder) viewHolder);

            long merchantId = Long.parseLong(facet.ids.get(position));
            Integer count = facet.results.get(position);

            Merchant merchant = merchants.get(merchantId);
            ShapeableImageView logo = (ShapeableImageView) holder.binding.imageView;
            ProgressBar progressBar = (ProgressBar) holder.binding.divider;

            if (merchant != null) {
                progressBar.setVisibility(View.GONE);
                logo.setVisibility(View.VISIBLE);
                // Picasso loads the small square image into the logo, showing the placeholder
                // while loading and on error. fit and centerCrop scale the image to the logo's
                // size, and with no image the placeholder is set directly.
                if (merchant.getWineImage() != null && merchant.getWineImage().getVariation_small_square() != null) {
                    RequestCreator requestCreator = Picasso.get().load(merchant.getWineImage().getVariation_small_square());
                    requestCreator.placeholder(R.drawable.thumbnail_placeholder_square);
                    requestCreator.error(R.drawable.thumbnail_placeholder_square);
                    requestCreator.fit();
                    requestCreator.centerCrop();
                    requestCreator.into(logo, null);
                } else {
                    logo.setImageResource(R.drawable.thumbnail_placeholder_square);
                }
            } else {
                // The placeholder is set even while the logo is hidden, so a recycled row does not
                // keep the previous merchant's logo when it becomes visible.
                logo.setImageResource(R.drawable.thumbnail_placeholder_square);
                logo.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }

            if (merchant == null) {
                holder.binding.subtitleView.setText(R.string.merchant);
                // INVISIBLE rather than GONE keeps this text's space in the layout while the
                // shimmer shows.
                holder.binding.subtitleView.setVisibility(View.INVISIBLE);

                // count is used twice: to choose the plural form and as the format argument.
                String text = getResources().getQuantityString(R.plurals.merchant_facet_count, count, count);
                holder.binding.titleView.setText(text);
                ((ShimmerView) holder.binding.recyclerView).setVisibility(View.VISIBLE);
            } else {
                ((ShimmerView) holder.binding.recyclerView).setVisibility(View.GONE);
                holder.binding.subtitleView.setVisibility(View.VISIBLE);
                holder.binding.subtitleView.setText(merchant.getName());

                // The location form takes the state and then the count as format arguments. An
                // empty or null state falls back to the count-only text.
                if (TextUtils.isEmpty(merchant.getState())) {
                    holder.binding.titleView.setText(
                        getResources().getQuantityString(
                            R.plurals.merchant_facet_count,
                            count, count
                        )
                    );
                } else {
                    holder.binding.titleView.setText(
                        getResources().getQuantityString(
                            R.plurals.merchant_location_with_facet_count,
                            count,
                            merchant.getState(),
                            count
                        )
                    );
                }
            }

            // The cart badge depends only on the merchant id, so it shows even while the merchant
            // is still loading. A missing cart or a zero bottle count hides it.
            final CartBackend cart = CartManager.findCartByMerchant(merchantId);
            if (cart != null && cart.total_bottle_count > 0) {
                ((TextView) holder.binding.toolbar).setText(
                    getResources().getQuantityString(
                        R.plurals.wines_in_cart,
                        cart.total_bottle_count,
                        cart.total_bottle_count
                    )
                );
                ((TextView) holder.binding.toolbar).setVisibility(View.VISIBLE);
            } else {
                ((TextView) holder.binding.toolbar).setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // There are no rows until a facet with ids is set, which keeps onBindViewHolder from
            // reading a null facet.
            return facet == null || facet.ids == null ? 0 : facet.ids.size();
        }
    }

    /**
     * Holds the row binding, with the binding's ConstraintLayout root as the item view.
     */
    public static final class MerchantViewHolder extends RecyclerView.ViewHolder {
        public final ShimmerBinding binding;

        public MerchantViewHolder(final ShimmerBinding binding) {
            super(binding.getConstraintRoot());
            this.binding = binding;
        }
    }
}
