/*
 * Copies the main database and the job-queue database to external storage, then closes. onCreate
 * first checks for write permission. If it is missing, a request is made with code 1 and the copy
 * waits for onRequestPermissionsResult.
 */
package com.soltator.activities;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.analytics.RepositoryProvider;
import soltator.database.DatabaseHelper;
import app.util.ViewFinder;

import java.io.File;
import java.io.IOException;

public class CopyDatabaseToExternalStorageActivity extends Activity {

  public final void copyDatabasesToExternalStorage() {
    try {
      // The main database is backed up with the repository's context, and the job queue with this
      // activity as context.
      final File soltatorDbDestination = DatabaseHelper.backupDatabase(ViewFinder.find(this, RepositoryProvider.class).getRepository().context, "soltator-db", "soltator.db");

      if (soltatorDbDestination != null) {
        soltatorDbDestination.getAbsolutePath();
      }

      final File jobQueueDestination = DatabaseHelper.backupDatabase(this, "db_default_job_manager", "job_manager.db");

      if (jobQueueDestination != null) {
        jobQueueDestination.getAbsolutePath();
      }

      // Reached only when neither backup throws. An IOException is reported before closing.
      finish();
    } catch (IOException e) {
      // The failure message is shown before closing, so a failed copy is still visible to the
      // user.
      Toast.makeText(this, "Database backup failed: " + e.getMessage(), Toast.LENGTH_LONG).show();
      finish();
    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
      ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    } else {
      copyDatabasesToExternalStorage();
    }
  }

  @Override
  public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    // The request code is not checked. If results are empty or denied, nothing is copied and the
    // activity stays open.
    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      copyDatabasesToExternalStorage();
    }
  }
}
