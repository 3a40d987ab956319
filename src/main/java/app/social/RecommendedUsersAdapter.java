/*
 * Binds one section, hidden until shown, showing recommended users in a nested list fed by one
 * FindFriendsAdapter, plus a show-all button. The nested adapter is created with the binder and
 * attached to each holder it creates. Every bind refreshes that adapter and resets the button's
 * listener.
 */
package app.social;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.FindFriendsAdapter;

import com.mixpanel.android.mpmetrics.SharedHelpers;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

import soltator.web.app.R;

public final class RecommendedUsersAdapter extends BaseBinderAdapter {
    /**
     * Created once in the constructor and shared by all holders, so its contents appear in every
     * bound section.
     */
    public final FindFriendsAdapter featuredAdapter;

    public static final class RecommendedUsersViewHolder extends RecyclerView.ViewHolder {
        public final RecyclerView recyclerView;
        public final View showAll;

        public RecommendedUsersViewHolder(View view) {
            super(view);
            this.recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
            this.showAll = view.findViewById(R.id.show_all);
        }
    }

    public RecommendedUsersAdapter(DataBindAdapter binderContext, FragmentActivity fragmentActivity) {
        super(binderContext, fragmentActivity, false);
        FindFriendsAdapter findFriendsAdapter = new FindFriendsAdapter(fragmentActivity);
        this.featuredAdapter = findFriendsAdapter;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecommendedUsersViewHolder recommendedUsersViewHolder = (RecommendedUsersViewHolder) holder;
        // Refreshes the nested list so it shows the featured adapter's current contents whenever
        // the section rebinds.
        this.featuredAdapter.notifyDataSetChanged();
        // A new listener is set on every bind and replaces the previous one on a recycled holder.
        // "Show all" opens the full list of recommended users.
        recommendedUsersViewHolder.showAll.setOnClickListener(view -> activity.startActivity(
                new android.content.Intent(activity, com.soltator.activities.RecommendedFeaturedUsersActivity.class)));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        View view = SharedHelpers.inflate(viewGroup, R.layout.recommended_featured_users, viewGroup, false);
        RecommendedUsersViewHolder recommendedUsersViewHolder = new RecommendedUsersViewHolder(view);
        // Only the nested adapter is attached here; the show-all listener is set in
        // onBindViewHolder.
        recommendedUsersViewHolder.recyclerView.setAdapter(this.featuredAdapter);
        return recommendedUsersViewHolder;
    }
}
