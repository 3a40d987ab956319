/*
 * Shows a blurred copy of any image it is given. Each drawable is made into a bitmap on a
 * background coroutine and hashed by its pixels. The hash is looked up in a cache shared by every
 * instance. On a miss, the bitmap is shrunk, blurred with RenderScript, scaled back up and cached.
 * The result is passed back to setImageDrawable on the main thread with blurred set, so that call
 * goes to the superclass and clears the flag.
 */
package com.soltator.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.renderscript.Allocation
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.util.AttributeSet
import android.util.LruCache
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.graphics.drawable.toBitmap
import java.nio.ByteBuffer
import java.security.MessageDigest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ImageBlurView(context: Context, attrs: AttributeSet?) :
    AppCompatImageView(context, attrs) {

    companion object {
        /**
         * With LruCache's default size of one per entry, this holds up to 40 blurred bitmaps for
         * all instances and evicts the least recently used.
         */
        val blurCache = LruCache<String, Bitmap>(40)
        /**
         * Width and height are integer-divided by this before blurring, so the radius 10 blur
         * spreads wider once scaled back up; a side under 16 px becomes 0, createBitmap throws,
         * and the catch keeps the current image.
         */
        private const val SCALE_FACTOR = 16
    }

    // Set once a blurred image is on its way, so the next drawable is shown as is
    var blurred = false
    /**
     * Only a job whose number still matches applies its result: if call 2 starts before job 1
     * ends, job 1 finds 2 here and is dropped.
     */
    private var blurRequest = 0
    /**
     * Writes the blur of bitmapToBlur into blurredBitmap, which must match its size; the
     * RenderScript context made per call is destroyed in the finally even if the script throws.
     */
    private fun blur(bitmapToBlur: Bitmap, blurredBitmap: Bitmap) {
        val renderScript = RenderScript.create(context)
        try {
            val allocIn = Allocation.createFromBitmap(
                renderScript, bitmapToBlur,
                Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_GRAPHICS_TEXTURE
            )
            val allocOut = Allocation.createFromBitmap(renderScript, blurredBitmap)
            val blurScript = ScriptIntrinsicBlur.create(renderScript, allocIn.element)
            blurScript.setRadius(10f)
            blurScript.setInput(allocIn)
            blurScript.forEach(allocOut)
            allocOut.copyTo(blurredBitmap)
            allocIn.destroy()
            allocOut.destroy()
            blurScript.destroy()
        } finally {
            renderScript.destroy()
        }
    }

    /**
     * Hashes raw pixel bytes, so equal pixels share a cache entry whatever their source; each of
     * the 16 digest bytes becomes two hex digits, a 32 character key.
     */
    fun md5(bitmap: Bitmap): String {
        System.currentTimeMillis()
        val md = MessageDigest.getInstance("MD5")
        val buffer: ByteBuffer = ByteBuffer.allocate(bitmap.byteCount)
        bitmap.copyPixelsToBuffer(buffer)
        buffer.rewind()
        return md.digest(buffer.array())
            .joinToString(separator = "") {"%02x".format(it) }.also {
                System.currentTimeMillis()
            }
    }

    /**
     * The copy goes through setImageDrawable, so bitmaps set here are blurred as well.
     */
    override fun setImageBitmap(bm: Bitmap?) {
        CoroutineScope(Dispatchers.Default).launch {
            val tempBitmap = bm?.copy(Bitmap.Config.ARGB_8888, false)
            withContext(Dispatchers.Main) {
                setImageDrawable(BitmapDrawable(resources, tempBitmap))
            }
        }

    }

    override fun setImageDrawable(drawable: Drawable?) {
        if (blurred || drawable == null) {
            super.setImageDrawable(drawable)
            blurred = false
        } else {
            // Blur off the main thread; results are cached by a hash of the pixels
            val request = ++blurRequest
            CoroutineScope(Dispatchers.Default).launch {
                try {
                    val bitmap = drawable.toBitmap()
                    val key = md5(bitmap)
                    (blurCache[key])?.let {
                        withContext(Dispatchers.Main) {
                            if (request == blurRequest) {
                                blurred = true
                                setImageDrawable(BitmapDrawable(resources, it))
                            }
                        }
                    } ?: let {
                        // For a 1080 by 1920 source this is 67 by 120, since 1080/16 truncates to
                        // 67.
                        val blurredBitmap = Bitmap.createBitmap(
                            bitmap.width.div(SCALE_FACTOR), bitmap.height.div(SCALE_FACTOR),
                            Bitmap.Config.ARGB_8888
                        )
                        var scaledBitmap: Bitmap
                        val bitmap1 =
                            Bitmap.createScaledBitmap(
                                bitmap, bitmap.width.div(SCALE_FACTOR),
                                bitmap.height.div(SCALE_FACTOR),
                                false
                            )
                        blur(bitmap1, blurredBitmap)
                        bitmap1.recycle()
                        // Filtered upscaling smooths the enlarged blur; this full-size bitmap is
                        // cached and shown.
                        scaledBitmap = Bitmap.createScaledBitmap(
                            blurredBitmap,
                            bitmap.width,
                            bitmap.height,
                            true
                        )
                        blurCache.put(key, scaledBitmap)
                        withContext(Dispatchers.Main) {
                            if (request == blurRequest) {
                                // Set first so the nested call takes the superclass branch instead
                                // of blurring again.
                                blurred = true
                                setImageDrawable(BitmapDrawable(resources, scaledBitmap))
                            }
                        }
                    }
                } catch (e: Exception) {
                    // failures leave the current image in place
                }
            }
        }
    }

}
