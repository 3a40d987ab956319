package app.filetransfer;

import android.content.ContentResolver;
import android.content.Context;

import com.salesforce.android.service.common.utilities.logging.ServiceLogger;
import com.salesforce.android.service.common.utilities.logging.ServiceLogging;

import java.io.File;

/**
 * Reads what a picked image is: where its file lies and its type, through the app's content
 * resolver.
 */
public final class GuestUserWarningBinding {

    public static final ServiceLogger logger = ServiceLogging.getLogger(GuestUserWarningBinding.class);

    public final Context context;

    public final ContentResolver contentResolver;

    public GuestUserWarningBinding(Context context) {
        this.context = context;
        this.contentResolver = context.getContentResolver();
    }

    /** Where the picked image is read from when its provider gives no file path. */
    public File defaultPath() {
        return new File(context.getCacheDir(), "file_transfer_image.jpg");
    }
}
