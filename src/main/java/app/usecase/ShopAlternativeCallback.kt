/*
 * Handles the Retrofit response for a shop-alternative request and reports the outcome to the
 * request's optional callback. On a successful response with a body, it launches storage of the
 * matched vintages on a background coroutine. Without waiting for that storage, it calls onSuccess
 * with the vintages, the source data and a headline for each vintage id. A transport failure or an
 * unsuccessful response goes to onError instead.
 */
package app.usecase

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.soltator.databasemanager.vivinomodels.Vintage
import com.soltator.restmanager.vivinomodels.MatchedVintage
import com.soltator.restmanager.vivinomodels.ShopAlternativeBackend
import com.soltator.restmanager.vivinomodels.SourceData
import com.soltator.views.BaseShopAlternative
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.ui2.PriceBadgeHelper
import model.VintageUtils

/**
 * If request.callback is null, both outcomes are dropped silently.
 */
internal class ShopAlternativeCallback(private val request: ShopAlternativeRequest) :
    Callback<ShopAlternativeBackend> {
    override fun onFailure(call: Call<ShopAlternativeBackend>, t: Throwable) {
        request.callback?.onError(t)
    }

    override fun onResponse(
        call: Call<ShopAlternativeBackend>,
        response: Response<ShopAlternativeBackend>
    ) {
        val shopAlternative = response.body()
        if (response.isSuccessful() && shopAlternative != null) {
            val matchedVintages = shopAlternative.matchedVintages
            // A new Default-dispatcher scope is created for each response. The launch is not
            // awaited, so onSuccess can run before the vintages are stored.
            val coroutineScope = CoroutineScope(Dispatchers.Default)
            coroutineScope.launch {
                StoreVintagesCoroutine(matchedVintages).store(this)
            }

            request.callback?.onSuccess(
                ShopAlternativeRequest.ShopAlternativeResult(
                    shopAlternative.matchedVintages,
                    shopAlternative.sourceData,
                    determineHeadlines(
                        shopAlternative.matchedVintages,
                        shopAlternative.sourceData,
                        request.vintage
                    )
                )
            )
        } else {
            // The error message carries the HTTP status code, for example "Api error: 404".
            request.callback?.onError(Throwable("Api error: " + response.raw().code))
        }
    }

    // Compares each alternative's rating and price with the requested vintage and the reference price.
    private fun determineHeadlines(
        matchedVintages: List<MatchedVintage?>,
        sourceData: SourceData?,
        requestVintage: Vintage?
    ): LinkedHashMap<Long, BaseShopAlternative.Headline> {
        // headline lives outside the loop, so when sourceData or its price is null, a vintage
        // inherits the previous vintage's headline. If no headline has been computed yet, it gets
        // DEFAULT.
        var headline = BaseShopAlternative.Headline.DEFAULT
        // LinkedHashMap keeps the order of matchedVintages. A repeated vintage id overwrites the
        // earlier value but keeps its first position.
        val headlines = LinkedHashMap<Long, BaseShopAlternative.Headline>()
        for (matchedVintage in matchedVintages) {
            if (requestVintage != null && matchedVintage != null) {
                // A missing rating or price counts as 0, so an unrated alternative never beats a
                // rated request vintage.
                val ownRating = VintageUtils.getStatistics(requestVintage).ratingsAverage ?: 0f
                val alternativeRating = matchedVintage.vintage?.statistics?.ratings_average ?: 0f
                val alternativePrice = matchedVintage.price?.amount ?: 0.0
                if (sourceData != null) {
                    val referencePrice = sourceData.price
                    if (referencePrice != null) {
                        val priceDifference = PriceBadgeHelper.discountPercent(
                            referencePrice.toDouble().toFloat(),
                            alternativePrice.toFloat()
                        )
                        // Any other priceType, including null, counts as a non-median price.
                        val isMedianPrice = sourceData.priceType == "median-user"
                                || sourceData.priceType == "median-market"
                        // Ratings are compared as floats with exact equality. Example: alternative
                        // 4.2 against own 4.0 with a median price gives CHEAPER_BY_5 when
                        // priceDifference is 7 and LESS_THAN_BY_5 when it is 3. A lower rating
                        // always gives DEFAULT.
                        headline = when {
                            alternativeRating > ownRating && isMedianPrice ->
                                if (priceDifference >= 5) BaseShopAlternative.Headline.HIGHER_RATING_CHEAPER_BY_5
                                else BaseShopAlternative.Headline.HIGHER_RATING_LESS_THAN_BY_5
                            alternativeRating > ownRating && !isMedianPrice ->
                                BaseShopAlternative.Headline.HIGHER_RATING_GREAT_PRICE
                            alternativeRating == ownRating && isMedianPrice ->
                                if (priceDifference >= 5) BaseShopAlternative.Headline.SAME_RATING_CHEAPER_BY_5
                                else BaseShopAlternative.Headline.SAME_RATING_LESS_THAN_BY_5
                            alternativeRating == ownRating && !isMedianPrice ->
                                BaseShopAlternative.Headline.SAME_RATING_GREAT_PRICE
                            else -> BaseShopAlternative.Headline.DEFAULT
                        }
                    }
                }
                // Matches without a vintage get no entry, so the map can be smaller than the list.
                val alternative = matchedVintage.vintage
                if (alternative != null) {
                    headlines[alternative.id] = headline
                }
            } else if (matchedVintage != null) {
                val alternative = matchedVintage.vintage
                if (alternative != null) {
                    headlines[alternative.id] = headline
                }
            }
        }
        return headlines
    }
}
