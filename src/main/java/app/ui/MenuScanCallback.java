/*
 * OCR result handler for the wine list scan screen. Non-empty text becomes a MenuScan holder
 * around a new MenuScanFull with id -1, passed to the activity's onEventMainThread. Failures and
 * empty or null text change nothing.
 */
package app.ui;

import android.text.TextUtils;

import com.soltator.restmanager.jsonModels.MenuScanFull;

import app.holders.MenuScan;
import app.ui2.GoogleVisionClient;

public final class MenuScanCallback implements GoogleVisionClient.OcrCallback {
    public final WineListScanActivity owner;

    public MenuScanCallback(WineListScanActivity wineListScanActivity) {
        this.owner = wineListScanActivity;
    }

    @Override
    public void onFailure(Exception exc) {
        int i = WineListScanActivity.INITIAL_STATE;
    }

    @Override
    public void onResult(String str) {
        if (!TextUtils.isEmpty(str)) {
            MenuScanFull menuScanFull = new MenuScanFull();
            menuScanFull.setId(-1);
            MenuScan holder = new MenuScan(menuScanFull);
            this.owner.onEventMainThread(holder);
        }
    }
}
