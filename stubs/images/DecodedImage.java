// Stand-in for a Salesforce Chat UI internal class (com.salesforce.service:chat-ui, not served; real name unknown).
package images;

import android.graphics.Bitmap;

/**
 * A decoded image ready to show, such as a file transfer thumbnail, with the id of the image it
 * was built from.
 */
public final class DecodedImage {

    /**
     * Identifies the source image; images decoded from the same source share it.
     */
    public final String id;

    /**
     * The decoded bitmap.
     */
    public final Bitmap data;

    public DecodedImage(Object source, Bitmap data) {
        this.id = String.valueOf(source);
        this.data = data;
    }
}
