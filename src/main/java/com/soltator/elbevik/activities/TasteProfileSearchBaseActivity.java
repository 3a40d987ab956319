/*
 * Lists grapes, regions or wine styles from the local database in a filterable RecyclerView and
 * opens a like/dislike screen for a tapped item. onCreate picks one search type from the
 * "object_type" extra (or loads every item when it is absent), builds the adapter's cursor and,
 * for region and style lists, adds section headers that read the country code from column 6 of
 * that same cursor. Text typed in the SearchView filters the adapter, and a data observer swaps
 * between the list and a no-results message. onTasteClicked starts
 * TasteProfileSearchSignalActivity for a result, and onActivityResult feeds the returned like or
 * dislike back into the adapter's selection.
 */
package com.soltator.elbevik.activities;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MenuItem;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.TypeOf;
import com.soltator.elbevik.R;
import com.soltator.models.ColorSet;
import com.soltator.views.AnimationUtils;
import com.soltator.views.ViewUtils;

import analytics.Analytics;

import app.dispatch4.TransitionOptions;

import app.elbevik.ui.CloseMenuItemListener;

import app.orders.TasteSearchAdapter;

import search.SearchType;

import app.ui2.CountryQueries;

import decorations.SectionHeaderDecoration2;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import soltator.database.DatabaseHelper;

public class TasteProfileSearchBaseActivity extends BaseActivity implements TasteSearchAdapter.TasteSearchListener {

    /**
     * Shared with the header decoration callbacks, which move this adapter's cursor and then put
     * it back.
     */
    public TasteSearchAdapter adapter;
    public RecyclerView recyclerView;
    public Group noResultsGroup;
    public SearchView searchView;
    public TextView subtitleView;
    public ObjectTypeId objectType;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 9004 is the request code passed by onTasteClicked, so only results from the signal
        // screen update a selection.
        if (resultCode == RESULT_OK && requestCode == 9004) {

            if (data != null) {
                SearchType searchType = (SearchType) data.getSerializableExtra("taste profile search type");
                // A missing id falls back to 0 and a missing flag counts as liked.
                long searchTypeId = data.getLongExtra("taste profile search type id", 0);
                boolean wasLiked = data.getBooleanExtra("taste profile search signal type", true);
                // The selection key joins the enum name and the id, e.g. GRAPE with id 42 gives
                // "GRAPE42".
                if (searchType != null)
                    adapter.updateItemSelection(searchType.name() + searchTypeId, wasLiked);
            }
        } else if (resultCode == RESULT_CANCELED) {
            // A cancelled result from any request redraws every row without changing selections.
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_taste_profile_search);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setElevation(0f);

        Toolbar toolbar = findViewById(R.id.toolbar);

        MenuItem doneItem = toolbar.getMenu().findItem(R.id.action_done);
        doneItem.setOnMenuItemClickListener(new CloseMenuItemListener(this));
        ViewUtils.setActionBarTypeface(this, toolbar);


        objectType = (ObjectTypeId) getIntent().getSerializableExtra("object_type");
        // sqlQuery is static on TasteSearchAdapter and so shared by all its instances; it is
        // cleared before this screen builds its adapter.
        TasteSearchAdapter.sqlQuery = null;
        if (objectType != null) {
            SearchType searchType;
            // maps the object type's position in ObjectTypeId to a search type
            switch (objectType.ordinal()) {
                case 1:
                    searchType = SearchType.REGION;
                    break;
                case 0:
                    searchType = SearchType.GRAPE;
                    break;
                default:
                    searchType = SearchType.WINE_STYLE;

            }

            List<SearchType> searchTypes = Collections.singletonList(searchType);
            // The list holds one type, so the check is true only for grapes, which sort by
            // ordering then name; regions and styles first sort by countrycount, highest first.
            final String query = TasteSearchAdapter.buildQuery(searchTypes, searchTypes.contains(SearchType.GRAPE) ? "ORDER BY ordering, name" : "ORDER BY countrycount desc, ordering, name", true, false, true);
            Cursor cursor = DatabaseHelper.rawQuery(query, null);
            adapter = new TasteSearchAdapter(cursor, this, true, Collections.singletonList(searchType));

        } else
            adapter = new TasteSearchAdapter(TasteSearchAdapter.loadAllCursor(), this);

        recyclerView = findViewById(R.id.recycler_view);

        recyclerView.setAdapter(adapter);

        // Country headers are added only for region and style lists.
        if (ObjectTypeId.REGION.equals(objectType) || ObjectTypeId.STYLE.equals(objectType)) {
            SectionHeaderDecoration2 headerDecoration = new SectionHeaderDecoration2(getResources().getDimensionPixelSize(R.dimen.section_header_top_height), new SectionHeaderDecoration2.SectionCallbacks() {
                @Override
                public boolean isHeader(int position) {
                    // NO_POSITION never starts a section.
                    if (position == RecyclerView.NO_POSITION)
                        return false;
                    Cursor cursor = adapter.cursor;
                    // The adapter's cursor position is saved here and restored after peeking, so
                    // the adapter still finds it where it left it.
                    int pos = cursor.getPosition();

                    cursor.moveToPosition(position);
                    final String countryCode = cursor.getString(6);
                    final String prevCountryCode;
                    if (!cursor.isFirst()) {
                        cursor.moveToPrevious();
                        prevCountryCode = cursor.getString(6);
                    } else
                        prevCountryCode = countryCode;
                    cursor.moveToPosition(pos);
                    // A row starts a section when it is first or its country code differs from the
                    // row above; e.g. codes fr, fr, it put headers at 0 and 2. Objects.equals lets
                    // two null codes in a row count as the same.
                    return position == 0 || !Objects.equals(countryCode, prevCountryCode);
                }


                @Override
                public SpannableString getHeaderText(int position) {
                    if (position == RecyclerView.NO_POSITION)
                        return new SpannableString("");
                    CharSequence typeLabel;
                    final String countryCode;

                    TasteProfileSearchBaseActivity context = TasteProfileSearchBaseActivity.this;

                    Cursor cursor = adapter.cursor;
                    int pos = cursor.getPosition();
                    cursor.moveToPosition(position);
                    countryCode = cursor.getString(6);
                    // Restoring right after the read keeps the adapter's cursor where it was, even
                    // if building the text below fails.
                    cursor.moveToPosition(pos); // leave it in the same position as when we started.

                    // A row without a country code gets an empty header.
                    if (countryCode != null) {
                        SpannableString sb;
                        // Only REGION and STYLE reach here, so the default branch covers styles.
                        switch (objectType) {

                            case REGION:
                                // The first of the two leading spaces is covered by the flag
                                // ImageSpan at index 0 to 1; the second separates the flag from
                                // the text.
                                sb = new SpannableString("  " + context.getString(R.string.regions_in_country, CountryQueries.getCountryNameByCode(countryCode)));
                                break;
                            default:
                                sb = new SpannableString("  " + context.getString(R.string.styles_from_country, CountryQueries.getCountryNameByCode(countryCode)));
                        }
                        final Drawable flagDrawable = ViewUtils.getCountryFlagDrawable(context.getBaseContext(), countryCode);
                        // The drawable needs bounds set to its intrinsic size for the ImageSpan to
                        // draw it at that size.
                        flagDrawable.setBounds(0, 0, flagDrawable.getIntrinsicWidth(), flagDrawable.getIntrinsicHeight());
                        ImageSpan imageSpan = new ImageSpan(flagDrawable, ImageSpan.ALIGN_CENTER);
                        sb.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        typeLabel = sb;
                    } else
                        typeLabel = new SpannableString("");


                    return (SpannableString) typeLabel;
                }

                @Override
                public ColorSet getHeaderColor(int position) {
                    return null;
                }

                @Override
                public void clearCache() {

                }
            }, R.layout.list_item_taste_profile_search_section_text);
            recyclerView.addItemDecoration(headerDecoration);
        }


        searchView = findViewById(R.id.taste_profile_search);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting filters exactly as typing does.
                return onQueryTextChange(query);
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Surrounding spaces are trimmed before filtering.
                adapter.filter.filter(newText.trim());
                return true;
            }
        });

        subtitleView = findViewById(R.id.subtitle);
        noResultsGroup = findViewById(R.id.no_results_group);

        // On every full data change, an empty result hides the list and shows the no-results group
        // with the current query in its message; otherwise the list is shown again.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {

                if (adapter.getItemCount() == 0) {
                    AnimationUtils.hideView(recyclerView);
                    subtitleView.setText(getString(R.string.we_salute_your_narrow_taste_but_cant_find_anything_matching_x, searchView.getQuery()));
                    AnimationUtils.showView(noResultsGroup);
                } else {
                    AnimationUtils.showView(recyclerView);
                    AnimationUtils.hideView(noResultsGroup);
                }
            }
        });

        // Restores text saved in onSaveInstanceState; false means the query is set without being
        // submitted.
        if (savedInstanceState != null) {
            String textEntered = savedInstanceState.getString("text searched");
            searchView.setQuery(textEntered, false);

        }
    }

    /**
     * Call right after starting a screen: it slides in from the right while this one moves out to
     * the left.
     */
    public final void onLeavingScreen() {
        overridePendingTransition(R.anim.in_from_right_animation, R.anim.out_from_left_animation);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (searchView != null) {
            // Focus is dropped from the search field each time the screen resumes, including on
            // return from the signal screen.
            searchView.clearFocus();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Stored under the key that onCreate reads back.
        outState.putString("text searched", searchView.getQuery().toString());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onTasteClicked(SearchType searchType, long id, TypeOf typeOf, String name) {
        // The selection is tracked before the lifecycle check, so a tap also counts when no screen
        // is opened.
        Analytics.getInstance().track(Analytics.AnalyticsEvent.MARKET_ONBOARDING_ACTION,
                "Type", "Search",
                "Action", "Select",
                "Category", searchType.listName,
                "Name", name);

        Lifecycle lifecycle = getLifecycle();
        Objects.toString(getLifecycle().getCurrentState());
        // Only a resumed activity starts the signal screen; a tap arriving once the screen is no
        // longer resumed opens nothing.
        if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {

            Intent intent = new Intent(this, TasteProfileSearchSignalActivity.class);
            // The signal screen returns this same intent as its result, so the type and id extras
            // come back to onActivityResult unchanged.
            intent.putExtra("taste profile search type", searchType);
            intent.putExtra("taste profile search type id", id);
            intent.putExtra("type_of", typeOf);

            startActivityForResult(intent, 9004, TransitionOptions.create(this).toBundle());
            // Must run right after the start call so the slide animation replaces the default
            // transition.
            onLeavingScreen();
        }
    }
}
