package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import listeners.FriendsListHost;
import soltator.web.app.R;

/**
 * The row of network pills above the friends list: one pill per network the friends can come
 * from. Tapping a pill picks that network on the host; tapping the picked one again clears it.
 * The host sets selectedSource and redraws the row.
 */
public final class PillsAdapter extends RecyclerView.Adapter<PillsAdapter.PillViewHolder> {

    /** A network the friends list can be filled from, with its pill label. */
    public enum FriendSource {
        FACEBOOK(R.string.facebook),
        GOOGLE(R.string.gmail),
        TWITTER(R.string.twitter);

        public final int titleRes;

        FriendSource(int titleRes) {
            this.titleRes = titleRes;
        }
    }

    public final FriendsListHost host;
    /** The picked network, shown selected; null when none is picked. */
    public FriendSource selectedSource;

    public PillsAdapter(FriendsListHost host) {
        this.host = host;
    }

    @Override
    public PillViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_friend_source_pill, parent, false);
        PillViewHolder holder = new PillViewHolder(view);
        view.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            FriendSource source = FriendSource.values()[position];
            host.setFriendSource(source == selectedSource ? null : source);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(PillViewHolder holder, int position) {
        FriendSource source = FriendSource.values()[position];
        boolean selected = source == selectedSource;
        holder.title.setText(source.titleRes);
        holder.title.setSelected(selected);
        holder.title.setBackgroundResource(selected ? R.drawable.search_filter_item_selected_background : R.drawable.search_filter_item_background);
    }

    @Override
    public int getItemCount() {
        return FriendSource.values().length;
    }

    public static final class PillViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public PillViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.pill);
        }
    }
}
