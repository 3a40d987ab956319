/*
 * Draws a scan image file into the scan preview fragment's image view with Picasso, and every path
 * ends by calling the host's onScanDone, whether the load succeeds, fails or is skipped. run first
 * checks that the fragment still has a context. If it does, it builds one Picasso request sized to
 * 480x640, center-cropped and corner-rounded. On a Picasso error it decodes the file itself at the
 * same size.
 */
package app.fragments.callbacks;

import com.soltator.views.PicassoHelper;
import com.soltator.views.helpers.BitmapFromFile;

import java.io.File;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public final class FileImageLoader implements Runnable {
    public final ScanPreviewFragment holder;
    public final File imageFile;
    public final ScanPreviewFragment.ScanHost callback;

    public FileImageLoader(ScanPreviewFragment second, File scan, ScanPreviewFragment.ScanHost chooser2) {
        holder = second;
        imageFile = scan;
        callback = chooser2;
    }

    @Override
    public final void run() {
        ScanPreviewFragment scanPreviewFragment = holder;

        // A null context means the fragment is not attached to a host, so nothing is drawn and the
        // host is told the scan is done straight away.
        if (scanPreviewFragment.getContext() != null) {
            RequestCreator request = Picasso.get().load(imageFile);

            request.noFade();
            request.resize(480, 640);
            request.centerCrop();
            request.transform(PicassoHelper.transformationCornerRadiusFive);
            // onlyScaleDown leaves a source smaller than 480x640 at its own size instead of
            // enlarging it.
            request.onlyScaleDown();

            // Load the file from disk into the preview image; on failure fall back to a scaled bitmap.
            request.into(scanPreviewFragment.scanningframeImage, new Callback() {
                @Override
                public final void onError(Exception e) {
                    scanPreviewFragment.scanningframeImage.setImageBitmap(BitmapFromFile.getBitmapFromFileScaled(imageFile, 480, 640));

                    callback.onScanDone();
                }

                @Override
                public final void onSuccess() {
                    callback.onScanDone();
                }
            });
        } else {
            callback.onScanDone();
        }
    }
}
