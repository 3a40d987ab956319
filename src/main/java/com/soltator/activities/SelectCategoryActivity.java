/*
 * Lets the user pick a place category from one list with two sections: private places first, then
 * wine-selling places, each filled from a string array resource. Taps on a list item are handled
 * by a CategorySelectionListener that receives this activity. The screen slides in from the bottom
 * and slides back out the same way, and the action bar shows a close icon instead of the up arrow.
 */
package com.soltator.activities;

import app.ui.CategorySelectionListener;

import android.os.Bundle;
import android.transition.Slide;
import android.view.Gravity;
import android.widget.ListView;

import app.adapters.CategoryListAdapter;
import app.adapters.SectionedAdapter;

import com.soltator.views.ViewUtils;

import org.json.JSONObject;

import soltator.web.app.R;

/**
 * SelectCategoryActivity is responsible for selecting a place category.
 */
public class SelectCategoryActivity extends BaseFragmentActivity {
    /**
     * ListView to display App supported categories.
     */
    public ListView categoryList;

    /**
     * Custom adapter for displaying Categories.
     */
    public SectionedAdapter categoryAdapter;

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The enter and return transitions each get their own Slide. Excluding the status bar and
        // navigation bar backgrounds keeps those bars from sliding with the content.
        Slide slideTransition = new Slide(Gravity.BOTTOM);
        slideTransition.excludeTarget(android.R.id.statusBarBackground, true);
        slideTransition.excludeTarget(android.R.id.navigationBarBackground, true);
        getWindow().setEnterTransition(slideTransition);

        slideTransition = new Slide(Gravity.BOTTOM);
        slideTransition.excludeTarget(android.R.id.statusBarBackground, true);
        slideTransition.excludeTarget(android.R.id.navigationBarBackground, true);
        getWindow().setReturnTransition(slideTransition);
        setContentView(R.layout.select_category);
        categoryList = findViewById(R.id.listViewCategory);
        categoryAdapter = new SectionedAdapter(this);
        categoryList.setOnItemClickListener(new CategorySelectionListener(this));
        // Sections are added in this order: the private list first, then the public list.
        categoryAdapter.addSection(getString(R.string.private_places_caps), new CategoryListAdapter(this, getResources().getStringArray(R.array.category_private_list)));
        categoryAdapter.addSection(getString(R.string.wine_sellings_places_caps), new CategoryListAdapter(this, getResources().getStringArray(R.array.category_public_list)));
        categoryList.setAdapter(categoryAdapter);
        categoryAdapter.notifyDataSetChanged();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Replaces the up arrow with a close icon, to match the bottom slide-in.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
        ViewUtils.setActionBarTypeface(this);

    }


    @Override
    public void onWebResponse(JSONObject response, boolean isLoadMore) {

    }
}
