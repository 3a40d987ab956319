package com.soltator.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.elbevik.activities.TasteCharacteristicsStructureFeedbackFragment;

import org.greenrobot.eventbus.EventBus;

import app.minelor.TasteSummaryAdapter;

/**
 * The taste characteristics of one vintage: hosts the taste summary card, whose menu deletes,
 * edits or switches between the average and the user's own input.
 */
public class TasteCharacteristicsActivity extends SoltatorActivity
        implements TasteSummaryAdapter.TasteHost, TasteCharacteristicsStructureFeedbackFragment.StructureFeedbackListener {
    public final EventBus eventBus = EventBus.getDefault();
    /** The taste summary card; its state says what the card shows. */
    public TasteSummaryAdapter tasteSummary;
    /** The vintage the section shows. */
    public Vintage vintage;

    /** Shows the taste section for the vintage again with the summary's current state. */
    public void updateTasteSection(Vintage vintage) {
        this.vintage = vintage;
        if (tasteSummary != null) {
            tasteSummary.notifyDataSetChanged();
        }
    }

    /** Opens the structure input for this vintage, saying whether it follows a newly added review. */
    public void editTaste(boolean openedAfterAddingReview) {
        Bundle args = new Bundle();
        args.putLong("VINTAGE_ID", tasteSummary.vintageId);
        args.putBoolean("ARG_OPENED_AFTER_ADDING_REVIEW", openedAfterAddingReview);
        TasteCharacteristicsStructureFeedbackFragment fragment = new TasteCharacteristicsStructureFeedbackFragment();
        fragment.setArguments(args);
        fragment.feedbackListener = this;
        fragment.show(getSupportFragmentManager(), "TasteCharacteristicsStructureFeedbackFragment");
    }
}
