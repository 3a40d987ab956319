/*
 * Plays the glass-breaking raw sound each time the watched animation ends. The start and repeat
 * callbacks do nothing.
 */
package app.ui;

import android.media.MediaPlayer;
import android.view.animation.Animation;

import com.soltator.activities.VintageDetailsActivity;

import soltator.web.app.R;

public final class GlassBreakSoundListener implements Animation.AnimationListener {
    public final VintageDetailsActivity activity;

    public GlassBreakSoundListener(VintageDetailsActivity activityConstants) {
        this.activity = activityConstants;
    }

    public final void onAnimationEnd(Animation animation) {
        MediaPlayer player = MediaPlayer.create(this.activity, R.raw.glass_breaking);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Each animation end creates a new player, so releasing it once the sound
                // completes frees that player instead of leaving one behind per play.
                mp.release();
            }
        });
        player.start();
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
