package crop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.yalantis.ucrop.UCrop;

/**
 * One crop to run: the image to crop and where the cropped copy goes, with the crop options the
 * screen adds (aspect ratio, bitmap size, compression). The options become the crop fragment's
 * arguments.
 */
public final class CropRequest {
    public final Intent intent = new Intent();
    public Bundle options = new Bundle();

    public CropRequest(Uri source, Uri destination) {
        options.putParcelable(UCrop.EXTRA_INPUT_URI, source);
        options.putParcelable(UCrop.EXTRA_OUTPUT_URI, destination);
    }
}
