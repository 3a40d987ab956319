/*
 * Draws a bitmap tile repeated down the view that drifts up one pixel per frame, redrawing about
 * every 32 ms. The tile is scaled to the screen width less a margin, clamped sideways and repeated
 * vertically by its shader. It is recycled on detach and decoded again on attach.
 */
package com.soltator.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

class RepeatingVerticalScrollerView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val repeatPaint = Paint()
    private var repeatLayerOffset = 0f
    private var repeatImage = BitmapFactory.decodeResource(resources, R.drawable.welcome_bg)
    private val repeatMatrix = Matrix()
    init {
        fitTile(repeatImage)
    }

    private fun fitTile(source: Bitmap) {
        // Only the width changes, so the vertical repeat period stays the source height.
        repeatImage = Bitmap.createScaledBitmap(source, resources.displayMetrics.widthPixels - Util.dpToPx(context, HORIZONTAL_MARGIN), source.height, true)
        repeatPaint.setShader(BitmapShader(repeatImage, Shader.TileMode.CLAMP, Shader.TileMode.REPEAT))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Detach recycled the tile, so both bitmap and shader are rebuilt before drawing.
        if (repeatImage.isRecycled) {
            fitTile(BitmapFactory.decodeResource(resources, R.drawable.welcome_bg))
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        try { repeatImage.recycle() } catch (e: Exception) {}
    }

    override fun onDraw(canvas: Canvas) {
        val startTime = System.currentTimeMillis()
        repeatMatrix.setTranslate(0f, repeatLayerOffset)
        repeatPaint.shader.setLocalMatrix(repeatMatrix)
        // The falling offset moves the tile up, and REPEAT fills the space below.
        repeatLayerOffset -= SCROLL_SPEED
        canvas.drawRect(0f, 0f, repeatImage.width.toFloat(), height.toFloat(), repeatPaint)
        val loadTime = System.currentTimeMillis() - startTime
        // If drawing took 5 ms, the next frame is posted after 27 ms; slower frames redraw at
        // once.
        if (loadTime < FRAME_DELAY_TIME) {
            postInvalidateDelayed(FRAME_DELAY_TIME - loadTime)
        } else {
            invalidate()
        }
    }

    companion object {
        const val HORIZONTAL_MARGIN = 48f
        const val FRAME_DELAY_TIME = 32
        const val SCROLL_SPEED = 1f
    }

}
