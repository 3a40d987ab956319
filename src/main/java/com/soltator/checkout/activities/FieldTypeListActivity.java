package com.soltator.checkout.activities;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soltator.activities.BaseActivity;
import com.soltator.views.databinding.ActivityFieldTypeListBinding;

import java.util.List;
import java.util.Map;

import app.checkout.adapters.ShippingSectionGroup;

/**
 * Picks one value of an address list field (a country, a state): the entries come as a JSON list
 * of key-to-label maps in ARG_LIST_ENTRIES, the current choice in ARG_SELECTED_KEY. The tapped
 * entry's key goes back as ARG_SELECTED_KEY with the field's ARG_FIELD_KEY. Long lists open here,
 * short ones in the bottom sheet.
 */
public class FieldTypeListActivity extends BaseActivity {

    public String fieldKey;
    public List<Map<String, String>> entries;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        fieldKey = getIntent().getStringExtra("ARG_FIELD_KEY");
        String json = getIntent().getStringExtra("ARG_LIST_ENTRIES");
        entries = TextUtils.isEmpty(json) ? null
                : new Gson().fromJson(json, new TypeToken<List<Map<String, String>>>() { }.getType());
        // Without a field or entries there is nothing to pick.
        if (fieldKey == null || entries == null || entries.isEmpty()) {
            supportFinishAfterTransition();
            return;
        }
        String title = getIntent().getStringExtra("ARG_FIELD_TITLE");
        RecyclerView list = showList(title);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The list carries the title itself only where no action bar shows it.
        list.setAdapter(new ShippingSectionGroup(this, showsHeader(), title, fieldKey, entries, getIntent().getStringExtra("ARG_SELECTED_KEY")));
    }

    /** Whether the list starts with the field's title; the full screen shows it in the action bar. */
    public boolean showsHeader() {
        return false;
    }

    /**
     * Shows the screen's layout and returns its list.
     */
    public RecyclerView showList(String title) {
        ActivityFieldTypeListBinding binding = ActivityFieldTypeListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(title);
        }
        return binding.recyclerView;
    }

    @Override
    public boolean onSupportNavigateUp() {
        supportFinishAfterTransition();
        return true;
    }
}
