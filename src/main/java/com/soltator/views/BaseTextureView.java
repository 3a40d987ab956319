package com.soltator.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;

/**
 * A texture view that draws itself from a render thread while its surface exists: each frame
 * locks the canvas, calls {@link #onRenderThreadDraw(Canvas)} and posts it, at a set frame rate.
 * A touch going down reaches {@link #onActionDown(MotionEvent)}.
 */
public abstract class BaseTextureView extends TextureView implements TextureView.SurfaceTextureListener {

    private static final int DEFAULT_FPS = 60;

    /** The colour each frame starts from (a texture view has no background of its own). */
    protected volatile int backgroundColor = Color.TRANSPARENT;

    private volatile int frameRate = DEFAULT_FPS;
    private RenderThread renderThread;

    public BaseTextureView(Context context) {
        this(context, null);
    }

    public BaseTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOpaque(false);
        setSurfaceTextureListener(this);
    }

    /** Draws one frame; called on the render thread. */
    public abstract void onRenderThreadDraw(Canvas canvas);

    /** A touch went down on the view. */
    public void onActionDown(MotionEvent event) {
    }

    /** Sets the colour each frame starts from. */
    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    /** Frames drawn per second (values below 1 keep the current rate). */
    public void setFrameRate(int fps) {
        if (fps > 0) {
            frameRate = fps;
        }
    }

    /** Draws one frame now, on the calling thread, when the surface is there. */
    public void drawFrame() {
        if (!isAvailable()) {
            return;
        }
        Canvas canvas = lockCanvas();
        if (canvas != null) {
            try {
                onRenderThreadDraw(canvas);
            } finally {
                unlockCanvasAndPost(canvas);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            onActionDown(event);
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        stopRendering();
        renderThread = new RenderThread();
        renderThread.start();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        stopRendering();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    private void stopRendering() {
        if (renderThread != null) {
            renderThread.running = false;
            renderThread.interrupt();
            boolean interrupted = false;
            while (renderThread.isAlive()) {
                try {
                    renderThread.join();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
            renderThread = null;
        }
    }

    private final class RenderThread extends Thread {
        volatile boolean running = true;

        RenderThread() {
            super("TextureRender");
        }

        @Override
        public void run() {
            while (running) {
                long start = System.currentTimeMillis();
                drawFrame();
                long wait = 1000L / frameRate - (System.currentTimeMillis() - start);
                if (wait > 0) {
                    try {
                        Thread.sleep(wait);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }
    }
}
