/*
 * Draws one tagged descendant of the scroll content pinned to the top of the viewport once it has
 * scrolled past, and routes touches on that pinned image to the real view. Views whose tag carries
 * the "sticky" marker are gathered into stickyViews when added and again on every layout.
 * updateStickyView runs on layout and scroll; it picks the view to pin and computes stickyOffsetY,
 * so the next sticky view pushes the pinned one up. dispatchDraw paints the chosen view and an
 * optional shadow at the scroll position, while dispatchTouchEvent and onTouchEvent shift event
 * coordinates between the pinned position and the real one.
 */
package com.soltator.helpers

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import sv.StringUtils2
import soltator.web.app.common.R
import app.dispatch5.FontLoader
import kotlin.math.min

class StickyNestedScrollView @JvmOverloads constructor(context: Context,
                                                       attrs: AttributeSet? = null,
                                                       defStyle: Int = android.R.attr.scrollViewStyle
) : NestedScrollView(context, attrs, defStyle) {

    /**
     * Sticky views in discovery order; null until setup runs in init, and every use dereferences
     * it with !!.
     */
    private var stickyViews: ArrayList<View?>? = null
    private var currentStickyView: View? = null
    /**
     * Vertical shift of the pinned view, zero or negative; it goes negative when the next sticky
     * view's top comes within the pinned view's height of the top edge.
     */
    private var stickyOffsetY = 0f
    private var stickyLeft = 0
    /**
     * True while the current gesture began inside the pinned area; decides whether event
     * coordinates are shifted.
     */
    private var touchInStickyView = false
    private var clipToPadding = false
    /**
     * Records an explicit setClipToPadding call, so onLayout defaults clipToPadding to true only
     * when it was never set.
     */
    private var clipToPaddingSet = false
    private val shadowHeight: Int
    private var shadowDrawable: Drawable? = null
    /**
     * When true, the next onTouchEvent first feeds the superclass a copied event turned into
     * ACTION_DOWN; set again after UP or CANCEL.
     */
    private var passThroughTouch = true
    private val stickyRedrawer: Runnable = StickyRedrawRunnable()

    /**
     * Each addView overload scans the new child's subtree so its sticky views are known before the
     * next layout.
     */
    override fun addView(child: View) {
        super.addView(child)
        collectStickyViews(child)
    }

    override fun addView(child: View, width: Int, height: Int) {
        super.addView(child, width, height)
        collectStickyViews(child)
    }

    override fun addView(child: View, index: Int) {
        super.addView(child, index)
        collectStickyViews(child)
    }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        super.addView(child, index, params)
        collectStickyViews(child)
    }

    override fun addView(child: View, params: ViewGroup.LayoutParams) {
        super.addView(child, params)
        collectStickyViews(child)
    }

    override fun setClipToPadding(clipToPadding: Boolean) {
        super.setClipToPadding(clipToPadding)
        this.clipToPadding = clipToPadding
        clipToPaddingSet = true
    }

    /**
     * Invalidates an area derived from the pinned view's position, then reposts itself every 16 ms
     * until clearStickyView removes it, so changing content in a pinned view keeps repainting.
     */
    private inner class StickyRedrawRunnable : Runnable {
        override fun run() {
            currentStickyView?.apply {
                val left = getLeftInContainer(this)
                var top: Int = this@apply.bottom
                var parent = this@apply
                while (parent.parent != getChildAt(0)) {
                    parent = parent.parent as View
                    top += parent.bottom
                }
                val right = getRightInContainer(currentStickyView)
                val bottom = height + stickyOffsetY + this@StickyNestedScrollView.scrollY
                this@StickyNestedScrollView.invalidate(left, top, right, bottom.toInt())
            }
            postDelayed(this, 16L)
        }

    }

    fun setup() {
        stickyViews = ArrayList()
    }

    /**
     * A ViewGroup passed in is not tested itself, only its descendants; a tagged view is added
     * without searching inside it, so sticky views nested in a sticky view are not collected.
     */
    fun collectStickyViews(view: View) {
        if (view is ViewGroup) {
            val childCount = view.childCount
            for (i in 0 until childCount) {
                if (StringUtils2.hasMarker(view.getChildAt(i).tagString(), "sticky"))
                    stickyViews!!.add(view.getChildAt(i))
                else if (view.getChildAt(i) is ViewGroup)
                    collectStickyViews(view.getChildAt(i))
            }
        } else
            if (StringUtils2.hasMarker(view.tagString(), "sticky"))
                stickyViews!!.add(view)
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        currentStickyView?.apply {
            canvas.save()
            // Places the pinned view at x = paddingLeft + stickyLeft and y = scrollY +
            // stickyOffsetY (+ paddingTop when clipping); with scrollY 300, offset -20 and
            // paddingTop 8, y is 288.
            canvas.translate(
                (this@StickyNestedScrollView.paddingLeft + stickyLeft).toFloat(),
                this@StickyNestedScrollView.scrollY + stickyOffsetY + if (clipToPadding) this@StickyNestedScrollView.paddingTop else 0)

            // This clip reaches shadowHeight plus one pixel below the view so the shadow fits; the
            // top at -stickyOffsetY is the padding edge, hiding the part pushed above it.
            canvas.clipRect(0f,
                if (clipToPadding) - stickyOffsetY else 0f,
                (this@StickyNestedScrollView.width - stickyLeft).toFloat(),
                (height + shadowHeight + 1).toFloat()
            )

            shadowDrawable?.apply {
                setBounds(0, height, width, height + shadowHeight)
                draw(canvas)
            }

            // Narrows the clip to the view's own height so drawing the view cannot cover the
            // shadow just drawn.
            canvas.clipRect(0f,
                if (clipToPadding) - stickyOffsetY else 0f,
                this@StickyNestedScrollView.width.toFloat(),
                height.toFloat()
            )

            // Such a view is kept at alpha 0 in place while pinned, so alpha is raised to 1 only
            // while its pinned image is drawn.
            if (StringUtils2.hasMarker(tagString(), "-hastransparancy")) {
                alpha = 1f
                draw(canvas)
                alpha = 0f
            } else
                draw(canvas)

            canvas.restore()
        }
    }

    /**
     * ACTION_DOWN starts the hit test; it is rechecked on each later event while true, and once
     * false it stays false until the next DOWN.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN)
            touchInStickyView = true

        if (touchInStickyView) {
            touchInStickyView = currentStickyView != null &&
                    (ev.y <= currentStickyView!!.height + stickyOffsetY &&
                            (ev.x >= getLeftInContainer(currentStickyView)) &&
                            (ev.x <= getRightInContainer(currentStickyView)))
        } else if (currentStickyView == null)
            touchInStickyView = false

        if (touchInStickyView)
            // Maps the touch to the view's real spot: with real top 500, scrollY 600 and offset 0,
            // y is shifted by -100, so after the scroll is added it lands 10 px below 500 for a
            // touch at y 10.
            ev.offsetLocation(0f, -1f * (scrollY + stickyOffsetY - getTopInContainer(currentStickyView)))

        return super.dispatchTouchEvent(ev)
    }

    /**
     * Clears the current view first so its alpha is restored, then rebuilds the list from the
     * content child and picks again.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (!clipToPaddingSet)
            clipToPadding = true

        if (currentStickyView != null)
            clearStickyView()

        stickyViews!!.clear()
        collectStickyViews(getChildAt(0))
        updateStickyView()
        invalidate()
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        updateStickyView()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (touchInStickyView)
            // Undoes the shift from dispatchTouchEvent so the scroll handling here sees the
            // original coordinates.
            ev.offsetLocation(0f, scrollY + stickyOffsetY - getTopInContainer(currentStickyView))
        if (ev.action == MotionEvent.ACTION_DOWN)
            passThroughTouch = false

        // Since DOWN clears the flag, the synthetic DOWN is sent only when a gesture reaches this
        // method without its own DOWN.
        if (passThroughTouch) {
            val event = MotionEvent.obtain(ev)
            event.action = MotionEvent.ACTION_DOWN
            super.onTouchEvent(event)
            passThroughTouch = false
        }

        if (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_CANCEL) {
            passThroughTouch = true
        }

        return super.onTouchEvent(ev)
    }

    /**
     * Each view's top is measured against the viewport top: topCandidate is the one at or above it
     * closest to zero, bottomCandidate the lowest positive one.
     */
    fun updateStickyView() {
        var topCandidate: View? = null
        var bottomCandidate: View? = null

        stickyViews!!.forEach { view ->
            val top = getTopInContainer(view) - scrollY + if (clipToPadding) 0 else paddingTop

            if (top <= 0) {
                if (topCandidate == null || top > getTopInContainer(topCandidate) - scrollY + if (clipToPadding) 0 else paddingTop)
                    topCandidate = view
            } else {
                if (bottomCandidate == null || top < getTopInContainer(bottomCandidate) - scrollY + if (clipToPadding) 0 else paddingTop)
                    bottomCandidate = view
            }
        }

        if (topCandidate != null) {
            // Offset is min(0, next top - pinned height): a 50 px pinned view with the next at 30
            // gives -20; next at 80 gives 0.
            stickyOffsetY = if (bottomCandidate == null)
                0f
            else
                min(0, getTopInContainer(bottomCandidate) - scrollY + (if (clipToPadding) 0 else paddingTop) - topCandidate!!.height).toFloat()

            // Work happens only on a change: the old view is cleared, its left cached, and markers
            // applied to the new one.
            if (topCandidate !== currentStickyView) {
                currentStickyView?.apply { clearStickyView() }
                stickyLeft = getLeftInContainer(topCandidate)
                currentStickyView = topCandidate
                if (StringUtils2.hasMarker(currentStickyView!!.tagString(), "-hastransparancy")) {
                    currentStickyView!!.alpha = 0f
                }
                if (StringUtils2.hasMarker(currentStickyView!!.tag as String, "-nonconstant"))
                    post(stickyRedrawer)
            }
        } else
            currentStickyView?.apply { clearStickyView() }
    }

    /**
     * Sums left edges of the view and each ancestor below the content child, giving an x offset in
     * its coordinates; 0 for null.
     */
    fun getLeftInContainer(child: View?): Int {
        var offset = 0
        child?.apply {
            offset = left
            var parent = this
            while (parent.parent !== getChildAt(0)) {
                parent = parent.parent as View
                offset += parent.left
            }
        }
        return offset
    }

    /**
     * Same walk as getLeftInContainer over right edges; it bounds the pinned hit test and the
     * redraw area.
     */
    fun getRightInContainer(child: View?): Int {
        var offset = 0
        child?.apply {
            offset = right
            var parent = this
            while (parent.parent !== getChildAt(0)) {
                parent = parent.parent as View
                offset += parent.right
            }
        }
        return offset
    }

    /**
     * Same walk over top edges; all vertical comparisons with scrollY use this value.
     */
    fun getTopInContainer(child: View?): Int {
        var offset = 0
        child?.apply {
            offset = top
            var parent = this
            while (parent.parent !== getChildAt(0)) {
                parent = parent.parent as View
                offset += parent.top
            }
        }

        return offset
    }

    /**
     * Restores alpha for transparency-marked views and stops the repeating redraw.
     */
    fun clearStickyView() {
        if (StringUtils2.hasMarker(currentStickyView.tagString(), "-hastransparancy"))
            currentStickyView!!.alpha = 1f
        currentStickyView = null
        removeCallbacks(stickyRedrawer)
    }

    companion object {
        /**
         * A null view or a null tag yields the string "null", so marker checks never receive null.
         */
        fun View?.tagString() = this?.tag.toString()
    }

    init {
        setup()
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.StickyNestedScrollView, defStyle, 0)
        // Default is 10 dp rounded: at density 2.0 that is 20.5, truncated to 20 px.
        shadowHeight = attributes.getDimensionPixelSize(
            R.styleable.StickyNestedScrollView_stickyShadowHeight,
            (10 * context.resources.displayMetrics.density + 0.5f).toInt()
        )
        // -1 means the attribute is absent; then no shadow is drawn, though the clip still
        // reserves shadowHeight.
        val shadowResId = attributes.getResourceId(R.styleable.StickyNestedScrollView_stickyShadowDrawable, -1)
        if (shadowResId != -1)
            shadowDrawable = FontLoader.drawableLoader.load(resources, shadowResId, null)
        attributes.recycle()
    }
}
