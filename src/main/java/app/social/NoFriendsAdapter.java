/*
 * Binds one row, hidden until shown, telling the user that none of their friends on a network were
 * found. The network's name comes from a NoFriendsDataSource that the owner assigns. That name is
 * formatted into the message each time the row binds.
 */
package app.social;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.mixpanel.android.mpmetrics.SharedHelpers;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

import soltator.web.app.R;

public final class NoFriendsAdapter extends BaseBinderAdapter {
    /**
     * Must be assigned before the row binds, because onBindViewHolder calls it without a null
     * check.
     */
    public NoFriendsDataSource noFriendsDataSource;

    public static final class NoFriendsViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public NoFriendsViewHolder(View view) {
            super(view);
            this.title = (TextView) view.findViewById(com.facebook.R.id.title);
        }
    }

    public interface NoFriendsDataSource {
        String getNetworkName();
    }

    public NoFriendsAdapter(DataBindAdapter binderContext, FragmentActivity fragmentActivity) {
        super(binderContext, fragmentActivity, false);
    }

    /**
     * The network name is read on every bind, so a changed source shows after the next refresh.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((NoFriendsViewHolder) holder).title.setText(this.activity.getString(R.string.you_are_a_true_trendsetter_we_have_not_found_soltator_users_amongst_your_x, new Object[]{this.noFriendsDataSource.getNetworkName()}));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new NoFriendsViewHolder(SharedHelpers.inflate(viewGroup, R.layout.no_friends_binder, viewGroup, false));
    }
}
