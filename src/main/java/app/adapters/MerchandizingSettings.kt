package app.adapters

import com.soltator.databasemanager.vivinomodels.MarketSettings

import app.campaign.MarketSettingsManager

/**
 * What the current market offers, read from its stored settings each time.
 */
class MerchandizingSettings {
    companion object {
        @JvmStatic
        fun hasVouchersOrDeals(): Boolean {
            val settings: MarketSettings = MarketSettingsManager.getMarketSettings2()
            // Either vouchers or deals are enough to show the merchandizing fragment.
            return settings.has_vc || settings.has_deals
        }
    }
}
