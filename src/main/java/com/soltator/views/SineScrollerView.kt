/*
 * Scrolls text from right to left as 20 character slots that bob on a sine wave, redrawn about
 * every 16 ms. onSizeChanged rebuilds the slots from the next characters of text. Each onDraw
 * moves every slot left and sends any slot past the left edge to the right end with a fresh
 * character. It then recomputes each slot's height with Char.calc, draws it and schedules the next
 * frame.
 */
package com.soltator.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class SineScrollerView : View {

    constructor(context: Context, attributeSet: AttributeSet?) : super(context,attributeSet)

    companion object {
        const val TEXT_SIZE = 80.0f
        const val CHAR_WIDTH = 60
        const val AMPLITUDE = 250
        const val FREQUENCY = 20
        const val SPEED_FACTOR = 1000.0f
    }

    class Char(val startTime: Long, var char: String, var x: Float, var y: Float, val paint: Paint, var index: Int) {
        fun calc() {
            val angularFrequency = (2 * Math.PI / FREQUENCY).toFloat()
            val phase = angularFrequency * index
            // y ranges from -250 to 250 and replaces the value given in the constructor. Index 5
            // adds a phase of 2π/20·5 = π/2, so one wave spans 20 slots and moves one radian per
            // second.
            y = Math.sin((phase + ((System.currentTimeMillis() - startTime) / SPEED_FACTOR)).toDouble()).toFloat() * AMPLITUDE
        }
    }

    private val chars = ArrayList<Char>()
    private var rightMostOffsetX: Float = 0f
    val startTime = System.currentTimeMillis()
    val whitePaint = Paint().apply {
        color = Color.WHITE
        textSize = TEXT_SIZE
    }

    val redPaint = Paint().apply {
        color = Color.RED
        textSize = TEXT_SIZE
    }

    val bluePaint = Paint().apply {
        color = Color.BLUE
    }

    var text: String? = null

    var textIndex = 0

    private fun getNextChar(): kotlin.Char {
        // Gives spaces once text runs out or while it is null; textIndex never resets, so later
        // reads carry on where the last one stopped.
        text?.let { return if (textIndex < it.length) it[textIndex++] else ' ' }
        return ' '
    }

    override fun onDraw(canvas: Canvas) {
        val start = System.currentTimeMillis()
        chars.forEach { char ->
            char.x -= 10
            // With 20 slots rightMostOffsetX is 1200, so a slot that passes x = -60 reappears at
            // 1140 with a new character.
            if (char.x < (-CHAR_WIDTH)) {
                char.x = rightMostOffsetX - CHAR_WIDTH
                char.char = getNextChar().toString()
            }
            char.calc()
            canvas.drawText(char.char, char.x, char.y + (height / 2), char.paint)
        }
        val it = System.currentTimeMillis() - start
        // Subtracts the draw time so that frames start about 16 ms apart; a draw taking 16 ms or
        // more asks for the next frame at once.
        if (it < 16) postInvalidateDelayed(16 - it) else postInvalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {

        super.onSizeChanged(w, h, oldw, oldh)
        chars.clear()
        var x = 0f
        // Each size change uses the next 20 characters of text. Only the slot starting at x = 0
        // gets redPaint, and each slot keeps its index after wrapping, so its phase never changes.
        repeat(20) {
            chars.add(Char(startTime, getNextChar().toString(), x, (height / 2.0f) - ((whitePaint.textSize / 2)), if (x == 0f) redPaint else whitePaint, it))
            x += CHAR_WIDTH
        }

        rightMostOffsetX = x
        width.let {
        }


    }
}
