/*
 * Application entry point that, once Hilt has injected its fields, prepares remote settings and
 * config, installs locale handling and reconciles the stored "localeCode" preference with the
 * device language. It also listens on the default EventBus: amount events become tracker metrics
 * and OCR results become background PhotoSendJob uploads. Analytics events go to Adjust with the
 * user ID and country appended, and add-to-cart tracking builds its properties from the local
 * vintage and price tables.
 */
package com.soltator

import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.os.Build
import android.support.v4.media.string
import androidx.appcompat.widget.LanguageCodeUtils.convertLanguageCode
import analytics.AnalyticsEvent
import analytics.EventProperty
import app.adapters.MerchandizingSettings
import app.analytics.AnalyticsTracker
import app.holders.AmountParams
import app.holders.OcrResultEvent
import app.jobs.PhotoSendJob
import app.locale.ActivityLocaleApplier
import app.locale.ActivityLocaleCallbacks
import app.locale.ConfigurationCallbacks
import app.locale.ConfigurationLocaleApplier
import app.locale.LocaleProvider
import app.settings.RatingReminderManager
import a6.LabelScanManager
import gr.LocaleSettings
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.soltator.databasemanager.vivinomodels.PriceAvailabilityDao
import com.soltator.startup.AnalysisInitializer
import dagger.hilt.android.EntryPointAccessors
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.birbit.android.jobqueue.JobManager
import org.greenrobot.eventbus.ThreadMode
import soltator.database.DatabaseHelper
import java.util.Locale
import javax.inject.Inject

open class MyApplication : Hilt_MyApplication() {
	@Inject @get:JvmName("injectedPreferences") lateinit var preferences: SharedPreferences
	@Inject lateinit var eventPublisher: JobManager
	@Inject lateinit var sessionManager: AnalyticsTracker

	final override fun onCreate() {
		// Hilt's generated base class injects the fields in this call, so none of the lateinit
		// properties may be read before it.
		super.onCreate()
		// The remote settings' client is made for the stored user (or this device) before a screen reads a setting.
		AnalysisInitializer.updateSettingsUser(this, EntryPointAccessors.fromApplication(this, app.market.api.AppComponent::class.java).settings)
		// The remote config is fetched at start (a new user's sign-up fetches it again), and activated once it is in.
		app.ui2.AppConfigManager.getInstance().fetchRemoteConfig(this)

		val brandName = Build.BRAND
		val modelName = Build.MODEL
		val deviceName = Build.DEVICE
		val versionName = Build.VERSION.RELEASE

		sessionManager.userId = CoreApplication.getCurrentUserId().toLong()

		registerActivityLifecycleCallbacks(ActivityLifecycleTracker())

		EventBus.getDefault().register(this)

		preferences.edit().putInt("MERCHANDIZING_CAMPAIGN_PRITARO_STATUS", 0).apply()

		// drop the previous listener before a new one is created
		if (RatingReminderManager.instance != null) {
			EventBus.getDefault().unregister(RatingReminderManager.instance)
			RatingReminderManager.instance!!.settings().unregisterOnSharedPreferenceChangeListener(RatingReminderManager.instance)
		}
		RatingReminderManager.instance = RatingReminderManager(this, preferences)

		val settings = LocaleSettings(this, Locale.getDefault())
		// Throws IllegalStateException if a provider already exists; the instance is only
		// published at the end of this block, after both callback sets are registered.
		check(LocaleProvider.instance == null) { "Already initialized" }
		val provider = LocaleProvider(settings, LabelScanManager())
		registerActivityLifecycleCallbacks(ActivityLocaleCallbacks(ActivityLocaleApplier(provider)))
		registerComponentCallbacks(ConfigurationCallbacks(ConfigurationLocaleApplier(provider, this)))

		val currentLocale = if (settings.usesSystemLocale()) provider.systemLocale else settings.getLocale()
		settings.setLocale(currentLocale)

		// The locale is applied to this object and, only when it is a distinct object, to
		// applicationContext as well.
		LabelScanManager.updateLocale(this, currentLocale)
		val appContext = applicationContext
		if (appContext !== this) {
			LabelScanManager.updateLocale(appContext, currentLocale)
		}
		// Published last; the requireInstance calls below depend on it being set.
		LocaleProvider.instance = provider

		if (preferences.contains("localeCode").not()) {
			val locale = LocaleProvider.requireInstance().locale.toString()
			// First launch: an English variant collapses to plain "en" (e.g. "en_GB" gives "en"),
			// while other locales are stored whole, such as "fr_FR".
			val language = if (locale.startsWith("en_")) "en" else locale
			preferences
					.edit()
					.putString("localeCode", language)
					.apply()
			val localeProvider = LocaleProvider.requireInstance()
			val store = localeProvider.store
			store.setUsesSystemLocale(true)
			val systemLocale = localeProvider.systemLocale
			store.setLocale(systemLocale)
			LabelScanManager.updateLocale(this, systemLocale)
			val applicationContext = applicationContext
			if (applicationContext !== this) {
				LabelScanManager.updateLocale(applicationContext, systemLocale)
			}
		} else {
			val currentPreferredLanguage = LanguageHelper.getDeviceLanguage()
			var savedLanguage = convertLanguageCode(preferences.getString("localeCode", ""))

			// A saved code that differs from the device language survives only for a logged-in
			// user (id above 0); otherwise the device language replaces it.
			if (!savedLanguage.equals(currentPreferredLanguage))
				if (CoreApplication.getCurrentUserId() > 0) {
					// a logged-in user keeps the saved language
				} else
				//user has not logged in
					savedLanguage = currentPreferredLanguage

			// Only two-character codes such as "de" are written back; anything longer is reloaded
			// raw from the preference by the next check.
			if (savedLanguage.length == 2) {
				preferences.string("localeCode", savedLanguage)
			}

			if (savedLanguage.length != 2) // use the stored code as it is
				savedLanguage = preferences.getString("localeCode", "")

			// Splitting "pt_BR" gives language "pt" and country "BR"; "de" gives one part, and a
			// code with more than one underscore also takes the language-only branch.
			val languageParts = savedLanguage.split("_")

			if (languageParts.size == 2) {
				val language = languageParts[0]
				val country = languageParts[1]
				LocaleProvider.requireInstance().setLocaleParts(this, language, country)
			} else {
				val language = languageParts[0]
				LocaleProvider.requireInstance().setLocaleParts(this, language)
			}
		}

	}

	@Subscribe open fun onEvent(amountParams: AmountParams) {
		sessionManager.setMetric(amountParams.label, amountParams.amount)
	}

	@Subscribe(threadMode = ThreadMode.MAIN) open fun onEventMainThread(ocrResultEvent: OcrResultEvent) {
		// Posted on the main thread; addJobInBackground queues the upload without waiting for the
		// job manager.
		eventPublisher.addJobInBackground(PhotoSendJob(ocrResultEvent.imageFile, ocrResultEvent.localWineId, ocrResultEvent.scanType, ocrResultEvent.ocrText))
	}

	final override fun trackEvent(event: AnalyticsEvent, vararg properties: EventProperty) {
		trackEventWithRevenue(event, null, null, *properties)
	}

	final override fun trackEventWithRevenue(event: AnalyticsEvent, revenue: Double?, data: String?, vararg properties: EventProperty) {
		val adjustEvent = AdjustEvent(event.token)

		val preferences = preferences

		val country = preferences.getString("pref_key_country", null)
		// Country is added even when no country is stored, with a null value.
		val countryProperty = EventProperty("Country", true, country)
		val userIdProperty = EventProperty("User ID", true, CoreApplication.getCurrentUserId().toString())
		// The two standard properties are appended after the caller's, so they come last in the
		// parameter lists.
		val allProperties = listOf(*properties)
				.toMutableList()
				.apply {
					add(userIdProperty)
					add(countryProperty)
				}

		for (property in allProperties) {
			val isPartner = property.partner
			val value = property.value
			val key = property.key
			// Each flag is checked separately: a property can become a partner parameter, a
			// callback parameter, both or neither.
			if (isPartner) {
				adjustEvent.addPartnerParameter(key, value)
			}
			if (property.callback) {
				adjustEvent.addCallbackParameter(key, value)
			}
		}

		// Revenue is set only when both amount and data are given; no call in this class passes
		// them.
		if (revenue != null && data != null) {
			adjustEvent.setRevenue(revenue, data)
		}

		Adjust.trackEvent(adjustEvent)
	}

	final override fun isDebugBuild(): Boolean {
		return (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
	}

	final override fun trackAddToCart(vintageId: Long?, quantity: Int, marketPriceId: Long?) {
		val vintage = DatabaseHelper.getVintageDao().load(vintageId)
		var wineStyleId: String? = null

		if (vintage != null && vintage.local_wine != null) {
			// A wine without a style has no style id to report.
			wineStyleId = vintage.local_wine.style_id?.toString()
		}

		var currency: String? = null
		var value: String? = null
		var priceStr: String? = null

		// Only the first availability for the market price is used; with none, price, revenue and
		// currency stay null.
		val availabilities = DatabaseHelper.getPriceAvailabilityDao().queryBuilder()
				.where(PriceAvailabilityDao.Properties.Market_price_id.eq(marketPriceId))
				.list()
		if (!availabilities.isEmpty()) {
			val availability = availabilities[0]
			if (availability.marketPrice != null) {
				val price = availability.marketPrice.amount
				priceStr = java.lang.String.valueOf(price)
				// Revenue is the unit amount times quantity, e.g. an amount of 10 with quantity 3
				// gives 30.
				value = java.lang.String.valueOf(price * quantity)
			}

			// Currency is taken even when the availability has no market price.
			currency = java.lang.String.valueOf(availability.currency)
		}

		// String.valueOf turns a null vintageId or wineStyleId into the text "null", while the
		// price fields are passed on as null.
		trackEventWithRevenue(AnalyticsEvent.ADD_TO_CART,
				null,
				null,
				EventProperty("Vintage ID", true, java.lang.String.valueOf(vintageId)),
				EventProperty("Wine Style ID", true, java.lang.String.valueOf(wineStyleId)),
				EventProperty("Quantity", true, java.lang.String.valueOf(quantity)),
				EventProperty("Price", false, priceStr),
				EventProperty("Currency", true, currency),
				EventProperty("Revenue", true, value),
				EventProperty("fb_content_type", true, "product"))
	}
}
