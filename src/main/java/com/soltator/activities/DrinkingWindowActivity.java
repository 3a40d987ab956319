package com.soltator.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the drinking window of a vintage: the first and last year passed under
 * SAVED_DRINK_WINDOW_START and SAVED_DRINK_WINDOW_END. The vintage, user vintage and wine come along
 * under their own keys.
 */
public class DrinkingWindowActivity extends AppCompatActivity {
    public static final String SAVED_DRINK_WINDOW_START = "SAVED_DRINK_WINDOW_START";
    public static final String SAVED_DRINK_WINDOW_END = "SAVED_DRINK_WINDOW_END";
    public static final String USER_VINTAGE_TO_OPEN = "USER_VINTAGE_TO_OPEN";
    public static final String VINTAGE_TO_OPEN = "VINTAGE_TO_OPEN";
    public static final String WINE_TO_OPEN = "WINE_TO_OPEN";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object start = getIntent().getExtras() == null ? null : getIntent().getExtras().get(SAVED_DRINK_WINDOW_START);
        Object end = getIntent().getExtras() == null ? null : getIntent().getExtras().get(SAVED_DRINK_WINDOW_END);
        TextView years = new TextView(this);
        // A missing year is left out rather than shown as 0.
        years.setText((start != null ? start : "") + " \u2013 " + (end != null ? end : ""));
        setContentView(years);
    }
}
