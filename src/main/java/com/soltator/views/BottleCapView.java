/*
 * Draws a circular frosted-glass badge: a blurred copy of whatever the window shows behind the
 * view, clipped to a circle and outlined, with a bottle image masked into its top. Before each
 * frame, a pre-draw listener redraws the Activity's decor view into a quarter-size bitmap and
 * queues a blur on a single background thread that all instances share. The decor pass stops at
 * this view by throwing StopException, so the view never appears in its own background.
 * onSizeChanged must run before drawing, because it allocates the working bitmaps and builds the
 * masked cap; onDraw composites them and asks for a fresh blur about once a second, with the blur
 * bitmaps guarded by blurLock.
 */
package com.soltator.views;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.net.Uri;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatDrawableManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;
import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class BottleCapView extends View {
    private static final String TAG = "BottleCapView";

    /**
     * Counts captures in progress across every instance; while it is above zero, no BottleCapView
     * draws itself.
     */
    private static int RENDERING_COUNT;
    /**
     * Background captures are stored at one quarter of the view's size in each dimension and
     * scaled back up by the same factor in onDraw.
     */
    private static final float DOWNSAMPLE_FACTOR = 4f;

    public static final int DEFAULT_VALUE = 0;
    /**
     * A single worker thread runs RenderScript creation, blur tasks and destruction for all
     * instances, so these run in the order they are submitted.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * One preallocated instance is thrown each time a capture reaches this view.
     */
    private static final StopException STOP_EXCEPTION = new StopException();

    private Bitmap bottleCapMasked;
    private Bitmap bottleCapLayer;
    private Bitmap bottle;
    private int bottleCapOffset;
    private RenderScript rs;

    private final Paint mask = new Paint();
    private final Paint srcIn = new Paint();
    private final Canvas backgroundCanvas = new Canvas();
    private final Canvas circleMaskCanvas = new Canvas();
    private final Canvas bottleCapLayerCanvas = new Canvas();
    private final Canvas bottleCapCanvas = new Canvas();

    private final Paint whiteLine = new Paint(Paint.ANTI_ALIAS_FLAG);

    private View decorView;
    private boolean isRendering;
    /**
     * Holds each Picasso target strongly, since Picasso keeps only a weak reference to a Target
     * and would otherwise let it be collected before the load finishes.
     */
    private final List<Target> targets = new ArrayList<>();

    /**
     * Set by onDraw and cleared by the pre-draw listener, so at most one blur is queued for each
     * onDraw.
     */
    private AtomicBoolean blurBitmap = new AtomicBoolean();
    private final Object blurLock = new Object();

    private Bitmap circleMask;
    private Bitmap bitmapToBlur;
    private Bitmap blurredBitmap;

    public BottleCapView(Context context) {
        super(context);
        init();
    }

    public BottleCapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BottleCapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setDrawingCacheEnabled(true);

        // Render blur using RenderScript
        try {
            // A failure here leaves rs null, and blur then does nothing until an attach creates it.
            this.rs = RenderScript.create(getContext());

        } catch (Exception e) {
        }

        mask.setColor(Color.BLACK);
        whiteLine.setColor(ContextCompat.getColor(getContext(), R.color.glass_bright));
        whiteLine.setStrokeWidth(2.0f);
        whiteLine.setStyle(Paint.Style.STROKE);

        // The cap is drawn this far below the top, and both circles are centred this far below the
        // middle.
        bottleCapOffset = Util.dpToPx(getContext(), 15.0f);
        srcIn.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        bottle = getBitmapFromRes(R.drawable.bottle_placeholder);
    }

    private Bitmap getBitmapFromRes(int resId) {
        Drawable drawable = AppCompatDrawableManager.get().getDrawable(getContext(), resId);

        // Vector drawables have no backing bitmap, so they are rasterized at their intrinsic size;
        // any other drawable must be a BitmapDrawable, or the cast throws.
        if (drawable instanceof VectorDrawableCompat || drawable instanceof VectorDrawable)
            return getBitmapFromVectorDrawable(drawable);

        else {
            BitmapDrawable b = (BitmapDrawable) drawable;
            return b.getBitmap();
        }
    }

    private static Bitmap getBitmapFromVectorDrawable(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    private void renderBottleCap() {
        // The cap is scaled to half the view width, e.g. view 400 px, bottle 200 px gives scale 1
        // and a 200 px wide cap, drawn at x = 100 so it is centred.
        final float scale = ((float) getWidth() / bottle.getWidth()) / 2;
        final Bitmap bottleCap = Bitmap.createScaledBitmap(
                bottle,
                (int) (bottle.getWidth() * scale),
                (int) (bottle.getHeight() * scale),
                true
        );

        bottleCapLayerCanvas.setBitmap(bottleCapLayer);
        bottleCapLayerCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        bottleCapLayerCanvas.drawBitmap(bottleCap, bottleCap.getWidth() / 2, 0, null);
        // createScaledBitmap can return the source itself when the size does not change, and
        // recycling it would destroy the bottle.
        if (bottleCap != bottle) bottleCap.recycle();

        // Mask out everything outside the upper half and the circle
        bottleCapMasked = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        bottleCapCanvas.setBitmap(bottleCapMasked);
        // The black upper half plus the inset circle form the mask; SRC_IN then keeps the cap only
        // where the mask is opaque.
        bottleCapCanvas.drawRect(0, 0, getWidth(), getHeight() / 2, mask);
        bottleCapCanvas.drawCircle(getWidth() / 2, getHeight() / 2, (getWidth() / 2) - bottleCapOffset, mask);
        bottleCapCanvas.drawBitmap(bottleCapLayer, 0, 0, srcIn);
    }

    /**
     * Blurs the source bitmap with a radius of 4 and writes the result into the target bitmap.
     *
     * @param source The Bitmap to be blurred.
     * @param target The bitmap that receives the blurred result.
     */
    public void blur(Bitmap source, Bitmap target) {
        if (rs != null) {
            Allocation overlayAlloc = Allocation.createFromBitmap(
                    rs,
                    source,
                    Allocation.MipmapControl.MIPMAP_NONE,
                    Allocation.USAGE_GRAPHICS_TEXTURE
            );
            Allocation allocation = Allocation.createFromBitmap(rs, target);
            ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, overlayAlloc.getElement());
            // A radius of 4 px on the quarter-size bitmap spreads to about 16 px once it is scaled
            // back up.
            blur.setRadius(4f);
            blur.setInput(overlayAlloc);
            blur.forEach(allocation);
            allocation.copyTo(target);

            overlayAlloc.destroy();
            allocation.destroy();
            blur.destroy();

        }
    }

    /** The blur task that the pre-draw listener queues: blurs the captured background. */
    static void runBlurTask(BottleCapView view) {
        // Holding the lock keeps onSizeChanged from swapping the bitmaps and keeps onDraw from
        // reading blurredBitmap while it is being written.
        synchronized (view.blurLock) {
            view.blur(view.bitmapToBlur, view.blurredBitmap);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        circleMask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        bottleCapLayer = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);

        // For example, a 400 by 600 view gets 100 by 150 capture and blur bitmaps.
        int blurWidth = (int) (getWidth() / DOWNSAMPLE_FACTOR);
        int blurHeight = (int) (getHeight() / DOWNSAMPLE_FACTOR);
        synchronized (blurLock) {
            bitmapToBlur = Bitmap.createBitmap(blurWidth, blurHeight, Bitmap.Config.ARGB_8888);
            blurredBitmap = Bitmap.createBitmap(blurWidth, blurHeight, Bitmap.Config.ARGB_8888);
        }

        // Rebuilds the cap for the new size, since bottleCapMasked is sized to the view.
        renderBottleCap();
    }

    /**
     * Aborts drawing this view while it captures the background behind it, and skips
     * drawing while any capture is in progress.
     */
    @Override
    public void draw(Canvas canvas) {
        // The pre-draw listener catches this exception, so the decor traversal stops here.
        if (isRendering) throw STOP_EXCEPTION;

        if (RENDERING_COUNT <= 0) {
            super.draw(canvas);
        }
    }

    /**
     * Finds the decor view of the hosting Activity, unwrapping up to four context wrappers.
     */
    public View getActivityDecorView() {
        Context context = getContext();
        int i = 0;

        while (i < 4 && !(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
            i++;
        }

        // Returns null when no Activity is found within four unwrappings; the view then registers
        // no listener and shows no blurred background.
        return context instanceof Activity ? ((Activity) context).getWindow().getDecorView() : null;
    }

    public void loadBottleUri(Uri uri) {
        Target t = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                bottle = bitmap;
                // A view that is not shown or not yet laid out keeps the new bottle, but its cap
                // is only rebuilt on the next size change.
                if (isShown() && bottleCapLayer != null) {
                    requestRender(BottleCapView.this);
                    invalidate();
                }
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                if (DEFAULT_VALUE != 0) {
                }
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                if (DEFAULT_VALUE != 0) {
                }
            }
        };

        targets.add(t);
        // The result arrives through the target, possibly after this method returns.
        Picasso.get().load(uri).into(t);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Creation is queued on the shared worker thread, so it runs after any earlier destroy
        // from a detach.
        executor.execute(() -> {
            if (rs == null) {
                try {
                    rs = RenderScript.create(getContext());
                } catch (Exception e) {
                }
            }
        });
        decorView = getActivityDecorView();
        if (decorView != null) {
            // Registered on the decor view's observer, so the capture runs before every window
            // frame, not just this view's.
            decorView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (decorView != null) {
            // The listener is removed before the destroy is queued, so no new blur is queued after
            // that point for this view; blurs already queued run before the destroy.
            decorView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        }
        executor.execute(() -> {
            if (rs != null) {
                rs.destroy();
                rs = null;
            }
        });
        super.onDetachedFromWindow();
    }

    /**
     * Before each frame, draws the part of the window behind this view into a downsampled
     * bitmap and, when requested, blurs it on the background executor.
     */
    private final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // Find our position relative to the decor view - and make sure we're showing
            if (decorView == null || !isShown()) return true;

            int[] rootLocation = new int[2];
            decorView.getLocationOnScreen(rootLocation);
            // The offset is the view's position minus the decor's. For example, decor at (0, 50)
            // and view at (100, 300) give (100, 250), so the bitmap's origin shows the decor point
            // just under the view's top-left corner.
            int translateX = -rootLocation[0];
            int translateY = -rootLocation[1];

            int[] internalLocation = new int[2];
            getLocationOnScreen(internalLocation);
            translateX += internalLocation[0];
            translateY += internalLocation[1];

            backgroundCanvas.setBitmap(bitmapToBlur);
            // Scaling comes before translating, so the translation stays in full-size decor units.
            backgroundCanvas.scale(1 / DOWNSAMPLE_FACTOR, 1 / DOWNSAMPLE_FACTOR);
            backgroundCanvas.translate(-translateX, -translateY);

            // These flags make this view throw and make every BottleCapView skip drawing, so none
            // of them show up in the captured background.
            isRendering = true;
            RENDERING_COUNT++;

            try {
                synchronized (blurLock) { decorView.draw(backgroundCanvas); }
            } catch (StopException | Error | IllegalArgumentException e) {
            } finally {
                isRendering = false;
                RENDERING_COUNT--;
            }
            // A blur is queued only once per onDraw; frames in between recapture the background
            // without blurring it.
            if (blurBitmap.getAndSet(false)) {

                executor.execute(() -> runBlurTask(BottleCapView.this));
            }

            return true;
        }

    };

    @Override
    public void onDraw(Canvas canvas) {

        circleMaskCanvas.setBitmap(circleMask);

        circleMaskCanvas.drawCircle(getWidth() / 2, getHeight() / 2 + bottleCapOffset, (getWidth() / 2) - bottleCapOffset, mask);

        if (blurredBitmap != null) {
            // Scaling by four stretches the quarter-size blur over the full view, and SRC_IN keeps
            // it only inside the circle drawn just before.
            circleMaskCanvas.scale(DOWNSAMPLE_FACTOR, DOWNSAMPLE_FACTOR);
            synchronized (blurLock) { circleMaskCanvas.drawBitmap(blurredBitmap, 0, 0, srcIn); }
            canvas.drawBitmap(circleMask, 0, 0, null);
        }

        canvas.drawCircle(
                getWidth() / 2,
                getHeight() / 2 + bottleCapOffset,
                getWidth() / 2 - bottleCapOffset,
                whiteLine
        );


        // Draw bottle cap
        canvas.drawBitmap(bottleCapMasked, 0, bottleCapOffset, null);

        blurBitmap.set(true);
        // Requests another frame in about a second; together with the flag set above, this
        // refreshes the blur about once a second.
        postInvalidateDelayed(1000);


    }

    public static ExecutorService getExecutor() {
        return executor;
    }

    /**
     * Overwrites the counter that all instances share; any value above zero stops every instance
     * from drawing.
     */
    public static void setRenderingCount(int count) {
        RENDERING_COUNT = count;
    }

    public static int getRenderingCount() {
        return RENDERING_COUNT;
    }

    /**
     * Rebuilds the masked cap from the current bottle; this needs onSizeChanged to have run,
     * because it draws into bottleCapLayer.
     */
    public static void requestRender(BottleCapView bottleCapView) {
        bottleCapView.renderBottleCap();
    }

    public static void setBottle(BottleCapView bottleCapView, Bitmap bitmap) {
        // Only replaces the bitmap; the cap is not rebuilt until requestRender or the next size
        // change.
        bottleCapView.bottle = bitmap;
    }

    public static void setRendering(BottleCapView bottleCapView, boolean b) {
        // While true, the next draw of this view throws StopException.
        bottleCapView.isRendering = b;
    }

    public static View getDecorView2(BottleCapView bottleCapView) {
        // Null before attachment, or when no Activity was found.
        return bottleCapView.decorView;
    }

    public static Bitmap getBlurredBitmap(BottleCapView bottleCapView) {
        return bottleCapView.blurredBitmap;
    }

    public static Bitmap getBitmapToBlur(BottleCapView bottleCapView) {
        return bottleCapView.bitmapToBlur;
    }

    public static Canvas getBackgroundCanvas(BottleCapView bottleCapView) {
        return bottleCapView.backgroundCanvas;
    }

    public static AtomicBoolean getBlurBitmap(BottleCapView bottleCapView) {
        return bottleCapView.blurBitmap;
    }

    public static class StopException extends RuntimeException {
        private StopException() {
        }
    }
}
