/*
 * Binds one row, hidden until shown, saying that a friend search found no matches, with a button
 * to try a new search. The message is built on bind from the listener's network name and search
 * term. The button's click handler is attached once, when the holder is created.
 */
package app.social;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.mixpanel.android.mpmetrics.SharedHelpers;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

import soltator.web.app.R;

public final class NoMatchesAdapter extends BaseBinderAdapter {
    /**
     * Must be set before the row binds, because onBindViewHolder dereferences it without a null
     * check.
     */
    public NoMatchesListener listener;

    public static final class NoMatchesViewHolder extends RecyclerView.ViewHolder {
        public final TextView subTitle;
        public final View tryNewSearch;

        public NoMatchesViewHolder(View view) {
            super(view);
            this.subTitle = (TextView) view.findViewById(R.id.sub_title);
            this.tryNewSearch = view.findViewById(R.id.try_a_new_search);
        }
    }

    public interface NoMatchesListener {
        String getNetworkName();

        String getSearchTerm();

        void onTryNewSearch();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NoMatchesViewHolder noMatchesViewHolder = (NoMatchesViewHolder) holder;
        // A null or empty network name selects the generic friends message. For example, name
        // "Twitter" with term "wine" fills both slots of the network-specific string, while an
        // empty name uses only the term.
        if (!TextUtils.isEmpty(this.listener.getNetworkName())) {
            noMatchesViewHolder.subTitle.setText(this.activity.getString(R.string.we_did_not_find_any_of_your_x_on_soltator_matching_y, new Object[]{this.listener.getNetworkName(), this.listener.getSearchTerm()}));
        } else {
            noMatchesViewHolder.subTitle.setText(this.activity.getString(R.string.we_did_not_find_any_of_your_friends_on_soltator_matching_y, new Object[]{this.listener.getSearchTerm()}));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        View view = SharedHelpers.inflate(viewGroup, R.layout.no_matches_binder, viewGroup, false);
        NoMatchesViewHolder noMatchesViewHolder = new NoMatchesViewHolder(view);
        // Attached here rather than in onBindViewHolder, so each holder keeps one handler across
        // rebinds.
        noMatchesViewHolder.tryNewSearch.setOnClickListener(new com.stripe.android.stripecardscan.cardscan.ClickActionDispatcher(this, 18));
        return noMatchesViewHolder;
    }

    public NoMatchesAdapter(DataBindAdapter binderContext, FragmentActivity fragmentActivity) {
        super(binderContext, fragmentActivity, false);
    }
}
