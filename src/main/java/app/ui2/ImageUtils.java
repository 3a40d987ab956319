/*
 * Makes a JPEG copy in the app cache of at most MB_15 bytes, for upload. shrinkToLimit copies a
 * small image as is. A larger one is recompressed through compressImage at qualities chosen by
 * binary search, keeping only the latest probe file. The chosen probe is copied into a fresh temp
 * file and then deleted. The original image file is never deleted, and null comes back when no
 * probe fits or the copy fails.
 */
package app.ui2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.soltator.CoreApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class ImageUtils {

  /**
   * 1024 * 1024 = 1,048,576 bytes, compared against File.length.
   */
  private static final long MB_15 = 1024 * 1024;

  // Holds the path of the image chosen for upload
  public static final class ResizedImage {
    public final String path;

    public ResizedImage(final String path, final int quality) {
      this.path = path;
    }
  }


  /*
  The check and possible compression happens synchronously.
  So call this at your own discretion
  */
  public static File shrinkToLimit(String originalPath) {
    File file = null;
    final File origFile = new File(originalPath);
    long origSize = origFile.length();
    String resizedImagePath = originalPath;
    ResizedImage resizedImage = null;
    int imageQuality = 0;

    boolean isResized = false;

    // Trace: probe 55 is too big (range 10 to 55), 32 fits (32 to 55), 43 fits, 49 is too big (43
    // to 49), 46 fits, 47 is too big (46 to 47); the next midpoint 46 equals the lower bound, so
    // the loop stops.
    if(origSize > MB_15){
      // Binary search the image quality between 10 and 100
      final int[] range = new int[]{10, 100};
      File currentCompressedFile = new File(originalPath);

      while (range[0] < range[1]){
        File tempFile = null;

        long currentCompressedFileSize = currentCompressedFile.length();

        int currentQuality = (range[0] + range[1]) / 2;
        if(currentQuality == range[0] || currentQuality == range[1]){
          // imageQuality holds the last probed quality; if it is above the lower bound, that probe
          // was too big, so the lower bound is encoded again, e.g. 47 over the limit gives way to
          // 46.
          if(currentQuality < imageQuality) {
            deleteUnlessOriginal(currentCompressedFile, origFile);
            currentCompressedFile = compressImage(currentQuality, originalPath);
            imageQuality = currentQuality;
          }
          break;
        }

        // A failed compression counts as too big; if every probe fails, the range shrinks to 10 to
        // 11, the original stays current and the size check below returns null without deleting
        // it.
        if((tempFile = (compressImage(currentQuality, originalPath))) != null){
          final long sizeQ = tempFile.length();
          isResized = sizeQ > MB_15;
          if(isResized){
            range[1] = currentQuality;
          }else{
            range[0] = currentQuality;
          }

          imageQuality = currentQuality;
          deleteUnlessOriginal(currentCompressedFile, origFile);
          currentCompressedFile = tempFile;
        }else {
          range[1] = currentQuality;
        }
      }

      FirebaseCrashlytics.getInstance().log("Post user story quality: " + imageQuality);

      // Fallback case: if the image cannot be compressed below the limit, fail
      resizedImagePath = currentCompressedFile.getPath();
      // Even quality 10 may exceed the limit; then the last probe is deleted and null returned.
      if (new File(resizedImagePath).length() > MB_15) {
        FirebaseCrashlytics.getInstance().log("File size for story upload larger than limit of: " + MB_15);
        deleteUnlessOriginal(currentCompressedFile, origFile);
        return null;
      }
    }else{
      FirebaseCrashlytics.getInstance().log("Post user story quality: 100");
      imageQuality = 100;
    }
    resizedImage = new ResizedImage(resizedImagePath, imageQuality);

    if(resizedImage != null) {
      resizedImagePath = resizedImage.path;
    }

    FileInputStream in = null;
    FileOutputStream out = null;

    // Any failure while copying records the exception, deletes the partial temp file and leaves
    // null to be returned.
    try{
      in = new FileInputStream(resizedImagePath);
      file = File.createTempFile("temp", ".jpg", CoreApplication.instance.getCacheDir());
      out = new FileOutputStream(file);

      final byte buffer[] = new byte[1024];
      int read;
      while((read = in.read(buffer, 0, buffer.length)) >= 0){
        out.write(buffer, 0, read);
      }

    }catch(Exception e){
      FirebaseCrashlytics.getInstance().recordException(e);
      if(file != null){
        file.delete();
        file = null;
      }
    }finally{
      if(in != null){
        try{in.close();}catch(IOException e1){}
      }

      if(out != null){
        try{out.close();}catch(IOException e1){}
      }
    }
    if(!resizedImagePath.equals(originalPath)){
      new File(resizedImagePath).delete();
    }
    return file;
  }

  /** Deletes a compressed probe, but never the original image it was made from. */
  private static void deleteUnlessOriginal(File compressed, File original){
    if(!compressed.equals(original)){
      compressed.delete();
    }
  }

  /**
   * Decodes the whole image and writes it as JPEG at the given quality to a new cache temp file;
   * returns null when decoding fails or anything throws. recycle frees the bitmap's pixels after
   * the write.
   */
  public static File compressImage(int quality, String imagePath){
    File outFile = null;
    try {
      final Bitmap image = BitmapFactory.decodeFile(imagePath);
      if (image == null) {
        return null;
      }

      outFile = File.createTempFile("temp", ".jpg", CoreApplication.instance.getCacheDir());
      try(FileOutputStream fos = new FileOutputStream(outFile)) {
        image.compress(Bitmap.CompressFormat.JPEG, quality, fos);
        fos.flush();
      }

      image.recycle();
      return outFile;
    } catch (Exception e) {
      return null;
    }
  }
}
