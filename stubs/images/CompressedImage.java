// Stand-in for a Salesforce Chat UI internal class (com.salesforce.service:chat-ui, not served; real name unknown).
package images;

/**
 * An image compressed to JPEG bytes, ready to upload as a file transfer.
 */
public final class CompressedImage {

    /**
     * The JPEG data.
     */
    public final byte[] bytes;

    /**
     * The file name the upload carries: unique per image, with the JPEG extension.
     */
    public final String name;

    public CompressedImage(byte[] bytes) {
        this.bytes = bytes;
        this.name = "image_" + System.currentTimeMillis() + ".jpg";
    }
}
