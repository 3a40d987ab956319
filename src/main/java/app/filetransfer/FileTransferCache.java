package app.filetransfer;

import com.salesforce.android.service.common.utilities.logging.ServiceLogger;

import app.ui.AppUtils;

import chat.api.RequestStatus;

import core.functional.Optional;

import images.DecodedImage;

import com.salesforce.android.service.common.utilities.logging.ServiceLogging;

import com.salesforce.android.chat.core.FileTransferAssistant;

import util.SimpleMap;

import java.util.Set;

/**
 * Tracks and caches state data from the file transfer system.
 */
public final class FileTransferCache {

    /**
     * Status starts as Optional.EMPTY, is set by FileTransferHandler.onStatusChanged and is reset
     * to EMPTY by SessionCompleteListener. Thumbnails are filled by ThumbnailSuccessListener under
     * each image id. The cache keeps no assistant; assistants only pass through to the assistant
     * listeners.
     */
    public static final ServiceLogger logger = ServiceLogging.getLogger(FileTransferCache.class);

    /**
     * Tracks generated thumbnail images, ready to be displayed.
     *
     * See also: {@link ThumbnailListener}
     */
    public final SimpleMap<String, DecodedImage> thumbnails = new SimpleMap<>();

    /**
     * Tracks status of the transfer request for the image to be transferred.
     */
    public Optional<RequestStatus> status = Optional.EMPTY;

    /**
     * Collection of listeners to be notified when a thumbnail image has been built.
     *
     * See also: {@link ThumbnailListener}
     */
    public final Set<ThumbnailListener> thumbnailListeners = AppUtils.newConcurrentSet();

    /**
     * Collection of listeners to be notified when a {@link FileTransferAssistant} has been retrieved.
     */
    public final Set<AssistantListener> assistantListeners = AppUtils.newConcurrentSet();

    /**
     * Collection of listeners to be notified when a request status has changed.
     */
    public final Set<StatusListener> statusListeners = AppUtils.newConcurrentSet();


    /**
     * Callback interface.
     *
     * Allows other classes to receive a callback whenever cache receives a {@link FileTransferAssistant}.
     */
    public interface AssistantListener {

        /**
         * Callback invoked when the cache receives a {@link FileTransferAssistant}.
         *
         * @param assistant The file upload service provider.
         */
        void onAssistantChanged(FileTransferAssistant assistant);
    }

}
