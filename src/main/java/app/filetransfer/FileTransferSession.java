package app.filetransfer;

import com.salesforce.android.service.common.utilities.logging.ServiceLogger;

import app.error.UploadService;
import app.task2.TaskCompletionSource2;

import app.ui.AppUtils;

import core.functional.Consumer2;
import core.functional.Optional;

import images.CompressedImage;

import com.salesforce.android.service.common.utilities.logging.ServiceLogging;

import com.salesforce.android.chat.core.FileTransferAssistant;

import java.util.Set;

/**
 * Handles image file transfer.
 */
public final class FileTransferSession implements FileTransferManager.TransferListener, FileTransferCache.AssistantListener {

    public static final ServiceLogger logger = ServiceLogging.getLogger(FileTransferManager.class);

    /**
     * Collection of listeners to be notified when upload progress is made.
     * See also: {@link UploadProgressListener}
     */
    public final Set<UploadProgressListener> progressListeners = AppUtils.newConcurrentSet();

    /**
     * Collection of listeners to be notified when a request status has changed.
     */
    public final Set<StatusListener> statusListeners = AppUtils.newConcurrentSet();

    public final FileTransferCache cache;

    /**
     * This is empty until onAssistantChanged runs, and SessionCompleteListener empties it again
     * after each upload. While it is empty, onFileTransfer does nothing.
     */
    public Optional<UploadService> assistant = Optional.EMPTY;

    /**
     * This builder will be discarded when instantiation is complete.
     */
    public static final class Builder {

        public FileTransferCache cache;
        public FileTransferManager manager;
    }

    /**
     * Instantiate a new {@code FileTransferSession} instance.
     *
     * @param builder The {@code FileTransferSession.Builder} instance holding cache for this class.
     */
    public FileTransferSession(Builder builder) {
        this.cache = builder.cache;
        // Registering in the constructor lets the session receive assistants from the cache and
        // images from the manager. builder.manager must therefore be non-null.
        this.cache.assistantListeners.add(this);
        builder.manager.listeners.add(this);
    }


    @Override
    public final void onAssistantChanged(FileTransferAssistant assistant) {

        // A newer assistant replaces the previous one. It must also be an UploadService, because
        // it is cast to one on upload.
        this.assistant = new Optional<>((UploadService) assistant);
    }

    /**
     * Transfers the file, if a {@link FileTransferAssistant} has been made available.
     *
     * @param compressed The transferable processed image file retrieved and compressed by the manager.
     *
     * @see #onAssistantChanged(FileTransferAssistant)
     */
    @Override
    public final void onFileTransfer(final CompressedImage compressed) {

        assistant.ifPresent(new Consumer2() {

            @Override
            public final void accept(final Object value) {

                // The stored assistant is cast here, so any other type throws ClassCastException.
                final UploadService connection = (UploadService) value;

                final byte[] bytes = compressed.bytes;

                TaskCompletionSource2 upload = connection.upload(compressed.name, bytes);
                // Each upload gets its own progress, completion and failure listeners, all bound
                // to this session.
                upload.addSuccessListener(new ProgressListener(FileTransferSession.this));
                upload.addCompleteListener(new SessionCompleteListener(FileTransferSession.this));
                upload.addFailureListener(new SessionFailureListener(FileTransferSession.this));
            }
        });
    }
}
