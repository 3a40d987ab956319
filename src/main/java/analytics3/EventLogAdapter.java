/*
 * Shows a live log of tracked analytics events in a RecyclerView and lets it be narrowed by search
 * text. MixpanelTracker appends TrackedEvent entries to the static events list inside a lock on
 * this class, and the adapter counts and binds rows from that same list. EventFilter builds a
 * filtered copy from allEvents on the filter's worker thread, then either refills events or swaps
 * in the copy, and redraws every row.
 */
package analytics3;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;
import app.checkout4.ClubOptionPredicate;

import com.mixpanel.android.mpmetrics.SharedHelpers;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import soltator.web.app.R;

public final class EventLogAdapter extends RecyclerView.Adapter implements Filterable {
    /**
     * Shared by every bind; formats the event time in the default time zone as date, a literal T,
     * then 24-hour time to the second, with no zone suffix.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
    /**
     * Appended to by the tracker and replaced outright when a non-empty search is published, so
     * other code must read this field each time rather than keep the list.
     */
    public static List<TrackedEvent> events = new ArrayList();
    public final ArrayList allEvents = new ArrayList();

    @Override
    public final Filter getFilter() {
        return new EventFilter(this);
    }

    @Override
    public final int getItemCount() {
        // Locked on the class, the same monitor the tracker and publishResults hold while changing
        // events.
        synchronized (EventLogAdapter.class) {
            return events.size();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EventLogAdapter.EventViewHolder viewHolder = (EventLogAdapter.EventViewHolder) holder;
        TrackedEvent event = events.get(position);
        viewHolder.titleView.setText(event.type.eventName);
        // Shows the flattened key/value array, for example [Country app, us, State app, ca]; a
        // null array leaves the body text null.
        String params = event.params != null ? Arrays.toString(event.params) : null;
        viewHolder.bodyView.setText(params);
        String format = dateFormat.format(Long.valueOf(event.timestamp));
        viewHolder.timestampView.setText(format);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EventLogAdapter.EventViewHolder(SharedHelpers.inflate(parent, R.layout.tracking_overview_item, parent, false));
    }

    public static final class EventViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView bodyView;
        public final TextView timestampView;

        public EventViewHolder(View view) {
            super(view);
            titleView = view.findViewById(android.R.id.text1);
            bodyView = view.findViewById(android.R.id.text2);
            timestampView = view.findViewById(R.id.timestamp);
        }
    }

    public static final class TrackedEvent {
        public final long timestamp = System.currentTimeMillis();
        public final Analytics.AnalyticsEvent type;
        public final Serializable[] params;

        public TrackedEvent(Analytics.AnalyticsEvent type, Serializable[] params) {
            this.type = type;
            this.params = params;
        }
    }

    public static final class EventFilter extends Filter {
        public static final int defaultFlag = 0;
        private final EventLogAdapter adapter;

        public EventFilter(EventLogAdapter eventAdapter) {
            this.adapter = eventAdapter;
        }

        @Override
        public final FilterResults performFiltering(CharSequence constraint) {
            String loweredSeq = constraint.toString().toLowerCase();
            FilterResults filterResults = new FilterResults();
            // allEvents is copied before streaming so the worker thread does not iterate the list
            // the adapter holds.
            filterResults.values = new ArrayList(adapter.allEvents).stream().filter(new ClubOptionPredicate(loweredSeq, 1)).collect(Collectors.toList());
            return filterResults;
        }

        @Override
        @SuppressLint("NotifyDataSetChanged")
        public final void publishResults(CharSequence constraint, FilterResults results) {
            synchronized (EventLogAdapter.class) {
                // An empty search refills the existing list in place; any other search points the
                // field at the new filtered list.
                if (TextUtils.isEmpty(constraint)) {
                    events.clear();
                    events.addAll(adapter.allEvents);
                } else {
                    events = (List) results.values;
                }
            }

            adapter.notifyDataSetChanged();
        }
    }
}
