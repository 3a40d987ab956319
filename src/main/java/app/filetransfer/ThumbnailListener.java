package app.filetransfer;

import images.DecodedImage;

/**
 * Callback interface.
 *
 * Allows other classes to receive a callback whenever cache receives a thumbnail image.
 */
public interface ThumbnailListener {

    /**
     * Invoked when a thumnail has been built from an image to be sent in a file transfer.
     *
     * @param image The image build with the decoded file and display data.
     */
    void onThumbnailReady(DecodedImage image);
}
