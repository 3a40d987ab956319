package app.ui

import androidx.cardview.widget.CardView
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.unit.dp
import org.bouncycastle.math.raw.Nat
import org.bouncycastle.math.raw.Nat224
import com.google.android.gms.internal.measurement.zznp
import com.google.android.gms.measurement.internal.zzeh
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.StringWriter

class CurveMathHelper : retrofit2.Callback<Any>, ComponentFactory<Any> {
    override fun onFailure(call: retrofit2.Call<Any>, t: Throwable) {
    }

    override fun onResponse(call: retrofit2.Call<Any>, response: retrofit2.Response<Any>) {
    }

    /**
     * Wraps the FirebaseInstanceId taken from w as the instance-id interop interface.
     */
    override fun create(w: ComponentContainer): Any {
        return InstanceIdAdapter(w.get(FirebaseInstanceId::class.java))
    }

    /** The instance id as other Firebase libraries ask for it. */
    class InstanceIdAdapter(val fiid: FirebaseInstanceId) : FirebaseInstanceIdInternal {
        override fun getId(): String = fiid.id

        override fun getToken(): String? = fiid.token

        // A cached token answers at once; otherwise the token comes with the instance id.
        override fun getTokenTask(): Task<String> {
            val token = fiid.token
            return if (token != null) Tasks.forResult(token) else fiid.instanceId.continueWith { it.result.token }
        }

        override fun deleteToken(senderId: String, scope: String) {
            fiid.deleteToken(senderId, scope)
        }

        // The listener hears the token once it is known.
        override fun addNewTokenListener(listener: FirebaseInstanceIdInternal.NewTokenListener) {
            fiid.instanceId.addOnSuccessListener { listener.onNewToken(it.token) }
        }
    }

    /**
     * The card's shadow padding follows the new maximum elevation and its compat padding and
     * corner overlap flags; the card recomputes its padding as well.
     */
    fun setCardRadius(cardDelegate: CardView, elevation: Float) {
        cardDelegate.maxCardElevation = elevation
        updatePadding(cardDelegate)
    }

    fun updatePadding(cardDelegate: CardView) {
        // Setting the maximum elevation again makes the card recompute its content padding: none
        // without compat padding, else the shadow insets rounded up to whole pixels.
        cardDelegate.maxCardElevation = cardDelegate.maxCardElevation
    }

    fun zza(): Any? {
        val list = zzeh.zza
        return zznp.zzj()
    }

    companion object {
        @JvmField
        var arrowDropDownIcon: ImageVector? = null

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
        val arrowDropDown: ImageVector
            get() {
                val cached = arrowDropDownIcon
                if (cached != null) return cached
                val builder = ImageVector.Builder("Filled.ArrowDropDown", 24.dp, 24.dp, 24f, 24f)
                val colorBrush = DefaultFillType
                val fillColor = SolidColor(Color.Black)
                val pathNodes = ArrayList<PathNode>()
                pathNodes.add(PathNode.MoveTo(7f, 10f))
                pathNodes.add(PathNode.RelativeLineTo(5f, 5f))
                pathNodes.add(PathNode.RelativeLineTo(5f, -5f))
                pathNodes.add(PathNode.Close)
                builder.addPath(pathNodes, colorBrush, "", fillColor)
                val icon = builder.build()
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
            val c = Nat224.sub(x, y, z)
            if (c != 0) {
                Nat.sub33From(7, 6803, z)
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

                // A carry out of a[2] is added in from limb 3. If that carries out, add33To
                // corrects and the top-limb check is skipped.
                if ((xc ushr 32) != 0L && Nat.incAt(7, a, 3) != 0) {
                    Nat.add33To(7, 6803, a)
                    return
                }
            }

            // The top limb of modulusLimbs is -1, so gte only needs calling when a[6] matches
            // it.
            if (a[6] == -1) {
                if (Nat224.gte(a, modulusLimbs)) {
                    Nat.add33To(7, 6803, a)
                }
            }
        }

        @JvmStatic
        fun squareReduce(a: IntArray, z: IntArray) {
            val tt = IntArray(14)
            Nat224.square(a, tt)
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

            // If a carry leaves t[3], or the result may be at least modulusLimbs, add33To brings it
            // back into range.
            if ((if (xc ushr 32 == 0L) 0 else Nat.incAt(7, t, 4)) != 0 || (t[6] == -1 && Nat224.gte(t, modulusLimbs))) {
                Nat.add33To(7, 6803, t)
            }
        }

        @JvmStatic
        fun addReduce(a: IntArray, b: IntArray, z: IntArray) {
            val c = IntArray(14)
            Nat224.mul(a, b, c)
            reduceField(c, z)
        }

        // Squares a, then keeps squaring the result until b squarings are done
        @JvmStatic
        fun powSquare(b: Int, a: IntArray, z: IntArray) {
            // b must be at least 1. A b of 0 or less still squares once, and b = 3 squares three
            // times.
            val tt = IntArray(14)
            Nat224.square(a, tt)
            var remaining = b
            while (true) {
                reduceField(tt, z)
                if (--remaining <= 0) break
                Nat224.square(z, tt)
            }
        }
    }
}
