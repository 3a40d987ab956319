package app.ui

import androidx.cardview.widget.`CardView$a`
import org.bouncycastle.math.raw.Nat
import com.google.android.gms.internal.measurement.zznn
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.StringWriter

class CurveMathHelper : retrofit2.Callback, jb.f_2, w8.r1_2 {
    override fun onFailure(call: retrofit2.Call, t: Throwable) {
    }

    override fun onResponse(call: retrofit2.Call, response: retrofit2.Response) {
    }

    /**
     * Wraps the ld.i_2 instance taken from w in a new ld.d_2.
     */
    override fun i(w: jb.w_2): Any {
        return ld.d_2(w.d(ld.i_2::class.java))
    }

    /**
     * The background is changed and invalidated only when elevation or either flag differs.
     * Padding is recomputed on every call.
     */
    fun setCardRadius(cardDelegate: p.a_2, elevation: Float) {
        val delegate = cardDelegate as `CardView$a`
        val background = delegate.a as p.b_2
        val useCompatPadding = delegate.`this$0`.useCompatPadding
        val preventCornerOverlap = delegate.`this$0`.preventCornerOverlap
        if (elevation != background.e || background.f != useCompatPadding || background.g != preventCornerOverlap) {
            background.e = elevation
            background.f = useCompatPadding
            background.g = preventCornerOverlap
            background.c(null)
            background.invalidateSelf()
        }
        updatePadding(delegate)
    }

    fun updatePadding(cardDelegate: p.a_2) {
        val delegate = cardDelegate as `CardView$a`
        // Without compat padding the card gets no inset at all.
        if (!delegate.`this$0`.useCompatPadding) {
            delegate.a(0, 0, 0, 0)
            return
        }
        val background = delegate.a as p.b_2
        val elevation = background.e
        val radius = background.a
        val padding = if (delegate.`this$0`.preventCornerOverlap) {
            ((1.0 - p.c_2.a) * radius + elevation).toFloat()
        } else {
            val unusedValue = p.c_2.b
            elevation
        }
        // Fractional insets round up to whole pixels, so 4.2 becomes 5.
        val horizontal = Math.ceil(padding.toDouble()).toInt()
        val vertical = Math.ceil(p.c_2.a(elevation, radius, delegate.`this$0`.preventCornerOverlap).toDouble()).toInt()
        // Left and right share one value, and top and bottom share another.
        delegate.a(horizontal, vertical, horizontal, vertical)
    }

    override fun zza(): Any? {
        val list = w8.t1_2.a
        return zznn.zzj()
    }

    companion object {
        @JvmField
        var arrowDropDownIcon: b1.c_2? = null

        @JvmField
        val instance = CurveMathHelper()

        @JvmField
        val modulusLimbs = intArrayOf(-6803, -2, -1, -1, -1, -1, -1)

        @JvmField
        val pLimbs = intArrayOf(46280809, 13606, 1, 0, 0, 0, 0, -13606, -3, -1, -1, -1, -1, -1)

        @JvmField
        val pNegLimbs = intArrayOf(-46280809, -13607, -2, -1, -1, -1, -1, 13605, 2)

        @JvmField
        val secondInstance = CurveMathHelper()

        @JvmField
        val thirdInstance = CurveMathHelper()

        @JvmStatic
        val arrowDropDown: b1.c_2
            get() {
                val cached = arrowDropDownIcon
                if (cached != null) return cached
                val builder = b1.c_2.a_2("Filled.ArrowDropDown")
                val colorBrush = b1.n_2.a
                val fillColor = x0.j0_2(x0.q_2.b)
                val pathNodes = ArrayList<b1.f_2>()
                pathNodes.add(b1.f_2.f_3(7f, 10f))
                pathNodes.add(b1.f_2.m_2(5f, 5f))
                pathNodes.add(b1.f_2.m_2(5f, -5f))
                pathNodes.add(b1.f_2.b_2.c)
                b1.c_2.a_2.c(builder, pathNodes, fillColor)
                val icon = builder.d()
                arrowDropDownIcon = icon
                return icon
            }

        @JvmStatic
        fun readLines(reader: InputStreamReader): ArrayList<String> {
            val lines = ArrayList<String>()
            reader.forEachLine { lines.add(it) }
            return lines
        }

        @JvmStatic
        fun readAllText(reader: BufferedReader): String {
            val writer = StringWriter()
            val buffer = CharArray(8192)
            var charsRead = reader.read(buffer)
            while (charsRead >= 0) {
                writer.write(buffer, 0, charsRead)
                charsRead = reader.read(buffer)
            }
            return writer.toString()
        }

        @JvmStatic
        fun conditionalSubtract(x: IntArray, y: IntArray, z: IntArray) {
            val c = Nat.f4(x, y, z)
            if (c != 0) {
                Nat.h4(7, 6803, z)
            }
        }

        @JvmStatic
        fun mulSmallReduce(a: IntArray, b: Int) {
            // When b is 0 nothing is added, and only the top-limb check below runs.
            if (b != 0) {
                // Using .toLong() and 0xFFFFFFFFL to handle unsigned int behavior
                val value = 6803L and 0xFFFFFFFFL
                val multiplier = b.toLong() and 0xFFFFFFFFL

                // b times 6803 goes into a[0] and b itself into a[1]. Carries ripple through a[2].
                var xc = (a[0].toLong() and 0xFFFFFFFFL) + (value * multiplier)
                a[0] = xc.toInt()
                xc = (a[1].toLong() and 0xFFFFFFFFL) + (multiplier + (xc ushr 32))
                a[1] = xc.toInt()
                xc = (a[2].toLong() and 0xFFFFFFFFL) + (xc ushr 32)
                a[2] = xc.toInt()

                // A carry out of a[2] goes to c_2.o2 from limb 3. If that reports a carry, c_2.q0
                // corrects and the top-limb check is skipped.
                if ((xc ushr 32) != 0L && Nat.o2(7, 3, a) != 0) {
                    Nat.q0(7, 6803, a)
                    return
                }
            }

            // The top limb of modulusLimbs is -1, so c_2.h2 only needs calling when a[6] matches
            // it.
            if (a[6] == -1) {
                if (Nat.h2(a, modulusLimbs)) {
                    Nat.q0(7, 6803, a)
                }
            }
        }

        @JvmStatic
        fun squareReduce(a: IntArray, z: IntArray) {
            val tt = IntArray(14)
            Nat.U3(a, tt)
            reduceField(tt, z)
        }

        // Reduces the 14-limb value z into the 7 limbs of t
        @JvmStatic
        fun reduceField(z: IntArray, t: IntArray) {
            // Every high limb z[7+i] adds 6803 times itself to t[i] and adds itself once more to
            // t[i+1]. Long arithmetic holds each sum plus its carry.
            val value = 6803L and 0xFFFFFFFFL

            val z7 = z[7].toLong() and 0xFFFFFFFFL
            var xc = value * z7 + (z[0].toLong() and 0xFFFFFFFFL)
            // t0 to t3 are kept because the fold below adds into them again.
            val t0 = xc.toInt()
            t[0] = t0

            val z8 = z[8].toLong() and 0xFFFFFFFFL
            xc = value * z8 + z7 + (z[1].toLong() and 0xFFFFFFFFL) + (xc ushr 32)
            val t1 = xc.toInt()
            t[1] = t1

            val z9 = z[9].toLong() and 0xFFFFFFFFL
            xc = value * z9 + z8 + (z[2].toLong() and 0xFFFFFFFFL) + (xc ushr 32)
            val t2 = xc.toInt()
            t[2] = t2

            val z10 = z[10].toLong() and 0xFFFFFFFFL
            xc = value * z10 + z9 + (z[3].toLong() and 0xFFFFFFFFL) + (xc ushr 32)
            val t3 = xc.toInt()
            t[3] = t3

            val z11 = z[11].toLong() and 0xFFFFFFFFL
            xc = value * z11 + z10 + (z[4].toLong() and 0xFFFFFFFFL) + (xc ushr 32)
            t[4] = xc.toInt()

            val z12 = z[12].toLong() and 0xFFFFFFFFL
            xc = value * z12 + z11 + (z[5].toLong() and 0xFFFFFFFFL) + (xc ushr 32)
            t[5] = xc.toInt()

            val z13 = z[13].toLong() and 0xFFFFFFFFL
            xc = value * z13 + z12 + (z[6].toLong() and 0xFFFFFFFFL) + (xc ushr 32)
            t[6] = xc.toInt()

            // Fold the remaining high part back into the low limbs
            val high = (xc ushr 32) + z13
            val highLow = high and 0xFFFFFFFFL
            xc = value * highLow + (t0.toLong() and 0xFFFFFFFFL)
            t[0] = xc.toInt()

            // high is the leftover carry plus z13. highTop is its part above 32 bits.
            val highTop = high ushr 32
            xc = value * highTop + highLow + (t1.toLong() and 0xFFFFFFFFL) + (xc ushr 32)
            t[1] = xc.toInt()

            xc = highTop + (t2.toLong() and 0xFFFFFFFFL) + (xc ushr 32)
            t[2] = xc.toInt()

            xc = (xc ushr 32) + (t3.toLong() and 0xFFFFFFFFL)
            t[3] = xc.toInt()

            // If a carry leaves t[3], or the result may be at least modulusLimbs, c_2.q0 brings it
            // back into range.
            if ((if (xc ushr 32 == 0L) 0 else Nat.o2(7, 4, t)) != 0 || (t[6] == -1 && Nat.h2(t, modulusLimbs))) {
                Nat.q0(7, 6803, t)
            }
        }

        @JvmStatic
        fun addReduce(a: IntArray, b: IntArray, z: IntArray) {
            val c = IntArray(14)
            Nat.e3(a, b, c)
            reduceField(c, z)
        }

        // Squares a, then keeps squaring the result until b squarings are done
        @JvmStatic
        fun powSquare(b: Int, a: IntArray, z: IntArray) {
            // b must be at least 1. A b of 0 or less still squares once, and b = 3 squares three
            // times.
            val tt = IntArray(14)
            Nat.U3(a, tt)
            var remaining = b
            while (true) {
                reduceField(tt, z)
                if (--remaining <= 0) break
                Nat.U3(z, tt)
            }
        }
    }
}
