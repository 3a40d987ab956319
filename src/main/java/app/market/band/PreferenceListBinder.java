/*
 * Builds a band of the current user's wine preferences, shown as pages of up to three. handleError
 * requests the user's preference profile with a blocking call and imports it locally. It then
 * resolves each style, grape or region id to a display name through the local database and passes
 * a PreferenceGroups object to the callback. onBindViewHolder hands that object to a
 * PreferenceGroupAdapter inside a snapping nested list. A failed request or an empty result ends
 * in callback.onError.
 */
package app.market.band;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.elbevik.R;
import com.soltator.restmanager.vivinomodels.UserWinePreferenceBackend;
import com.soltator.restmanager.vivinomodels.WinePreferenceProfileBackend;
import network2.ApiClient;
import soltator.database.DatabaseHelper;
import com.yqritc.recyclerviewmultipleviewtypesadapter.EnumMapBindAdapter;
import app.orders.PreferenceGroupAdapter;
import app.clubs.binders.BaseMarketBandAdapter;
import callback.LoadCallback;
import on.BandType;
import androidx.core.content.ContextCompat;
import app.ui2.UserWinePreferenceSync;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class PreferenceListBinder extends BaseMarketBandAdapter {

    /**
     * Used as the adapter context and to resolve the header color.
     */
    public final FragmentActivity activity;

    public PreferenceListBinder(EnumMapBindAdapter parent, FragmentActivity activity) {
        super(parent);
        this.activity = activity;
    }

    @Override
    public final String getBandType() {
        return "Preference list";
    }

    @Override
    public final BandType getBandSection() {
        return BandType.PREFERENCE_LIST;
    }

    /**
     * execute() blocks the calling thread, and synchronized stops two loads on the same binder
     * from overlapping.
     */
    @Override
    public final synchronized void handleError(final LoadCallback callback) throws IOException{
        retrofit2.Response response = null;
        // An IOException leaves response null, which falls through to callback.onError instead of
        // propagating.
        try {
            ApiClient.getInstance();
            response = ApiClient.getService().getWinePreferenceProfile(CoreApplication.getCurrentUserId()).execute();
        } catch (IOException e) {
            //ignored.
        }
        if (response != null && response.isSuccessful()) {
            WinePreferenceProfileBackend profile = (WinePreferenceProfileBackend) response.body();
            // The profile is imported before grouping, so local storage reflects the server even
            // when nothing ends up displayed.
            UserWinePreferenceSync.importProfile(CoreApplication.getCurrentUserId(), profile);

            if (profile.interested != null && !profile.interested.isEmpty()) {
                // Shuffling the server list in place gives a different order, and so different
                // page contents, on each load.
                Collections.shuffle(profile.interested);
                PreferenceGroups groups = new PreferenceGroups();
                groups.sections = new ArrayList<>();
                groups.names = new HashMap<>();
                // Counts only the preferences that are kept, so skipped entries leave no gaps in
                // the groups of three.
                int i = 0;
                for (final UserWinePreferenceBackend pref : profile.interested) {
                    // Stays empty when the local database has no row for the id.
                    String name = "";
                    if (ObjectTypeId.STYLE.equals(pref.objectTypeId)) {
                        final WineStyle style = DatabaseHelper.getWineStyleDao2().load(pref.objectId);
                        if (style != null) {
                            name = style.getName();
                        }
                    } else if (ObjectTypeId.GRAPE.equals(pref.objectTypeId)) {
                        final Grape grape = DatabaseHelper.getGrapeDao2().load(pref.objectId);
                        if (grape != null) {
                            name = grape.getName();
                        }
                    } else if (ObjectTypeId.REGION.equals(pref.objectTypeId)) {
                        final Region region = DatabaseHelper.getRegionDao2().load(pref.objectId);
                        if (region != null) {
                            name = region.getName();
                        }
                    } else {
                        // Preferences of any other object type are dropped, get no name entry and
                        // do not advance i.
                        continue;
                    }

                    groups.names.put(pref.objectId, name);
                    // preferences are grouped three per section
                    if (i % 3 == 0) {
                        groups.sections.add(new ArrayList<>());
                    }
                    // A new section starts whenever i is a multiple of three, so 7 kept
                    // preferences give sections of 3, 3 and 1, and each preference is appended to
                    // the newest section.
                    groups.sections.get(groups.sections.size() - 1).add(pref);
                    i++;
                }

                // Non-empty only if at least one preference had a known type; otherwise the method
                // falls through to onError.
                if (!groups.sections.isEmpty()) {
                    callback.onSuccess(groups);
                    return;
                }
            }
        }
        callback.onError();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PreferenceListHolder h = (PreferenceListHolder) holder;
        // The item must be the PreferenceGroups produced by handleError.
        final PreferenceGroups groups = (PreferenceGroups) getItem(position);
        // A new adapter is created on every bind.
        final PreferenceGroupAdapter adapter = new PreferenceGroupAdapter(activity, groups);
        h.list.setAdapter(adapter);
        logBandShown(getSelectedIndex());
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        final PreferenceListHolder holder = new PreferenceListHolder(inflateCard(parent, R.layout.preference_list_binder));
        // Header text and color are set once per holder because they do not depend on the item.
        holder.header.setText(R.string.find_your_new_favorite_wine);
        holder.header.setTextColor(ContextCompat.getColor(activity, R.color.glass_bright_247));
        return holder;
    }

    /**
     * Result of the load step: sections holds the pages of up to three preferences, and names maps
     * each object id to its display name, which may be empty.
     */
    public final class PreferenceGroups {
        public ArrayList<List<UserWinePreferenceBackend>> sections;
        public HashMap<Long, String> names;
    }

    public final class PreferenceListHolder extends RecyclerView.ViewHolder {

        public final TextView header;
        public final RecyclerView list;

        public PreferenceListHolder(View itemView) {
            super(itemView);
            header = (TextView) itemView.findViewById(R.id.header);
            list = (RecyclerView) itemView.findViewById(R.id.recycler_view);
            // Snaps the nested list so each swipe settles on one page.
            new androidx.recyclerview.widget.PagerSnapHelper().attachToRecyclerView(list);
        }
    }


}
