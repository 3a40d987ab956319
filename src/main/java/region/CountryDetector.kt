package region

import android.content.Context
import android.telephony.TelephonyManager
import com.soltator.CoreApplication

/**
 * Guesses the user's country from the phone: the SIM's country, else the mobile network's.
 */
object CountryDetector {
    /** The two-letter country code as the phone reports it, or "" when it reports none. */
    @JvmStatic
    fun getCountryCode(): String {
        val context: Context = CoreApplication.instance ?: return ""
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager ?: return ""
        val simCountry = telephony.simCountryIso
        if (!simCountry.isNullOrEmpty()) {
            return simCountry
        }
        // The network country is not reliable on CDMA phones.
        if (telephony.phoneType != TelephonyManager.PHONE_TYPE_CDMA) {
            val networkCountry = telephony.networkCountryIso
            if (!networkCountry.isNullOrEmpty()) {
                return networkCountry
            }
        }
        return ""
    }
}
