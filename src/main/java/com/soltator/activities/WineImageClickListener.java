/*
 * Opens the image at the stored URI through ViewUtils.startShowImageActivity when tapped, passing
 * the wine list activity and its headerImage view. When the URI is null, the tap does nothing.
 */
package com.soltator.activities;

import android.net.Uri;
import android.view.View;

import com.soltator.views.ViewUtils;

public final class WineImageClickListener implements View.OnClickListener {
    public final Uri imageUri;
    public final WineListForChangeWine wineList;

    public WineImageClickListener(WineListForChangeWine wineListForChangeWine, Uri uri) {
        this.wineList = wineListForChangeWine;
        this.imageUri = uri;
    }

    @Override
    public final void onClick(View view) {
        Uri imageUri = this.imageUri;
        if (imageUri != null) {
            String uriString = imageUri.toString();
            WineListForChangeWine wineListForChangeWine = this.wineList;
            ViewUtils.startShowImageActivity(wineListForChangeWine, uriString, wineListForChangeWine.headerImage, null);
        }
    }
}
