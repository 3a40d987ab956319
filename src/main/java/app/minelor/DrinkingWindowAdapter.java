/*
 * Binds a single card showing a wine's drinking window, and opens the drinking-window editor when
 * the card is tapped. Binding takes the window from the vintage's first user vintage, else from
 * the vintage itself, else from the separately passed user vintage. It then shows either the
 * window's years or an add prompt. The chosen years are kept in startYear and endYear. The click
 * listener, made when the holder is created, reads those fields only when tapped, so a tap sends
 * whatever the latest bind left there.
 */
package app.minelor;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.StableIdListAdapter;

import com.soltator.activities.DrinkingWindowActivity;
import com.soltator.databasemanager.vivinomodels.DrinkingWindow;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;

import java.util.Calendar;
import java.util.List;

import soltator.web.app.R;

public final class DrinkingWindowAdapter extends ConditionalAdapter {

	public final Vintage vintage;
	public UserVintage userVintage;
	/**
	 * Shared between bind and the click listener. They are overwritten only when a window is
	 * found, and filled with defaults only while still null, so a bind with no window keeps the
	 * years left by an earlier bind.
	 */
	public Integer startYear,endYear;
	public final AppCompatActivity activity;

	public DrinkingWindowAdapter(StableIdListAdapter stableIdListAdapter, AppCompatActivity activity, UserVintage userVintage, Vintage vintage) {
		super(stableIdListAdapter);
		this.activity = activity;
		this.userVintage = userVintage;
		this.vintage = vintage;
	}

	@Override public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
		DrinkingWindowHolder holder = new DrinkingWindowHolder(com.mixpanel.android.mpmetrics.SharedHelpers.inflate(parent, R.layout.drinking_window_layout, parent, false));
		// The listener reads the adapter's fields at click time, not at creation, so one listener
		// serves every later bind of this holder.
		holder.itemView.setOnClickListener(view -> {
			Intent intentToAdd = new Intent(activity, DrinkingWindowActivity.class);
			intentToAdd.putExtra(DrinkingWindowActivity.SAVED_DRINK_WINDOW_START, startYear);
			intentToAdd.putExtra(DrinkingWindowActivity.SAVED_DRINK_WINDOW_END, endYear);
			intentToAdd.putExtra(DrinkingWindowActivity.USER_VINTAGE_TO_OPEN, userVintage);
			intentToAdd.putExtra(DrinkingWindowActivity.VINTAGE_TO_OPEN, vintage);
			intentToAdd.putExtra(DrinkingWindowActivity.WINE_TO_OPEN, vintage.getLocal_wine());

			activity.startActivity(intentToAdd);
		});
		return holder;
	}

	@Override public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		final DrinkingWindowHolder mHolder = (DrinkingWindowHolder) holder;
		DrinkingWindow userDrinkingWindow = null;

		if(vintage != null) {
			List<UserVintage> userVintages = vintage.getUserVintageList();
			if (userVintages==null || userVintages.isEmpty()) {
				userDrinkingWindow = vintage.getDrinkingWindow();
			} else {
				// Show the drinking window of the user's first vintage
				userDrinkingWindow = userVintages.get(0).getDrinkingWindow();
			}
		}
		// Fallback used when vintage is null, or when the window taken from its first user vintage
		// or from the vintage itself is null.
		if(userDrinkingWindow == null && userVintage != null) {
			userDrinkingWindow = userVintage.getDrinkingWindow();
		}

		if (userDrinkingWindow != null) {
			startYear = userDrinkingWindow.getStart_year();
			endYear = userDrinkingWindow.getEnd_year();

			mHolder.windowText.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.smoke));
			mHolder.windowText.setText(startYear + " - " + endYear);

		} else {
			mHolder.windowText.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.ruby_bold));
			mHolder.windowText.setText(activity.getString(R.string.add_drinking_window));
		}

		// If the year is Y and no window has ever been found, a tap sends Y as the start and Y+1
		// as the end to the editor.
		int currentYear = Calendar.getInstance().get(Calendar.YEAR);
		if (startYear == null) {
			startYear = currentYear;
		}
		if (endYear == null) {
			endYear = currentYear+1;
		}

	}

	public static final class DrinkingWindowHolder extends RecyclerView.ViewHolder {
		// ONE TIME SETUP
		public final TextView windowText               	= itemView.findViewById(R.id.dringkingWindowText);

		public DrinkingWindowHolder(View itemView) {
			super(itemView);
		}
	}
};
