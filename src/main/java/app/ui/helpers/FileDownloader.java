/*
 * Streams the resource at a URL into a local file. FileOutputStream truncates any existing
 * content. The finally block closes whichever of the two streams was opened, whether the copy
 * succeeds or throws.
 */
package app.ui.helpers;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

public final class FileDownloader {

    public static void downloadToFile(File file, String url) throws IOException {

        BufferedInputStream bufferedInputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            bufferedInputStream = new BufferedInputStream(new URL(url).openStream());
            fileOutputStream = new FileOutputStream(file);

            byte[] data = new byte[1024];
            int count;
            // read returns -1 at end of stream and may fill less than the buffer, so only count
            // bytes are written each pass.
            while((count = bufferedInputStream.read(data, 0, 1024)) != -1) {
                fileOutputStream.write(data, 0, count);
            }
        } finally {
            if (bufferedInputStream != null) {
                bufferedInputStream.close();
            }
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
        }
    }
}
