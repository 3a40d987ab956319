/*
 * Reads a BufferedReader's lines lazily. hasNext reads one line ahead into nextValue, and next
 * hands that line out and clears it. The done flag stops reading after the first null, and every
 * iterator shares the same reader.
 */
package io.files.walk

import java.io.BufferedReader

class LineSequence(private val reader: BufferedReader) : Sequence<String> {
    override fun iterator(): Iterator<String> = object : Iterator<String> {
        var nextValue: String? = null
        var done = false
        override fun hasNext(): Boolean {
            if (nextValue == null && !done) {
                nextValue = reader.readLine()
                if (nextValue == null) done = true
            }
            return nextValue != null
        }
        override fun next(): String {
            if (!hasNext()) {
                throw NoSuchElementException()
            }
            val answer = nextValue
            nextValue = null
            return answer!!
        }
    }
}
