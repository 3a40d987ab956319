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
}
