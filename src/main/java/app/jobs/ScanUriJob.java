/*
 * Parses a deep-link uri into a label image uri and a scan type. When run, it saves that image as
 * a listed scan and posts a file event on the event bus. Parse failures are only logged in the
 * constructor and leave defaults behind, so onRun does nothing while labelUrl is null.
 */
package app.jobs;

import android.net.Uri;
import android.text.format.DateUtils;
import android.util.Log;

import app.holders.FileFlagsParams;
import app.holders.WineListScanFileEvent;
import app.scan.ScanImageSaver;
import app.scan.ScanType;
import app.ui2.CacheFiles;

import com.soltator.jsonModels.Mode;

import java.io.File;
import java.util.Objects;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;

/**
 * Scans the label image named by a uri's "scan_label_url" in the uri's "scan_mode"
 */
public final class ScanUriJob extends Job {
  public ScanType scanMode = ScanType.SINGLE;
  public Uri labelUrl;

  public ScanUriJob(Uri uri) {
    super(new Params(1));
    try {
      if (uri != null) {
        // Uri.parse throws on a missing parameter, and valueOf throws on a missing or unknown
        // mode. For example, with no scan_mode, labelUrl is set and scanMode stays SINGLE.
        labelUrl = Uri.parse(uri.getQueryParameter("scan_label_url"));
        scanMode = ScanType.valueOf(uri.getQueryParameter("scan_mode"));
        Objects.toString(labelUrl);
        Objects.toString(scanMode);
        uri.toString();
      }
    } catch (Exception e) {
      Log.e("b", "Exception: " + e);
    }
  }

  @Override
  public final void onRun() throws Throwable {
    if (isCancelled()) return;

    if (labelUrl != null && scanMode != null) {
      try {
        // Waits two seconds before reading the file. An interrupt just ends the wait early.
        Thread.sleep(2 * DateUtils.SECOND_IN_MILLIS);
      } catch (InterruptedException e) {
      }
      try {
        final File labelFile = CacheFiles.fileFromUri(labelUrl);

        // An exception while reading or saving is logged and swallowed, so no event is posted and
        // the job ends without retry.
        ScanImageSaver.saveScan(labelFile, scanMode, Mode.LISTED);

        // WINE_LIST scans post WineListScanFileEvent, and every other mode posts FileFlagsParams.
        if (ScanType.WINE_LIST.equals(scanMode)) {
          final boolean enabled = true;
          final WineListScanFileEvent event = new WineListScanFileEvent(labelFile, enabled, false);
          org.greenrobot.eventbus.EventBus.getDefault().post(event);

        } else {
          final boolean enabled = true;
          final FileFlagsParams event = new FileFlagsParams(labelFile, enabled, false);
          org.greenrobot.eventbus.EventBus.getDefault().post(event);
        }

      } catch (Exception e) {
        Log.e("b", "Exception: " + e);
      }
    }
  }

  @Override
  public final void onAdded() {
  }

  @Override
  public final void onCancel(final int cancelReason, final Throwable throwable) {
    Log.e("b", "cancelled");
  }

  @Override
  public final RetryConstraint shouldReRunOnThrowable(Throwable throwable,
      int runCount,
      int maxRunCount) {
    // Null leaves retry to the job queue library's default.
    return null;
  }
}
