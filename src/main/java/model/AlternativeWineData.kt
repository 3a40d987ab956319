package model

import com.soltator.restmanager.vivinomodels.SourceData

/**
 * What a shop-alternative view shows alternatives for: the wine (its price and where that price
 * came from) the alternatives are measured against, when known.
 */
interface AlternativeWineData {
    val sourceData: SourceData?
}
