/*
 * Index 0 rebinds the activity's current vintage. Any other index loads the activity's image URL
 * into the hero image with Picasso: no fade, fitted to the view and centred inside it. Completion
 * is reported to an ImageLoadTransitionCallback for the activity.
 */
package app.ui;

import com.soltator.activities.VintageDetailsActivity;
import com.soltator.activities.ImageLoadTransitionCallback;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public final class ImageLoadRunnable implements Runnable {
    public final int action;
    public final VintageDetailsActivity activity;

    public ImageLoadRunnable(VintageDetailsActivity activityConstants, int index) {
        this.action = index;
        this.activity = activityConstants;
    }

    public final void run() {
        VintageDetailsActivity activ = this.activity;
        switch (this.action) {
            case 0:
                activ.bindVintage(activ.vintage);
                break;
            default:
                activ.heroImage.getWidth();
                RequestCreator request =
                        Picasso.get().load(activ.imageUrl);
                // The placeholder is set only when the hero image is the binding's main image. Any
                // other target loads with no placeholder.
                if (activ.heroImage == activ.binding.mainImage) {
                    request.placeholder(activ.imagePlaceholder);
                }
                request.noFade();
                request.fit();
                request.centerInside();

                request.into(activ.heroImage, new ImageLoadTransitionCallback(activ));
        }

    }
}
