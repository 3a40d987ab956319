/*
 * Shows a net-promoter range bar and keeps the chosen index both in selectedScore and as the
 * persisted int. onSetInitialValue restores the saved index first. onBindViewHolder builds the bar
 * from the static PromoterScoreJob.promoterScore when it has answers, or as a default 0 to 10
 * scale otherwise. It then attaches a listener that records each move. A value of -1 means no
 * score has been chosen.
 */
package com.soltator.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import app.jobs.PromoterScoreJob;
import prefs.PreferenceUtils;

import com.soltator.views.NetPromoterRangeBar;

import soltator.web.app.R;

public class NetPromoterPreference
        extends Preference {
    public NetPromoterPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetPromoterPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NetPromoterPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public NetPromoterPreference(Context context) {
        super(context);
    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        this.titleView = (TextView) holder.findViewById(android.R.id.title);
        this.startValueView = (TextView) holder.findViewById(R.id.start_value);
        this.endValueView = (TextView) holder.findViewById(R.id.end_value);
        this.rangeBar = (NetPromoterRangeBar) holder.findViewById(R.id.rangebar);
        this.rangeBar.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        /* Sets up Views */
        if (PromoterScoreJob.promoterScore == null || PromoterScoreJob.promoterScore.answers == null) {
            // With no answers loaded, the bar has 11 ticks, indices 0 to 10, which is why
            // updateEndLabels also treats 10 as the end.
            this.rangeBar.setTickCount(11);
            // With nothing chosen yet (-1), the thumb sits at the middle index 5 with
            // setFirstThumb(true). A restored score puts it at that index with
            // setFirstThumb(false).
            if (this.selectedScore == -1) {
                this.rangeBar.setFirstThumb(true);
                this.rangeBar.setThumbIndices(5);
            } else {
                Log.w("NetPromoterPreference", String.valueOf(this.selectedScore));
                this.rangeBar.setFirstThumb(false);
                this.rangeBar.setThumbIndices(this.selectedScore);
            }

        } else {
            // The tick count follows the answer list, and the first and last answers become the
            // end labels, so the list must hold at least one entry.
            this.rangeBar.setTickCount(PromoterScoreJob.promoterScore.answers.size());
            this.startValueView.setText(PromoterScoreJob.promoterScore.answers.get(0));
            this.endValueView.setText(PromoterScoreJob.promoterScore.answers.get(PromoterScoreJob.promoterScore.answers.size() - 1));
            if (PromoterScoreJob.promoterScore.last_score == null || PromoterScoreJob.promoterScore.last_score.score == null) {
                if (this.selectedScore == -1) {
                    this.rangeBar.setFirstThumb(true);
                    // Integer division picks the middle: 7 answers give index 3, and 6 answers
                    // also give index 3.
                    this.rangeBar.setThumbIndices(PromoterScoreJob.promoterScore.answers.size() / 2);
                } else {
                    // A local score of 5, the middle of the 11-tick scale, is also drawn with
                    // setFirstThumb(true).
                    if (this.selectedScore == 5) {
                        this.rangeBar.setFirstThumb(true);
                    }

                    this.rangeBar.setThumbIndices(this.selectedScore);
                }
            } else {
                // A last score from the server overrides any local choice. It places the thumb,
                // fades the labels, and overwrites both selectedScore and the persisted value.
                this.rangeBar.setFirstThumb(false);
                this.rangeBar.setThumbIndices(PromoterScoreJob.promoterScore.last_score.score);
                this.updateEndLabels(PromoterScoreJob.promoterScore.last_score.score);
                this.persistInt(this.selectedScore = PromoterScoreJob.promoterScore.last_score.score);
            }

            // The server's question replaces the title only when it is present; otherwise the
            // existing title stays.
            if (PromoterScoreJob.promoterScore.question != null) {
                this.titleView.setText(PromoterScoreJob.promoterScore.question);
            }
        }
        /* Sets up listener */
        this.rangeBar.setOnRangeBarChangeListener(new NetPromoterRangeBar.OnRangeBarChangeListener() {
            @Override
            public void onIndexChangeListener(NetPromoterRangeBar rangeBar, int rightThumbIndex) {
                // Each thumb move updates selectedScore, calls D and refreshes the end labels. It
                // also raises pref_show_popup: the settings screen then shows the follow-up dialog
                // one second after the last move.
                NetPromoterPreference.this.selectedScore = rightThumbIndex;
                NetPromoterPreference.this.persistInt(rightThumbIndex);
                PreferenceUtils.putBoolean2(NetPromoterPreference.this.getSharedPreferences(), "pref_show_popup", true);
                NetPromoterPreference.this.updateEndLabels(rightThumbIndex);
            }
        });
    }

    @Override
    public final void onClick() {

    }

    /**
     * This fades the label at the thumb's end. Index 0 hides the start label, index 10 or
     * answers.size() - 1 hides the end label, and any other index shows both.
     */
    public final void updateEndLabels(int index) {
        if (index == 0) {
            this.startValueView.animate().alpha(0f);
        } else if (index == 10 || PromoterScoreJob.promoterScore != null && PromoterScoreJob.promoterScore.answers != null && index == PromoterScoreJob.promoterScore.answers.size() - 1) {
            this.endValueView.animate().alpha(0f);
        } else {
            this.startValueView.animate().alpha(1f);
            this.endValueView.animate().alpha(1f);
        }
    }

    @Override
    public final void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        // When restoring, it reads the stored int with the current selectedScore (-1 at first) as
        // the fallback. Otherwise selectedScore stays -1, and defaultValue is not used.
        if (restorePersistedValue) {
            this.selectedScore = this.getPersistedInt(this.selectedScore);
        }
    }

    public NetPromoterRangeBar rangeBar;
    public int selectedScore = -1;
    public TextView titleView;
    public TextView startValueView;
    public TextView endValueView;
}
