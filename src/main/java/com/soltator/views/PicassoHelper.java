/*
 * Static helpers around Picasso. setup builds and installs the singleton with an LRU memory cache
 * sized from available memory, an OkHttp downloader taken from the HttpClientProvider that
 * ViewFinder returns, RGB_565 as default bitmap config and debug indicators and logging. The
 * static block builds shared Transformation instances once so requests can reuse them. Other
 * helpers create placeholder vectors, draw drawables into bitmaps, prefetch into the cache, and
 * load a low resolution image, blur it and then replace it with the high resolution one. Resources
 * come from CoreApplication.instance, which must be set before these helpers or the grey transform
 * run.
 */
package com.soltator.views;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import app.analytics.HttpClientProvider;
import app.image.BorderedCircleTransformation;
import app.image.CircleTransformation;
import app.image.CornerRadiusParams;
import app.image.CornerRadiusTransform;
import util.DensityUtils;
import app.util.ViewFinder;

import com.soltator.CoreApplication;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import androidx.core.content.ContextCompat;

import jp.wasabeef.blurry.Blurry;

import androidx.core.content.res.ResourcesCompat;


import com.squareup.picasso.Callback;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

public class PicassoHelper {
    private static final String TAG = "PicassoHelper";
    /**
     * Lets the caller stop the blur and high resolution steps once its screen is finishing.
     */
    public interface BlurCallback {
        boolean isFinishing();
    }

    public static final Transformation transformationCornerRadiusFive;
    public static final Transformation transformationCornerRadiusFourteen;
    public static final Transformation profileImageTransformation;
    public static final Transformation borderedProfileImageTransformation;
    public static final Transformation transparentBorderedCircleTransformation;
    public static final Transformation wineImageTransformation;
    public static final Transformation wineryImageTransformation;
    public static final Transformation wineAdventureImageTransformation;
    /**
     * Not final, unlike the others, so it can be replaced at runtime.
     */
    public static Transformation whiteBorderTransformation;
    public static final Transformation greyBackgroundTransformation;

    static {
        CornerRadiusParams fiveParams = new CornerRadiusParams();
        fiveParams.setCornerRadius(5);
        transformationCornerRadiusFive = new CornerRadiusTransform(fiveParams);
        CornerRadiusParams fourteenParams = new CornerRadiusParams();
        fourteenParams.setCornerRadius(14);
        transformationCornerRadiusFourteen = new CornerRadiusTransform(fourteenParams);
        profileImageTransformation = new CircleTransformation();
        borderedProfileImageTransformation = new BorderedCircleTransformation(4, -1);
        transparentBorderedCircleTransformation = new BorderedCircleTransformation(4, Color.TRANSPARENT);
        CornerRadiusParams wineParams = new CornerRadiusParams();
        wineParams.setBorderColor(Color.WHITE);
        wineParams.borderWidth = DensityUtils.dpToPx(1);
        wineParams.setCornerRadius(4);
        wineImageTransformation = new CornerRadiusTransform(wineParams);
        wineryImageTransformation = new BorderedCircleTransformation(12, -1);
        CornerRadiusParams wineAdventureParams = new CornerRadiusParams();
        // Only entries 0 and 1 of cornerRadii get 8 dp; the rest keep the values
        // CornerRadiusParams starts with.
        wineAdventureParams.cornerRadii[0] = DensityUtils.dpToPx(8);
        wineAdventureParams.cornerRadii[1] = DensityUtils.dpToPx(8);
        wineAdventureImageTransformation = new CornerRadiusTransform(wineAdventureParams);

        CornerRadiusParams whiteBorderParams = new CornerRadiusParams();
        whiteBorderParams.setCornerRadius(5);
        whiteBorderParams.setBorderColor(Color.WHITE);
        whiteBorderParams.borderWidth = DensityUtils.dpToPx(2);
        whiteBorderTransformation = new CornerRadiusTransform(whiteBorderParams);

        greyBackgroundTransformation = new Transformation() {
            @Override
            public String key() {
                // Picasso builds cache keys from this, so it must differ from every other
                // transformation's key.
                return "background";
            }

            @Override
            public Bitmap transform(Bitmap source) {
                // RGB_565 has no alpha, so transparent parts of the source show the smoke colour
                // erased in first.
                final Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.RGB_565);
                output.eraseColor(ContextCompat.getColor(CoreApplication.instance, R.color.smoke_bright));
                final Canvas canvas = new Canvas(output);
                canvas.drawBitmap(source, new Matrix(), null);
                // Picasso requires a transformation that returns a new bitmap to recycle the
                // source.
                source.recycle();
                return output;
            }
        };
    }

    public static VectorDrawableCompat getUserPlaceholderImage() {
        return VectorDrawableCompat.create(CoreApplication.instance.getResources(), R.drawable.ic_user_placeholder_round, null);
    }

    public static VectorDrawableCompat getUserPlaceholderImage(@DrawableRes int placeholder) {
        return VectorDrawableCompat.create(CoreApplication.instance.getResources(), placeholder, null);
    }

    public static Bitmap getBitmap(@DrawableRes int resId) {
        Drawable d = ResourcesCompat.getDrawable(CoreApplication.instance.getResources(), resId, null);
        // Example: a 24 by 24 dp drawable at density 3 has a 72 by 72 intrinsic size and gives a 72 by 72 px bitmap.
        Bitmap b = Bitmap.createBitmap(d.getIntrinsicWidth(),
                d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        // Without bounds the drawable would draw into an empty rectangle.
        d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        d.draw(canvas);
        return b;
    }

    public static void fetch(Uri uri) {
        final RequestCreator request = Picasso.get().load(uri);
        // Fetches into the cache with no target, so nothing is displayed and no fade applies.
        request.noFade();
        request.fetch(null);
    }

    public static void loadBlurredImage(final String lowResolutionUrl, final String highResolutionUrl, final ImageView imageView,
                                        final PicassoHelper.BlurCallback blurCallback) {

        // The low resolution image loads first; success and failure both end by loading the high
        // resolution one with the view's current drawable as placeholder.
        Picasso.get().load(lowResolutionUrl).into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                // Returning here also skips the high resolution load.
                if (blurCallback != null && blurCallback.isFinishing()) {
                    return;
                }

                if (imageView.getDrawable() instanceof BitmapDrawable) { // checking just in case
                    Context context = imageView.getContext();
                    // tagged view that is never attached
                    new View(context).setTag("a");
                    Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();

                    // radius 10; sampling is the downscale: higher is faster but may lose quality.
                    Blurry.with(context).radius(10).sampling(2).from(bitmap).into(imageView);
                }

                final RequestCreator request = Picasso.get().load(highResolutionUrl);
                // The placeholder is whatever drawable the view holds at this moment.
                request.placeholder(imageView.getDrawable());
                request.into(imageView, null);
            }

            @Override
            public void onError(Exception e) {
                final RequestCreator request = Picasso.get().load(highResolutionUrl);
                request.placeholder(imageView.getDrawable());
                request.into(imageView, null);
            }
        });
    }

    private static int getBytesForMemCache(Context context, int percent) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        // Falls back to 1,000,000 bytes when no available memory is reported; 12 percent of
        // 2,000,000,000 bytes gives a 240,000,000 byte cache.
        long availableMemory = mi.availMem > 0 ? mi.availMem : 1000000;
        return (int) (percent * availableMemory / 100.0);
    }

    public static void setup(final Context context, boolean debug) {
        // The cache size is fixed from the memory available when setup runs.
        final LruCache lruBitmapCache = new LruCache(getBytesForMemCache(context, 12));
        OkHttp3Downloader downloader = new OkHttp3Downloader(
                ViewFinder.get(context, HttpClientProvider.class).getHttpClient());
        Picasso.Builder builder = new Picasso.Builder(context);
        // RGB_565 uses half the memory of ARGB_8888 but keeps no alpha.
        builder.defaultBitmapConfig(Bitmap.Config.RGB_565);
        builder.downloader(downloader);
        builder.indicatorsEnabled(debug);
        builder.listener(PicassoHelper::logLoadError);
        builder.memoryCache(lruBitmapCache);
        Picasso picasso = builder.build();
        picasso.setLoggingEnabled(debug);
        // Throws when a singleton is already installed, so of two calls only the first installs
        // its instance.
        Picasso.setSingletonInstance(picasso);
    }


    /**
     * Has the shape of Picasso.Listener so setup can pass it as a method reference.
     */
    public static void logLoadError(Picasso picasso, Uri uri, Exception ex) {
        ex.getMessage();
    }
}
