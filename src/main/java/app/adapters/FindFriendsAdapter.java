/*
 * Shows users from a caller-filled list as RecyclerView rows. Each row uses the same item layout,
 * and a UserViewHolder binds it. The adapter never changes the list itself, so callers change
 * items and then notify it.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.tallelia.holders.UserViewHolder;
import app.dispatch.CallbackDispatcher;

import com.soltator.databasemanager.vivinomodels.User;

import java.util.ArrayList;

import soltator.web.app.R;

public final class FindFriendsAdapter extends RecyclerView.Adapter {

    public final int layoutRes;
    public final FragmentActivity activity;
    /**
     * Row count and binding read this list directly, so any change to it needs a notify call
     * before the rows show it.
     */
    public final ArrayList<User> items = new ArrayList<User>();


    public FindFriendsAdapter(FragmentActivity activity) {
        layoutRes = R.layout.find_friend_user_item;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);

        return new UserViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final UserViewHolder userViewHolder = (UserViewHolder) holder;

        final User user = items.get(position);
        // Each bind creates a new dispatcher that wraps this adapter and passes it to the holder
        // together with the user and the user's bio.
        userViewHolder.bind(activity, new CallbackDispatcher(this, 12), user, user.getBio());
    }

    @Override
    public int getItemCount() {

        if (items != null) {
            return items.size();
        }

        return 0;
    }

}
