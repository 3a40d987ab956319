/*
 * Pages users into a RecyclerView and adds one loading row at the end while loadState is RUNNING.
 * diffCallback tells the paged list which rows changed: items match by user id, and contents match
 * by full equality. getItemCount and getItemViewType both read loadState, so whoever changes it
 * must notify the adapter before the extra row appears or disappears.
 */
package app.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.tallelia.holders.UserViewHolder;
import app.dispatch6.MultiTypeCallback;
import app.paging.PagingState;

import com.soltator.databasemanager.vivinomodels.User;

import soltator.web.app.R;

public final class UserListAdapter extends androidx.paging.PagedListAdapter<User, RecyclerView.ViewHolder>
{

    public final FragmentActivity activity;
    /**
     * Set from outside the class; only RUNNING adds the trailing loading row.
     */
    public PagingState loadState;

    public static final DiffUtil.ItemCallback diffCallback =
            new DiffUtil.ItemCallback()
            {
                @Override
                public boolean areItemsTheSame(Object oldItem, Object newItem)
                {
                    final User oldUser = (User) oldItem;
                    final User newUser = (User) newItem;

                    // The same id means the same user, so the row is updated in place rather than
                    // removed and inserted.
                    return oldUser.getId().equals(newUser.getId());
                }

                // Contents are judged equal only when User.equals reports the users equal.
                @Override
                public boolean areContentsTheSame(
                        Object oldItem, Object newItem)
                {
                    final User oldUser = (User) oldItem;
                    final User newUser = (User) newItem;

                    return oldUser.equals(newUser);
                }
            };

    @Override
    public int getItemCount()
    {
        // For example, 20 loaded users while RUNNING give 21 rows, and the last of them is the
        // loading indicator.
        return super.getItemCount() + ((PagingState.RUNNING.equals(loadState)) ? 1 : 0);
    }

    public UserListAdapter(final FragmentActivity activity)
    {
        super(diffCallback);
        this.activity = activity;
    }

    @Override
    public int getItemViewType(final int position)
    {
        // Type 0 only for the final row while RUNNING. With 21 rows, position 20 is 0 and
        // positions 0 to 19 are 1; in any other state, every row is 1.
        return (!PagingState.RUNNING.equals(loadState) || position != getItemCount() - 1) ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
    {
        //1 - content
        //0 - loading indicator
        return (viewType == 1) ?
                new UserViewHolder(com.mixpanel.android.mpmetrics.SharedHelpers.inflate(parent, R.layout.find_friend_user_item_full_width, parent, false)) :
                new LoadingViewHolder(com.mixpanel.android.mpmetrics.SharedHelpers.inflate(parent, R.layout.explore_results_loading, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
    {
        // The loading row has nothing to bind.
        if (!(holder instanceof UserViewHolder)) return;

        // The paged list's item, which also asks the list to load around this position.
        final User user = getItem(position);
        // A null user hides the row until its item is loaded, so no stale user is shown.
        if (null == user)
        {
            holder.itemView.setVisibility(View.INVISIBLE);
            return;
        }
        // Made visible again because a recycled row may have been hidden while waiting for its
        // user.
        holder.itemView.setVisibility(View.VISIBLE);

        final UserViewHolder userViewHolder = (UserViewHolder) holder;

        // Each bind creates a new callback that wraps this adapter.
        userViewHolder.bind(activity, new MultiTypeCallback(this, 16), user, user.getBio());
    }

    public static final class LoadingViewHolder extends RecyclerView.ViewHolder
    {

        public LoadingViewHolder(View itemView)
        {
            super(itemView);
        }
    }
}
