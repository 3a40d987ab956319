/*
 * Lets the user correct a scanned wine-list line by searching wines for it. The line's text fills
 * the search field and any year in it fills the year field, and a search runs at once. Each search
 * replaces the list with WineItem rows built from the reply. Tapping a wine returns its id with
 * the trimmed year and search text as the screen's result.
 */
package com.soltator.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.soltator.restmanager.vivinomodels.VintageBackend;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.adapters.ListItemAdapter;
import app.picker.FollowingListItem;
import app.picker.WineItem;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import soltator.web.app.R;

/**
 * Corrects a line of a scanned wine list: searches wines by the line's text ("search_for"), and
 * the wine tapped goes back as "wine_id" with the year typed ("vintage_year") and the final search
 * text ("finalSearchString"). A year in the line's text is filled in.
 */
public class EditWineForWineListActivity extends BaseActivity {
	/**
	 * Matches a standalone four-digit year from 1900 to 2099: in "Barolo 2015 Riserva" it finds
	 * "2015", while "12015" gives no match because of the word boundaries.
	 */
	private static final Pattern YEAR = Pattern.compile("\\b(19|20)\\d{2}\\b");

	public ListView listView;
	protected EditText searchInput;
	private EditText yearInput;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_wine_for_wine_list);
		listView = findViewById(R.id.edit_wine_list);
		searchInput = findViewById(R.id.edit_wine_search);
		yearInput = findViewById(R.id.edit_wine_year);
		String searchFor = getIntent().getStringExtra("search_for");
		if (searchFor != null) {
			searchInput.setText(searchFor);
			// Only the first year found is filled in; a line with no year leaves the year field
			// untouched.
			Matcher year = YEAR.matcher(searchFor);
			if (year.find()) {
				yearInput.setText(year.group());
			}
		}
		searchInput.setOnEditorActionListener((v, actionId, event) -> {
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				search();
				return true;
			}
			return false;
		});
		// The search runs at once only when there is a line to correct or "find_wine" is set; an
		// empty field still sends nothing.
		if (searchFor != null || getIntent().getBooleanExtra("find_wine", false)) {
			search();
		}
	}

	private void search() {
		String query = searchInput.getText().toString().trim();
		// An empty query sends no request, so the list keeps whatever it showed before.
		if (query.isEmpty()) {
			return;
		}
		apiService.findVintages(query).enqueue(new Callback<List<VintageBackend>>() {
			@Override
			public void onResponse(Call<List<VintageBackend>> call, Response<List<VintageBackend>> response) {
				// A failed or empty reply, or one that arrives after the screen has finished, is
				// dropped silently; only a network failure shows a toast.
				if (isFinishing() || !response.isSuccessful() || response.body() == null) {
					return;
				}
				// Each result becomes a WineItem row in the reply's order, and a new adapter
				// replaces the previous results.
				ArrayList<FollowingListItem> items = new ArrayList<>();
				for (VintageBackend vintage : response.body()) {
					items.add(new WineItem(EditWineForWineListActivity.this, vintage));
				}
				listView.setAdapter(new ListItemAdapter(EditWineForWineListActivity.this, items));
				// Posting the runnable makes it run on the UI thread after the list has taken the
				// new adapter.
				listView.post(new EditWineListShowRunnable(EditWineForWineListActivity.this));
			}

			@Override
			public void onFailure(Call<List<VintageBackend>> call, Throwable t) {
				if (isFinishing()) {
					return;
				}
				Toast.makeText(EditWineForWineListActivity.this, R.string.networkconnectivity_desc, Toast.LENGTH_LONG).show();
			}
		});
	}

	/** The wine of a tapped row is the one the line is corrected to. */
	public final void openWineDetails(long wineId) {
		// The year and search text go back trimmed, as typed, so the year may be empty or not a
		// year at all.
		Intent result = new Intent();
		result.putExtra("wine_id", wineId);
		result.putExtra("vintage_year", yearInput.getText().toString().trim());
		result.putExtra("finalSearchString", searchInput.getText().toString().trim());
		setResult(RESULT_OK, result);
		finish();
	}
}
