/*
 * Shows a searchable list of wine styles from the local database, grouped under headers by the
 * country code in column 6 of a cursor that is shared with the adapter. onCreate first checks that
 * the intent's "object_type" is STYLE and closes the screen otherwise. The search view passes
 * trimmed text to the adapter's filter. A data observer then switches between the list and a "no
 * results" group. Tapping a style opens a detail screen after a short delay, and the typed query
 * is kept across recreation under "text searched".
 */
package com.soltator.elbevik.activities;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;
import app.ui.MenuItemClickListener;
import androidx.core.content.ContextCompat;
import soltator.database.DatabaseHelper;
import decorations.ItemDecoration;
import decorations.SectionHeaderDecoration2;
import app.ui2.CountryQueries;
import app.orders.WineStyleSearchAdapter;
import app.fragments.CartModels;
import search.SearchType;
import app.campaign.GrapeStatsHelper;

import com.soltator.CoreApplication;
import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.elbevik.R;
import com.soltator.models.ColorSet;
import com.soltator.views.AnimationUtils;
import com.soltator.views.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StyleBrowserActivity extends BaseActivity implements WineStyleSearchAdapter.OnStyleSelectedListener {
  public static final int DEFAULT_POSITION = 0;
  public WineStyleSearchAdapter adapter;
  public RecyclerView recyclerView;
  public Group noResultsGroup;
  public TextView subtitleView;
  public SearchView searchView;
  /**
   * Read from the launching intent in onCreate. onStyleSelected acts only when it is STYLE.
   */
  public ObjectTypeId objectType;

  /**
   * A null style row opens StylePageDetailActivity, otherwise StyleDetailActivity, and both get
   * styleId as "object_id". The start is posted on the recycler view with a 200 ms delay instead
   * of running at once.
   */
  @Override public final void onStyleSelected(CartModels.CartItem2 style, long styleId) {
    if(objectType == ObjectTypeId.STYLE) {
      Intent intent;

      if(style == null) {
        intent = new Intent(this, StylePageDetailActivity.class);
      } else {
        intent = new Intent(this, StyleDetailActivity.class);
      }
      intent.putExtra("object_id", styleId);
      recyclerView.postDelayed(new androidx.room.m_2(25, this, intent), 200L);

    }
  }

  @Override public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_style_browser);

    ActionBar actionBar = getSupportActionBar();

    if(actionBar != null) {
      actionBar.setElevation(0);
    }

    Toolbar toolbar = findViewById(R.id.toolbar);
    toolbar.getMenu().findItem(R.id.action_done).setOnMenuItemClickListener(new MenuItemClickListener(this, 3));

    ViewUtils.setActionBarTypeface(this, toolbar);

    // A missing extra gives null, which fails the STYLE check below and closes the screen.
    objectType = (ObjectTypeId) getIntent().getSerializableExtra("object_type");

    if(!ObjectTypeId.STYLE.equals(objectType)) {
      supportFinishAfterTransition();
      // Returning here leaves searchView and the adapter unset, which is why onResume null-checks
      // searchView.
      return;
    }

    Analytics.getInstance().track(Analytics.AnalyticsEvent.PROFILE_TASTE_ACTION, "Action", "See all", "Tab", "Styles");

    // Resets the adapter's static cached query before a new adapter is built over a fresh cursor.
    WineStyleSearchAdapter.cachedQuery = null;
    ArrayList styleStats = GrapeStatsHelper.getStyleStatsList(CoreApplication.getInstance());
    List<SearchType> searchTypes = Collections.singletonList(SearchType.WINE_STYLE);
    // searchTypes holds only WINE_STYLE, so the GRAPE test is false. Rows are ordered by
    // countrycount descending, then ordering, then name, which keeps each country's styles
    // together for the headers.
    adapter = new WineStyleSearchAdapter(DatabaseHelper.rawQuery(WineStyleSearchAdapter.buildQuery(searchTypes, searchTypes.contains(SearchType.GRAPE) ? "ORDER BY ordering, name" : "ORDER BY countrycount desc, ordering, name", true, false, true), null), this, styleStats);

    recyclerView = findViewById(R.id.recycler_view);
    recyclerView.setAdapter(adapter);
    SectionHeaderDecoration2 decoration = new SectionHeaderDecoration2(getResources().getDimensionPixelSize(R.dimen.section_header_top_height), new SectionHeaderDecoration2.SectionCallbacks() {
      @Override public boolean isHeader(int position) {
        // -1 is RecyclerView's "no position", which never gets a header.
        if (position == -1) return false;

        Cursor cursor = adapter.cursor;
        // The cursor is the adapter's own, so its position is saved and restored around this peek.
        // Otherwise the adapter would read from the wrong row.
        int originalPosition = cursor.getPosition();
        cursor.moveToPosition(position);
        String city = cursor.getString(6);
        String previousCity;
        // The first row is compared with itself, so it shows no change here and relies on the
        // position == 0 test below.
        if(!cursor.isFirst()) {
          cursor.moveToPrevious();
          previousCity = cursor.getString(6);
        } else {
          previousCity = city;
        }
        cursor.moveToPosition(originalPosition);
        // Null and non-null count as different, while two nulls do not. For example, codes [fr,
        // fr, it] give headers at positions 0 and 2.
        return position == 0 || (city == null ? previousCity != null : !city.equals(previousCity));
      }

      @Override public ColorSet getHeaderColor(int position) {
        return null;
      }

      @Override public SpannableString getHeaderText(int position) {
        if (position == -1) return new SpannableString("");

        Cursor cursor = adapter.cursor;
        int originalPosition = cursor.getPosition();
        cursor.moveToPosition(position);

        String countryCode = cursor.getString(6);
        // The position is restored straight after reading the code, for the same reason as in
        // isHeader.
        cursor.moveToPosition(originalPosition);

        SpannableString title = new SpannableString("");
        if(countryCode != null) {
          if (objectType == ObjectTypeId.STYLE){
            // The two leading spaces let the flag span cover the first one, leaving one space
            // between the flag and the text.
            title = new SpannableString("  " + getString(R.string.styles_from_country, CountryQueries.getCountryNameByCode(countryCode)));
          }

          Drawable flag = ViewUtils.getCountryFlagDrawable(getBaseContext(), countryCode);
          // An ImageSpan draws the drawable at its bounds, so without this the flag would have no
          // size.
          flag.setBounds(0, 0, flag.getIntrinsicWidth(), flag.getIntrinsicHeight());
          title.setSpan(new ImageSpan(flag,2), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return title;
      }

      @Override public void clearCache() {
      }
    }, R.layout.list_item_taste_profile_search_section_text);
    recyclerView.addItemDecoration(decoration);

    ItemDecoration divider = new ItemDecoration(this);
    divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.glass_backdrop_divider));
    recyclerView.addItemDecoration(divider);

    searchView = findViewById(R.id.taste_profile_search);
    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
      // Submitting reuses the same filtering as typing.
      @Override public boolean onQueryTextSubmit(String query) {
        onQueryTextChange(query);
        return true;
      }

      @Override public boolean onQueryTextChange(String newText) {
        // Trimming keeps leading or trailing spaces from changing the match.
        adapter.filter.filter(newText.trim());
        return true;
      }
    });

    subtitleView = findViewById(R.id.subtitle);
    noResultsGroup = findViewById(R.id.no_results_group);

    adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
      @Override public void onChanged() {
        if (adapter.getItemCount() == 0) {
          AnimationUtils.hideView(recyclerView);
          // The message repeats the current query so the user sees what matched nothing.
          subtitleView.setText(getString(R.string.we_salute_your_narrow_taste_but_cant_find_anything_matching_x, searchView.getQuery()));
          AnimationUtils.showView(noResultsGroup);
        } else {
          AnimationUtils.showView(recyclerView);
          AnimationUtils.hideView(noResultsGroup);
        }
      }
    });

    if (savedInstanceState != null) {
      // false restores the text without submitting it.
      searchView.setQuery(savedInstanceState.getString("text searched"), false);
    }
  }

  @Override
  public final void onResume() {
    super.onResume();
    // searchView is null when onCreate finished early for a non-STYLE intent.
    if(searchView != null) {
      searchView.clearFocus();
    }
  }

  @Override public final void onSaveInstanceState(Bundle outState) {
    // Saved under the key that onCreate reads back.
    outState.putString("text searched", searchView.getQuery().toString());
    super.onSaveInstanceState(outState);
  }
}
