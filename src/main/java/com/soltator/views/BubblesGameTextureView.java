/*
 * Runs a tap game on a texture view: four translucent bubbles rise in evenly spaced columns with a
 * sideways wobble and speed up over time, while a spinning bottle drifts up and to the right.
 * Touches go to onActionDown, which scores a bubble hit and sends that bubble back to the bottom,
 * or ends the game when the bottle is hit. onRenderThreadDraw positions everything from elapsed
 * wall-clock time and also ends the game when a bubble escapes past the top. The end is reported
 * through GameStatusCallback, restartGame clears the score and timers, and the colour scheme picks
 * both the bubble and background colours.
 */
package com.soltator.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.elbevik.ui.ActionRunnable;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Random;

import androidx.core.content.ContextCompat;

public class BubblesGameTextureView extends BaseTextureView {

    /**
     * Bubble.speedFactor is divided by this value, and it also sets the spread of
     * Bottle.speedFactor.
     */
    private static final float SPEED = 0.15f;

    private static final String TAG = "BubblesGameTextureView";

    /**
     * Bubbles start this many pixels below the bottom edge, and the game ends once a bubble centre
     * is this far above the top. The value also divides the wobble amplitude.
     */
    private static final int OFFSET = 210;

    /**
     * Multiplied by 255 these give alpha values of 102, 127 or 153.
     */
    private static final float[] ALPHAS = {0.4f, 0.5f, 0.6f};

    /**
     * A radius is this value plus up to 180, so it falls in [30, 210).
     */
    private static final int MIN_RADIUS = 30;

    /**
     * Only normalises the radius in the speed formula, so radius / MAX_RADIUS stays below 1.
     */
    private static final float MAX_RADIUS = 210f;

    private int margin;

    private GameStatusCallback callback;

    private float scorePosX, scorePosY;

    private final Paint scorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint gameOverScorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final List<Bubble> bubbles = new ArrayList<>(4);

    private final List<Bottle> bottles = new ArrayList<>(2);

    private int score;

    /**
     * Set by a bottle tap or an escaped bubble. While it is set, a draw only clears the background
     * and reports the end, until restartGame clears it.
     */
    private boolean gameOver;

    /**
     * Pixel distance between bubble columns. It is set in onSurfaceTextureAvailable.
     */
    private int columnWidth;

    /**
     * Start of the difficulty clock that drives speedMultiplier.
     */
    private long startTime;

    private SoundPool soundPool;

    int corkPop;

    int glassBreaking;

    private final Random random = new Random();

    /**
     * Index into Scheme, advanced by cycleColor. It starts at 0, so the first cycle picks CASH.
     */
    int currentColor;

    public static final int zeroIndex = 0;

    /**
     * Indexes run 0 to 6. getScheme returns null for any other index.
     */
    public enum Scheme {
        RUBY(0), CASH(1), GOLDEN(2), GOLDEN_LIGHT(3), BARREL(4), CASETTA(5), GRAPEVINE(6);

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

    private Scheme scheme = Scheme.RUBY;

    /**
     * Returns a colour resource ID rather than a colour. GOLDEN and GOLDEN_LIGHT share the same
     * bubble colour.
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
            case RUBY:
            default:
                colorId = R.color.ruby_bold_247;
                break;
        }

        return colorId;
    }

    /**
     * Bitmap that rises from below the bottom edge at about one pixel per millisecond, drifts
     * right at half that rate and spins, all timed from its own startTime.
     */
    public class Bottle{

        public final Paint paint = new Paint();

        public Bitmap b;

        public PointF bCenter;

        public float radius;

        public float x, y;

        public float rotation;

        public float rotationVelocity;

        public float scale;

        public float speedFactor;

        long startTime = System.currentTimeMillis();

        private final Matrix matrix = new Matrix();

        public Bottle(int resId) {
            b = BitmapFactory.decodeResource(getResources(), resId);
            bCenter = new PointF(b.getWidth()/2f, b.getHeight()/2f);
            radius = bCenter.x;
            init();
        }

        public void calculatePosition() {
            // Example: with speedFactor 1.1 and 1100 ms elapsed, y is height + bitmap height -
            // 1000 and x is 500 - width/2, so the bottle enters from off the left edge.
            int startY = getHeight() + b.getHeight();
            float delta = (System.currentTimeMillis() - startTime);
            y = startY - (int) (delta / speedFactor);
            x = ((int) (delta / speedFactor / 2)) - (getWidth()/2f);
            // Rotation advances once per call instead of per elapsed time, so the spin rate
            // follows how often this is called.
            rotation = rotation + rotationVelocity;
            // The bitmap is rotated about its own centre and then shifted, so (x, y) is where the
            // top-left corner of the unrotated bitmap lands.
            matrix.setRotate(rotation, bCenter.x, bCenter.y);
            matrix.postTranslate(x,y);
        }

        public void draw(Canvas canvas) {
            canvas.drawBitmap(b, matrix, null);
        }

        public void init() {
            // speedFactor falls in [1, 1.15), rotationVelocity in [2.5, 3.5) degrees per call, and
            // scale in [0.5, 1.5).
            speedFactor = 1 + (random.nextFloat() * SPEED);
            startTime = System.currentTimeMillis();
            rotation = 0;
            rotationVelocity = 2.5f + random.nextFloat();
            scale = 0.5f + random.nextFloat();
        }

        /**
         * Measures the touch distance from the translation point (x, y), not from bCenter, against
         * the full bitmap width.
         */
        public boolean isHit(MotionEvent event) {
            return Math.hypot(x - event.getX(), y - event.getY()) < b.getWidth();
        }
    }

    public class Bubble {

        public final Paint paint = new Paint();

        public float cx;

        public float cy;

        public int radius;

        float speedFactor;

        long startTime = System.currentTimeMillis();

        public int column;

        public Bubble(int column) {
            this.column = column;
            init();
        }

        public void init() {
            // Each init draws a fresh colour from the current scheme, a random opacity, a random
            // radius and a new speed, then restarts the rise. Example for speedFactor: radius 105
            // and nextFloat 0.5 give (1 + 0.5 * 1.5) / 0.15, about 11.7 ms per pixel.
            int color = getSchemeColor(scheme);
            paint.setColor(ContextCompat.getColor(getContext(), color));
            paint.setAlpha((int) (ALPHAS[random.nextInt(3)] * 255));
            radius = (int) (MIN_RADIUS + (random.nextFloat() * 180));
            speedFactor = (1 + random.nextFloat() * (1 + (radius / MAX_RADIUS))) / SPEED;
            startTime = System.currentTimeMillis();
        }
    }

    public BubblesGameTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public BubblesGameTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {

        margin = Util.dpToPx(getContext(), 20f);

        setBackgroundColor();

        setFrameRate(60);

        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();

        // Two streams let the pop and glass sounds overlap.
        soundPool = new SoundPool.Builder().setMaxStreams(2)
                .setAudioAttributes(audioAttributes)
                .build();

        corkPop = soundPool.load(getContext(),R.raw.cork_pop, 1);
        glassBreaking = soundPool.load(getContext(),R.raw.glass_breaking, 1);

        scorePaint.setColor(Color.WHITE);
        scorePaint.setTextSize(getResources().getDimension(R.dimen.score_text_size));
        gameOverScorePaint.setColor(Color.WHITE);
        gameOverScorePaint.setTextSize(getResources().getDimension(R.dimen.game_over_score_text_size));

        // Provisional value. onSizeChanged replaces it with the view centre.
        scorePosY = getResources().getDimension(R.dimen.score_text_size) * 2;

        // Both bottles are decoded, but only the one at zeroIndex is positioned, drawn and
        // hit-tested.
        bottles.add(new Bottle(R.drawable.bottle_generic_1));
        bottles.add(new Bottle(R.drawable.bottle_generic_2));
    }

    /**
     * addGameStatusListener must have been called before the game ends.
     */
    private void notifyGameOver() {
        callback.onGameOver(score);
    }

    private void setBackgroundColor() {
        int color = getSchemeBackgroundColor(scheme);
        setBackgroundColor(ContextCompat.getColor(getContext(), color));
    }

    public void addGameStatusListener(GameStatusCallback callback) {
        this.callback = callback;
    }

    /**
     * Wraps from GRAPEVINE (6) back to RUBY (0), so getScheme always gets a valid index here. The
     * method then schedules an ActionRunnable for this view, with argument 5, 10 s later.
     */
    public void cycleColor() {
        currentColor++;
        if(currentColor >= Scheme.values().length){
            currentColor = 0;
        }
        setScheme(Scheme.getScheme(currentColor));

        postDelayed(new ActionRunnable(this, 5), 10000L);
    }

    @Override
    public void onActionDown(MotionEvent event) {
        // The first bubble that contains the touch scores and goes back to the bottom with a new
        // size and colour. The return means one tap scores at most once and skips the bottle test.
        for (Bubble b: bubbles) {
            if (Math.hypot(b.cx - event.getX(), b.cy - event.getY()) < b.radius) {
                score++;
                b.init();
                soundPool.play(corkPop,1,1, 1, 0, 1);
                return;
            }
        }

        Bottle b = bottles.get(zeroIndex);

        if (b.isHit(event)) {
            soundPool.play(glassBreaking,1,1, 1, 0, 1);

            gameOver = true;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // onDetachedFromWindow releases and nulls the pool, so a reattach rebuilds it and reloads
        // both sounds under new IDs.
        if (soundPool == null) {
            soundPool = new SoundPool.Builder().setMaxStreams(2)
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_GAME)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .build())
                    .build();
            corkPop = soundPool.load(getContext(),R.raw.cork_pop, 1);
            glassBreaking = soundPool.load(getContext(),R.raw.glass_breaking, 1);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }

    @Override
    public synchronized void onRenderThreadDraw(Canvas canvas) {

        canvas.drawColor(backgroundColor);

        if (gameOver) {
            // post hands the callback to the UI thread. While gameOver stays set, it is posted
            // again on every draw.
            post(this::notifyGameOver);
        } else {
            int startY = getHeight() + OFFSET;

            // The multiplier is 1 at the start, 2 after 10 s and 3 after 20 s. It scales the
            // distance risen, so bubbles climb faster the longer a game lasts.
            float speedMultiplier = 1 + (System.currentTimeMillis() - startTime) / 10000f;

            for (int i = 0; i < bubbles.size(); i++) {
                Bubble bubble = bubbles.get(i);
                float delta = (System.currentTimeMillis() - bubble.startTime);
                bubble.cy = startY - (int) (delta / bubble.speedFactor * speedMultiplier);
                // The wobble amplitude is 100 * radius / 210, so a radius of 105 sways ±50 px.
                // Example: with a margin of 60 and columnWidth 240, column 2 sways around x = 540.
                float sin = (float) Math.sin(bubble.cy / 100) * 100;
                bubble.cx = margin + (columnWidth * bubble.column) + sin * bubble.radius / OFFSET;
                canvas.drawCircle(bubble.cx, bubble.cy, bubble.radius, bubble.paint);

                // Because every radius is below 210, the bubble is fully off-screen when this
                // triggers.
                if (bubble.cy < -1 * OFFSET) {
                    gameOver = true;
                }
            }

            Bottle bottle = bottles.get(zeroIndex);
            bottle.calculatePosition();
            bottle.draw(canvas);

            canvas.drawText(String.valueOf(score), scorePosX, scorePosY, scorePaint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        scorePosY = h/2f;
        scorePosX = w/2f;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // cycleColor runs before the bubbles are created, so they take the new scheme's colour.
        bubbles.clear();
        // pick new scheme
        cycleColor();
        // Example: width 1080 with a 60 px margin gives (1080 - 120) / 4 = 240.
        columnWidth = (width - 2 * margin) / 4;
        startTime = System.currentTimeMillis();
        for (int i = 0; i < 4; i++) {
            Bubble bubble = new Bubble(i);
            bubble.startTime = System.currentTimeMillis();
            bubbles.add(bubble);
        }
        super.onSurfaceTextureAvailable(surface, width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return super.onSurfaceTextureDestroyed(surface);
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Drops to 1 frame per second while hidden.
        setFrameRate(visibility == VISIBLE ? 60 : 1);
    }

    /**
     * Bubbles keep their size and colour and restart from the bottom. The bottle's own timer is
     * not reset.
     */
    public void restartGame() {
        score = 0;
        startTime = System.currentTimeMillis();
        gameOver = false;
        for (int i = 0; i < bubbles.size(); i++) {
            bubbles.get(i).startTime = System.currentTimeMillis();
        }
    }

    /**
     * The background changes at once, but existing bubbles keep their paint until their next init.
     */
    public void setScheme(Scheme scheme) {
        this.scheme = scheme;
        setBackgroundColor();
    }

    public interface GameStatusCallback {
        void onGameOver(int score);
    }
}
