/*
 * Posts the composer's current text when the editor action fires, for any action id or key event,
 * and returns true so the action counts as consumed.
 */
package app.tweet;

import android.view.KeyEvent;
import android.widget.TextView;

import com.twitter.sdk.android.tweetcomposer.ComposerView;

public final class ComposerEditorActionListener implements TextView.OnEditorActionListener {

    public final ComposerView composerView;

    public ComposerEditorActionListener(ComposerView composerView) {
        this.composerView = composerView;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The composer's callbacks must be a ComposerCallbacksImpl, since they are cast before
        // onTweetPost is called.
        com.twitter.sdk.android.tweetcomposer.ComposerController.ComposerCallbacks listener = composerView.callbacks;
        String tweetText = composerView.getTweetText();
        ((com.twitter.sdk.android.tweetcomposer.ComposerController.ComposerCallbacksImpl)listener).onTweetPost(tweetText);
        return true;
    }
}
