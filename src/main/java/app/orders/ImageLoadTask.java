/*
 * Runnable that, when run, loads an image from a Uri into an ImageView through Picasso, picking
 * request options by the mode fixed at construction. Modes 0 and 1 build the same request: no
 * fade, resized to the view's bounds and centered inside. Any other mode also fits and centers,
 * but keeps Picasso's default fade and shows a bottle placeholder while loading.
 */
package app.orders;

import android.net.Uri;
import android.widget.ImageView;

import com.soltator.elbevik.R;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public final class ImageLoadTask implements Runnable {
    public final int mode;
    public final Uri uri;
    public final ImageView target;

    public ImageLoadTask(Uri uri, ImageView target, int mode) {
        this.mode = mode;
        this.uri = uri;
        this.target = target;
    }

    @Override
    public final void run() {
        ImageView target = this.target;
        Uri uri = this.uri;

        switch (this.mode) {
            case 0: {
                RequestCreator request = Picasso.get().load(uri);
                request.noFade();
                request.centerInside();
                request.fit();
                // Passing a null callback means no success or error hook runs.
                request.into(target, null);
                return;
            }
            case 1: {
                RequestCreator request = Picasso.get().load(uri);
                request.noFade();
                request.centerInside();
                request.fit();
                request.into(target, null);
                return;
            }
            default: {
                RequestCreator request = Picasso.get().load(uri);
                request.fit();
                request.placeholder(R.drawable.bottle_placeholder);
                request.centerInside();
                request.into(target, null);
                return;
            }
        }
    }
}
