package com.soltator.activities;

import com.soltator.databasemanager.vivinomodels.Vintage;

import app.minelor.TasteSummaryAdapter;

import soltator.database.DatabaseHelper;

/**
 * A screen of one vintage ("VINTAGE_ID" in its intent) that hosts the taste summary card. Its
 * taste section keeps what the card shows while the card's adapter is made anew.
 */
public abstract class SoltatorActivity extends BaseActivity implements TasteSummaryAdapter.TasteHost {
    public final TasteSection tasteSection = new TasteSection();

    /** The vintage's server id from the intent, 0 when the intent names none. */
    public long getVintageId() {
        return getIntent().getLongExtra("VINTAGE_ID", 0L);
    }

    /** The wine of the vintage, read from the local database; 0 when the vintage isn't stored. */
    public long getWineId() {
        Vintage vintage = DatabaseHelper.getVintageDao2().load(getVintageId());
        if (vintage == null || vintage.getWine_id() == null) {
            return 0L;
        }
        return vintage.getWine_id();
    }

    /** The taste section's state, kept across redraws of the summary card (a screen may hand in its view model's). */
    public static final class TasteSection {
        public TasteSummaryAdapter.DisplayState summaryState = new TasteSummaryAdapter.DisplayState();
    }
}
