/*
 * Defines the shop-alternative request as a ResultCallback typed by its params and result. The
 * vintage held here is the one ShopAlternativeCallback compares alternatives against.
 * ShopAlternativeResult is what that callback passes to onSuccess.
 */
package app.usecase

import com.soltator.databasemanager.vivinomodels.Vintage
import com.soltator.restmanager.vivinomodels.MatchedVintage
import com.soltator.restmanager.vivinomodels.SourceData
import com.soltator.retrofit.SoltatorGoRestInterface
import com.soltator.views.BaseShopAlternative

class ShopAlternativeRequest(
    private val api: SoltatorGoRestInterface,
    requestParams: RequestParams,
    val vintage: Vintage?
) : ResultCallback<ShopAlternativeRequest.RequestParams, ShopAlternativeRequest.ShopAlternativeResult>(requestParams) {

    /**
     * The three ids are plain constructor parameters, not properties, so the class itself keeps
     * none of them.
     */
    class RequestParams(
        vintageId: Long?,
        foodId: String?,
        regionId: String?
    ) : ResultCallback.Params

    /**
     * headlines maps each matched vintage's id to the headline chosen for it.
     */
    class ShopAlternativeResult(
        val matchedVintages: List<MatchedVintage>,
        val sourceData: SourceData?,
        val headlines: Map<Long, BaseShopAlternative.Headline>?
    )
}
