/*
 * Hosts the camera capture flow: onCreate picks a scan mode from a deep link, intent extras or the
 * default, chooses a layout by screen shape and adds a CameraFragment. Scans then move through
 * EventBus events, which arrive only while the activity is started, because it registers in
 * onStart and unregisters in onStop. A FileFlagsParams event finds the user vintage for a saved
 * image, shows a ScanPreviewFragment and records scanLocalId and scanStartTime. Later result
 * events open a details screen only when they match scanLocalId and scanCancelled is false. Back
 * presses and restartCapture return to the camera, and onActivityResult acts on which child screen
 * returned.
 */
package com.soltator.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.transition.Fade;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import analytics.Analytics;

import app.ui.AppHelpers;
import prefs.PreferenceUtils;
import app.ui.CaptureCameraCloseListener;
import app.ui.QuickCompareActivity;

import events.AboutWineListScannerEvent;
import app.holders.CameraReadyEvent;
import app.holders.CaptureRequestEvent;
import events.CompareWinesEvent;
import app.holders.ErrorDetail;
import app.holders.FileFlagsParams;
import app.holders.WineListScanFileEvent;
import events.LabelScanLaunchParams;
import app.holders.LabelScanListParams;
import events.LabelScanOpenParams;
import app.holders.LocationRequestEvent;
import app.holders.ObjectParams;
import app.holders.QuickCompareParams;
import app.holders.ScanIntentParams;
import app.holders.ScanVintageViewParams;
import app.holders.VintageParams;
import app.holders.VintageViewParams;
import events.WineListImageEvent;

import app.jobs.LabelScanUploadJob;
import app.jobs.SaveToGalleryJob;

import app.ui.helpers.WineNavigator;

import app.scan.ScanImageSaver;
import app.scan.ScanType;
import app.ui2.CacheFiles;
import com.soltator.jsonModels.Mode;

import app.fragments.callbacks.ScanPreviewFragment;

import app.analytics.AnalyticsTracker;

import com.soltator.camera.CameraFragment;
import com.soltator.camera.ImportPictureActivity;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.othermodels.UploadStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.LabelScanDao;
import com.soltator.databasemanager.vivinomodels.QuickCompare;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.fragments.ScanningFragment;
import com.soltator.winedetails.NonVintageLabelActivity;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.greendao.query.QueryBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import app.ui2.DialogHelper;
import app.ui2.SearchSource;
import app.ui2.VintageLauncher;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import soltator.database.DatabaseHelper;
import soltator.web.app.R;

/**
 * Capture camera activity
 */
public class CaptureCameraActivity extends BaseActivity implements ScanPreviewFragment.ScanHost
{

   public static final int ZERO_FLAG = 0;
   /**
    * Image file of the scan now shown in the preview; set by the FileFlagsParams handler and
    * returned by getPhotoFile.
    */
   public File imageFile;
   public ScanType scanMode = ScanType.SINGLE;
   public View fadeView;
   public View scanningContainer;
   /**
    * Local label id of the scan in the preview; result handlers compare incoming scans with it, it
    * starts as null, and the ScanIntentParams handler sets it to 0L when a result does not match.
    */
   public Long scanLocalId;
   /**
    * Set when back is pressed during a scan and cleared when a new preview starts, so results that
    * arrive late for an abandoned scan open nothing.
    */
   public boolean scanCancelled;
   public Uri labelUrl;
   /**
    * Last message from an ErrorDetail event; while it is non-null, a ScanIntentParams event shows
    * an error dialog instead of navigating.
    */
   public String errorMessage = null;
   /**
    * Wall-clock millis when the preview was shown; restartCapture uses it to keep the preview on
    * screen for at least two seconds.
    */
   public long scanStartTime;
   /**
    * Vintages already handled by the VintageParams handler, so the gallery save job is queued once
    * for each equal vintage.
    */
   public final HashSet processedVintages = new HashSet();

   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);

      if (getIntent().getData() != null)
      {
         try
         {
            Uri data = getIntent().getData();

            // Uri.parse(null) throws when scan_label_url is absent, leaving labelUrl null. If the
            // URL parses but scan_mode is absent or is not a ScanType name, labelUrl is kept and
            // scanMode keeps its previous value; either failure is only logged.
            labelUrl = Uri.parse(data.getQueryParameter("scan_label_url"));
            scanMode = ScanType.valueOf(data.getQueryParameter("scan_mode"));

            Objects.toString(labelUrl);
            Objects.toString(scanMode);
            data.toString();
         }
         catch (Exception e)
         {
            Log.e("CaptureCameraActivity", "Exception: " + e);
         }

         try
         {
            Uri data = getIntent().getData();
            // matches() needs the whole path to fit, so "/scanner/winelist" gives WINE_LIST but
            // "/scanner/winelist/x" changes nothing. A matching path overrides the scan_mode query
            // parameter, and any exception, such as a null path, is ignored.
            Pattern pattern = Pattern.compile("/scanner/\\b(label|winelist|quick_compare)\\b");
            Matcher matcher = pattern.matcher(data.getPath());
            if (matcher.matches())
            {
               String value = matcher.group(1);
               if (value != null)
               {
                  switch (value)
                  {
                     case "label":
                        scanMode = ScanType.SINGLE;
                        break;
                     case "winelist":
                        scanMode = ScanType.WINE_LIST;
                        break;
                     case "quick_compare":
                        scanMode = ScanType.QUICK_COMPARE;
                        break;
                  }
               }
            }
         }
         catch (Exception e)
         {
            //Do nothing
         }
      }

      final DisplayMetrics metrics = getResources().getDisplayMetrics();

      // For 1080x1920 the ratio is 1.78, which is above 1.333, so activity_camera is used; for
      // 768x1024 it is exactly 1.333, which is not greater, so activity_camera43 is used.
      float ratio = (float) metrics.heightPixels / metrics.widthPixels;

      // Screens taller than 4:3 use the full layout
      if (ratio > 4 / 3f)
      {
         setContentView(R.layout.activity_camera);
      }
      else
      {
         setContentView(R.layout.activity_camera43);
      }

      // Lets the layout extend under the status bar.
      getWindow()
            .getDecorView()
            .setSystemUiVisibility(
                  View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
      scanningContainer = findViewById(R.id.scanning_fragment_container);
      fadeView = findViewById(R.id.dummy);

      // On recreation the fragment manager restores the existing CameraFragment, so adding one
      // here only on first creation avoids a second copy.
      if (savedInstanceState == null)
      {
         // An intent extra takes precedence over the deep link's mode and must be a ScanType
         // constant name for valueOf to accept it.
         if (getIntent().hasExtra("scan_mode"))
         {
            String mode = getIntent().getExtras().getString("scan_mode");
            if (mode != null)
            {
               scanMode = ScanType.valueOf(mode);
            }
         }

         FragmentManager fragmentManager = getSupportFragmentManager();
         FragmentTransaction transaction = fragmentManager.beginTransaction();
         ScanType scanMode = this.scanMode;
         boolean turnOnFlash;
         // Flash starts on only when an intent exists and carries KeyFlashStatus=true.
         if (getIntent() == null || !getIntent().getBooleanExtra("KeyFlashStatus", false))
         {
            turnOnFlash = false;
         }
         else
         {
            turnOnFlash = true;
         }

         Fragment fragment = new CameraFragment();
         Bundle arguments = new Bundle();
         arguments.putSerializable("scan_mode", scanMode);
         arguments.putBoolean("KeyFlashStatus", turnOnFlash);
         fragment.setArguments(arguments);
         transaction.add(R.id.fragment_container, fragment);
         transaction.commit();

         // The deep link label scan runs only on first creation and only when labelUrl was parsed
         // above; it goes on a new thread because scanDeepLinkLabel sleeps.
         if ((getIntent().getData() != null) && (labelUrl != null) && (scanMode != null))
         {
            new Thread(this::scanDeepLinkLabel).start();
         }
      }

      // Sends the screen-show event together with its current count from the tracker.
      AnalyticsTracker tracker = eventTracker;
      tracker.trackEvent(
            Analytics.AnalyticsEvent.CAMERA_FLOW_SCREEN_SHOW,
            "Event occurences",
            tracker.getCount(Analytics.AnalyticsEvent.CAMERA_FLOW_SCREEN_SHOW)
      );
   }

   /**
    * Background step of a deep link that names a label image: after 2 s the image at labelUrl is
    * saved as a scan in scanMode, and its file is posted so the scanning view opens
    * (WineListScanFileEvent for a wine list).
    */
   public final void scanDeepLinkLabel()
   {
      try
      {
         // An interrupt only ends the wait early; the scan still proceeds.
         Thread.sleep(2 * DateUtils.SECOND_IN_MILLIS);
      }
      catch (InterruptedException e)
      {
      }
      try
      {
         File labelFile = CacheFiles.fileFromUri(labelUrl);
         ScanImageSaver.saveScan(labelFile, scanMode, Mode.LISTED);
         // Non-list modes post FileFlagsParams, which this activity's main-thread handler turns
         // into a preview, with true and false passed on as flagOne and flagTwo.
         if (ScanType.WINE_LIST.equals(scanMode))
         {
            EventBus.getDefault().post(new WineListScanFileEvent(labelFile, true, false));
         }
         else
         {
            EventBus.getDefault().post(new FileFlagsParams(labelFile, true, false));
         }
      }
      catch (Exception e)
      {
         Log.e("CaptureCameraActivity", "deep link scan", e);
      }
   }

   /**
    * No thread mode is given, so the default POSTING mode applies and the handler runs on the
    * poster's thread; it only queues the upload job for the given scans.
    */
   @Subscribe
   public void onEvent(LabelScanListParams params)
   {
      jobManager.addJobInBackground(new LabelScanUploadJob(params.scans));
   }

   /**
    * Delivered on a background thread, off the main thread.
    */
   @Subscribe(threadMode = ThreadMode.BACKGROUND)
   public void onEventBackgroundThread(QuickCompareParams params)
   {
      QuickCompareActivity.retryPendingUpload(params, jobManager);
   }

   /**
    * Kept until a ScanIntentParams event reads it.
    */
   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onEventMainThread(ErrorDetail details)
   {
      errorMessage = details.getErrorMessage();
   }

   @Override
   public final void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults)
   {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      // Code 1 is the one onResume passes with its camera permission request. An empty result, as
      // happens when the request is interrupted, or a denial closes the activity; a grant leaves
      // it open.
      switch (requestCode)
      {
         case 1:
            if (grantResults.length > 0)
            {
               switch (grantResults[0])
               {
                  case PackageManager.PERMISSION_GRANTED:
                     break;

                  case PackageManager.PERMISSION_DENIED:
                     supportFinishAfterTransition();
                     break;
               }
            }
            else
            {
               supportFinishAfterTransition();
            }
            break;
      }
   }

   @Override
   public final void onBackPressed()
   {
      // While a scan preview is showing, back returns to the camera instead of leaving: an
      // unstarted scan is discarded, and scanCancelled makes any result still arriving for it be
      // ignored.
      if (scanningContainer.getVisibility() == View.VISIBLE)
      {
         ScanningFragment fragment = (ScanningFragment) getSupportFragmentManager()
               .findFragmentById(R.id.scanning_fragment_container);

         if (fragment != null && !fragment.scanStarted)
         {
            fragment.discardScan();
         }

         scanCancelled = true;
         restartCapture();
      }
      else
      {
         CameraFragment fragment = (CameraFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
         if(fragment != null) {
            // The camera is released before the default back handling runs.
            fragment.cameraController.pause(true);
         }

         super.onBackPressed();
      }

   }

   @Override
   public final void onActivityResult(int requestCode, int resultCode, Intent data)
   {
      // Code 13 comes from CompareWinesActivity, 10 from ScanningWineListImageActivity and 11 from
      // ImportPictureActivity, all started further down in this class.
      switch (requestCode)
      {
         case 13:
            if (resultCode == RESULT_OK)
            {
               supportFinishAfterTransition();
            }
            break;
         // A cancel closes with a slide-down animation; any other result shows the flipper's
         // second child with its animations cleared, so the switch is instant.
         case 10:
            if (resultCode == RESULT_CANCELED)
            {
               supportFinishAfterTransition();
               overridePendingTransition(R.anim.nothing, R.anim.slide_in_down);
            }
            else
            {
               CameraFragment fragment = (CameraFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
               if (fragment != null)
               {
                  fragment.buttonFlipper.setOutAnimation(null);
                  fragment.buttonFlipper.setInAnimation(null);
                  fragment.buttonFlipper.setDisplayedChild(1);
               }
            }

            break;
         case 12:
            if (resultCode == RESULT_CANCELED)
            {
               supportFinishAfterTransition();
               overridePendingTransition(0, 0);
            }
            break;
         // Brings every stored QuickCompare in line with the current user's vintages: an unlinked
         // one is linked to a vintage found by label id, or failing that through its LabelScan id,
         // and a linked one is unlinked when no vintage with its label id exists any more.
         case 1:
         {

            List<QuickCompare> quickCompares = DatabaseHelper.getQuickCompareDao().loadAll();
            for (QuickCompare quickCompare : quickCompares)
            {
               if (quickCompare.getUserVintage() == null)
               {
                  QueryBuilder<UserVintage> queryBuilder = DatabaseHelper.getUserVintageDao()
                        .queryBuilder();
                  // Filters on User_id with the condition returned by
                  // AppHelpers.getCurrentUserEntity and on the compare's label id, taking at most
                  // one row.
                  queryBuilder.where(AppHelpers.getCurrentUserEntity(
                        UserVintageDao.Properties.User_id),
                        UserVintageDao.Properties.Local_label_id.eq(quickCompare.getLabel_id())
                  )
                        .limit(1);
                  UserVintage userVintage = queryBuilder.unique();

                  if (userVintage == null)
                  {
                     // Second lookup: joins user vintages to LabelScan on the local label id and
                     // matches the compare's LabelScan id.
                     if (quickCompare.getLabelScan().getId() != null)
                     {
                        queryBuilder = DatabaseHelper.getUserVintageDao().queryBuilder();
                        queryBuilder.join(
                              UserVintageDao.Properties.Local_label_id,
                              LabelScan.class
                        )
                              .where(LabelScanDao.Properties.Id.eq(quickCompare.getLabelScan().getId()));
                        queryBuilder.where(AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id));
                        queryBuilder.limit(1);
                        userVintage = queryBuilder.unique();
                     }
                  }

                  // The compare is written back only when a vintage was found; otherwise it stays
                  // unlinked.
                  if (userVintage != null)
                  {
                     quickCompare.setUserVintage(userVintage);
                     quickCompare.update();
                  }
               }
               else
               {
                  QueryBuilder<UserVintage> queryBuilder = DatabaseHelper.getUserVintageDao()
                        .queryBuilder();
                  queryBuilder.where(AppHelpers.getCurrentUserEntity(
                        UserVintageDao.Properties.User_id),
                        UserVintageDao.Properties.Local_label_id.eq(quickCompare.getLabel_id())
                  )
                        .limit(1);
                  UserVintage userVintage = queryBuilder.unique();
                  if (userVintage == null)
                  {
                     quickCompare.setUserVintage(null);
                     quickCompare.update();
                  }
               }
            }
            break;
         }
         case 11:
         {
            if (resultCode == RESULT_OK)
            {
               supportFinishAfterTransition();
            }
            else if (resultCode == RESULT_CANCELED)
            {
               // On cancel, a snackbar asks for a valid picture only when the import screen
               // flagged the picture as invalid.
               if (data != null && data.getBooleanExtra("invalid_picture", false))
               {
                  DialogHelper.showSnackbar(this, R.string.please_select_a_valid_picture);
               }

            }
         }
         break;

      }
      // Runs after the handling above so that the base class still gets the result, which it
      // passes on to fragments.
      super.onActivityResult(requestCode, resultCode, data);
   }

   @Override
   public final void onStart()
   {
      super.onStart();
      // Events posted while the activity is stopped are not delivered to it.
      EventBus.getDefault().register(this);
   }

   @Override
   public final void onStop()
   {
      EventBus.getDefault().unregister(this);

      CameraFragment fragment = (CameraFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);

      if (fragment != null)
      {
         // The flash is turned off whenever the activity leaves the screen.
         fragment.cameraController.setFlashMode("flash_off");
      }
      super.onStop();
   }

   @Override
   public final void onResume()
   {
      super.onResume();

      // Asks again on every resume for as long as camera access is not granted; the answer arrives
      // in onRequestPermissionsResult with code 1.
      if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
      {
         ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
         ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
      }
   }

   @Override
   public final void restartCapture()
   {

      CameraFragment fragment = (CameraFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
      if (fragment != null)
      {
         // Puts the launching intent's extras back onto the existing camera fragment before it
         // resumes.
         if (getIntent() != null && getIntent().getExtras() != null)
         {
            fragment.setArguments(getIntent().getExtras());
         }

         fadeView.setVisibility(View.VISIBLE);
         fadeView.animate().alpha(1);

         final View container = findViewById(R.id.fragment_container);
         // A preview shown less than two seconds ago stays up for the rest of that time. With
         // scanStartTime = now − 500, the delay is scanStartTime − (now − 2000) = 1500 ms. When
         // scanStartTime is 0 because no scan has started, the swap happens at once.
         if (scanStartTime > System.currentTimeMillis() - 2000)
         {
            container.postDelayed(
                  new Runnable()
                  {
                     @Override
                     public void run()
                     {
                        scanningContainer.setVisibility(View.INVISIBLE);
                        container.setVisibility(View.VISIBLE);
                        container.setAlpha(1);
                        fragment.onResume();
                     }
                  },
                  scanStartTime - (System.currentTimeMillis() - 2000)
            );
         }
         else
         {
            scanningContainer.setVisibility(View.INVISIBLE);
            container.setVisibility(View.VISIBLE);
            container.setAlpha(1);
            fragment.onResume();
         }
      }
      else
      {
         // With no camera fragment present, a new one is added with the same mode and flash
         // arguments as in onCreate.
         FragmentManager fragmentManager = getSupportFragmentManager();
         FragmentTransaction transaction = fragmentManager.beginTransaction();
         ScanType scanMode = this.scanMode;
         boolean turFlashOn;
         if (getIntent() == null || !getIntent().getBooleanExtra("KeyFlashStatus", false))
         {
            turFlashOn = false;
         }
         else
         {
            turFlashOn = true;
         }
         Fragment newFragment = new CameraFragment();
         Bundle arguments = new Bundle();
         arguments.putSerializable("scan_mode", scanMode);
         arguments.putBoolean("KeyFlashStatus", turFlashOn);
         newFragment.setArguments(arguments);
         transaction.add(R.id.fragment_container, newFragment);
         transaction.commit();

      }
   }

   @Override
   public final void onScanDone()
   {
      // Nothing is done while the activity is finishing.
      if (isFinishing())
      {
         return;
      }

      // A fragment must be in the scanning container here, since its view is read without a null
      // check on the fragment.
      View scanningView = getSupportFragmentManager().findFragmentById(R.id.scanning_fragment_container).getView();
      if (scanningView != null)
      {
         scanningView.setAlpha(1);
      }

      View container = findViewById(R.id.fragment_container);
      if (container != null)
      {
         container.setVisibility(View.INVISIBLE);
      }

      CameraFragment fragment = (CameraFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
      if (fragment != null)
      {
         // Hides and pauses the camera behind the opaque preview; restartCapture undoes this by
         // calling onResume.
         fragment.onPause();
      }
   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onEventMainThread(CameraReadyEvent cameraReadyEvent)
   {
      final View cameraView = findViewById(R.id.camera_preview);
      // Posting to the preview view's queue defers the fade until the current main-thread work is
      // done.
      cameraView.post(new CaptureCameraFadeRunnable(this));
   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onEventMainThread(AboutWineListScannerEvent param)
   {
      startActivity(new Intent(param.activity, AboutWineListScannerActivity.class));
   }


   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onEventMainThread(VintageViewParams params)
   {
      Objects.toString(params.vintage == null ? "null" : params.vintage.getLabelScan().getLocal_id());
      // A null vintage always opens the details launcher and keeps this activity. A non-null one
      // opens it only for the current, uncancelled scan, and then the activity finishes with a
      // fade return transition.
      if (params.vintage == null || (!scanCancelled && scanLocalId.equals(params.vintage.getLabelScan().getLocal_id())))
      {
         VintageLauncher launcher = new VintageLauncher(params.activity);
         launcher.setUserVintage(params.vintage);
         launcher.sharedView = params.view;
         launcher.requestCode = null;
         launcher.screen = SearchSource.SCAN;
         launcher.openVintageDetails();

         if (params.vintage != null)
         {
            getWindow().setReturnTransition(new Fade());
            supportFinishAfterTransition();
         }
      }
   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onEventMainThread(LabelScanLaunchParams params)
   {
      VintageLauncher launcher = new VintageLauncher(params.activity);
      launcher.setUserVintage(params.userVintage);
      launcher.setVintageId(params.vintageId);
      // The label scan is loaded from the database by id on the main thread; unlike the other
      // result handlers, this one does not check the current scan.
      launcher.setLabelScan(DatabaseHelper.getLabelScanDao().load(params.labelScanId));
      launcher.sharedView = params.sharedView;
      launcher.requestCode = params.requestCode;
      launcher.screen = SearchSource.SCAN_CM;
      launcher.openVintageDetails();
   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onEventMainThread(LabelScanOpenParams params)
   {
      WineNavigator.openLabelScan(params.activity, params.labelScan, params.userVintage, params.view, params.requestCode);
   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onEventMainThread(ScanVintageViewParams params)
   {
      params.scan.getLocal_id();
      // Same matching rule as for VintageViewParams: only the current, uncancelled scan opens the
      // label scan screen and finishes this activity.
      if (!scanCancelled && scanLocalId.equals(params.scan.getLocal_id()))
      {
         WineNavigator.openLabelScan(this, params.scan, params.vintage, params.view, null);
         getWindow().setReturnTransition(new Fade());
         supportFinishAfterTransition();
      }
   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onEventMainThread(CompareWinesEvent event)
   {
      // Request code 13 makes onActivityResult close this activity when the comparison returns
      // RESULT_OK.
      startActivityForResult(new Intent(event.activity, CompareWinesActivity.class), 13);
   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onEventMainThread(FileFlagsParams params)
   {

      QueryBuilder<UserVintage> queryBuilder = DatabaseHelper.getUserVintageDao().queryBuilder();
      queryBuilder
            .join(
                  UserVintageDao.Properties.Local_label_id,
                  LabelScan.class
            )
            .where(
                  LabelScanDao.Properties.Image_id
                     .eq("file://" + params.file.getAbsolutePath())
            );

      queryBuilder.where(AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id));

      UserVintage userVintage = queryBuilder.unique();
      if (userVintage == null)
      {
         return;
      }

      // scanLocalId and scanCancelled are set before the preview appears, so result events for
      // this scan can match it.
      scanLocalId = userVintage.getLocal_label_id();
      scanCancelled = false;
      imageFile = params.file;
      scanningContainer.setVisibility(View.VISIBLE);
      Fragment fragment = ScanPreviewFragment.newInstance(
            userVintage,
            params.flagOne,
            false,
            params.flagTwo
      );
      FragmentManager fm = getSupportFragmentManager();
      FragmentTransaction transaction = fm.beginTransaction();
      transaction.replace(R.id.scanning_fragment_container, fragment, null);
      transaction.commit();
      // Recorded after the commit is queued; restartCapture measures its two-second minimum from
      // this time.
      scanStartTime = System.currentTimeMillis();
   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onEventMainThread(WineListImageEvent params)
   {
      Intent intent = new Intent();
      intent.setClass(this, ScanningWineListImageActivity.class);
      intent.putExtra("high_res_image", params.file);
      intent.putExtra("KeyFlashStatus", params.flagTwo);
      intent.putExtra("arg_use", params.flagOne);

      // Request code 10 is handled in onActivityResult, and overridePendingTransition(0, 0)
      // removes the open animation before this activity finishes.
      startActivityForResult(intent, 10);
      overridePendingTransition(0, 0);

      supportFinishAfterTransition();
   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onEventMainThread(ObjectParams params)
   {
      Intent intent = new Intent(this, ImportPictureActivity.class);
      intent.putExtra("mode", params.source);
      // Request code 11 makes onActivityResult close this activity on RESULT_OK, or show a
      // snackbar for an invalid picture.
      startActivityForResult(intent, 11);
   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onEventMainThread(LocationRequestEvent event)
   {
      ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onEventMainThread(CaptureRequestEvent captureRequestEvent)
   {
      boolean displayed = preferences.getBoolean("GA_LabelCaptured", false);
      // The "First photo" super property is set only once and only while the network is connected;
      // the saved GA_LabelCaptured flag skips it on later captures.
      if (app.ui.AppUtils.isNetworkConnected() && !displayed)
      {
         eventTracker.setSuperProperty("First photo", "First photo");
         PreferenceUtils.putBoolean2(preferences, "GA_LabelCaptured", true);
      }
   }

   @Override
   public final File getPhotoFile()
   {
      return imageFile;
   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onEventMainThread(VintageParams params)
   {
      // Null vintages and ones already in processedVintages are ignored, so repeated events for
      // one vintage queue at most one gallery job.
      if (params.vintage == null || processedVintages.contains(params.vintage))
      {
         return;
      }

      UserVintage vintage = params.vintage;
      processedVintages.add(vintage);

      // The photo is saved to the gallery only when the save_photo preference is on.
      if (preferences.getBoolean("save_photo", false))
      {
         getApplicationContext().getString(R.string.label_hint);

         long id = System.currentTimeMillis() / 1000;

         SaveToGalleryJob galleryJob = new SaveToGalleryJob(vintage);
         jobManager.addJobInBackground(galleryJob);
      }
   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onEventMainThread(ScanIntentParams scanIntentParams)
   {
      // A stored error wins over navigation: a dialog that cannot be cancelled shows it, and its
      // only button is handled by CaptureCameraCloseListener.
      if (errorMessage != null)
      {
         String error = errorMessage;
         AlertDialog.Builder dialog = new AlertDialog.Builder(this);
         dialog.setTitle(R.string.error);
         dialog.setMessage(error);
         dialog.setPositiveButton(android.R.string.yes, new CaptureCameraCloseListener(this));
         dialog.setCancelable(false);
         dialog.show();
         return;
      }

      Intent intent = scanIntentParams.intent;

      LabelScan labelScan = scanIntentParams.scan;

      MatchStatus matchStatus = labelScan.getMatch_status();
      UploadStatus uploadStatus = labelScan.getUpload_status();

      // A failed upload or a failed match goes to NonVintageLabelActivity; any other status goes
      // to UnmatchedPreviewActivity.
      if ( UploadStatus.Failed.equals(uploadStatus) || MatchStatus.Failed.equals(matchStatus))
      {
         intent.setClass(this, NonVintageLabelActivity.class);
      }
      else
      {
         intent.setClass(this, UnmatchedPreviewActivity.class);
      }
      labelScan.getLocal_id();
      // A cancelled or stale scan opens nothing and resets scanLocalId to 0L, so later events for
      // that scan also fail to match; the current scan starts the target with the supplied options
      // bundle and closes this activity.
      if (scanCancelled || !scanLocalId.equals(labelScan.getLocal_id()))
      {
         scanLocalId = 0L;
      }
      else
      {
         ContextCompat.startActivity(this, intent, scanIntentParams.bundle);
         supportFinishAfterTransition();
      }
   }
}
