/*
 * Turns an image URI into two background jobs and relays transfer events into the shared
 * FileTransferCache. loadThumbnails resolves a file path and MIME type and reads the Exif
 * orientation. It builds one ImageTarget that both a thumbnail task and a final-image task on the
 * manager's JobQueue consume. Their success listeners either fill the cache's thumbnails or pass
 * the compressed image to the manager's transfer listeners. onStatusChanged stores the latest
 * status in the cache before fanning it out, and onAssistantChanged forwards the assistant to the
 * cache's assistant listeners, where a FileTransferSession registers itself to obtain its upload
 * service.
 */
package app.filetransfer;

import android.content.Context;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.salesforce.android.service.common.utilities.logging.ServiceLogger;
import androidx.viewpager2.widget.ImageTarget;

import app.error.TransferObserver;
import app.geometry.Rotation;
import app.task2.TaskCompletionSource2;

import chat.api.RequestStatus;

import com.salesforce.android.chat.ui.R;

import content.ContentFactory;

import database.ContentQuery;

import imaging.ImageLoader;
import imaging.ImageLoaderTask;

import com.salesforce.android.service.common.utilities.logging.ServiceLogging;

import com.salesforce.android.service.common.utilities.threading.JobQueue;

import scheduling.Scheduler;

import com.salesforce.android.chat.core.FileTransferAssistant;

import util.InputPatterns;

import java.io.IOException;

/**
 * Intermediates events from the file transfer subsystem.
 */
public final class FileTransferHandler implements TransferObserver {

    public static final ServiceLogger logger = ServiceLogging.getLogger(FileTransferHandler.class);

    /**
     * Shared with the manager and the session; the callbacks below and the task listeners read and
     * write its status field and listener sets.
     */
    public final FileTransferCache cache;

    public final FileTransferManager manager;

    /**
     * Supplies the context, content resolver and fallback path used while resolving the path and
     * MIME type in loadThumbnails.
     */
    public final GuestUserWarningBinding mimeTypes;

    public final FileTransferSession session;

    /**
     * This builder will be discarded when instantiation is complete.
     */
    public static final class Builder {

        public Context context;
        public FileTransferCache cache;
        public FileTransferManager manager;
        public GuestUserWarningBinding mimeTypes;
        public FileTransferSession session;
        public String tag;
    }

    /**
     * Instantiate a new {@code FileTransferHandler} instance.
     *
     * @param builder The {@code FileTransferHandler.Builder} instance holding cache for this class.
     */
    public FileTransferHandler(Builder builder) {
        cache = builder.cache;
        manager = builder.manager;
        mimeTypes = builder.mimeTypes;
        session = builder.session;
    }

    /**
     * Standalone implementation that generates two images
     * from a created URL - one for thumbnailing, and one
     * through image compression (both based on the same
     * original source).
     *
     * @param uri The URI handle to the target image.
     */
    public final void loadThumbnails(Uri uri) {

        // ----------------------------------------: Generate meta

        GuestUserWarningBinding.logger.log(1, "Composing meta information for {}", new Object[]{uri});

        GuestUserWarningBinding.logger.log(1, "Retrieving file path for {}", new Object[]{uri});
        String path;
        if (uri.getScheme().equals("content")) {
            String[] projection = {"_data"};
            Cursor cursor = new ContentQuery(mimeTypes.context, uri, projection).load();
            // When the query returns no row or no "_data" column, the path is treated as missing.
            try {
                int column = cursor.getColumnIndex("_data");
                path = cursor.moveToFirst() && column >= 0 ? cursor.getString(column) : null;
            } finally {
                // Closing in finally releases the cursor even when reading the column throws.
                cursor.close();
            }
            // When the query yields no path, mimeTypes.defaultPath() supplies one so the Exif
            // reader below still receives a string.
            if (path == null) {
                path = mimeTypes.defaultPath().toString();
            }
        } else {
            path = uri.getPath();
        }

        GuestUserWarningBinding.logger.log(1, "Reading MimeType for {}", new Object[]{uri});
        String type;
        // Content URIs ask the resolver for the type; other URIs map the lower-cased file
        // extension, so .../photo.JPG gives "jpg" and then "image/jpeg".
        if (uri.getScheme().equals("content")) {
            type = mimeTypes.contentResolver.getType(uri);
        } else {
            String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        }

        // Orientation defaults to 1 (normal) when the Exif data cannot be read
        ExifInterface exif;
        // A read failure is logged and leaves exif null, which falls through to orientation 1
        // instead of aborting the load.
        try {
            exif = new ExifInterface(path);
        } catch (IOException e) {
            TransferSource.logger.log(4, "Unable to read Exif data for file at {}\n{}", new Object[]{path, e});
            exif = null;
        }
        int rotate;
        if (exif == null) {
            rotate = 1;
        } else {
            rotate = exif.getAttributeInt("Orientation", 1);
        }
        // Exif orientation 3, 6 and 8 map to 180, 90 and 270 degrees; any other value, such as 1
        // or the mirrored codes, gives ROTATION_0. A photo tagged 6 therefore yields ROTATION_90.
        Rotation rotate2 = rotate == 3 ? Rotation.ROTATION_180 : rotate == 6 ? Rotation.ROTATION_90 : rotate == 8 ? Rotation.ROTATION_270 : Rotation.ROTATION_0;

        // The same target, carrying URI, MIME type and rotation, feeds both loaders, so the
        // thumbnail and the final image come from one source.
        final ImageTarget target = new ImageTarget(2, uri, type, rotate2);

        // ----------------------------------------: Thumbnail process

        FileTransferManager.logger.log(3, "Creating thumbnail image for {}", new Object[]{target});

        Context context = manager.context;

        ImageLoaderTask.Builder thumbnailBuilder = new ImageLoaderTask.Builder();
        thumbnailBuilder.context = context;
        thumbnailBuilder.target = target;
        // The null checks fill only unset fields; since the builder is new, every default applies.
        // The height is the chat_image_thumbnail_height dimension in pixels.
        if (thumbnailBuilder.thumbnailHeight == null) {
            thumbnailBuilder.thumbnailHeight = thumbnailBuilder.context.getResources().getDimensionPixelSize(R.dimen.chat_image_thumbnail_height);
        }
        if (thumbnailBuilder.contentResolver == null) {
            thumbnailBuilder.contentResolver = thumbnailBuilder.context.getContentResolver();
        }
        if (thumbnailBuilder.contentFactory == null) {
            thumbnailBuilder.contentFactory = new ContentFactory();
        }
        if (thumbnailBuilder.scheduler == null) {
            thumbnailBuilder.scheduler = new Scheduler();
        }
        // Guards the height read above: the check receives false when the resource resolves to 0
        // px or less, before any job is queued.
        InputPatterns.check("The dimension resource 'chat_image_thumbnail_height' must be defined and greater than 0dp.",
                thumbnailBuilder.thumbnailHeight.intValue() > 0);

        JobQueue executor = manager.executor;

        // Cache generated thumbnail image
        TaskCompletionSource2 loadTask = executor.add(new ImageLoaderTask(thumbnailBuilder));
        // On success the DecodedImage is stored in cache.thumbnails under its id and every
        // thumbnail listener is notified; failure is only logged.
        loadTask.addSuccessListener(new ThumbnailSuccessListener(manager));
        loadTask.addFailureListener(new ThumbnailFailureListener());

        // ----------------------------------------: Image process

        FileTransferManager.logger.log(3, "Creating final image for {}", new Object[]{target});

        // Built like the thumbnail builder but with no height set, from the same context and
        // target.
        ImageLoader.Builder imageBuilder = new ImageLoader.Builder();
        imageBuilder.context = context;
        imageBuilder.target = target;
        if (imageBuilder.contentResolver == null) {
            imageBuilder.contentResolver = imageBuilder.context.getContentResolver();
        }
        if (imageBuilder.contentFactory == null) {
            imageBuilder.contentFactory = new ContentFactory();
        }
        if (imageBuilder.scheduler == null) {
            imageBuilder.scheduler = new Scheduler();
        }

        // Generates & notifies listeners of File Transfer image
        TaskCompletionSource2 uriTask = executor.add(new ImageLoader(imageBuilder));
        // On success the CompressedImage goes to each of manager.listeners, including a
        // FileTransferSession that uploads it once it holds an assistant; failure is only logged.
        uriTask.addSuccessListener(new FinalImageSuccessListener(manager));
        uriTask.addFailureListener(new FinalImageFailureListener());
    }

    /**
     * {@inheritDoc}
     *
     * Caches the status and notifies the cache's status listeners.
     */
    @Override
    public final void onStatusChanged(final RequestStatus status) {

        logger.log(1, "Received FileTransferStatus: {}", new Object[]{status});

        FileTransferCache.logger.log(1, "Caching FileTransferStatus: {}", new Object[]{status});
        // The status is cached before listeners run, so a listener reading cache.status sees the
        // new value; a completed upload later resets it to empty.
        cache.status = new core.functional.Optional<>(status);
        for (StatusListener listener : cache.statusListeners) {
            listener.onStatusChanged(status);
        }
    }

    /**
     * Passes a {@link FileTransferAssistant} on to the cache's assistant listeners.
     *
     * @param assistant The file upload service provider.
     */
    @Override
    public final void onAssistantChanged(final FileTransferAssistant assistant) {

        logger.log(1, "Received a FileTransferAssistant");

        FileTransferCache.logger.log(1, "Caching FileTransferAssistant");
        // The assistant itself is not kept in the cache; listeners such as FileTransferSession
        // hold it as their upload service.
        for (FileTransferCache.AssistantListener listener : cache.assistantListeners) {
            listener.onAssistantChanged(assistant);
        }
    }
}
