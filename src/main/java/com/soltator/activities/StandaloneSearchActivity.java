package com.soltator.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import on.BandType;

/**
 * A search screen of its own for one kind of market band, passed under "BAND_TYPE"; the band's kind
 * is shown as the screen's heading.
 */
public class StandaloneSearchActivity extends AppCompatActivity {
    public static final String ARG_BAND_TYPE = "BAND_TYPE";

    /** The intent that opens the search for the band kind {@code bandType}. */
    public static Intent newBandTypeIntent(Context context, BandType bandType) {
        Intent intent = new Intent(context, StandaloneSearchActivity.class);
        intent.putExtra(ARG_BAND_TYPE, bandType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BandType bandType = (BandType) getIntent().getSerializableExtra(ARG_BAND_TYPE);
        TextView heading = new TextView(this);
        if (bandType != null) {
            heading.setText(bandType.name());
            setTitle(bandType.name());
        }
        setContentView(heading);
    }
}
