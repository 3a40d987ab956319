/*
 * Watches the review note field and shares the fragment's timestamp array, flavour task and
 * executor. Each change cancels the pending flavour timer and checks the user mention chip when
 * the text ends with '@'. After the change, text over 520 encoded characters is truncated, a new
 * 250 ms timer schedules flavour detection, a mention search runs, the text is posted to the view
 * model and the remaining count is refreshed.
 */
package com.soltator.fragments;

import android.text.Editable;
import android.text.TextWatcher;

import com.google.android.material.chip.Chip;

import app.binding3.SheetHeaderHolder;

import java.util.Timer;
import java.util.concurrent.ExecutorService;

public final class ReviewTextWatcher implements TextWatcher {
    public final long[] timestamp;
    public final DecimalReviewFragment.FlavourUpdateTask flavourTask;
    public final ExecutorService executor;
    public final DecimalReviewFragment fragment;

    public ReviewTextWatcher(DecimalReviewFragment decimalReviewFragment, long[] timestamp, DecimalReviewFragment.FlavourUpdateTask flavourTask, ExecutorService executor) {
        this.fragment = decimalReviewFragment;
        this.timestamp = timestamp;
        this.flavourTask = flavourTask;
        this.executor = executor;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // A cancelled java.util.Timer cannot schedule again, which is why afterTextChanged always
        // creates a new one.
        if (fragment.timer != null) {
            fragment.timer.cancel();
        }
        try {
            if (s != null && s.length() > 0) {
                // Only the last character is checked, so an '@' inserted in the middle of the text
                // does not check the chip; any exception during the check is swallowed.
                if (s.charAt(s.length() - 1) == '@') {
                    ((SheetHeaderHolder) fragment.binding.headerHolder).buttons.userMentionChip.setChecked(true);
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String text = fragment.getReviewText();
        // Truncation detaches this watcher, so it does not recurse. The text posted below is
        // read again after truncating.
        if (text.length() > 520) {
            fragment.truncateReviewText(520);
            text = fragment.getReviewText();
        }
        // Flavour detection runs once typing has paused for 250 ms.
        fragment.timer = new Timer();
        fragment.timer.schedule(new TypingTimerTask(this, editable), 250L);
        fragment.mentionsHelper.runSearch(fragment.getActivity());
        // postValue hands the encoded text to the view model's observers on the main thread later,
        // not synchronously.
        fragment.viewModel.reviewText.postValue(text);

        fragment.updateRemainingCharacters();
    }
}
