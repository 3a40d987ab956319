// Stand-in for the uCrop library's UCropFragmentCallback (newer than the com.yalantis:ucrop 2.2.0 that Maven Central serves).
package com.yalantis.ucrop;

/** The host of a UCropFragment: told while the crop is saved and once it is done. */
public interface UCropFragmentCallback {
    void loadingProgress(boolean showLoader);

    void onCropFinish(UCropFragment.UCropResult result);
}
