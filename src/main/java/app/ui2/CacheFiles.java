package app.ui2;

import android.graphics.Bitmap;
import android.net.Uri;

import com.soltator.CoreApplication;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Locale;
import java.util.UUID;

/**
 * The app's files of wine pictures: the folder in the cache where label pictures are kept, new
 * files in it, bitmaps written to files, and copies of pictures from the network.
 */
public final class CacheFiles {

    /** How many label pictures the cache folder keeps. */
    public static final int cacheLimit = 200;

    /** Cache mode of picture requests: 0 reads and writes the caches as usual. */
    public static final int mode = 0;

    private static final int JPEG_QUALITY = 90;

    private CacheFiles() {
    }

    /** The folder of label pictures, with a trailing "/". */
    public static String getDirectory() {
        return CoreApplication.getInstance().getCacheDir() + "/Wines/Images/";
    }

    /** Same as {@link #getDirectory()}. */
    public static String getCacheDir() {
        return getDirectory();
    }

    /** Same as {@link #getDirectory()}. */
    public static String getCacheDirectory() {
        return getDirectory();
    }

    /** Same as {@link #getDirectory()}. */
    public static String getCachePath() {
        return getDirectory();
    }

    /** Same as {@link #getDirectory()}, as a file address ("file://...") for a picture's uri. */
    public static String getImagePath() {
        return "file://" + getDirectory();
    }

    /** A new file in the picture folder (not created on disk yet), named uniquely. */
    public static File create() {
        File dir = new File(getDirectory());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, "IMG_" + System.currentTimeMillis() + "_"
                + UUID.randomUUID().toString().substring(0, 8) + ".jpg");
    }

    /** Same as {@link #create()}. */
    public static File createTempFile() {
        return create();
    }

    /** Same as {@link #create()}. */
    public static File createImageFile() {
        return create();
    }

    /** Same as {@link #create()}. */
    public static File createCacheFile() {
        return create();
    }

    /** Same as {@link #create()}. */
    public static File newFile() {
        return create();
    }

    /** Writes {@code bitmap} to {@code file} as a JPEG. */
    public static void writeBitmap(Bitmap bitmap, File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)) {
                throw new IOException("Could not encode the picture for " + file);
            }
        }
    }

    /** Same as {@link #writeBitmap(Bitmap, File)}. */
    public static void saveBitmap(Bitmap bitmap, File file) throws IOException {
        writeBitmap(bitmap, file);
    }

    /** Same as {@link #writeBitmap(Bitmap, File)}. */
    public static void save(Bitmap bitmap, File file) throws IOException {
        writeBitmap(bitmap, file);
    }

    /** Loads the picture at {@code uri} into the picture caches, in the background. */
    public static void cacheImage(Uri uri) {
        if (uri != null) {
            Picasso.get().load(uri).fetch();
        }
    }

    /** Same as {@link #cacheImage(Uri)}. */
    public static void cache(Uri uri) {
        cacheImage(uri);
    }

    /** Same as {@link #cacheImage(Uri)}. */
    public static void prefetch(Uri uri) {
        cacheImage(uri);
    }

    /**
     * A file holding the picture at {@code uri}: the file itself for a file address, else a copy
     * in the picture folder, downloaded once and kept under a name made from the address.
     */
    public static File getFileForUri(Uri uri) throws IOException {
        if (uri == null) {
            throw new IOException("No picture address");
        }
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            return new File(uri.getPath());
        }
        File dir = new File(getDirectory());
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("Could not make " + dir);
        }
        String name = String.format(Locale.US, "url_%08x.jpg", uri.toString().hashCode());
        File file = new File(dir, name);
        if (file.exists() && file.length() > 0) {
            return file;
        }
        File partial = new File(dir, name + ".part");
        try (InputStream in = new URL(uri.toString()).openStream();
             OutputStream out = new FileOutputStream(partial)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        if (!partial.renameTo(file)) {
            throw new IOException("Could not keep " + file);
        }
        return file;
    }

    /** Same as {@link #getFileForUri(Uri)}. */
    public static File getCachedFile(Uri uri) throws IOException {
        return getFileForUri(uri);
    }

    /** Same as {@link #getFileForUri(Uri)}. */
    public static File fileFromUri(Uri uri) throws IOException {
        return getFileForUri(uri);
    }
}
