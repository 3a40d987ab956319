package com.soltator.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.othermodels.StructureDimension;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.jsonModels.TasteCharacteristics;

import java.util.HashMap;

import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.elbevik.activities.TasteCharacteristicsStructureFeedbackFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.jobs.DeleteUserVintageJob;
import app.minelor.TasteSummaryAdapter;
import busevents.TasteInputDeletedEvent;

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
    /** The user's own entry for the vintage; null until a review or taste input creates one. */
    public UserVintage userVintage;
    /** Local id of userVintage. */
    public Long userVintageLocalId;
    /** The taste section's state, kept across redraws of the summary card. */
    public final VintageSection vintageSection = new VintageSection();
    /** The adapter of the screen's list, which holds the taste section. */
    public RecyclerView.Adapter adapter;

    /** The taste section: which user vintage it belongs to and the state of its structure input. */
    public static final class VintageSection {
        public Long localUserVintageId;
        public final StructureState structureState = new StructureState();
    }

    /** The structure input: what it started from, what is shown now and the edits not yet stored. */
    public static final class StructureState {
        /** Set once the input has been sent. */
        public boolean submitted;
        /** Whether the shown structure is the user's own input rather than the reviews' average. */
        public boolean userProvided;
        public TasteCharacteristics.Structure structure;
        public TasteCharacteristics.Structure original;
        public TasteCharacteristics.Structure current;
        /** Edited values not yet submitted, by dimension. */
        public final HashMap<StructureDimension, Float> pendingValues = new HashMap<>();
    }

    /** Shows the taste section for the vintage again with the summary's current state. */
    public void updateTasteSection(Vintage vintage) {
        this.vintage = vintage;
        if (tasteSummary != null) {
            tasteSummary.notifyDataSetChanged();
        }
    }

    /** The card's Delete: the structure the user gave for this vintage is deleted from the user's entry on the server. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TasteInputDeletedEvent event) {
        if (tasteSummary != null && event.vintageId == tasteSummary.vintageId && userVintage != null) {
            jobManager.addJobInBackground(new DeleteUserVintageJob(userVintage.getLocal_id()));
        }
    }

    /** Opens the structure input for this vintage (its wine's type, the structure shown), saying whether it follows a newly added review. */
    public void editTaste(boolean openedAfterAddingReview) {
        Bundle args = new Bundle();
        args.putLong("VINTAGE_ID", tasteSummary.vintageId);
        args.putBoolean("ARG_OPENED_AFTER_ADDING_REVIEW", openedAfterAddingReview);
        // The sheet asks for the structure the wine's type has, starting from the user's input or else the reviews'.
        if (vintage != null && vintage.getLocal_wine() != null) {
            args.putSerializable("ARG_WINE_TYPE", vintage.getLocal_wine().getType_id());
        }
        if (userVintage != null) {
            args.putLong("LOCAL_USER_VINTAGE_ID", userVintage.getLocal_id());
        }
        TasteSummaryAdapter.DisplayState state = tasteSummary.displayState;
        args.putSerializable("ARG_TASTE_CHARACTERISTICS_STRUCTURE", state.characteristics != null ? state.characteristics.structure : null);
        args.putSerializable("ARG_USER_TASTE_CHARACTERISTICS_STRUCTURE", state.selected);
        TasteCharacteristicsStructureFeedbackFragment fragment = new TasteCharacteristicsStructureFeedbackFragment();
        fragment.setArguments(args);
        fragment.feedbackListener = this;
        fragment.show(getSupportFragmentManager(), "TasteCharacteristicsStructureFeedbackFragment");
    }
}
