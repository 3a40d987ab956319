/*
 * Shows the wines one user rated within one wine style. onCreate reads the "userId" and "style_id"
 * extras, sets up a vertical RecyclerView and asks the API for the list, which
 * WineStyleVintagesCallback receives together with this screen.
 */
package com.soltator.activities;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.ui.WineStyleVintagesCallback;
import soltator.web.app.R;

/**
 * The wines another user rated within one wine style ("userId", "style_id"), newest first as the
 * server sends them.
 */
public class AllUserWineStyleVintagesActivity extends BaseFragmentActivity {
	public RecyclerView recyclerView;
	public View loadingView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_user_wine_style_vintages);
		recyclerView = findViewById(R.id.style_vintages_list);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		loadingView = findViewById(R.id.style_vintages_loading);
		// Missing extras fall back to 0. The request starts as soon as the screen is created, and
		// the callback gets the user id and an empty list to fill.
		long userId = getIntent().getLongExtra("userId", 0L);
		long styleId = getIntent().getLongExtra("style_id", 0L);
		apiService.getUserWineStyleVintages(userId, styleId).enqueue(new WineStyleVintagesCallback(this, userId, new ArrayList()));
	}
}
