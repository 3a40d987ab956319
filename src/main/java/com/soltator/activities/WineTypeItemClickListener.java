/*
 * Saves the tapped wine type and closes SelectWineTypeActivity. The type's name() is written under
 * wine_type in the private wine_list preferences, and the tapped row gets a checkmark. The
 * adapter's selected type is then updated and redrawn, and the activity finishes 100 ms later.
 */
package com.soltator.activities;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.adapters.WineTypeListAdapter;

import com.soltator.databasemanager.othermodels.WineType;

import androidx.core.content.ContextCompat;

import soltator.web.app.R;

public final class WineTypeItemClickListener implements AdapterView.OnItemClickListener {
    public final SelectWineTypeActivity activity;

    public WineTypeItemClickListener(SelectWineTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        WineType wineType = (WineType) adapterView.getItemAtPosition(position);
        SelectWineTypeActivity selectWineTypeActivity = this.activity;
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the value can be read as soon as the activity finishes.
        selectWineTypeActivity.getSharedPreferences("wine_list", Context.MODE_PRIVATE).edit().putString("wine_type", wineType.name()).apply();
        ((TextView) view.findViewById(R.id.txtWineType)).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(selectWineTypeActivity, R.drawable.icon_checkmark), null);
        WineTypeListAdapter wineTypeListAdapter = selectWineTypeActivity.wineTypeAdapter;
        wineTypeListAdapter.selectedType = wineType;
        wineTypeListAdapter.notifyDataSetChanged();
        // The 100 ms delay lets the checkmark and refreshed list be drawn before finish. new
        // Handler() binds to the current thread's looper, which is the UI thread for item clicks.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                WineTypeItemClickListener.this.activity.finish();
            }
        }, 100);
    }
}
