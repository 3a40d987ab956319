/*
 * Fills one image view with a mood image. While loading, it shows the square placeholder. On
 * success, it sets the bitmap over a background taken from the bitmap's dominant colour, with ruby
 * as the fallback colour. On failure, it logs the message and shows the red wine-card background
 * behind the square placeholder.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import com.soltator.activities.VintageDetailsActivity;
import androidx.core.content.ContextCompat;
import app.ui2.ViewHelper;

import soltator.web.app.R;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public final class MoodImageTarget implements Target {
    public final ImageView imageView;

    public MoodImageTarget(ImageView imageView) {
        this.imageView = imageView;
    }

    public final void onBitmapFailed(Exception exception, Drawable drawable) {
        // The log tag is the details activity's name, so these entries appear with that screen's
        // logs.
        Log.e("VintageDetailsActivity", "Exception while loading moodimage:" + exception.getMessage());
        ImageView view = this.imageView;
        view.setBackgroundResource(R.drawable.winecard_red_placeholder);
        view.setImageResource(R.drawable.thumbnail_placeholder_square);
    }

    public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
        ImageView view = this.imageView;
        view.setBackgroundColor(ViewHelper.getDominantColor(bitmap, ContextCompat.getColor(view.getContext(), R.color.ruby_bold), 2));
        view.setImageBitmap(bitmap);
    }

    public final void onPrepareLoad(Drawable drawable) {
        this.imageView.setImageResource(R.drawable.thumbnail_placeholder_square);
    }
}
