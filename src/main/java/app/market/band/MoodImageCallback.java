/*
 * Acts as a Picasso target that fills a mood image view. When the bitmap loads, it tints the
 * view's background with the bitmap's dominant colour, falling back to the ruby colour, and then
 * shows the bitmap. While loading, and after a failure, it shows the square placeholder; after a
 * failure it also sets a red card background.
 */
package app.market.band;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.soltator.elbevik.R;

import app.ui2.ViewHelper;

public final class MoodImageCallback implements Target {

    public final ImageView imageView;

    public MoodImageCallback(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
        // card colour is taken from the image, ruby_bold is the fallback
        imageView.setBackgroundColor(ViewHelper.getDominantColor(bitmap, ContextCompat.getColor(imageView.getContext(), R.color.ruby_bold), 2));
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        // The error is only logged, and the placeholders replace whatever the view showed before.
        Log.e("h0", "Exception while loading mood image:" + e.getMessage());
        final int placeholderRedCard = R.drawable.winecard_red_placeholder;
        imageView.setBackgroundResource(placeholderRedCard);
        imageView.setImageResource(R.drawable.thumbnail_placeholder_square);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        imageView.setImageResource(R.drawable.thumbnail_placeholder_square);
    }

}
