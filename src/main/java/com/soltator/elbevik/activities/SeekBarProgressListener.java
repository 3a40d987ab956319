package com.soltator.elbevik.activities;

import android.widget.SeekBar;

/**
 * Writes a structure slider's position back into its score: progress 0..400 is a score of 1..5,
 * the inverse of how the row sets the slider.
 */
public final class SeekBarProgressListener implements SeekBar.OnSeekBarChangeListener {
    public final TasteCharacteristicsStructureFeedbackFragment.DimensionScore dimensionScore;

    public SeekBarProgressListener(TasteCharacteristicsStructureFeedbackFragment.DimensionScore dimensionScore) {
        this.dimensionScore = dimensionScore;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        dimensionScore.score = (progress + 100) / 100f;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
