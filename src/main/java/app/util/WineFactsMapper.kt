/*
 * Top-level helpers that turn small integer codes into values, where steps 1–4 pass through
 * unchanged, steps 1–13 map to string resource ids and 1–3 map to labels, and any other code
 * throws NullPointerException. The status and direction lookups instead return the text "null".
 * The remaining functions combine arithmetic, string building and SQL execution through a
 * caller-supplied StringBuilder.
 */
@file:JvmName("WineFactsMapper")

package app.util

import kotlin.jvm.internal.ReflectionFactory
import kotlin.jvm.internal.PropertyReference0Impl
import soltator.web.app.R
import org.greenrobot.greendao.database.Database

/**
 * Returns the step itself for 1 to 4; 0, negatives and 5 or more throw.
 */
fun validateStep(step: Int): Int = when (step) {
    1 -> 1
    2 -> 2
    3 -> 3
    4 -> 4
    else -> throw NullPointerException()
}

/**
 * Thirteen steps are mapped, so 14 throws.
 */
fun getFactTitleRes(step: Int): Int = when (step) {
    1 -> R.string.wine_facts_regional_style_title
    2 -> R.string.wine_facts_grapes_title
    3 -> R.string.wine_facts_alcohol_title
    4 -> R.string.wine_facts_certification_title
    5 -> R.string.wine_facts_dietary_info_title
    6 -> R.string.wine_facts_allergens_title
    7 -> R.string.wine_facts_bottles_produced_title
    8 -> R.string.wine_facts_closure_title
    9 -> R.string.wine_facts_ageing_title
    10 -> R.string.wine_facts_sweetness_title
    11 -> R.string.wine_facts_acidity_title
    12 -> R.string.wine_facts_ean_number_title
    13 -> R.string.wine_facts_winemaker_title_title
    else -> throw NullPointerException()
}

/**
 * Java callers see this function under the name toVersion.
 */
@JvmName("toVersion")
fun getVersionLabel(v: Int): String = when (v) {
    1 -> "Short"
    2 -> "Version A"
    3 -> "Version B"
    else -> throw NullPointerException()
}

fun sumWithOffset(
    base: Int,
    offset: Int,
    suppressed: (Int, Int) -> Int,
    product: Int,
    tastingNotesCollapsed: Int,
): Int {
    // With base 2 and offset 3, suppressed receives 5 and product, then tastingNotesCollapsed is
    // added.
    return suppressed(base + offset, product) + tastingNotesCollapsed
}

fun concatThree(
    axisValue: String,
    suppressedReason: Any?,
    maturityLabel: String?,
): String {
    // A null argument becomes the text "null", so "a" + null + null gives "anullnull".
    return axisValue + suppressedReason + maturityLabel
}

fun newFunctionReference(
    owner: Class<*>,
    name: String,
    signature: String,
    isTopLevel: Int,
    arity: ReflectionFactory,
): PropertyReference0Impl {
    val out = PropertyReference0Impl(owner, name, signature, isTopLevel)
    arity.javaClass
    return out
}

fun appendAndDispatch(
    sb: StringBuilder,
    prefix: String?,
    suffix: String?,
    handler: Database,
) {
    sb.append(prefix)
    sb.append(suffix)
    // Everything already in sb is run as part of the SQL, and sb is not cleared afterwards.
    handler.execSQL(sb.toString())
}

fun appendAll(
    sb: StringBuilder,
    domain: String?,
    a: String?,
    b: String?,
) {
    // Each null argument is appended as the four characters "null".
    sb.append(domain)
    sb.append(a)
    sb.append(b)
}

// Unknown values map to the literal text "null".
fun getStatusName(status: Int): String = when (status) {
    1 -> "OK"
    2 -> "BAD_CONFIG"
    else -> "null"
}

/**
 * Any code other than 1 to 3, such as 0, gives "null".
 */
fun getDirectionName(direction: Int): String = when (direction) {
    1 -> "INVARIANT"
    2 -> "IN"
    3 -> "OUT"
    else -> "null"
}
