/*
 * Draws a bottle filled with stacked colour bands, one per wine type ratio, with the empty bottle
 * drawable painted on top. setWineTypePercentages scales the ratios to sum to one and asks for a
 * redraw. onMeasure sets the bottle bounds and the unfilled top offset, and onDraw splits the
 * height below that offset among the bands from top to bottom. Drawing relies on the bounds from
 * onMeasure, and startY and fillWineHeight are scratch values reset on every draw.
 */
package com.soltator.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatDrawableManager
import com.soltator.databasemanager.othermodels.WineType
import com.soltator.models.WineTypeRatioModel
import app.scan.ui.WineTypeHelper
import androidx.core.content.ContextCompat
import java.util.ArrayList

class FilledBottleView  @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
   
    // Fraction of the bottle height taken by the bottle top, which is not filled
    private var offsetForBottleTopPercentage = 0.25f

    /**
     * Pixel height of the unfilled top, set in onMeasure as the measured height times the fraction
     * above.
     */
    private var offsetForBottleTop = 0f

    // Amount of the bottle that can be filled with wine in pixels
    private var totalUsableHeight = 0f

    // Where the next wine section starts; moves downward while drawing
    private var startY = 0f

    // Height of the current wine section
    private var fillWineHeight = 0f

    // Size of the whole bottle
    private val emptyBottleBounds = Rect()

    // List of displayable wine type percentages: RED/WHITE bars etc
    private var wineTypePercentagesList: List<WineTypeRatioModel> = ArrayList()
    /**
     * Where the bottle is centered
     */
    private val center = Point()

    /**
     * Paint for RED
     */
    private val wineTypeRedPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Paint for WHITE
     */
    private val wineTypeWhitePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Paint for SPARKLING
     */
    private val wineTypeSparklingPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Paint for ROSE
     */
    private val wineTypeRosePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Paint for DESSERT
     */
    private val wineTypeDessertPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Paint for FORTIFIED
     */
    private val wineTypeFortifiedPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Drawable for the empty bottle
     */
    private var emptyBottle: Drawable

    init {
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        wineTypeRedPaint.color = ContextCompat.getColor(context, WineTypeHelper.getWineTypeColor(WineType.RED))
        wineTypeWhitePaint.color = ContextCompat.getColor(context, WineTypeHelper.getWineTypeColor(WineType.WHITE))
        wineTypeSparklingPaint.color = ContextCompat.getColor(context, WineTypeHelper.getWineTypeColor(WineType.SPARKLING))
        wineTypeRosePaint.color = ContextCompat.getColor(context, WineTypeHelper.getWineTypeColor(WineType.ROSE))
        wineTypeDessertPaint.color = ContextCompat.getColor(context, WineTypeHelper.getWineTypeColor(WineType.DESSERT))
        wineTypeFortifiedPaint.color = ContextCompat.getColor(context, WineTypeHelper.getWineTypeColor(WineType.FORTIFIED))

        val index = R.drawable.ic_empty_bottle
        emptyBottle = AppCompatDrawableManager.get().getDrawable(context, index)
    }

    /**
     * Maps each wine type to its paint; any other type is drawn with the red paint.
     */
    private fun getPaintForWineType(wineType: WineType): Paint {
        return when (wineType) {
            WineType.RED -> wineTypeRedPaint
            WineType.WHITE -> wineTypeWhitePaint
            WineType.SPARKLING -> wineTypeSparklingPaint
            WineType.ROSE -> wineTypeRosePaint
            WineType.DESSERT -> wineTypeDessertPaint
            WineType.FORTIFIED -> wineTypeFortifiedPaint
            else -> wineTypeRedPaint
        }
    }

    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Worked example: a measured height of 400 gives an offset of 100, so the bands start at y
        // = 100 and share 300 pixels; ratios 0.5 and 0.5 fill 100 to 250 and 250 to 400.
        startY = emptyBottleBounds.top + offsetForBottleTop
        totalUsableHeight = emptyBottleBounds.bottom - startY

        wineTypePercentagesList.forEach {
            fillWineHeight = totalUsableHeight * it.ratio
            canvas.drawRect(
                emptyBottleBounds.left.toFloat(),
                startY,
                emptyBottleBounds.right.toFloat(),
                startY + fillWineHeight,
                getPaintForWineType(it.wineType)
            )

            // Each band starts where the previous one ended, so the list order is the
            // top-to-bottom order.
            startY += fillWineHeight
        }

        // The bottle is drawn after the bands so its artwork lies over them.
        emptyBottle.bounds = emptyBottleBounds
        emptyBottle.draw(canvas)
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Takes the sizes from the specs whatever their mode and measures exactly at them, so the
        // view fills the space it is offered.
        val desiredWidth = MeasureSpec.getSize(widthMeasureSpec)
        val desiredHeight = MeasureSpec.getSize(heightMeasureSpec)
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(desiredWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(desiredHeight, MeasureSpec.EXACTLY)
        )
        center.set(desiredWidth / 2, measuredHeight / 2)

        // Bounds span the full height and the measured width around the centre; for a width of
        // 101, center.x is 50 and the bounds run from 0 to 100.
        emptyBottleBounds.set(
            center.x - measuredWidth / 2,
            0,
            center.x + measuredWidth / 2,
            measuredHeight
        )

        offsetForBottleTop = emptyBottleBounds.bottom * offsetForBottleTopPercentage
    }

    fun setWineTypePercentages(wineTypePercentagesMap: List<WineTypeRatioModel>) {
        // Ratios 2 and 6 sum to 8 and become 0.25 and 0.75; an empty list sums to 0 and yields an
        // empty list, because the loop never divides.
        var wineTypeRatioSum = 0.0f
        wineTypePercentagesMap.forEach {
            wineTypeRatioSum += it.ratio
        }

        // Normalize the ratios so they add up to the whole usable height
        if (wineTypeRatioSum != 1.0f) {
            val sortedWineTypePercentagesMap = ArrayList<WineTypeRatioModel>()

            wineTypePercentagesMap.forEach {
                sortedWineTypePercentagesMap.add(
                    WineTypeRatioModel(
                        it.wineType,
                        it.ratio / wineTypeRatioSum,
                        it.type
                    )
                )
            }

            wineTypePercentagesList = sortedWineTypePercentagesMap
        } else {
            // When the sum is exactly 1.0f the caller's list is kept as given rather than copied.
            wineTypePercentagesList = wineTypePercentagesMap
        }
        // postInvalidate schedules the redraw and may be called off the UI thread.
        postInvalidate()

    }
}
