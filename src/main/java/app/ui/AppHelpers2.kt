/*
 * Gathers unrelated static helpers in one companion object, plus an instance that acts as a
 * Retrofit callback, a job-queue logger and a Firebase component factory. The limb helpers do
 * arithmetic modulo P on 256-bit numbers held as eight little-endian 32-bit ints. multiplyLimbs,
 * squareLimbs and squareRepeated build a 16-limb product with Nat256, and reduceProduct folds it
 * back to eight limbs through addAndReduce and addOne. The Compose helpers pick emphasis alphas
 * through selectByContrast and turn Compose colors and text units into Android spans through
 * applySpan. The rest map FilterCategory2 values to facet and search lists by ordinal, gate
 * logging on logLevel, and build shared flows.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.ui

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.Log
import androidx.compose.foundation.border
import androidx.compose.runtime.Composer
import androidx.compose.runtime.saveable.LocalSaveableStateRegistry
import androidx.compose.runtime.saveable.SaveableStateRegistry
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import com.birbit.android.jobqueue.log.CustomLogger
import com.google.android.gms.internal.measurement.zznp
import com.google.android.gms.measurement.internal.zzeh
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.connector.AnalyticsConnectorImpl
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.events.Subscriber
import com.soltator.databasemanager.vivinomodels.WineExplorerSearch
import com.soltator.restmanager.vivinomodels.Facet
import com.soltator.restmanager.vivinomodels.Facets
import com.soltator.views.R
import java.util.ArrayList
import java.util.Arrays
import kotlin.math.roundToInt
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.SharedFlowImpl
import kotlinx.coroutines.internal.Symbol
import on.FilterCategory2

// Reads an int as an unsigned 32-bit value.
private fun Int.unsigned(): Long = toLong() and 0xffffffffL

/**
 * One instance implements all three interfaces; instance and otherInstance below both refer back to
 * this same object. VintageLoadThread posts one on the event bus once a vintage's winery sponsorship
 * is refreshed.
 */
class AppHelpers2 : retrofit2.Callback<Any>, ComponentFactory<Any>, CustomLogger {
  companion object {
    // minimum level that gets logged
    @JvmField
    var logLevel = 5
    @JvmField
    val NO_VALUE = Symbol("NO_VALUE")
    @JvmField
    val NULL = Symbol("NULL")
    @JvmField
    val UNINITIALIZED = Symbol("UNINITIALIZED")
    // modulus as little-endian 32-bit limbs
    @JvmField
    val P = intArrayOf(-1, -1, -1, 0, 0, 0, 1, -1)
    @JvmField
    val PExt = intArrayOf(1, 0, 0, -2, -1, -1, -2, 1, -2, 1, -2, 1, 1, -2, 2, -2)
    @JvmField
    val instance: AppHelpers2 = AppHelpers2()
    @JvmField
    val otherInstance: AppHelpers2 = instance


    /**
     * Adds value times 2^256 - P into x, using the limb pattern +1 at limb 0, -1 at limbs 3 and 6,
     * and +1 at limb 7; this is how a count of carries past bit 256 is folded back in. The carry
     * steps for limbs 1-2 and 4-5 are skipped when no carry reaches them. If a carry still leaves
     * limb 7, or x ends at or above P, addOne takes P off once more. A value of 0 goes straight to
     * that final check.
     */
    @JvmStatic
    fun addAndReduce(x: IntArray, value: Int) {
        val carry: Long
        if (value != 0) {
            val v = value.unsigned()
            // c is a signed Long, so a negative running sum shifts right as a borrow of -1 into
            // the next limb.
            var c = x[0].unsigned() + v
            x[0] = c.toInt()
            c = c shr 32
            if (c != 0L) {
                c += x[1].unsigned()
                x[1] = c.toInt()
                c = (c shr 32) + x[2].unsigned()
                x[2] = c.toInt()
                c = c shr 32
            }
            c += x[3].unsigned() - v
            x[3] = c.toInt()
            c = c shr 32
            if (c != 0L) {
                c += x[4].unsigned()
                x[4] = c.toInt()
                c = (c shr 32) + x[5].unsigned()
                x[5] = c.toInt()
                c = c shr 32
            }
            c += x[6].unsigned() - v
            x[6] = c.toInt()
            c = (c shr 32) + x[7].unsigned() + v
            x[7] = c.toInt()
            carry = c shr 32
        } else {
            carry = 0L
        }
        // The x[7] == -1 test is a cheap filter: P's top limb is all ones, so x can only reach P
        // when its own top limb is all ones too.
        if (carry != 0L || x[7] == -1 && org.bouncycastle.math.raw.Nat256.gte(x, P)) {
            addOne(x)
        }
    }

    /**
     * Adds 2^256 - P to x, which equals x - P modulo 2^256, using the same +1, -1, -1, +1 limb
     * pattern as addAndReduce; a carry out of limb 7 is dropped. addAndReduce calls it only after
     * x has passed P, so the result lands back below P.
     */
    @JvmStatic
    fun addOne(x: IntArray) {
        var c = x[0].unsigned() + 1L
        x[0] = c.toInt()
        c = c shr 32
        if (c != 0L) {
            c += x[1].unsigned()
            x[1] = c.toInt()
            c = (c shr 32) + x[2].unsigned()
            x[2] = c.toInt()
            c = c shr 32
        }
        c += x[3].unsigned() - 1L
        x[3] = c.toInt()
        c = c shr 32
        if (c != 0L) {
            c += x[4].unsigned()
            x[4] = c.toInt()
            c = (c shr 32) + x[5].unsigned()
            x[5] = c.toInt()
            c = c shr 32
        }
        c += x[6].unsigned() - 1L
        x[6] = c.toInt()
        x[7] = (x[7].unsigned() + 1L + (c shr 32)).toInt()
    }

    /**
     * color is a packed Compose color value in a Long and width is in dp; the border is drawn with
     * a solid brush of that color in shape.
     */
    @JvmStatic
    fun borderModifier(modifier: Modifier, width: Float, color: Long, shape: Shape): Modifier {
        val brush = SolidColor(Color(color.toULong()))
        return modifier.border(Dp(width), brush, shape)
    }

    /**
     * In a light theme (the configuration is not in night mode) the first value is picked for a
     * palette content colour of luminance above 0.5; otherwise it is picked for luminance below
     * 0.5. Exactly 0.5 picks the second value in both cases.
     */
    @JvmStatic
    fun selectByContrast(lightTheme: Float, DarkTheme: Float, composer: Composer): Float {
        // The group keys are fixed, and every start is paired with an end before returning; the
        // consume calls must stay inside the group.
        composer.startReplaceableGroup(-1528360391)
        val contentColor = Color(composer.consume(theme.PaletteLocals.LOCAL_PALETTE).content().toULong())
        val contrastAlpha: Float
        // Only the night bits of uiMode are compared. Example: with a white content color
        // (luminance 1.0), the light theme returns lightTheme, and the same color in night mode
        // returns DarkTheme.
        contrastAlpha = if ((composer.consume(LocalConfiguration).uiMode and Configuration.UI_MODE_NIGHT_MASK) != Configuration.UI_MODE_NIGHT_YES) {
            if (contentColor.luminance() > 0.5) lightTheme else DarkTheme
        } else {
            if (contentColor.luminance() < 0.5) lightTheme else DarkTheme
        }
        composer.endReplaceableGroup()
        return contrastAlpha
    }

    /**
     * Both choices are 0.38, so the result is 0.38 whatever the theme or content color; the call
     * still runs inside its own group.
     */
    @JvmStatic
    fun disabledAlpha(composer: Composer, changed: Int): Float {
        composer.startReplaceableGroup(621183615)
        val m = selectByContrast(0.38f, 0.38f, composer)
        composer.endReplaceableGroup()
        return m
    }

    /**
     * Turns a two-character code into a full name by finding it in R.array.us_state_codes and
     * returning the entry at the same index of R.array.us_states, so both arrays must list states
     * in the same order. The match is exact and case-sensitive. Null, empty, longer or shorter
     * strings, and codes not in the list, come back unchanged.
     */
    @JvmStatic
    fun expandStateCode(res: Resources, str: String?): String? {
        if (str != null && str.isNotEmpty()) {
            if (str.length == 2) {
                val stringArray = res.getStringArray(R.array.us_states)
                // Both arrays are read and copied into lists on every call.
                val listOfValues = listOf(*Arrays.copyOf(stringArray, stringArray.size))
                val stringArray2 = res.getStringArray(R.array.us_state_codes)
                val indexOf = listOf(*Arrays.copyOf(stringArray2, stringArray2.size)).indexOf(str)
                if (indexOf != -1) {
                    return listOfValues[indexOf] as String?
                }
            }
        }
        return str
    }

    /**
     * Chooses the facet by the ordinal of category, not by its name, so reordering the
     * FilterCategory2 constants changes which facet each one gets. Ordinal 1 reads
     * wine_origin_countries when useOriginCountries is set and country_codes otherwise. Ordinals
     * 0, 4 and 8, any ordinal above 10, and a null facets all return null.
     */
    @JvmStatic
    fun getFacetForType(category: FilterCategory2, facets: Facets?, useOriginCountries: Boolean): Facet? {
        if (facets == null) {
            return null
        }
        return when (category.ordinal) {
            1 -> {
                if (useOriginCountries) {
                    facets.wine_origin_countries
                } else {
                    facets.country_codes
                }
            }

            2 -> {
                facets.grape_ids
            }

            3 -> {
                facets.wine_style_ids
            }

            5 -> {
                facets.region_ids
            }

            6 -> {
                facets.bottle_size_ids
            }

            7 -> {
                facets.merchant_ids
            }

            9 -> {
                facets.wine_years
            }

            10 -> {
                facets.food_ids
            }

            else -> {
                null
            }
        }
    }

    /**
     * Returns a new list holding number() of each wine type, in the order the types are listed. A
     * null wine_types gives a new empty list, never null.
     */
    @JvmStatic
    fun getWineTypeIds(wineExplorerSearch: WineExplorerSearch): ArrayList<Int> {
        val wine_types = wineExplorerSearch.wine_types
        if (wine_types != null) {
            val arrayList = ArrayList<Int>(wine_types.size)
            val iterator = wine_types.iterator()
            while (iterator.hasNext()) {
                arrayList.add(iterator.next().number())
            }
            return arrayList
        }
        return ArrayList<Int>()
    }

    /**
     * Gives 1.0 in a light theme when the content color's luminance is above 0.5, or in night mode
     * when it is below 0.5, and 0.87 otherwise.
     */
    @JvmStatic
    fun highEmphasisAlpha(composer: Composer, changed: Int): Float {
        composer.startReplaceableGroup(629162431)
        val m = selectByContrast(1.0f, 0.87f, composer)
        composer.endReplaceableGroup()
        return m
    }

    /**
     * Like getFacetForType, this switches on the ordinal. Ordinal 0 builds the id list through
     * getWineTypeIds. Ordinals without a branch (4, 7, 8 and any above 10) give false, and so do
     * null or empty lists.
     */
    @JvmStatic
    fun hasFacetValues(category: FilterCategory2, search: WineExplorerSearch): Boolean {
        val list = when (category.ordinal) {
            0 -> getWineTypeIds(search)
            1 -> search.country_codes
            2 -> search.grape_ids
            3 -> search.wine_style_ids
            5 -> search.region_ids
            6 -> search.bottle_size_ids
            9 -> search.wine_years
            10 -> search.food_pairing_ids
            else -> null
        }
        return list != null && list.isNotEmpty()
    }

    /**
     * Gives 0.74 under the same conditions where highEmphasisAlpha gives 1.0, and 0.6 otherwise.
     */
    @JvmStatic
    fun mediumEmphasisAlpha(composer: Composer): Float {
        composer.startReplaceableGroup(1999054879)
        val m = selectByContrast(0.74f, 0.6f, composer)
        composer.endReplaceableGroup()
        return m
    }

    /**
     * Compares against eight named constants, so unlike the two methods above it does not depend
     * on the order of declaration.
     */
    @JvmStatic
    fun isSupportedFacet(category: FilterCategory2): Boolean {
        return FilterCategory2.COUNTRY == category || FilterCategory2.GRAPE == category || FilterCategory2.PAIRING == category || FilterCategory2.STYLE == category || FilterCategory2.REGION == category || FilterCategory2.VINTAGE == category || FilterCategory2.BOTTLE_SIZE == category || FilterCategory2.MERCHANT == category
    }

    /** What rememberOverlayState remembers: the saveable-state registry of its composition. */
    class OverlayState {
        @JvmField
        var c: SaveableStateRegistry? = null
    }

    /**
     * Must be called during composition, since it reads and writes the composer's remembered slot
     * inside its own group.
     */
    @JvmStatic
    fun rememberOverlayState(composer: Composer): OverlayState {
        composer.startReplaceableGroup(15454635)
        // The state is created once per place in the composition and remembered there.
        val remembered = composer.rememberedValue()
        val state = if (remembered is OverlayState) remembered else OverlayState().also { composer.updateRememberedValue(it) }
        // c is set on every call from the current LocalSaveableStateRegistry value, whichever
        // state object was remembered.
        state.c = composer.consume(LocalSaveableStateRegistry)
        composer.endReplaceableGroup()
        return state
    }

    /**
     * Places item with its top-left corner at the origin of the parent's placement scope, with no
     * offset.
     */
    @JvmStatic
    fun drawItem(target: Placeable.PlacementScope, item: Placeable) {
        with(target) { item.place(0, 0) }
    }

    /**
     * The full product goes into a separate 16-limb array before reduction, so z may be the same
     * array as x or y.
     */
    @JvmStatic
    fun multiplyLimbs(x: IntArray, y: IntArray, z: IntArray) {
        val product = IntArray(16)
        org.bouncycastle.math.raw.Nat256.mul(x, y, product)
        reduceProduct(product, z)
    }

    // Reduces a 16-limb value into 8 limbs modulo P.
    @JvmStatic
    fun reduceProduct(xx: IntArray, z: IntArray) {
        // The high limbs are read as unsigned values; every sum below stays well inside signed
        // 64-bit range, so negative intermediates pass down as borrows through shr 32.
        val x8 = xx[8].unsigned()
        val x9 = xx[9].unsigned()
        val x10 = xx[10].unsigned()
        val x11 = xx[11].unsigned()
        val x12 = xx[12].unsigned()
        val x13 = xx[13].unsigned()
        val x14 = xx[14].unsigned()
        val x15 = xx[15].unsigned()
        val t0 = x8 - 6L
        val t1 = x9 + x10
        val t2 = x10 + x11 - x15
        val t3 = x11 + x12
        val t4 = x12 + x13
        val t5 = x13 + x14
        val t6 = x14 + x15
        val t7 = t5 - (t0 + x9)
        var c = xx[0].unsigned() - t3 - t7
        z[0] = c.toInt()
        c = (c shr 32) + xx[1].unsigned() + t1 - t4 - t6
        z[1] = c.toInt()
        c = (c shr 32) + xx[2].unsigned() + t2 - t5
        z[2] = c.toInt()
        c = (c shr 32) + xx[3].unsigned() + (t3 shl 1) + t7 - t6
        z[3] = c.toInt()
        c = (c shr 32) + xx[4].unsigned() + (t4 shl 1) + x14 - t1
        z[4] = c.toInt()
        c = (c shr 32) + xx[5].unsigned() + (t5 shl 1) - t2
        z[5] = c.toInt()
        c = (c shr 32) + xx[6].unsigned() + (t6 shl 1) + t7
        z[6] = c.toInt()
        c = (c shr 32) + xx[7].unsigned() + (x15 shl 1) + t0 - t2 - t4
        z[7] = c.toInt()
        // What is left above limb 7, plus the 6 taken out through t0, is handed to addAndReduce,
        // which adds that many multiples of 2^256 - P.
        addAndReduce(z, ((c shr 32) + 6L).toInt())
    }

    @JvmStatic
    fun squareLimbs(x: IntArray, z: IntArray) {
        val tt = IntArray(16)
        org.bouncycastle.math.raw.Nat256.square(x, tt)
        reduceProduct(tt, z)
    }

    /**
     * Squares x count times in a row, so z ends as x^(2^count) modulo P; for example, count 3
     * gives x^8. The do-while always does one squaring, so a count of 0 or less acts like 1. x is
     * read before z is first written, so the two may share an array.
     */
    @JvmStatic
    fun squareRepeated(count: Int, x: IntArray, z: IntArray) {
        val tt = IntArray(16)
        org.bouncycastle.math.raw.Nat256.square(x, tt)
        var remaining = count
        do {
            reduceProduct(tt, z)
            if (--remaining <= 0) {
                return
            }
            org.bouncycastle.math.raw.Nat256.square(z, tt)
        } while (true)
    }

    /**
     * When sub returns nonzero (a borrow), the steps below subtract 2^256 - P from z, which adds P back modulo
     * 2^256. Limbs 0 and 7 get -1, and limbs 3 and 6 get +1.
     */
    @JvmStatic
    fun subtractModulus(x: IntArray, y: IntArray, z: IntArray) {
        // Nat256.sub writes x - y modulo 2^256 into z and returns nonzero when it borrows. Without
        // a borrow, z already holds the difference and is left as is.
        if (org.bouncycastle.math.raw.Nat256.sub(x, y, z) != 0) {
            var c = z[0].unsigned() - 1L
            z[0] = c.toInt()
            c = c shr 32
            if (c != 0L) {
                c += z[1].unsigned()
                z[1] = c.toInt()
                c = (c shr 32) + z[2].unsigned()
                z[2] = c.toInt()
                c = c shr 32
            }
            c += z[3].unsigned() + 1L
            z[3] = c.toInt()
            c = c shr 32
            if (c != 0L) {
                c += z[4].unsigned()
                z[4] = c.toInt()
                c = (c shr 32) + z[5].unsigned()
                z[5] = c.toInt()
                c = c shr 32
            }
            c += z[6].unsigned() + 1L
            z[6] = c.toInt()
            z[7] = (z[7].unsigned() - 1L + (c shr 32)).toInt()
        }
    }

    @JvmStatic
    fun toPx(size: Long, scale: Float, density: Density): Float {
        // The unit type of size picks the path. Sp goes through the density, em is the raw value
        // times scale, and any other type yields NaN.
        val c = TextUnit(size).type
        return if (c == TextUnitType.Sp) {
            with(density) { TextUnit(size).toPx() }
        } else if (c == TextUnitType.Em) {
            // Example: 1.5.em with scale 16 gives 24.
            TextUnit(size).value * scale
        } else {
            Float.NaN
        }
    }

    /**
     * Moves both coordinates toward zero by inset, stops at 0, and returns the packed Offset.
     * Example: (10, 3) with inset 5 gives (5, 0).
     */
    @JvmStatic
    fun insetOffset(offset: Long, inset: Float): Long {
        return Offset(Math.max(0.0f, Offset(offset).x - inset), Math.max(0.0f, Offset(offset).y - inset)).packedValue
    }

    @JvmStatic
    fun applySpan(spannable: Spannable, span: Any, start: Int, end: Int) {
        spannable.setSpan(span, start, end, 33)
    }

    /**
     * color is a packed Compose color; it is turned into an ARGB int for the Android span.
     */
    @JvmStatic
    fun applyBackgroundColor(spannableString: SpannableString, color: Long, start: Int, end: Int) {
        // An unspecified color adds no span.
        if (color != Color.Unspecified.value.toLong()) {
            applySpan(spannableString, BackgroundColorSpan(Color(color.toULong()).toArgb()), start, end)
        }
    }

    @JvmStatic
    fun applyForegroundColor(spannableString: SpannableString, color: Long, start: Int, end: Int) {
        // Uses the same Unspecified check as applyBackgroundColor, then adds an ARGB foreground
        // span.
        if (color != Color.Unspecified.value.toLong()) {
            applySpan(spannableString, ForegroundColorSpan(Color(color.toULong()).toArgb()), start, end)
        }
    }

    @JvmStatic
    fun applyFontSize(
        spannableString: SpannableString,
        fontSize: Long,
        density: Density,
        start: Int,
        end: Int
    ) {
        val c = TextUnit(fontSize).type
        // AbsoluteSizeSpan gets pixels here because dip is false. An em size becomes a
        // RelativeSizeSpan multiplier, and any other type adds nothing.
        if (c == TextUnitType.Sp) {
            // toPx converts sp through the density, and roundToInt rounds to the nearest pixel.
            // Example: 14.sp with a density giving 2.5 px per sp becomes 35.
            applySpan(spannableString, AbsoluteSizeSpan(with(density) { TextUnit(fontSize).toPx() }.roundToInt(), false), start, end)
        } else if (c == TextUnitType.Em) {
            applySpan(spannableString, RelativeSizeSpan(TextUnit(fontSize).value), start, end)
        }
    }

    /**
     * Returns true when [level] is at or above [logLevel].
     */
    @JvmStatic
    fun isLoggable(level: Int) = logLevel <= level

    @JvmStatic
    fun logWarning(tag: String?, message: String) {
        if (isLoggable(Log.WARN)) Log.w(tag, message)
    }

    @JvmStatic
    fun logError(tag: String?, message: String) {
        if (isLoggable(Log.ERROR)) Log.e(tag, message)
    }

    @JvmStatic
    fun logErrorWithThrowable(tag: String?, message: String, error: Throwable?) {
        if (isLoggable(Log.ERROR)) Log.e(tag, message, error)
    }

    /**
     * Checks the arguments before building the flow: both counts must be zero or more, and an
     * onBufferOverflow other than SUSPEND needs some buffer. Example: replay 0 and
     * extraBufferCapacity 0 with DROP_OLDEST fails the third require.
     */
    @JvmStatic
    fun <T : Any> createSharedFlow(
        replay: Int = 0,
        extraBufferCapacity: Int = 0,
        onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
    ): SharedFlowImpl<T> {
        require(replay >= 0) { "replay cannot be negative, but was $replay" }
        require(extraBufferCapacity >= 0) { "extraBufferCapacity cannot be negative, but was $extraBufferCapacity" }
        require(replay > 0 || extraBufferCapacity > 0 || onBufferOverflow == BufferOverflow.SUSPEND) {
            "replay or extraBufferCapacity must be positive with non-default onBufferOverflow strategy $onBufferOverflow"
        }
        val bufferCapacity0 = replay + extraBufferCapacity // may be overflown, we coerce it
        // Example: replay Int.MAX_VALUE plus extraBufferCapacity 1 wraps to a negative number and
        // becomes Int.MAX_VALUE.
        val bufferCapacity = if (bufferCapacity0 < 0) Int.MAX_VALUE else bufferCapacity0
        return SharedFlowImpl<T>(replay, bufferCapacity, onBufferOverflow)
    }

  }

    override fun isDebugEnabled(): Boolean = false

    override fun onFailure(call: retrofit2.Call<Any>, error: Throwable) {
    }

    override fun e(error: Throwable, message: String, vararg args: Any?) {
        // Both e variants log under the tag JOBS, while d and v only format the message.
        Log.e("JOBS", String.format(message, *args), error)
    }

    override fun onResponse(call: retrofit2.Call<Any>, response: retrofit2.Response<Any>) {
    }

    /**
     * The formatted text is thrown away, but String.format still runs, so a pattern that does not
     * match args throws here.
     */
    override fun d(message: String, vararg args: Any?) {
        String.format(message, *args)
    }

    override fun v(message: String, vararg args: Any?) {
        String.format(message, *args)
    }

    override fun e(message: String, vararg args: Any?) {
        Log.e("JOBS", String.format(message, *args))
    }

    // The analytics connector of the container's Firebase app.
    override fun create(container: ComponentContainer): Any = AnalyticsConnectorImpl.getInstance(
        container.get(FirebaseApp::class.java), container.get(Context::class.java), container.get(Subscriber::class.java))

    // The measurement flag's current value, read as an int.
    fun zza(): Any {
        val list = zzeh.zza
        return zznp.zzF().toInt()
    }
}
