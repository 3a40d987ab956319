/*
 * Binder that lists DetailRow entries in log_entry rows. Each row's id, tested with
 * ClickActionResolver.matches, picks plain multiline text, HTML multiline text or a single-line
 * message. An optional action button appears when the row carries both its text and icon
 * resources. Rows are removed by id through removeItem, which edits the list and notifies in one
 * synchronized step.
 */
package app.minelor;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import actions.ClickActionResolver;
import app.adapters.StableIdListAdapter;

import java.util.ArrayList;

import soltator.web.app.R;

public final class LogAdapter extends ConditionalAdapter {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    public final AppCompatActivity activity;
    /**
     * Holds DetailRow objects; its size is the item count, because getItemCount here ignores
     * enabled.
     */
    public final ArrayList items = new ArrayList();

    public static final class LogEntryHolder extends RecyclerView.ViewHolder {
        public final TextView action;
        public final TextView message;
        public final TextView multiline;

        public LogEntryHolder(View view) {
            super(view);
            this.message = (TextView) view.findViewById(com.facebook.R.id.message);
            this.action = (TextView) view.findViewById(R.id.action);
            this.multiline = (TextView) view.findViewById(R.id.multiline);
        }
    }

    public LogAdapter(StableIdListAdapter previous, AppCompatActivity activity2) {
        super(previous);
        // RecyclerView rejects a stable-id change once the adapter has observers, so this
        // constructor must run before the parent adapter is attached.
        previous.setHasStableIds(false);
        this.activity = activity2;
    }

    /**
     * Removes only the first row whose id equals t_id and notifies that index; with no match, or
     * an empty list, nothing changes.
     */
    public final synchronized void removeItem(int t_id) {
        for (int i = 0; i < this.items.size(); i++) {
            int rowId = ((DetailRow) this.items.get(i)).id;
            // A zero id stands for a missing row type.
            if (t_id == 0) {
                throw null;
            }
            if (t_id == rowId) {
                this.items.remove(i);
                notifyItemRemoved(i);
                return;
            }
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        LogEntryHolder logEntryHolder = (LogEntryHolder) vh;
        DetailRow row = (DetailRow) items.get(position);

        // Rows matching 4 show plain text and rows matching 6 show HTML, both in the multiline
        // view; the test for 4 wins when both match.
        boolean multilineClass = ClickActionResolver.matches(4, row.id);

        int iconRes = row.iconRes;
        String text = row.text;

        if (multilineClass) {
            // INVISIBLE keeps the message's space in the layout.
            logEntryHolder.message.setVisibility(View.INVISIBLE);
            TextView multiline = logEntryHolder.multiline;
            multiline.setVisibility(View.VISIBLE);
            multiline.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
            multiline.setText(text);
        } else if (ClickActionResolver.matches(6, row.id)) {
            TextView message = logEntryHolder.message;
            message.setVisibility(View.INVISIBLE);
            TextView multiline = logEntryHolder.multiline;
            multiline.setVisibility(View.VISIBLE);
            multiline.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
            // Flag 0 is Html.FROM_HTML_MODE_LEGACY.
            multiline.setText(Html.fromHtml(text, 0));
        } else {
            logEntryHolder.message.setText(text);
            TextView message = logEntryHolder.message;
            message.setVisibility(View.VISIBLE);
            message.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
            // GONE, unlike the INVISIBLE used above, frees the multiline view's space so the
            // message alone sizes the row.
            logEntryHolder.multiline.setVisibility(View.GONE);
        }

        Integer detailsActionId = row.countTextRes;
        Integer actionIcon;
        // The button needs both a text and an icon resource; a row with countTextRes set but
        // countIconRes null hides it.
        if (detailsActionId != null && (actionIcon = row.countIconRes) != null) {
            logEntryHolder.action.setVisibility(View.VISIBLE);
            TextView action = logEntryHolder.action;
            action.setText(detailsActionId.intValue());
            action.setCompoundDrawablesWithIntrinsicBounds(actionIcon.intValue(), 0, 0, 0);
            action.setOnClickListener(row.countClick);
        } else {
            logEntryHolder.action.setVisibility(View.GONE);
        }

        // The item listener is set on every bind, even when null, so a recycled holder never keeps
        // the previous row's handler.
        logEntryHolder.itemView.setOnClickListener(row.onClick);
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        LogEntryHolder vh = new LogEntryHolder(com.mixpanel.android.mpmetrics.SharedHelpers.inflate(parent, R.layout.log_entry, parent, false));
        return vh;
    }
}
