/*
 * Maps a restricted character set to values 0 to 39, collects them in threes and hands each full
 * group to flushBlock, stopping early when c0_2.x does not return 3; finish then pads and decides
 * whether to emit 254.
 */
package wd

import gl.ContentFactory
import kotlin.jvm.internal.c0_2

class TripletEncoder : ContentFactory() {

    override fun appendChar(c: Char, sb: StringBuilder): Int {
        // Example: 'A' becomes 14, 'Z' 39 and '7' 11; each accepted character adds exactly one
        // value and the method returns 1.
        when (c) {
            '\r' -> sb.append(0.toChar())

            '*' -> sb.append(1.toChar())

            '>' -> sb.append(2.toChar())

            ' ' -> sb.append(3.toChar())

            in '0'..'9' -> sb.append((c - '0' + 4).toChar())

            in 'A'..'Z' -> sb.append((c - 'A' + 14).toChar())

            // Rejects characters outside the supported set
            else -> c0_2.o(c)
        }
        return 1
    }

    override fun blockLength(): Int = 3

    override fun finish(context: EncodeState, buffer: StringBuilder) {
        context.pad(context.remaining())
        val lengthRemaining = context.symbols.size - context.remaining()
        val current = buffer.length
        // Subtracts the number of values still in buffer from position; since each character adds
        // one value, that is the count of characters not yet flushed.
        context.position -= current

        // 254 is left out only when the unread input equals the free space and is at most one
        if (context.input.length - context.start - context.position > 1 || lengthRemaining > 1 ||
            context.input.length - context.start - context.position != lengthRemaining
        ) {
            context.emit(254.toChar())
        }
        // A negative status is raised to 0, so finish never leaves it below zero.
        if (context.status < 0) {
            context.status = 0
        }
    }

    override fun encode(context: EncodeState) {
        val buffer = StringBuilder()
        while (context.hasMore()) {
            val c = context.next()
            context.position++
            appendChar(c, buffer)
            if (buffer.length % 3 == 0) {
                flushBlock(context, buffer)
                val count = c0_2.x(context.position, 3, context.input)
                if (count != 3) {
                    context.status = 0
                    break
                }
            }
        }
        finish(context, buffer)
    }
}
