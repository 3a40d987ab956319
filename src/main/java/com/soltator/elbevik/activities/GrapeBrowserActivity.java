/*
 * Shows a searchable list of all grapes from the local database, passing the user's existing
 * grapes to the adapter. It accepts only an "object_type" extra equal to GRAPE and finishes
 * otherwise. onCreate clears the shared static base query, builds a grape query and hands the raw
 * cursor to SearchResultsAdapter. Search text filters that adapter, and an observer swaps between
 * the list and a no-results group. The typed query is saved and restored when the activity is
 * recreated.
 */
package com.soltator.elbevik.activities;

import app.campaign.GrapeStatsHelper;
import app.fragments.CartModels;
import app.orders.SearchResultsAdapter;
import app.ui.MenuItemClickListener;

import analytics.Analytics;
import analytics.Analytics.AnalyticsEvent;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.elbevik.R;
import com.soltator.models.ColorSet;
import com.soltator.views.AnimationUtils;
import com.soltator.views.ViewUtils;

import search.SearchType;

import androidx.core.content.ContextCompat;

import soltator.database.DatabaseHelper;

import decorations.DividerDecoration;
import decorations.SectionHeaderDecoration2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GrapeBrowserActivity extends BaseActivity implements SearchResultsAdapter.SearchListener {
    public static final int UNSET_POSITION = 0;
    public ObjectTypeId objectType;
    public SearchResultsAdapter adapter;
    public SearchView searchView;
    public RecyclerView recyclerView;
    public Group noResultsGroup;
    public TextView subtitle;

    /**
     * Only GRAPE opens anything: a null item goes to GrapePageDetailActivity, otherwise to
     * GrapeDetailActivity, and both get "object_id". Any other type does nothing.
     */
    public final void openItemDetail(CartModels.CartItem2 item, long id) {
        Intent intent = null;
        switch (objectType) {
            case GRAPE:
                if (item == null) {
                    intent = new Intent(this, GrapePageDetailActivity.class);
                } else {
                    intent = new Intent(this, GrapeDetailActivity.class);
                }
                intent.putExtra("object_id", id);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_style_browser);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setElevation(0);
        }

        Toolbar tb = findViewById(R.id.toolbar);
        tb.getMenu().findItem(R.id.action_done).setOnMenuItemClickListener(new MenuItemClickListener(this, 2));
        ViewUtils.setActionBarTypeface(this, tb);

        // A missing extra gives null, which fails the equals check and finishes the screen.
        objectType = (ObjectTypeId) getIntent().getSerializableExtra("object_type");
        if (!ObjectTypeId.GRAPE.equals(objectType)) {
            supportFinishAfterTransition();
            return;
        }
        Analytics.getInstance().track(AnalyticsEvent.PROFILE_TASTE_ACTION, "Action", "See all", "Tab", "Grapes");
        SearchResultsAdapter.baseQuery = null; // reset the shared query before building a new one

        SearchType searchType = SearchType.GRAPE;
        ArrayList existingGrapes = GrapeStatsHelper.getUserGrapes(CoreApplication.getCurrentUserId());
        List<SearchType> searchTypeList = Collections.singletonList(searchType);
        // searchTypeList holds only searchType, so the condition is always true and the order is
        // always "ORDER BY ordering, name".
        String query = SearchResultsAdapter.buildQuery(searchTypeList, searchTypeList.contains(searchType) ? "ORDER BY ordering, name" : "ORDER BY countrycount desc, ordering, name", true, false, true);
        Cursor c = DatabaseHelper.rawQuery(query, null);
        adapter = new SearchResultsAdapter(c, this, existingGrapes);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setAdapter(adapter);

        new SectionHeaderDecoration2(getResources().getDimensionPixelSize(R.dimen.section_header_top_height), new SectionHeaderDecoration2.SectionCallbacks() {
            @Override
            public boolean isHeader(int position) {
                if (position == -1) return false;
                Cursor c = adapter.cursor;
                int cursorPos = c.getPosition();
                c.moveToPosition(position);
                String letter = c.getString(3);
                String previousLetter;
                if (!c.isFirst()) {
                    c.moveToPrevious();
                    previousLetter = c.getString(3);
                } else {
                    previousLetter = letter;
                }
                c.moveToPosition(cursorPos);
                return position == 0 || !letter.equals(previousLetter);
            }

            @Override
            public void clearCache() {

            }

            @Override
            public ColorSet getHeaderColor(int position) {
                return null;
            }

            @Override
            public SpannableString getHeaderText(int position) {
                if (position == -1) return new SpannableString("");
                Cursor c = adapter.cursor;
                int cursorPos = c.getPosition();
                c.moveToPosition(position);
                String letter = c.getString(3);
                c.moveToPosition(cursorPos);

                SpannableString ss = new SpannableString("");
                if (!TextUtils.isEmpty(letter)) {
                    switch (objectType) {
                        case GRAPE:
                            ss = new SpannableString("  " + letter.substring(0, 1));
                            break;
                        default:
                            break;
                    }
                }
                return ss;
            }
        }, R.layout.list_item_taste_profile_search_section_text);

        DividerDecoration itemDecoration = new DividerDecoration(this);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.glass_backdrop_divider));
        recyclerView.addItemDecoration(itemDecoration);

        searchView = findViewById(R.id.taste_profile_search);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Submitting filters exactly like typing, and trimming means leading or trailing
                // spaces do not change the result.
                return onQueryTextChange(s);
            }

            @Override
            public boolean onQueryTextChange(String s) {
                adapter.getFilter().filter(s.trim());
                return true;
            }
        });

        subtitle = findViewById(R.id.subtitle);
        noResultsGroup = findViewById(R.id.no_results_group);

        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (adapter.getItemCount() == 0) {
                    AnimationUtils.hideView(recyclerView);
                    subtitle.setText(getString(R.string.we_salute_your_narrow_taste_but_cant_find_anything_matching_x, searchView.getQuery()));
                    AnimationUtils.showView(noResultsGroup);
                } else {
                    AnimationUtils.showView(recyclerView);
                    AnimationUtils.hideView(noResultsGroup);
                }
            }
        });

        // Restores the text saved by onSaveInstanceState under the same key, without submitting
        // it.
        if (savedInstanceState != null) {
            searchView.setQuery(savedInstanceState.getString("text searched"), false);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // searchView stays null when onCreate returned early for a non-grape type. Clearing focus
        // keeps the keyboard from opening automatically.
        if (searchView != null) {
            searchView.clearFocus();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putString("text searched", searchView.getQuery().toString());
        super.onSaveInstanceState(outState);
    }
}
