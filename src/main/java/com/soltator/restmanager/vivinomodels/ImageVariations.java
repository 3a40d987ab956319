package com.soltator.restmanager.vivinomodels;

import android.net.Uri;

/**
 * The sizes an image is served in, each a URL (read by ApiClient's Gson as a Uri).
 */
public class ImageVariations implements java.io.Serializable {
    public Uri small;
    public Uri small_square;
    public Uri medium;
    public Uri medium_square;
    public Uri large;
    public Uri bottle_large;

    /** Uri isn't Serializable: models passed between screens carry the addresses as strings. */
    private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
        for (Uri uri : new Uri[]{small, small_square, medium, medium_square, large, bottle_large}) {
            out.writeObject(uri == null ? null : uri.toString());
        }
    }

    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
        Uri[] uris = new Uri[6];
        for (int i = 0; i < uris.length; i++) {
            String address = (String) in.readObject();
            uris[i] = address == null ? null : Uri.parse(address);
        }
        small = uris[0];
        small_square = uris[1];
        medium = uris[2];
        medium_square = uris[3];
        large = uris[4];
        bottle_large = uris[5];
    }
}
