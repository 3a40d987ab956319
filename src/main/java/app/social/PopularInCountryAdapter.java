/*
 * Binds one section, hidden until shown, listing popular users for a country under a heading with
 * the country's name and flag. The outer binder holds the country code and the ranks. An inner
 * RankAdapter reads those ranks to fill a nested list with one user row per rank. Binding the
 * section sets the heading and refreshes the nested list, so the owner sets countryCode and ranks
 * before the section binds.
 */
package app.social;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.tallelia.holders.UserViewHolder;

import com.mixpanel.android.mpmetrics.SharedHelpers;
import com.soltator.jsonModels.Rank;
import com.soltator.views.ViewUtils;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

import java.util.List;

import app.ui2.CountryQueries;

import soltator.database.DatabaseHelper;

import soltator.web.app.R;

public final class PopularInCountryAdapter extends BaseBinderAdapter {
    public String countryCode;
    public List<Rank> ranks;
    /**
     * One nested adapter is shared by every holder this binder creates, and it reads ranks from
     * the outer instance.
     */
    public final RankAdapter rankAdapter = new RankAdapter();

    public final class RankAdapter extends RecyclerView.Adapter {
        @Override
        public final int getItemCount() {
            // A null ranks list counts as empty, so the nested list shows no rows until ranks are
            // set.
            return PopularInCountryAdapter.this.ranks != null ? PopularInCountryAdapter.this.ranks.size() : 0;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            UserViewHolder userViewHolder = (UserViewHolder) holder;
            Rank rank = (Rank) PopularInCountryAdapter.this.ranks.get(i);
            // Each user is loaded from the local user DAO by the rank's user id, and the nested
            // adapter's own refresh is handed over as the callback.
            userViewHolder.bind(PopularInCountryAdapter.this.activity, this::notifyDataSetChanged, DatabaseHelper.getUserDao2().load(rank.user.getId().longValue()), rank.description);
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new UserViewHolder(SharedHelpers.inflate(viewGroup, R.layout.find_friend_user_item, viewGroup, false));
        }
    }

    public static final class PopularInViewHolder extends RecyclerView.ViewHolder {
        /**
         * Field initializers run after super(view), so itemView is already set when the flag view
         * is looked up.
         */
        public final ImageView flag = ((ImageView) this.itemView.findViewById(R.id.country_flag));
        public final TextView title;
        public final RecyclerView recyclerView;

        public PopularInViewHolder(View view) {
            super(view);
            this.title = (TextView) view.findViewById(com.facebook.R.id.title);
            this.recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        PopularInViewHolder popularInViewHolder = (PopularInViewHolder) holder;
        // Without a country code, the heading is left as it is and the nested list is not
        // refreshed.
        if (this.countryCode != null) {
            popularInViewHolder.title.setText(this.activity.getString(R.string.popular_in_x, new Object[]{CountryQueries.getCountryNameByCode(this.countryCode)}));
            popularInViewHolder.flag.setImageDrawable(ViewUtils.getCountryFlagDrawable(this.activity, this.countryCode));
            this.rankAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        View view = SharedHelpers.inflate(viewGroup, R.layout.popular_in_country, viewGroup, false);
        PopularInViewHolder popularInViewHolder = new PopularInViewHolder(view);
        popularInViewHolder.recyclerView.setAdapter(this.rankAdapter);
        return popularInViewHolder;
    }

    public PopularInCountryAdapter(DataBindAdapter binderContext, FragmentActivity fragmentActivity) {
        super(binderContext, fragmentActivity, false);
    }
}
