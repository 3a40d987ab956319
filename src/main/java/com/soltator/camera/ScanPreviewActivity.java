/*
 * Shows a saved label scan in a ScanPreviewFragment. The scan is loaded from the database by the
 * "local_wine_id" extra, and the screen closes when the scan or its image file is missing. Between
 * onStart and onStop the activity is registered with EventBus and handles three events on the main
 * thread. An error shows a non-cancelable alert. ScanIntentParams forwards to
 * UnmatchedPreviewActivity and finishes. VintageViewParams opens the vintage details through
 * VintageLauncher. restartCapture always closes the screen, first opening picture import when
 * camera access is missing.
 */
package com.soltator.camera;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.holders.ErrorDetail;
import app.holders.ScanIntentParams;
import app.holders.VintageViewParams;

import com.soltator.activities.BaseActivity;
import com.soltator.activities.UnmatchedPreviewActivity;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.fragments.ScanningFragment;

import soltator.database.DatabaseHelper;

import java.io.File;

import app.scan.ScanPreviewCloseListener;
import app.scan.ScanType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.fragments.callbacks.ScanPreviewFragment;

import soltator.web.app.R;

import app.ui2.SearchSource;
import app.ui2.VintageLauncher;
import model.VintageUtils;

public class ScanPreviewActivity extends BaseActivity implements ScanPreviewFragment.ScanHost {
    /**
     * Set in onCreate, either to a new fragment or to the one restored after recreation. It stays
     * null when onCreate finishes early.
     */
    public ScanningFragment scanningFragment;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ErrorDetail errorDetail) {
        // The cast assumes the field holds a ScanPreviewFragment; it is set in onCreate, and after
        // recreation it is taken from the fragment manager.
        ScanPreviewFragment scanPreviewFragment = (ScanPreviewFragment) this.scanningFragment;
        // Hides the progress and status views before the error shows.
        scanPreviewFragment.imageUploadingBar.setVisibility(View.GONE);
        scanPreviewFragment.previewtxt_viewFlipper.setVisibility(View.GONE);
        String message = errorDetail.getErrorMessage();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.error);
        builder.setMessage(message);
        // Setting the dialog non-cancelable leaves the button, handled by
        // ScanPreviewCloseListener, as the only way out.
        builder.setPositiveButton(android.R.string.yes, new ScanPreviewCloseListener(this));
        builder.setCancelable(false);
        builder.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScanIntentParams scanIntentParams) {
        Intent intent = scanIntentParams.intent;
        // The incoming intent is reused with its target changed, and the event's bundle goes in as
        // the activity options.
        intent.setClass(this, UnmatchedPreviewActivity.class);
        ContextCompat.startActivity(this, intent, scanIntentParams.bundle);
        // supportFinishAfterTransition lets any shared-element exit transition run before the
        // screen closes.
        supportFinishAfterTransition();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VintageViewParams vintageViewParams) {
        FragmentActivity activity = vintageViewParams.activity;
        // The launcher is built on the activity carried in the event, which need not be this one.
        VintageLauncher vintageLauncher = new VintageLauncher(activity);
        vintageLauncher.setUserVintage(vintageViewParams.vintage);
        vintageLauncher.sharedView = vintageViewParams.view;
        vintageLauncher.requestCode = null;
        vintageLauncher.screen = SearchSource.SCAN;
        vintageLauncher.openVintageDetails();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Events are handled only while the screen is started. A non-sticky event posted while it
        // is stopped reaches none of these methods.
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_importscan);
        // A null bundle means a first creation. On recreation the fragment manager restores the
        // fragment, and adding another would stack a duplicate.
        if (bundle == null) {
            // A missing extra gives -1. When no row is found, load is null and the screen finishes
            // in the else branch.
            UserVintage load = DatabaseHelper.getUserVintageDao2().load(getIntent().getLongExtra("local_wine_id", -1L));
            Uri uri = VintageUtils.getImageUri(load != null ? load.getLabelScan().getWineImage() : null);
            // Each of the three checks must pass: a loaded scan, an image reference and a URI
            // built from it. Otherwise the screen closes.
            if (load != null && load.getLabelScan().getWineImage() != null && uri != null) {
                // A URI can still point at a file that no longer exists on disk, so the screen
                // closes in that case too.
                if (!new File(uri.getPath()).exists()) {
                    finish();
                    return;
                }
                this.scanningFragment = ScanPreviewFragment.newInstance(load, true, true, false);
                FragmentManager supportFragmentManager = getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                transaction.add(R.id.scanning_fragment_container, this.scanningFragment);
                transaction.commit();
            } else {
                finish();
            }
        } else {
            // The restored fragment is found by its container id.
            this.scanningFragment = (ScanningFragment) getSupportFragmentManager().findFragmentById(R.id.scanning_fragment_container);
        }
    }

    @Override
    public final void onScanDone() {
    }

    @Override
    public final void restartCapture() {
        // When opened with "fromsendto" set, the screen simply closes and no new capture starts.
        if (getIntent().getBooleanExtra("fromsendto", false)) {
            finish();
            return;
        }
        // Without camera access, fall back to picking a picture
        if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != 0) {
            Intent intent = new Intent(this, ImportPictureActivity.class);
            intent.putExtra("mode", ScanType.SINGLE);
            startActivity(intent);
        }
        // Every path ends here by closing this preview.
        finish();
    }

    @Override
    public final File getPhotoFile() {
        // This host offers no photo file to the fragment.
        return null;
    }
}
