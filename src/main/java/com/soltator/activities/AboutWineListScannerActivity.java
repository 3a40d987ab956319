package com.soltator.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import app.holders.IdParamS;
import app.scan.ScanType;

import soltator.web.app.R;

/**
 * Explains the wine list scanner. The button opens the camera in wine list mode; the camera
 * screen also opens this one, and then the camera is simply shown again.
 */
public class AboutWineListScannerActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_wine_list_scanner_activity);
        findViewById(R.id.btnScanWineList).setOnClickListener(view -> openScanner());

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    /** Opens the camera in wine list mode, reusing a camera screen already below this one. */
    public final void openScanner() {
        Intent intent = new Intent(this, CaptureCameraActivity.class);
        intent.putExtra("scan_mode", ScanType.WINE_LIST.name());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onEventMainThread(IdParamS idParamS) {
    }
}
