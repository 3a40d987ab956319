package app.filetransfer;

import android.content.Context;

import com.salesforce.android.service.common.utilities.logging.ServiceLogger;

import app.ui.AppUtils;

import images.CompressedImage;

import com.salesforce.android.service.common.utilities.logging.ServiceLogging;

import com.salesforce.android.service.common.utilities.threading.JobQueue;

import java.util.Set;

/**
 * This class is solely responsible for providing a file for image transfer.
 */
public final class FileTransferManager {

    public static final ServiceLogger logger = ServiceLogging.getLogger(FileTransferManager.class);

    /**
     * Collection of listeners to be notified when a file is ready for transfer.
     *
     * See also: {@link TransferListener}
     */
    public final Set<TransferListener> listeners = AppUtils.newConcurrentSet();

    /**
     * FileTransferHandler uses this context to build both image loaders.
     */
    public final Context context;
    /**
     * ThumbnailSuccessListener writes generated thumbnails into this cache.
     */
    public final FileTransferCache cache;
    /**
     * Both image load tasks run on this executor.
     */
    public final JobQueue executor;


    /**
     * Callback interface.
     *
     * Allows other classes to receive a callback
     * whenever this class receives a transferable file.
     */
    public interface TransferListener {

        /**
         * Callback invoked when a the assistant class receives a file the
         * has been compressed and determined as ready for transfer.
         *
         * @param file The tranferable file object.
         */
        void onFileTransfer(final CompressedImage file);
    }

    /**
     * This builder will be discarded when instantiation is complete.
     */
    public static final class Builder {

        public Context context;
        public FileTransferCache cache;
        public JobQueue executor;
    }

    /**
     * Instantiate a new {@code FileTransferManager} instance.
     *
     * @param builder The {@code FileTransferManager.Builder} instance holding cache for this class.
     */
    public FileTransferManager(Builder builder) {
        // The fields are copied without checks, so a null surfaces only where it is first used.
        this.context = builder.context;
        this.cache = builder.cache;
        this.executor = builder.executor;
    }
}
