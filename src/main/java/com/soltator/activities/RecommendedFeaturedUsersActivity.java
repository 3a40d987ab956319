/*
 * Shows recommended and featured users in a two-column grid. A PagedListViewModel scoped to this
 * activity feeds two observers: pages of users go to a DispatchingObserver, and loading states go
 * into the adapter so it can show a loading row at the end. A span lookup makes rows of view type
 * 0 fill the full width while every other row takes one column. The home button finishes the
 * screen, and onResume redraws all rows.
 */
package com.soltator.activities;

import app.observers.DispatchingObserver;
import app.paging.PagingState;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.UserListAdapter;
import app.ui2.ViewModelHelper;
import app.viewmodel.callbacks.PagedListViewModel;

import com.soltator.views.ViewUtils;

import soltator.web.app.R;

public class RecommendedFeaturedUsersActivity extends BaseActivity {

	/**
	 * Rows of this adapter view type span both grid columns.
	 */
	public static final int DEFAULT_VIEW_TYPE = 0;
	public UserListAdapter adapter;


	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		setContentView(R.layout.activity_recommended_featured_users);

		// The action bar can be absent, so the up-button setup is skipped in that case.
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
		}

		// Sets the font of the title in the navigation bar in the activity
		ViewUtils.setActionBarTypeface(this);

		// recommended users recycler view
		final RecyclerView recyclerView = findViewById(R.id.recycler_view);

		// ViewModel
		ViewModelHelper instance = ViewModelHelper.getInstance();
		instance.getClass();
		// A ViewModelProvider bound to this activity returns the same view model across
		// configuration changes, so paging state is kept.
		PagedListViewModel pagedListViewModel = new ViewModelProvider(this).get(PagedListViewModel.class);

		// adapter
		this.adapter = new UserListAdapter(this);

		pagedListViewModel.pagedList.observe(this, new DispatchingObserver(this, 13));
		// The loading row at the end shows while a page loads.
		pagedListViewModel.results.observe(this, state -> {
			// The cast assumes the results LiveData only emits PagingState values; the full redraw
			// adds or removes the loading row.
			adapter.loadState = (PagingState) state;
			adapter.notifyDataSetChanged();
		});

		// set the layout manager displaying two columns - items of view type 0 span across both columns
		final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);

		gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public final int getSpanSize(int getSpanSizeIndex) {
				// For a position whose type is 0 the item takes 2 of the 2 spans, i.e. a full row;
				// any other type takes 1, so those items sit two per row.
				if (adapter.getItemViewType(getSpanSizeIndex) == DEFAULT_VIEW_TYPE) {
					return 2;
				}
				return 1;
			}
		});

		recyclerView.setLayoutManager(gridLayoutManager);
		recyclerView.setAdapter(adapter);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem menuItem) {
		if (android.R.id.home == menuItem.getItemId()) {
			// The up button closes the screen with its exit transition and consumes the event.
			supportFinishAfterTransition();
			return true;
		}
		return super.onOptionsItemSelected(menuItem);
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Redraws every row when the screen comes back, so changes made elsewhere appear.
		adapter.notifyDataSetChanged();
	}
}
