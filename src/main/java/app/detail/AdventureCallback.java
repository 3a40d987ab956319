/*
 * Picasso load callback that passes its stored holder to the static ImageBinder.hideLoading on
 * success and on failure alike, so the same cleanup runs whichever way the image request ends.
 */
package app.detail;

public final class AdventureCallback implements com.squareup.picasso.Callback {
    public final ImageBinder binder;
    public final ImageBinder.ViewHolder holder;

    public AdventureCallback(ImageBinder imageBinder, ImageBinder.ViewHolder viewHolder) {
        this.binder = imageBinder;
        this.holder = viewHolder;
    }

    @Override
    public final void onError(Exception exc) {
        this.binder.getClass();
        ImageBinder.hideLoading(this.holder);
    }

    @Override
    public final void onSuccess() {
        this.binder.getClass();
        ImageBinder.hideLoading(this.holder);
    }
}
