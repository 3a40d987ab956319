/*
 * Runs one of two steps for the wine list scan screen, picked by action. Action 0 shows the
 * preview text and, when the launching intent sets arg_use, clicks the use button itself. Any
 * other action makes sure a WebP copy of the photo exists, reusing activity.outputFile when it is
 * set. It then queues a MenuImageUploadJob with the activity's coordinates and marks the scan
 * started.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;

import app.jobs.MenuImageUploadJob;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class PlacesLoadRunnable implements Runnable {
   public final int action;
   public final WineListScanActivity activity;

   public PlacesLoadRunnable(WineListScanActivity activity, int action) {
      this.action = action;
      this.activity = activity;
   }

   @Override
   public final void run() {
      WineListScanActivity activity = this.activity;
      switch (this.action) {
         case 0:
            activity.previewText.setVisibility(View.VISIBLE);
            if(activity.getIntent().getBooleanExtra("arg_use", false)) {
               activity.useButton.performClick();
            }
            break;
         default:
            File outputFile = activity.outputFile;
            // The upload sends the photo as WebP, written here from the photo taken.
            if (outputFile == null) {
               // The WebP copy sits beside the photo, with .webp appended to its path, and is
               // cached on the activity so later runs skip the conversion.
               outputFile = new File(activity.imageFile.getAbsolutePath() + ".webp");
               Bitmap photo = BitmapFactory.decodeFile(activity.imageFile.getAbsolutePath());
               boolean written = false;
               try (FileOutputStream out = new FileOutputStream(outputFile)) {
                  if (photo != null) {
                     // Quality is 80 out of 100. A photo that cannot be decoded leaves written
                     // false.
                     written = photo.compress(Bitmap.CompressFormat.WEBP, 80, out);
                  }
               } catch (IOException e) {
                  written = false;
                  Log.e("PlacesLoadRunnable", "webp", e);
               }
               if (!written) {
                  // A failed or partial file is deleted and the upload is skipped. scanStarted is
                  // left unchanged and outputFile stays null, so the next run tries the conversion
                  // again.
                  outputFile.delete();
                  break;
               }
               activity.outputFile = outputFile;
            }
            activity.jobManager.addJob(new MenuImageUploadJob(outputFile, activity.latitude, activity.longitude));
            activity.scanStarted = true;
      }

   }
}
