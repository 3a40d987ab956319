/*
 * Shows the special filters: a switch for natural wines and a switch for WSA winners, whose on
 * state reveals a row of year chips. bindState copies the host's current search into both switches
 * and the year list while the switch listeners are detached, and refreshAdapter reruns it.
 * YearAdapter holds the chosen year, and picking a chip writes that year into the host's search
 * and posts a SearchChangedEvent on the default EventBus. onCreateView must build binding and
 * yearAdapter before bindState runs, and onDestroyView clears binding.
 */
package com.soltator.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;

import com.soltator.databasemanager.vivinomodels.WineExplorerSearch;
import com.soltator.views.databinding.DividerBinding;

import app.ui2.ExploreUrlBuilder;

import on.FilterCategory2;

import java.util.Arrays;
import java.util.List;

import listeners.CheckedChangeHandler;

import app.fragments.callbacks.FragmentCheckedListener;

import app.ui.binding.MerchantSectionBinding;

import app.util.ViewFinder;

import soltator.web.app.R;

/**
 * Special filter fragment.
 */
public class FilterSpecialFragment extends FilterTypeFragment {
    public static final int START_INDEX = 0;

    public YearAdapter yearAdapter;
    public MerchantSectionBinding binding;

    @Override
    public final void refreshAdapter() {
        bindState();
    }

    /**
     * Listeners are removed first because setChecked notifies the current OnCheckedChangeListener,
     * and restoring state must not be reported as a user change. They are set again at the end.
     * Without a host, only the adapter and the listeners are set.
     */
    public final void bindState() {
        ((SwitchCompat) binding.wsaSwitch).setOnCheckedChangeListener(null);
        ((SwitchCompat) binding.naturalSwitch).setOnCheckedChangeListener(null);

        if (null != host) {
            // setSelectedYear returns early when the year is unchanged. Otherwise it also writes
            // the year back to the search and posts a SearchChangedEvent.
            yearAdapter.setSelectedYear(host.getSearch().getWsa_year());
            ((SwitchCompat) binding.wsaSwitch).setChecked(Boolean.TRUE.equals(host.getSearch().getWsa()));
            ((SwitchCompat) binding.naturalSwitch).setChecked(Boolean.TRUE.equals(host.getSearch().getNatural()));
            ((RecyclerView) binding.wsaRecyclerView).setVisibility(Boolean.TRUE.equals(host.getSearch().getWsa()) ? View.VISIBLE : View.GONE);
        }

        ((RecyclerView) binding.wsaRecyclerView).setAdapter(yearAdapter);

        ((SwitchCompat) binding.wsaSwitch).setOnCheckedChangeListener(new FragmentCheckedListener(this, 0));
        ((SwitchCompat) binding.naturalSwitch).setOnCheckedChangeListener(new CheckedChangeHandler(this, 1));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filter_special, container, false);
        // Each required view is looked up in turn, with its id saved in missingId first, so a
        // failure names the first absent view. Only the two switches and the year list are kept in
        // binding.
        int missingId = R.id.divider;
        View divider = ViewFinder.find(R.id.divider, view);
        if (divider != null) {
            DividerBinding.bind(divider);
            missingId = R.id.natural_image;
            if (ViewFinder.find(R.id.natural_image, view) != null) {
                missingId = R.id.natural_switch;
                SwitchCompat naturalSwitch = (SwitchCompat) ViewFinder.find(R.id.natural_switch, view);
                if (naturalSwitch != null) {
                    missingId = R.id.natural_wines;
                    if (ViewFinder.find(R.id.natural_wines, view) != null) {
                        missingId = R.id.wsa_barrier;
                        if (ViewFinder.find(R.id.wsa_barrier, view) != null) {
                            missingId = R.id.wsa_image;
                            if (ViewFinder.find(R.id.wsa_image, view) != null) {
                                missingId = R.id.wsa_recycler_view;
                                RecyclerView wsaRecyclerView = (RecyclerView) ViewFinder.find(R.id.wsa_recycler_view, view);
                                if (wsaRecyclerView != null) {
                                    missingId = R.id.wsa_switch;
                                    SwitchCompat wsaSwitch = (SwitchCompat) ViewFinder.find(R.id.wsa_switch, view);
                                    if (wsaSwitch != null) {
                                        missingId = R.id.wsa_winner;
                                        if (ViewFinder.find(R.id.wsa_winner, view) != null) {
                                            ConstraintLayout layout = (ConstraintLayout) view;
                                            binding = new MerchantSectionBinding(layout, naturalSwitch, wsaRecyclerView, wsaSwitch);

                                            // yearAdapter must exist before bindState, which calls
                                            // setSelectedYear on it and attaches it to the list.
                                            yearAdapter = new YearAdapter();
                                            bindState();

                                            filterType = FilterCategory2.SPECIAL;
                                            return layout;
                                        }
                                    }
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the destroyed view hierarchy is not held. bindState must not run again until
        // onCreateView rebuilds binding.
        binding = null;
    }

    /**
     * One year chip: the container carries the chip background and the title carries its label.
     */
    public static final class YearViewHolder extends RecyclerView.ViewHolder {
        public final View containerView;
        public final TextView titleView;

        public YearViewHolder(View itemView) {
            super(itemView);
            containerView = itemView.findViewById(R.id.container);
            titleView = itemView.findViewById(com.facebook.R.id.title);
        }
    }

    /**
     * Row 0 is the all-winners chip and row i is years[i - 1], so five years give six rows. A null
     * selectedYear means all winners.
     */
    public final class YearAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final List<Integer> years = Arrays.asList(2020, 2019, 2018, 2017, 2016);
        public Integer selectedYear;

        /**
         * Maps the selection to its row: null gives 0, and 2018 gives index 2 plus 1 = 3. A year
         * not in years gives -1 + 1 = 0, the all-winners row.
         */
        public final int getSelectedPosition() {
            return selectedYear == null ? 0 : years.indexOf(selectedYear) + 1;
        }

        /**
         * Returns early when both years are null or both are equal. Otherwise the old row is
         * computed before the field changes, and both the old and the new rows are refreshed. For
         * example, going from null to 2018 refreshes rows 0 and 3. host is used without a null
         * check, so it must be set whenever the year changes.
         */
        public final void setSelectedYear(Integer year) {
            if ((year != null || selectedYear == null) && (year == null || selectedYear != null) && (year == null || year.equals(selectedYear))) {
                return;
            }

            final int position = getSelectedPosition();
            selectedYear = year;
            notifyItemChanged(position);
            notifyItemChanged(getSelectedPosition());

            final WineExplorerSearch search = host.getSearch();
            search.setWsa_year(year);
            EventBus.getDefault().post(new ExploreUrlBuilder.SearchChangedEvent(search));
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = new YearViewHolder(com.mixpanel.android.mpmetrics.SharedHelpers.inflate(parent,
                    R.layout.item_wsa_year, parent, false));
            // Row 0 is the all-winners chip; row i is the year at index i - 1.
            viewHolder.itemView.setOnClickListener(v -> {
                int position = viewHolder.getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                setSelectedYear(position == 0 ? null : years.get(position - 1));
            });

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder vh, int position) {
            YearViewHolder holder = ((YearViewHolder) vh);
            if (position == 0) {
                holder.titleView.setText(R.string.all_winners);
            } else {
                holder.titleView.setText(String.valueOf(years.get(position - 1))); // position 0 holds the all-winners chip
            }

            // Both the text colour and the background compare against getSelectedPosition, so only
            // the selected row looks chosen.
            holder.titleView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),
                position == getSelectedPosition() ? R.color.glass_bright : R.color.smoke));
            holder.containerView.setBackgroundResource(
                position == getSelectedPosition()
                    ? R.drawable.filter_chip_selected_background
                    : R.drawable.filter_chip_background);
        }

        @Override
        public int getItemCount() {
            return years.size() + 1;
        }
    }
}
