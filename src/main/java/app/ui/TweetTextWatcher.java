package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.soltator.activities.ShareToTwitterActivity;

import soltator.web.app.R;

/**
 * Keeps the tweet screen's characters-left counter in step with the message: 140 less the
 * length, so 25 characters show 115, and text over the limit a negative count.
 */
public final class TweetTextWatcher implements TextWatcher {
    public final ShareToTwitterActivity activity;

    public TweetTextWatcher(ShareToTwitterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        int charactersLeft = activity.maxCharacters - editable.length();
        activity.charactersLeftView.setText(activity.getResources().getQuantityString(
                R.plurals.characters_left_plural, charactersLeft, charactersLeft));
    }
}
