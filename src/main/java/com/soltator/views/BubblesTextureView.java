/*
 * Draws a decorative backdrop of faint bubbles in six columns; they rise from below the view with
 * a sideways wobble and respawn with a new size, opacity and speed after leaving the top. The
 * scheme, from the bubbles_scheme attribute or setScheme, sets both the bubble and background
 * colours. Tapping a bubble three times bursts it, plays a cork pop and records an analytics
 * event, and the fifth burst starts another activity by class name. The cork-pop player is
 * released on detach and recreated on attach.
 */
package com.soltator.views;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.MotionEvent;

import analytics.Analytics;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Random;

import androidx.core.content.ContextCompat;

public class BubblesTextureView extends BaseTextureView {

    private static final float SPEED = 0.15f;

    private static final String TAG = "BubblesTextureView";

    private static final int OFFSET = 210;

    /**
     * Fainter than in the game: alpha 25, 51 or 76 after truncation.
     */
    private static final float[] ALPHAS = {0.1f, 0.2f, 0.3f};

    private static final int MIN_RADIUS = 30;

    private static final float MAX_RADIUS = 210f;

    /**
     * Sets both the number of bubbles created and the divisor for their spacing.
     */
    private static int COLUMNS = 6;

    private static final int DEFAULT_SCHEME_INDEX = 0;

    public enum Scheme {
        RUBY(0), CASH(1), GOLDEN(2), GOLDEN_LIGHT(3), BARREL(4), CASETTA(5), GRAPEVINE(6), SMOKE(7);

        private final int index;

        Scheme(int index) {
            this.index = index;
        }

        public static Scheme getScheme(int index) {
            for (Scheme scheme : EnumSet.allOf(Scheme.class)) {
                if (scheme.index == index) return scheme;
            }
            return null;
        }
    }

    private static final Scheme DEFAULT_SCHEME = Scheme.RUBY;

    private Scheme scheme;

    private final List<Bubble> bubbles = new ArrayList<>();

    private final Random random = new Random();

    /**
     * Pixel spacing between columns (width / COLUMNS), not a column count.
     */
    private int columns;

    /**
     * Total bursts for this view. It is never reset in this class.
     */
    private int bubbleBurstCounter = 0;

    private MediaPlayer corkPopMediaPlayer;

    /**
     * SMOKE pairs the glass_bright bubble colour with the smoke_247 background.
     */
    private int getSchemeColor(Scheme scheme) {

        int colorId;
        switch (scheme) {
            case CASH:
                colorId = R.color.cash_light;
                break;
            case GOLDEN_LIGHT:
            case GOLDEN:
                colorId = R.color.golden_light;
                break;
            case BARREL:
                colorId = R.color.barrel_light;
                break;
            case CASETTA:
                colorId = R.color.casetta_light;
                break;
            case GRAPEVINE:
                colorId = R.color.grapevine_light;
                break;
            case SMOKE:
                colorId = R.color.glass_bright;
                break;
            case RUBY:
            default:
                colorId = R.color.ruby_light;
                break;
        }

        return colorId;
    }

    private int getSchemeBackgroundColor(Scheme scheme) {
        int colorId;
        switch (scheme) {
            case CASH:
                colorId = R.color.cash_bold_247;
                break;
            case GOLDEN:
                colorId = R.color.golden_bold_247;
                break;
            case GOLDEN_LIGHT:
                colorId = R.color.golden_bright_247;
                break;
            case BARREL:
                colorId = R.color.barrel_bold_247;
                break;
            case CASETTA:
                colorId = R.color.casetta_bold_247;
                break;
            case GRAPEVINE:
                colorId = R.color.grapevine_bold_247;
                break;
            case SMOKE:
                colorId = R.color.smoke_247;
                break;
            case RUBY:
            default:
                colorId = R.color.ruby_bold_247;
                break;
        }

        return colorId;
    }

    public class Bubble {

        public final Paint paint = new Paint();

        public float cx;

        public float cy;

        public int radius;

        /**
         * Counts taps since the last init.
         */
        public int hitCount;

        float speedFactor;

        long startTime = System.currentTimeMillis();

        public int column;

        public Bubble(int column) {
            this.column = column;
            init();
        }

        public void init() {
            int color = getSchemeColor(scheme);
            paint.setColor(ContextCompat.getColor(getContext(), color));
            paint.setAlpha((int) (ALPHAS[random.nextInt(3)] * 255));
            radius = (int) (MIN_RADIUS + (random.nextFloat() * 180));
            speedFactor = (1 + random.nextFloat() * (1 + (radius / MAX_RADIUS))) / SPEED;
            startTime = System.currentTimeMillis();
            // Resetting this means a respawned bubble needs three new taps.
            hitCount = 0;
        }
    }

    public BubblesTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public BubblesTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.BubblesTextureView, defStyle, 0);
            // getScheme returns null for an unknown index, and the next line replaces null with
            // RUBY.
            scheme = Scheme.getScheme(typedArray.getInt(R.styleable.BubblesTextureView_bubbles_scheme, DEFAULT_SCHEME_INDEX));
            typedArray.recycle();
        }

        // Also covers a null attrs, where scheme is never assigned above.
        if (scheme == null) scheme = DEFAULT_SCHEME;

        setBackgroundColor();

        setFrameRate(30);

        corkPopMediaPlayer = MediaPlayer.create(getContext(), R.raw.cork_pop);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (corkPopMediaPlayer == null) {
            corkPopMediaPlayer = MediaPlayer.create(getContext(), R.raw.cork_pop);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (corkPopMediaPlayer != null) {
            corkPopMediaPlayer.release();
            corkPopMediaPlayer = null;
        }
    }

    /**
     * Builds a rotation matrix from a rotation vector and remaps its axes with Z in place of Y, as
     * for a device held upright. It then converts azimuth, pitch and roll from radians to degrees.
     */
    private void rotateSensorUpdate(float[] event) {
        float[] mRotationMatrix = new float[9];
        SensorManager.getRotationMatrixFromVector(mRotationMatrix , event);

        float[] rotationMatrixAdjusted = new float[9];
        SensorManager.remapCoordinateSystem(mRotationMatrix,
                SensorManager.AXIS_X,
                SensorManager.AXIS_Z,
                rotationMatrixAdjusted);

        float[] orientation = new float[3];
        SensorManager.getOrientation(rotationMatrixAdjusted, orientation);

        float x = (float) Math.toDegrees(orientation[0]);
        float y = (float) Math.toDegrees(orientation[1]);
        float z = (float) Math.toDegrees(orientation[2]);

    }

    private void setBackgroundColor() {
        int color = getSchemeBackgroundColor(scheme);
        setBackgroundColor(ContextCompat.getColor(getContext(), color));
    }

    @Override
    public void onActionDown(MotionEvent event) {

        // There is no break, so every bubble under the touch counts the tap.
        for (Bubble b : bubbles) {
            double dist = Math.hypot(b.cx - event.getX(), b.cy - event.getY());

            if (dist < b.radius) {
                // Each hit raises alpha by 15% with truncation, for example 51, then 58, then 66.
                b.hitCount++;
                // increase bubble alpha on hit
                b.paint.setAlpha((int) ((double) b.paint.getAlpha() * 1.15D));

                // Equality fires only on the third tap. Later taps on the invisible bubble push
                // hitCount past 3 without bursting it again.
                if (b.hitCount == 3) {
                    bubbleBurstCounter++;
                    // Track the number of burst bubbles
                    Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.STORE_HOME_PAGE_EASTER_EGG,
                            "easter egg",
                            "bubble burst", "count", bubbleBurstCounter);

                    // Alpha 0 hides the bubble, but it keeps moving until init restores a visible
                    // alpha at the top.
                    b.paint.setAlpha(0);

                    // Any exception from start, such as a null player, is discarded and the burst
                    // still counts.
                    try {
                        corkPopMediaPlayer.start();
                    } catch (Exception e) {
                        ;
                    }

                    // Fires only at exactly five. Since the counter is never reset, the activity
                    // starts at most once per view.
                    if (bubbleBurstCounter == 5) {
                        Intent mInitProjectOrange = new Intent();
                        mInitProjectOrange.setClassName(getContext().getPackageName(),
                                "com.soltator.activities.ActivityProjectOrange");
                        mInitProjectOrange.putExtra("from_bubble_texture_view", true);
                        getContext().startActivity(mInitProjectOrange);
                    }
                }
            }
        }
    }

    @Override
    public synchronized void onRenderThreadDraw(Canvas canvas) {
        canvas.drawColor(backgroundColor);

        int startY = getHeight() + OFFSET;

        for (int i = 0; i < bubbles.size(); i++) {

            Bubble bubble = bubbles.get(i);
            float delta = (System.currentTimeMillis() - bubble.startTime);
            // There is no speed multiplier here, so each bubble rises at a constant rate.
            bubble.cy = startY - (int) (delta / bubble.speedFactor);
            float sin = (float) Math.sin(bubble.cy / 100) * 100;
            // There is no margin, so column 0 wobbles around x = 0. With width 1080 the spacing is
            // 180 and column 5 sits at 900.
            bubble.cx = (columns * bubble.column) + sin * bubble.radius / OFFSET;
            canvas.drawCircle(bubble.cx, bubble.cy, bubble.radius, bubble.paint);

            // Bubbles respawn here rather than ending anything.
            if (bubble.cy < -1 * OFFSET) {
                bubble.init();
            }
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

        bubbles.clear();

        // Integer division. Any leftover pixels end up on the right.
        columns = width / COLUMNS;

        for (int i = 0; i < COLUMNS; i++) {
            Bubble bubble = new Bubble(i);
            // Pre-aged by 10 s so the screen is not empty at the start. At 11.7 ms per pixel a
            // bubble is already about 857 px up.
            bubble.startTime = System.currentTimeMillis() - 10000;
            bubbles.add(bubble);
        }
        super.onSurfaceTextureAvailable(surface, width, height);
    }

    public void setScheme(Scheme scheme) {
        this.scheme = scheme;
        setBackgroundColor();
    }

    /**
     * The background comes from the given colour value, while the scheme still sets bubble colours
     * at their next init.
     */
    public void setScheme(Scheme scheme, int color) {
        this.scheme = scheme;
        setBackgroundColor(color);
    }
}
