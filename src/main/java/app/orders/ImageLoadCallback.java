/*
 * Colors the background of an ImageView after a Picasso load: a placeholder drawable when loading
 * fails, otherwise a color derived from the loaded bitmap.
 */
package app.orders;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.soltator.elbevik.R;

import androidx.core.content.ContextCompat;
import com.squareup.picasso.Callback;
import app.ui2.ViewHelper;

public final class ImageLoadCallback implements Callback {

    public final ImageView view;

    public ImageLoadCallback(ImageView view) {
        this.view = view;
    }

    @Override
    public final void onError(Exception exception) {
        view.setBackgroundResource(R.drawable.winecard_red_placeholder);
    }

    @Override
    public final void onSuccess() {
        // Assumes Picasso left a BitmapDrawable in the view; ruby_bold is the fallback color
        // passed to getDominantColor.
        Bitmap imageBitmap = ((BitmapDrawable)view.getDrawable()).getBitmap();
        view.setBackgroundColor(
                ViewHelper.getDominantColor(imageBitmap, ContextCompat.getColor(view.getContext(), R.color.ruby_bold), 2));
    }
}
