package app.filetransfer;

import app.task2.Task2;

import images.DecodedImage;

/**
 * Callback interface.
 *
 * Invoked when a thumbnail image is built during the file transfer process.
 */
public final class ThumbnailSuccessListener implements Task2.SuccessListener {

    /**
     * Invoked when a thumnail has been built from an image to be sent in a file transfer.
     *
     * Copies thumnail image into cache and notifies the cache's thumbnail listeners.
     *
     * @param image The image build with the decoded file and display data.
     */
    @Override
    public final void onSuccess(Task2 task, final Object image) {

        // The task result must be a DecodedImage; any other type throws ClassCastException here.
        final DecodedImage i = (DecodedImage) image;

        FileTransferCache cache = manager.cache;
        FileTransferCache.logger.log(1, "Caching thumbnail {} - {}", new Object[]{i.id, i.data});
        // The image is cached before listeners run, so they can look it up by id. A repeated id is
        // stored under the same key.
        cache.thumbnails.put(i.id, i);
        for (ThumbnailListener listener : cache.thumbnailListeners) {
            listener.onThumbnailReady(i);
        }
    }

    public final FileTransferManager manager;

    public ThumbnailSuccessListener(final FileTransferManager manager) {

        this.manager = manager;
    }
}
