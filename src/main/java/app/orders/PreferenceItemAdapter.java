/*
 * Binds single preference rows inside a group: a name looked up by object id and a subtitle saying
 * where the preference came from. Clicks go to a ClickDispatcher that receives the adapter and the
 * preference, and the divider is hidden under the last row. The settings object is looked up from
 * the app component when the adapter is built.
 */
package app.orders;

import app.ui.ClickDispatcher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ViewFinder;

import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.Source;
import com.soltator.databasemanager.vivinomodels.TypeOf;
import com.soltator.elbevik.R;
import com.soltator.restmanager.vivinomodels.UserWinePreferenceBackend;

import app.market.api.AppComponent;

import on.BandType;

import app.ui2.ExperimentSettings;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PreferenceItemAdapter extends RecyclerView.Adapter {

    public final Context context;
    public final List<UserWinePreferenceBackend> items;
    public final BandType listType;
    public final ExperimentSettings repository;
    public final Map<Long, String> objectNames;
    public final String title;

    public PreferenceItemAdapter(Context context, List<UserWinePreferenceBackend> items, HashMap<Long,String> objectNames, String title, BandType listType) {
        this.context = context;
        this.items = items;
        this.objectNames = objectNames;
        this.title = title;
        this.listType = listType;
        // Resolved once per adapter instance; PreferenceGroupAdapter creates a new instance on
        // every group bind, so this lookup repeats per bind.
        repository = ((AppComponent) ViewFinder.findComponent(context, AppComponent.class)).getSettings();
    }

    @Override public final int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ItemViewHolder viewHolder = (ItemViewHolder) holder;
        final UserWinePreferenceBackend preference = items.get(position);

        // Ids missing from objectNames show an empty title.
        viewHolder.titleView.setText(objectNames.containsKey(preference.objectId) ? objectNames.get(preference.objectId) : "");
        // Cleared first because holders are recycled; without this a row whose preference matches
        // no branch below would keep the subtitle of an earlier row.
        viewHolder.subTitleView.setText("");
        // Checks run in priority order: a declared preference shows the input text whatever its
        // source, e.g. typeOf DECLARED with source SCANS never shows the scans text.
        if (TypeOf.DECLARED.equals(preference.typeOf)) {
            viewHolder.subTitleView.setText(R.string.based_on_your_input);
        } else if (Source.RATINGS.equals(preference.source)) {
            // A ratings preference whose object type is none of style, grape or region leaves the
            // subtitle empty.
            if (ObjectTypeId.STYLE.equals(preference.objectTypeId)) {
                viewHolder.subTitleView.setText(R.string.you_usually_like_this_style);
            } else if (ObjectTypeId.GRAPE.equals(preference.objectTypeId)) {
                viewHolder.subTitleView.setText(R.string.you_usually_like_this_grape);
            } else if (ObjectTypeId.REGION.equals(preference.objectTypeId)) {
                viewHolder.subTitleView.setText(R.string.you_usually_like_this_region);
            }
        } else if (Source.SCANS.equals(preference.source)) {
            viewHolder.subTitleView.setText(R.string.from_your_scans);
        } else if (Source.LOOKUPS.equals(preference.source)) {
            viewHolder.subTitleView.setText(R.string.from_your_searches);
        }

        // Set on every bind so the listener carries this row's preference rather than a recycled
        // row's.
        viewHolder.itemView.setOnClickListener(new ClickDispatcher(21, this, preference));

        // With 4 items, position 3 is last and gets an invisible divider; INVISIBLE hides it but
        // keeps its layout space.
        final int dividerVisibility = position == getItemCount()-1 ? View.INVISIBLE : View.VISIBLE;
        viewHolder.divider.setVisibility(dividerVisibility);
    }

    @Override public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ItemViewHolder(inflater.inflate(R.layout.preference_list_item, parent, false));
    }

    public final class ItemViewHolder extends RecyclerView.ViewHolder {

        public final TextView titleView;
        public final TextView subTitleView;
        public final View divider;

        public ItemViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) super.itemView.findViewById(R.id.item_title);
            subTitleView = (TextView) super.itemView.findViewById(R.id.item_sub_title);
            divider = super.itemView.findViewById(R.id.divider);
        }
    }
}
