/*
 * Builds a switch, a search field and a list in code. The list's adapter starts with a copy of the
 * static EventLogAdapter.events taken when the screen opens. The switch starts from the stored
 * preference and reports changes to CheckedChangeHandler, and query changes go to
 * SearchQueryListener.
 */
package com.soltator.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;

import analytics3.EventLogAdapter;
import app.ui.CheckedChangeHandler;
import app.ui.SearchQueryListener;

/**
 * The tracked-events log: a switch turns the logging of analytics events on and off
 * ("pref_is_tracking_enabled"), the search filters the events logged so far.
 */
public class TrackingOverviewActivity extends AppCompatActivity {
    public SharedPreferences preferences;
    public EventLogAdapter eventLogAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = CoreApplication.instance.getPreferences();

        eventLogAdapter = new EventLogAdapter();
        // The search filters a copy of the events logged until now.
        synchronized (EventLogAdapter.class) {
            // The copy is made while holding the EventLogAdapter class lock, so a writer that
            // appends under the same lock cannot change the list mid-copy.
            eventLogAdapter.allEvents.addAll(EventLogAdapter.events);
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        SwitchCompat trackingSwitch = new SwitchCompat(this);
        trackingSwitch.setText("Tracking");
        // An unset preference shows the switch as off.
        trackingSwitch.setChecked(preferences.getBoolean("pref_is_tracking_enabled", false));
        trackingSwitch.setOnCheckedChangeListener(new CheckedChangeHandler(this, 0));
        root.addView(trackingSwitch);

        SearchView searchView = new SearchView(this);
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
        root.addView(searchView);

        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(eventLogAdapter);
        // A height of 0 with weight 1 gives the list all the height left below the switch and the
        // search field.
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        setContentView(root);
    }
}
