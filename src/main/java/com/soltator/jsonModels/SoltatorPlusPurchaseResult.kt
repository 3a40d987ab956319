/*
 * Pairs the total that was seen with the resulting subscription; either may be null.
 */
package com.soltator.jsonModels

import java.io.Serializable
import java.math.BigDecimal

data class SoltatorPlusPurchaseResult(val seenTotal: BigDecimal?, val subscription: PlusSubscription?) : Serializable
