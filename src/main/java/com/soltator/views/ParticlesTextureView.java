/*
 * Animates particles on a BaseTextureView render thread: each time the surface becomes available
 * it builds one particle per column, and each frame recomputes every particle's height from
 * elapsed time, its sideways sway from that height, and draws one alpha mask bitmap through a
 * rotate, scale and translate matrix. A particle that leaves the top is reinitialised at the
 * bottom with new random size, speed, alpha and rotation. onActionDown hit tests touches against
 * each particle's scaled mask, raising its alpha per hit and on the fifth hit hiding it, recording
 * an analytics event and playing the cork pop sound. The scheme picks the background and particle
 * colours, and setScheme swaps the mask and background. The MediaPlayer is created in init and
 * again on attach when needed, and released on detach.
 */
package com.soltator.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import com.soltator.views.BubblesTextureView.Scheme;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import analytics.Analytics;
import androidx.core.content.ContextCompat;

/**
 * Draws scheme coloured particles that rise from below the view while swaying sideways.
 * Touching a particle five times bursts it with a cork pop sound.
 */
public class ParticlesTextureView extends BaseTextureView {

    private static final String TAG = "ParticlesTextureView";

    private static final float MAX_RADIUS = 210;
    private static final int MIN_RADIUS = 30;
    /**
     * One of these is picked at random per particle as a fraction of 255.
     */
    private static final float[] ALPHAS = new float[]{.10f, .20f, .30f};
    /**
     * Divides into speedFactor, so a larger value makes every particle rise faster.
     */
    private static final float SPEED = 0.15f;
    private static final int DEFAULT_SCHEME_INDEX = 0;
    private static final Scheme DEFAULT_SCHEME = Scheme.RUBY;
    private static final int OFFSET = (int)MAX_RADIUS; // distance outside the view where particles start and are recycled
    /**
     * Number of columns and so of particles.
     */
    private static int COLUMNS = 6;

    private Scheme scheme;
    private final List<Particle> particles = new ArrayList<>();
    private final Random random = new Random();
    private int particleBurstCounter = 0;
    /**
     * Reused for every particle and frame rather than allocated per draw.
     */
    final Matrix matrix = new Matrix();
    /**
     * Holds the width of one column in pixels, not a count.
     */
    private int columns;
    private Bitmap bitmapMask;
    private float bitmapMaskCenterX;
    private float bitmapMaskCenterY;
    private int drawableResId;
    private MediaPlayer corkPopMediaPlayer;

    public ParticlesTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public ParticlesTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private static Bitmap getBitmapMask(final Drawable maskImage) {
        // An ALPHA_8 bitmap keeps only coverage, so drawing it with a Paint fills the shape with
        // the paint's colour; the drawable needs a positive intrinsic width and height for
        // createBitmap to succeed.
        Bitmap bmp = Bitmap.createBitmap(maskImage.getIntrinsicWidth(), maskImage.getIntrinsicHeight(), Bitmap.Config.ALPHA_8);
        Canvas canvas = new Canvas(bmp);
        maskImage.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        maskImage.draw(canvas);
        return bmp;
    }

    /**
     * Returns a colour resource id, not a colour; RUBY and any scheme not listed fall through to
     * the ruby resource.
     */
    private int getSchemeBackgroundColor(final Scheme viewScheme) {
        switch (viewScheme) {
            case CASH:
                return R.color.cash_bold_247;
            case GOLDEN:
                return R.color.golden_bold_247;
            case BARREL:
                return R.color.barrel_bold_247;
            case CASETTA:
                return R.color.casetta_bold_247;
            case GRAPEVINE:
                return R.color.grapevine_bold_247;
        }
        return R.color.ruby_bold_247;
    }

    private int getSchemeColor(final Scheme viewScheme) {
        switch (viewScheme) {
            case CASH:
                return R.color.cash_light;
            case GOLDEN:
                return R.color.golden_light;
            case BARREL:
                return R.color.barrel_light;
            case CASETTA:
                return R.color.casetta_light;
            case GRAPEVINE:
                return R.color.grapevine_light;
        }
        return R.color.ruby_light;
    }

    private void init(@Nullable AttributeSet attrs, int defStyle) {
        if (attrs != null) {
            final TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.BubblesTextureView, defStyle,
                                                                              0);
            scheme = Scheme.getScheme(attributes.getInt(R.styleable.BubblesTextureView_bubbles_scheme, DEFAULT_SCHEME_INDEX));
            attributes.recycle();
        }

        if (scheme == null) {
            scheme = DEFAULT_SCHEME;
        }

        // The default mask drawable is used when no resource id has been set.
        if (drawableResId == 0) {
            bitmapMask = getBitmapMask(ContextCompat.getDrawable(getContext(), R.drawable.ic_wishlist_fill_24dp));
        } else {
            bitmapMask = getBitmapMask(ContextCompat.getDrawable(getContext(), drawableResId));
        }
        bitmapMaskCenterX = bitmapMask.getWidth() / 2f;
        bitmapMaskCenterY = bitmapMask.getHeight() / 2f;

        setBackgroundColor();

        setFrameRate(30);

        // Also created in onAttachedToWindow, since detaching releases and nulls it.
        corkPopMediaPlayer = MediaPlayer.create(getContext(), R.raw.cork_pop);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (corkPopMediaPlayer == null) {
            corkPopMediaPlayer = MediaPlayer.create(getContext(), R.raw.cork_pop);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Nulled after release so a later attach creates a fresh player.
        if (corkPopMediaPlayer != null) {
            corkPopMediaPlayer.release();
            corkPopMediaPlayer = null;
        }
        super.onDetachedFromWindow();
    }

    private void rotateSensorUpdate(float[] rv) {
        float[] r = new float[9];
        SensorManager.getRotationMatrixFromVector(r, rv);

        // Transform rotation matrix to adjust it to the new screen rotation
        float[] outR = new float[9];
        SensorManager.remapCoordinateSystem(r, SensorManager.AXIS_X, SensorManager.AXIS_Z, outR);

        float[] values = new float[3];
        SensorManager.getOrientation(outR, values);

        // Convert to degrees
        for (int i = 0; i < values.length; i++) {
            double degrees = Math.toDegrees(values[i]);
            values[i] = (float) degrees;
        }
    }

    private void setBackgroundColor() {
        setBackgroundColor(ContextCompat.getColor(getContext(), getSchemeBackgroundColor(scheme)));
    }

    @Override
    public void onActionDown(MotionEvent event) {
        for (Particle particle : particles) {
            // The mask is rotated about its centre, so its centre on screen is the translation
            // plus the scaled half size; the touch hits when it lies within the smaller scaled
            // half dimension, e.g. a 24 px mask at scale 3 gives a 36 px circle centred 36 px
            // right of and below (x, y).
            if (Math.hypot(particle.x + bitmapMaskCenterX * particle.scale - event.getX(),
                           particle.y + bitmapMaskCenterY * particle.scale - event.getY())
                    < Math.min(bitmapMaskCenterX, bitmapMaskCenterY) * particle.scale) {
                particle.hitCount++;
                // Each hit brightens the particle by 15 percent, truncated: an alpha of 51 becomes
                // 58.
                particle.paint.setAlpha((int)(particle.paint.getAlpha() * 1.15));

                // Exactly 5: later hits on the hidden particle keep its alpha at 0, since 0 times
                // 1.15 is 0, and pass 5 without another burst until init resets hitCount.
                if (particle.hitCount == 5) {
                    particleBurstCounter++;
                    Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.STORE_HOME_PAGE_EASTER_EGG, "easter egg", "particle burst", "count", particleBurstCounter);
                    particle.paint.setAlpha(0);
                    try {
                        // Any exception from the player, including a null player, is swallowed so
                        // touch handling continues.
                        corkPopMediaPlayer.start();
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }
        }
    }

    @Override
    public synchronized void onRenderThreadDraw(Canvas canvas) {
        canvas.drawColor(backgroundColor);
        final int yMax = getHeight() + OFFSET;
        float yDiff;

        for (Particle particle : particles) {
            // A particle rises 1 px per speedFactor milliseconds from yMax: with height 1000,
            // speedFactor 10 and 5000 ms elapsed, y is 1210 - 500 = 710.
            particle.y = yMax - (int)((System.currentTimeMillis() - particle.startTime) / particle.speedFactor);
            // Sways up to 100 px either way, repeating every 2π × 100, about 628 px, of rise.
            yDiff = (float)Math.sin(particle.y / 100f) * 100;

            // Larger particles sway further, as the sway scales with radius / MAX_RADIUS.
            particle.x = columns * particle.column + yDiff * particle.radius / MAX_RADIUS;

            particle.rotation += particle.rotationVelocity;

            // Rotates about the mask centre in bitmap coordinates first, then scales and moves, so
            // the pivot does not depend on scale or position.
            matrix.setRotate(particle.rotation, bitmapMaskCenterX, bitmapMaskCenterY);
            matrix.postScale(particle.scale, particle.scale);
            matrix.postTranslate(particle.x, particle.y);

            canvas.drawBitmap(bitmapMask, matrix, particle.paint);
            // Once fully above the top, init picks new attributes and resets startTime so the
            // particle restarts at yMax.
            if (particle.y < -OFFSET) {
                particle.init();
            }
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Rebuilt on each surface creation; e.g. a width of 1080 gives 180 px columns.
        particles.clear();
        columns = width / COLUMNS;
        for (int i = 0; i < COLUMNS; i++) {
            Particle particle = new Particle(i);
            // Backdating the start by 10 s puts particles partway up at once: with speedFactor 10
            // one starts 1000 px above yMax, and differing speed factors spread them out.
            particle.startTime = System.currentTimeMillis() - 10000;
            particles.add(particle);
        }
        super.onSurfaceTextureAvailable(surfaceTexture, width, height);
    }

    /**
     * Existing particles keep their old colour until recycled, because the colour is set only in
     * Particle.init; drawableResId must name a drawable with an intrinsic size.
     */
    public void setScheme(final Scheme scheme, int drawableResId) {
        this.scheme = scheme;
        this.drawableResId = drawableResId;

        bitmapMask = getBitmapMask(ContextCompat.getDrawable(getContext(), drawableResId));
        bitmapMaskCenterX = bitmapMask.getWidth() / 2f;
        bitmapMaskCenterY = bitmapMask.getHeight() / 2f;

        setBackgroundColor();
    }

    /**
     * Inner, not static, so init can reach the view's context, scheme and Random.
     */
    public class Particle {
        public int radius;
        public int hitCount;
        public final Paint paint = new Paint();
        public float x;
        public float y;
        public int column;

        long startTime = System.currentTimeMillis();
        public float rotation;
        public float rotationVelocity;
        public float scale;
        public float speedFactor;

        public Particle(int column) {
            this.column = column;
            init();
        }

        public void init() {
            paint.setColor(ContextCompat.getColor(getContext(), getViewSchemeColor(ParticlesTextureView.this, getScheme(
                    ParticlesTextureView.this))));
            // Gives an alpha of 25, 51 or 76.
            paint.setAlpha((int)(255 * getAlphas()[getRandom(ParticlesTextureView.this).nextInt(3)]));

            // Radius falls in [30, 210).
            radius = (int)((MAX_RADIUS - MIN_RADIUS) * getRandom(ParticlesTextureView.this).nextFloat() + MIN_RADIUS);
            // Uses the new radius. radius / MAX_RADIUS stays below 1, so the factor lies between
            // 1 / SPEED, about 6.7, and 3 / SPEED = 20 ms per pixel.
            speedFactor = (1 + getRandom(ParticlesTextureView.this).nextFloat() * (1 + radius / MAX_RADIUS)) / SPEED;
            startTime = System.currentTimeMillis();
            hitCount = 0;

            rotation = 0;
            // Degrees added per drawn frame, in [0.5, 1.5).
            rotationVelocity = 0.5f + getRandom(ParticlesTextureView.this).nextFloat();
            // Scale falls in [1.5, 4.5).
            scale = 3 * (0.5f + getRandom(ParticlesTextureView.this).nextFloat());
        }
    }

    /**
     * Static accessors through which Particle.init reads the outer view's colour, scheme, Random
     * and alpha table.
     */
    private static int getViewSchemeColor(ParticlesTextureView particlesTextureView, Scheme scheme) {
        return particlesTextureView.getSchemeColor(scheme);
    }

    private static Scheme getScheme(ParticlesTextureView particlesTextureView) {
        return particlesTextureView.scheme;
    }

    private static Random getRandom(ParticlesTextureView particlesTextureView) {
        return particlesTextureView.random;
    }

    private static float[] getAlphas() {
        return ALPHAS;
    }
}
