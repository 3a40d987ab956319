/*
 * Searches the local database for vintages of one winery whose wine or vintage name matches a
 * query received over EventBus. Each event cancels any running search. A non-empty trimmed query
 * then starts an AsyncTask that builds a raw SQL clause joined to WINE and WINERY and runs it off
 * the main thread. onPostExecute puts the results into the LoadingVintageAdapter. searchTask holds
 * the one pending task: it is cleared when the task finishes, and cancelled when a new event
 * arrives and in onDestroy.
 */
package com.soltator.usercorrections.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.VintageDao;
import com.soltator.databasemanager.vivinomodels.WineDao;
import com.soltator.databasemanager.vivinomodels.WineryDao;
import com.soltator.usercorrections.R;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import app.viewmodels.LoadingVintageAdapter;

import events.SearchQueryEvent;

import loaders.VintageSearchLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import soltator.database.DatabaseHelper;

import search.ProfileSearchHelper;

public class WinerySearchVintageResultsFragment extends VintageBoxFragment {
    public long wineryId;
    /**
     * The only running search, or null. It is replaced on each event, so at most one task is live
     * at a time.
     */
    public AsyncTask<Void, Void, List<Vintage>> searchTask;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // Read here, before onStart registers for events, so every search task sees the winery id.
        this.wineryId = getArguments().getLong("arg_winery_id");
        RecyclerView recyclerView = root.findViewById(R.id.list);
        adapter = new LoadingVintageAdapter((AppCompatActivity) getActivity(), this.columnCount > 1);
        if (this.columnCount <= 1) {
            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setAdapter(adapter);
        }
        return root;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (this.searchTask != null) {
            this.searchTask.cancel(true);
            this.searchTask = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SearchQueryEvent event) {
        final String query = event.query.trim();
        // A cancelled AsyncTask does not run onPostExecute, so results of an older query never
        // overwrite the adapter.
        if (this.searchTask != null) {
            this.searchTask.cancel(true);
            this.searchTask = null;
        }
        // An empty query only cancels; the adapter keeps whatever it showed before.
        if (!TextUtils.isEmpty(query)) {
            this.searchTask = new AsyncTask<Void, Void, List<Vintage>>() {
                @Override
                public final List<Vintage> doInBackground(Void... params) {
                    // Uses the untrimmed text. Splitting on single spaces can leave empty words,
                    // which the pattern check below skips.
                    String searchText = event.query;
                    long wineryId = WinerySearchVintageResultsFragment.this.wineryId;
                    List<Vintage> vintages;
                    if (TextUtils.isEmpty(searchText)) {
                        vintages = Collections.emptyList();
                    } else {
                        String[] words = searchText.split(" ");
                        // T is the vintage table in the DAO's raw query. The joins reach the wine
                        // and then its winery so both can be filtered.
                        String sql = "left join WINE w on(T." + VintageDao.Properties.Wine_id.columnName + "=w."
                                + WineDao.Properties.Id.columnName + ") "
                                + "left join WINERY wi on(wi." + WineryDao.Properties.Id.columnName + "=w."
                                + WineDao.Properties.Winery_id.columnName + ") " + "  where ";
                        ArrayList<Object> whereValues = new ArrayList<>();
                        // only the first 30 words take part in the search
                        int wordCount = Math.min(30, words.length);
                        boolean hasCondition = false;
                        for (int i = 0; i < wordCount; i++) {
                            String word = words[i];
                            // glob pattern without accents in which every vowel matches any character
                            String pattern = Normalizer.normalize(word, Normalizer.Form.NFD)
                                    .replaceAll("\\p{InCombiningDiacriticalMarks}+", "").replaceAll("[aeiou]", "?")
                                    .replaceAll("[AEIOU]", "?");
                            if (!TextUtils.isEmpty(pattern)) {
                                // Word conditions are joined with and, so each word must match the
                                // wine name or the vintage name.
                                if (hasCondition) {
                                    sql = sql + " and ";
                                }
                                // SQLite glob is case-sensitive, unlike like, so a capitalized
                                // copy is also tried. For example, "rosé" gives "r?s?" and "R?s?".
                                String capitalizedPattern = Character.toUpperCase(pattern.charAt(0)) + pattern.substring(1);
                                String wineName = WineDao.Properties.Name.columnName;
                                String vintageName = VintageDao.Properties.Name.columnName;
                                // Six placeholders per word: like on the raw word, then glob on
                                // both pattern forms, once for the wine name and once for the
                                // vintage name.
                                sql = sql + "(w." + wineName + " like ? OR  w." + wineName + " glob ? OR  w." + wineName
                                        + " glob ? OR T." + vintageName + " like ? OR T." + vintageName + " glob ? OR T."
                                        + vintageName + " glob ?  )";
                                // The bindings follow the placeholder order above. For "rosé":
                                // "%rosé%", "*r?s?*", "*R?s?*", and then the same three again.
                                whereValues.add("%" + word + "%");
                                whereValues.add("*" + pattern + "*");
                                whereValues.add("*" + capitalizedPattern + "*");
                                whereValues.add("%" + word + "%");
                                whereValues.add("*" + pattern + "*");
                                whereValues.add("*" + capitalizedPattern + "*");
                                hasCondition = true;
                            }
                        }
                        // Added last because the winery id placeholder comes after all word
                        // conditions.
                        whereValues.add(wineryId);
                        // Grouping by wine id gives one row per wine, sorted by vintage name and
                        // capped at 100 rows.
                        String fullSql = sql + " AND wi." + WineryDao.Properties.Id.columnName + "  = ? " + " group by w."
                                + WineDao.Properties.Id.columnName + " order by T." + VintageDao.Properties.Name.columnName
                                + " asc limit 100";
                        vintages = DatabaseHelper.getVintageDao2().queryRawCreateListArgs(fullSql, whereValues).list();
                    }
                    return vintages;
                }

                @Override
                public final void onPostExecute(List<Vintage> result) {
                    // The footer is enabled only when the user vintage from the
                    // "arg_user_vintage_id" argument has a label scan.
                    if (!result.isEmpty()) {
                        UserVintage userVintage = DatabaseHelper.getUserVintageDao2().load(getArguments().getLong("arg_user_vintage_id"));
                        LoadingVintageAdapter loadingAdapter = (LoadingVintageAdapter) adapter;
                        List<ProfileSearchHelper> items = VintageSearchLoader.toSearchItems(result, null);
                        boolean hasLabelScan = userVintage.getLabelScan() != null;
                        // The adapter is given the trimmed query together with the items.
                        loadingAdapter.searchQuery = query;
                        loadingAdapter.items = items;
                        loadingAdapter.footerEnabled = hasLabelScan;
                        loadingAdapter.notifyDataSetChanged();
                    } else {
                        // No match clears the list rather than keeping stale items.
                        adapter.items = Collections.<ProfileSearchHelper>emptyList();
                        adapter.notifyDataSetChanged();
                    }
                    // Cleared so a later event does not cancel a task that has already finished.
                    searchTask = null;
                }
            }.execute(new Void[0]);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Events arrive only between onStart and onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
