// Stand-in for the uCrop library's UCropFragment (newer than the com.yalantis:ucrop 2.2.0 that Maven Central serves); built on that release's UCropView.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.UCropView;

/**
 * Crops the image given in its arguments (UCrop.EXTRA_INPUT_URI) into UCrop.EXTRA_OUTPUT_URI. The
 * arguments may also give the aspect ratio, the largest bitmap side and the compression. The host
 * (the parent fragment or the activity) must be a UCropFragmentCallback.
 */
public class UCropFragment extends Fragment {
    public static final String TAG = "UCropFragment";

    public UCropFragmentCallback callback;
    public UCropView uCropView;
    public GestureCropImageView gestureCropImageView;
    /** Covers the crop view while the crop is saved, so it takes no more touches. */
    public View blockingView;
    public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    public int compressQuality = 90;

    /** The crop's outcome: a result code and the data that carries the output uri or the error. */
    public static class UCropResult {
        public int mResultCode;
        public Intent mResultData;

        public UCropResult(int resultCode, Intent data) {
            mResultCode = resultCode;
            mResultData = data;
        }
    }

    /** Tells the host the outcome of cropAndSaveImage. */
    public final BitmapCropCallback cropCallback = new BitmapCropCallback() {
        @Override
        public void onBitmapCropped(Uri resultUri, int imageWidth, int imageHeight) {
            Intent data = new Intent()
                    .putExtra(UCrop.EXTRA_OUTPUT_URI, resultUri)
                    .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_WIDTH, imageWidth)
                    .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_HEIGHT, imageHeight);
            callback.loadingProgress(false);
            callback.onCropFinish(new UCropResult(Activity.RESULT_OK, data));
        }

        @Override
        public void onCropFailure(Throwable t) {
            blockingView.setClickable(false);
            callback.loadingProgress(false);
            callback.onCropFinish(new UCropResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, t)));
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callback = getParentFragment() instanceof UCropFragmentCallback
                ? (UCropFragmentCallback) getParentFragment() : (UCropFragmentCallback) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        uCropView = new UCropView(inflater.getContext(), null);
        gestureCropImageView = uCropView.getCropImageView();
        root.addView(uCropView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        blockingView = new View(inflater.getContext());
        blockingView.setClickable(false);
        root.addView(blockingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Bundle options = getArguments() != null ? getArguments() : new Bundle();
        String formatName = options.getString("com.yalantis.ucrop.CompressionFormatName");
        if (formatName != null) {
            compressFormat = Bitmap.CompressFormat.valueOf(formatName);
        }
        compressQuality = options.getInt("com.yalantis.ucrop.CompressionQuality", compressQuality);
        int maxBitmapSize = options.getInt("com.yalantis.ucrop.MaxBitmapSize", 0);
        if (maxBitmapSize > 0) {
            gestureCropImageView.setMaxBitmapSize(maxBitmapSize);
        }
        float ratioX = options.getFloat(UCrop.EXTRA_ASPECT_RATIO_X, 0f);
        float ratioY = options.getFloat(UCrop.EXTRA_ASPECT_RATIO_Y, 0f);
        if (ratioX > 0 && ratioY > 0) {
            gestureCropImageView.setTargetAspectRatio(ratioX / ratioY);
        }
        Uri input = options.getParcelable(UCrop.EXTRA_INPUT_URI);
        Uri output = options.getParcelable(UCrop.EXTRA_OUTPUT_URI);
        try {
            gestureCropImageView.setImageUri(input, output);
        } catch (Exception e) {
            cropCallback.onCropFailure(e);
        }
        return root;
    }

    /** Crops the image as it is framed now and saves it to the output uri. */
    public void cropAndSaveImage() {
        blockingView.setClickable(true);
        callback.loadingProgress(true);
        gestureCropImageView.cropAndSaveImage(compressFormat, compressQuality, cropCallback);
    }
}
