/*
 * Passes the vintages of the matched results to VintageUtils.storeVintages. Any failure, including
 * a null list hitting !!, cancels the supplied scope instead of propagating.
 */
package app.usecase

import com.soltator.restmanager.vivinomodels.MatchedVintage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import model.VintageUtils
import java.util.stream.Collectors

internal class StoreVintagesCoroutine(private val matchedVintages: List<MatchedVintage>?) {
    fun store(coroutineScope: CoroutineScope) {
        runCatching {
            VintageUtils.storeVintages(
                matchedVintages!!.stream()
                    .map(MatchedVintage::vintage)
                    .collect(Collectors.toList())
            )
        }.onFailure {
            // In ShopAlternativeCallback this is the launched coroutine's own scope.
            coroutineScope.cancel()
        }
    }
}
