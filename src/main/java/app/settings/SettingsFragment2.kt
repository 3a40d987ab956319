/*
 * Builds and runs the app's settings screen on top of the "wine_list" shared preferences.
 * onCreatePreferences inflates the XML, shows the profile rows only to signed-in users, fills the
 * state, country and language lists and wires the click handlers. Four SharedPreferences listeners
 * react to stored changes: the locale helper, the profile sync listener, preferenceChangeListener
 * and RestartAppAction. Between them they mirror values into the rows, apply locale and night
 * mode, clear cached tables and schedule the promoter prompt, and onDestroy or a UserSyncEvent
 * unregisters all four and flushes the sync. Background-image uploads refresh the rows through
 * WorkManager, and other refreshes come through EventBus, which is registered only between onStart
 * and onStop. Notification groups arrive from SettingsViewModel and become generated nested
 * screens.
 */
package app.settings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.preference.CheckBoxPreference
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen
import androidx.preference.SwitchPreferenceCompat
import app.account.AccountState
import app.friends.adapters.MultiCallbackAdapter
import app.ui2.DialogHelper
import app.ui2.FeatureFlag
import app.ui2.CountryQueries
import app.ui2.ExperimentSettings
import app.ui2.ViewModelHelper
import app.country.CountryChangedEvent
import app.ui.listeners.ConfirmationDialogFragment
import app.dispatch6.CallbackDispatcher
import app.holders.ScanEvent
import app.events.SettingsRefreshEvent
import app.events.UserSyncEvent
import app.locale.LocaleProvider
import app.market.TermsOfSaleClickListener
import app.media.DeleteClickListener
import android.os.Handler
import android.os.Looper
import app.elbevik.ui.ActionClickListener2
import app.elbevik.ui.ActionTask
import app.ranking.RankingPolicyClickListener
import app.jobs.PromoterScoreJob
import app.analytics.ConfigProvider
import app.util.ViewFinder
import app.common.CustomTabsHost
import app.checkout4.LegalTermsHelper
import com.soltator.workers.LoadPriceRangeWorker
import com.soltator.workers.ConnectedWorker
import com.soltator.workers.DeleteUserBackgroundImageWorker
import app.analytics.AnalyticsTracker as EventTracker
import prefs.PreferenceUtils
import com.google.android.play.core.review.ReviewManagerFactory
import app.workers.WorkInfoLoader
import com.soltator.CoreApplication
import com.soltator.LanguageHelper
import com.soltator.camera.ImportProfilePictureActivity
import com.soltator.dialogfragments.HowToImproveDialogFragment
import com.soltator.dialogfragments.ShareRatingDialogFragment
import com.soltator.jsonModels.UserRole
import com.soltator.settings.LogoPreference
import com.soltator.settings.NonEmptyEditTextPreference
import com.soltator.settings.ProfileBackgroundPreference
import com.soltator.settings.RateReminderSettingsFragment
import com.soltator.settings.SocialMediaDialogFragmentCompat
import com.soltator.settings.SocialMediaDialogPreference
import com.soltator.settings.SoltatorEditTextPreference
import com.soltator.settings.SoltatorEditTextPrefsDialogFragment
import com.soltator.viewModels.SettingsViewModel
import com.soltator.workers.LoadUserSettingsWorker
import com.soltator.workers.UpdateUserBackgroundImageWorker
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import soltator.web.app.R
import java.io.Serializable
import java.text.Collator
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.TreeMap
import analytics.Analytics
import analytics.Analytics.AnalyticsEvent
import soltator.database.DatabaseHelper
import network2.ApiClient

/**
 * Acts as its own callback fragment so nested PreferenceScreens reach onPreferenceStartScreen, as
 * the listener of the share-rating dialog, and as the Observer of the background-image work
 * result.
 */
open class SettingsFragment2 :
    PreferenceFragmentCompat(),
    PreferenceFragmentCompat.OnPreferenceStartScreenCallback,
    ShareRatingDialogFragment.RatingListener,
    Observer<Any> {
    /**
     * Created in onAttach and registered in onCreatePreferences; set back to null once
     * unregistered, so onEvent and onDestroy never unregister it twice.
     */
    var profileHelper: LocaleChangeListener? = null
    /**
     * Holds the root screen at the moment onPreferenceStartScreen replaces it with a nested
     * screen.
     */
    var currentScreen: PreferenceScreen? = null
    lateinit var preferences: SharedPreferences

    lateinit var analytics: EventTracker

    lateinit var userAnalysis: ExperimentSettings
    var syncListener: ProfileSyncPreferenceListener? = null
    val summaryUpdater: PreferenceSummaryUpdater = PreferenceSummaryUpdater()
    /**
     * One background thread for the promoter prompt. onDestroy cancels it, and after that nothing
     * can be scheduled on it.
     */
    val timer = Timer()
    /**
     * A TimerTask can be scheduled only once, so RestartAppAction swaps in a fresh instance before
     * each scheduling.
     */
    var promptTask: NetPromoterPromptTask = NetPromoterPromptTask()
    /**
     * Main-thread handler for the delayed activity recreate and the deep-link ActionTask;
     * onDestroy drops whatever is still queued on it.
     */
    val handler = Handler(Looper.getMainLooper())
    var profileBackgroundPreference: ProfileBackgroundPreference? = null

    override fun onDisplayPreferenceDialog(preference: Preference) {
        var dialog: SocialMediaDialogFragmentCompat? = null

        // Social media rows get their own dialog, but only while the device is online; offline the
        // user sees a snackbar and no dialog opens.
        if (preference is SocialMediaDialogPreference) {
            if (!app.ui.AppUtils.isNetworkConnected()) {
                DialogHelper.showSnackbar(activity, R.string.not_online_message)
                return
            } else {
                val key = preference.getKey()
                dialog = SocialMediaDialogFragmentCompat()
                // The dialog finds the row it edits through this "key" argument.
                val b = Bundle(1)
                b.putString("key", key)
                dialog.arguments = b
            }
        }

        if (dialog != null) {
            // The target fragment lets the dialog reach this fragment after it is shown.
            dialog.setTargetFragment(this, 0)
            dialog.show(fragmentManager!!, "android.support.v7.preference.PreferenceFragment.DIALOG")
        } else if (preference !is LogoPreference && preference !is SoltatorEditTextPreference) {
            // The picture and the profile's texts open from onPreferenceTreeClick: no plain dialog beneath.
            super.onDisplayPreferenceDialog(preference)
        }
    }

    /**
     * PreferenceFragmentCompat sends nested-screen navigation to the callback fragment when it
     * implements OnPreferenceStartScreenCallback, which this class does.
     */
    override fun getCallbackFragment(): Fragment = this

    override fun onCreatePreferences(
        savedInstanceState: Bundle?,
        rootKey: String?,
    ) {
        // Must be set before the XML is inflated, so that every row reads and writes the
        // "wine_list" file rather than the default preferences.
        preferenceManager.sharedPreferencesName = "wine_list"
        val prefs = preferenceManager.sharedPreferences!!
        prefs.registerOnSharedPreferenceChangeListener(profileHelper)
        // A missing "profile_modified" counts as true, so only an explicit false marks the user as
        // a guest.
        val guest = !prefs.getBoolean("profile_modified", true)
        syncListener = ProfileSyncPreferenceListener()
        prefs.registerOnSharedPreferenceChangeListener(syncListener)
        addPreferencesFromResource(R.xml.settings)
        // The promoter score row shows the server's question and answers once this job brings them (ScanEvent).
        ViewFinder.getEntryPoint(requireContext(), ConfigProvider::class.java).config.addJobInBackground(PromoterScoreJob())
        val darkModePreference = findPreference<ListPreference>("pref_key_dark_mode")!!

        // Maps the app-wide night mode to a list index: MODE_NIGHT_NO selects index 2,
        // MODE_NIGHT_YES index 1, and any other mode, such as follow-system, index 0. The order of
        // the list's values in the XML has to match this mapping.
        val pref = AppCompatDelegate.getDefaultNightMode()
        when (pref) {
            AppCompatDelegate.MODE_NIGHT_NO -> {
                darkModePreference.setValueIndex(2)
            }
            AppCompatDelegate.MODE_NIGHT_YES -> {
                darkModePreference.setValueIndex(1)
            }
            else -> {
                darkModePreference.setValueIndex(0)
            }
        }

        prefs.registerOnSharedPreferenceChangeListener(preferenceChangeListener)
        // Both listeners are field initializers, so they already exist when they are registered
        // here.
        prefs.registerOnSharedPreferenceChangeListener(appStartsListener)
        // Guests get only the contact row made visible. Everyone else gets the background,
        // picture, name, alias, bio, website and sign-out rows.
        if (guest) {
            showPreference("pref_contact")
        } else {
            showPreference("preference_profile_background")
            profileBackgroundPreference = findPreference("preference_profile_background")
            // The row is checked first because updateProfileBackground dereferences the field with
            // !!.
            if (profileBackgroundPreference != null) {
                updateProfileBackground(preferences.getString("preference_profile_background", null))
            }
            showPreference("pref_key_logo")
            showPreference("pref_key_first_name")
            showPreference("pref_key_last_name")
            showPreference("pref_key_alias")
            showPreference("pref_key_bio")
            showPreference("pref_key_website")
            showPreference("pref_signout")
        }

        // populate states from resources
        val states = resources.getStringArray(R.array.us_states)
        // Entries and values are the same array, so the stored state is the displayed name itself.
        val preferenceStateArray = arrayOfNulls<CharSequence>(states.size)

        val statePref = findPreference<ListPreference>("pref_key_state")

        for (i in preferenceStateArray.indices) {
            preferenceStateArray[i] = states[i]
        }

        statePref!!.entryValues = preferenceStateArray
        statePref.entries = preferenceStateArray

        val map_languages = LanguageHelper.LANGUAGE_RESOURCE_IDS
        // Two parallel arrays are filled in one pass over the map, so index i of the names always
        // belongs to index i of the codes.
        val languages = arrayOfNulls<CharSequence>(map_languages.size)
        val localeCodes = arrayOfNulls<String>(map_languages.size)
        var index = 0
        for ((key, _) in map_languages) {
            languages[index] = LanguageHelper.getLanguageName(requireContext(), key)
            localeCodes[index] = key
            index++
        }

        val countries = DatabaseHelper.getCountryDao().queryBuilder().list()

        val countryPref = findPreference<ListPreference>("pref_key_country")

        // Country names are localised in the language currently chosen in the language row. A
        // value outside ApiClient.SUPPORTED_LANGUAGES falls back to English.
        var languageCode: String? = findPreference<ListPreference>("localeCode")!!.value

        if (!ApiClient.SUPPORTED_LANGUAGES.contains(languageCode)) {
            languageCode = "en"
        }

        // Country names sorted by their display name in the current language
        val collator = Collator.getInstance(Locale(languageCode))
        // PRIMARY strength ignores case and accents, both for ordering and for key equality. Two
        // countries whose names differ only that way therefore share one key, and the later code
        // overwrites the earlier one.
        collator.strength = Collator.PRIMARY
        val fruits: MutableMap<String, String> = TreeMap(collator)

        for (i in countries.indices) {
            val country = countries[i]
            // For example, with language "fr" and country code "us" this stores the French name of
            // the United States as the key and "us" as the value.
            val locale = Locale(languageCode, country.code)
            val displayNameForCountry = locale.getDisplayCountry(Locale(languageCode))
            fruits[displayNameForCountry] = country.code
        }

        // Keys and values of the TreeMap iterate in the same sorted order, so the shown names and
        // stored codes line up.
        countryPref!!.entries = fruits.keys.toTypedArray<CharSequence>()
        countryPref.entryValues = fruits.values.toTypedArray<CharSequence>()

        val localeCodePref = findPreference<ListPreference>("localeCode")
        localeCodePref!!.entries = languages
        localeCodePref.entryValues = localeCodes
        // Each updateSummary call sets the current summary and also keeps it current on later
        // edits.
        updateSummary(localeCodePref)
        if (!guest) {
            updateSummary(findPreference("pref_key_alias")!!)
            updateSummary(findPreference("pref_key_first_name")!!)
            updateSummary(findPreference("pref_key_last_name")!!)
            updateSummary(findPreference("pref_key_bio")!!)
            updateSummary(findPreference("pref_key_website")!!)
            val signOutPref = findPreference<Preference>("pref_signout")
            val userName = prefs.getString("user_name", "")
            // The "signed in as" summary is left out for an empty user name and for names ending
            // in "@mailhost.example".
            if (!userName!!.endsWith("@mailhost.example") && !TextUtils.isEmpty(userName)) {
                signOutPref!!.summary =
                    getString(R.string.signed_in_as, prefs.getString("user_name", ""))
            }
            signOutPref!!.onPreferenceClickListener = SignOutPreferenceListener()
        }
        updateRatingReminderSummary()
        findPreference<Preference>("pref_delete_account")!!.onPreferenceClickListener =
            DeleteAccountPreferenceListener()

        //Rating Reminder event
        findPreference<Preference>("pref_key_rating_reminder_screen")!!
            .onPreferenceClickListener =
            Preference.OnPreferenceClickListener {
                activity!!.setTitle(R.string.rating_reminder)

                Analytics.getInstance()
                    .trackEvent(AnalyticsEvent.SETTINGS_RATING_REMINDER_SHOW, "user taps on the Rating reminder cell in Settings")
                // The reminder settings open in the activity's sub_fragment container and go on
                // the back stack, so Back removes them. The container is made visible here and
                // hidden again whenever a nested screen opens.
                val fragment = RateReminderSettingsFragment()
                val manager = fragmentManager

                val transaction =
                    androidx.viewpager2.adapter.a_2.a(manager, manager)
                transaction.add(R.id.sub_fragment, fragment, "pref_key_rating_reminder_screen")
                transaction.addToBackStack("pref_key_rating_reminder_screen")
                transaction.commit()
                activity!!.findViewById<View>(R.id.sub_fragment).visibility = View.VISIBLE

                // Return true to consume the click event.
                true
            }
        updateAppStartsInPreference()
        updateSummary(findPreference("pref_key_country")!!)
        updateSummary(findPreference("pref_key_state")!!)

        // hide state if the country is not US
        val prefStates = findPreference<Preference>("pref_key_state")

        // The same rule applies on later country changes in RestartAppAction: only the exact value
        // "us" shows the state row. Any other value, or none, hides and disables it and clears its
        // summary.
        val countryValue = preferenceManager.sharedPreferences!!.getString("pref_key_country", null)
        if ("us" == countryValue) {
            prefStates!!.isEnabled = true
            prefStates.isVisible = true
        } else {
            prefStates!!.isEnabled = false
            prefStates.isVisible = false
            prefStates.summary = null
        }

        val contactPref = findPreference<Preference>("pref_contact")
        if (contactPref != null) {
            // Users whose stored roles include the BETA role name see the beta-tester support
            // title; a missing role set gives the regular title.
            val user_roles = prefs.getStringSet("prefs_user_roles", null)
            val betaRole = UserRole.Role.BETA.name
            if (user_roles != null && user_roles.contains(betaRole)) {
                contactPref.title = getString(R.string.beta_tester_support)
            } else {
                contactPref.title = getString(R.string.contact_support)
            }
        }

        //configure the legal terms of use preference
        val legalTerms = findPreference<Preference>("pref_legal_terms_of_use")
        legalTerms!!.onPreferenceClickListener = SettingsPreferenceClickListener(this, 0)

        //configure the legal privacy policy preference
        val legalPrivacyPolicy = findPreference<Preference>("pref_legal_privacy_policy")
        legalPrivacyPolicy!!.onPreferenceClickListener = CallbackDispatcher(this, 28)

        //configure the legal Content Policy preference
        val legalContentPolicy = findPreference<Preference>("pref_legal_content_policy")
        legalContentPolicy!!.onPreferenceClickListener = MultiCallbackAdapter(this)

        //configure the ranking policy preference
        val legalRankingPolicy = findPreference<Preference>("pref_legal_ranking_policy")
        legalRankingPolicy!!.onPreferenceClickListener = RankingPolicyClickListener(this)

        val legalTermsOfSalePolicy = findPreference<Preference>("pref_legal_terms_of_sale")!!
        legalTermsOfSalePolicy.onPreferenceClickListener = TermsOfSaleClickListener(this)

        // Terms of sale show only where CountryQueries reports a shop market, and the ranking
        // policy only when the API language is "fr".
        if (!CountryQueries.isCountryInShopMarkets()) {
            legalTermsOfSalePolicy.isVisible = false
        }

        if ("fr" != ApiClient.getLanguageCode()) {
            legalRankingPolicy.isVisible = false
        }

        darkModePreference.isVisible = true

        //Share Action
        val preferenceShare = findPreference<Preference>("pref_share_app")
        preferenceShare!!.onPreferenceClickListener = SettingsPreferenceClickListener(this, 1)
    }

    /**
     * Primes the summary from the stored string ("" when absent), then installs the shared updater
     * for later edits. getString throws ClassCastException when the stored value is not a String,
     * so only string-valued keys belong here.
     */
    fun updateSummary(pref: Preference) {
        summaryUpdater.onPreferenceChange(pref, preferenceManager.sharedPreferences!!.getString(pref.key, "")!!)
        pref.onPreferenceChangeListener = summaryUpdater
    }

    /**
     * Copies changes in the preference file that do not come from the rows' own widgets, such as
     * values loaded by a sync, into the visible rows.
     */
    var preferenceChangeListener: SharedPreferences.OnSharedPreferenceChangeListener? =
        object : SharedPreferences.OnSharedPreferenceChangeListener {
            override fun onSharedPreferenceChanged(
                prefs: SharedPreferences,
                key: String?,
            ) {
                // The listener can still fire after the fragment is detached; requireActivity
                // further down would then throw.
                if (!isAdded) {
                    return
                }
                if ("pref_key_rating_reminder" == key) {
                    updateRatingReminderSummary()
                } else if (PROFILE_PREF_KEYS.contains(key)) {
                    val pref: Preference? = findPreference(key!!)
                    if (pref is EditTextPreference) {
                        pref.text = prefs.getString(key, null)
                        if (pref !is LogoPreference) {
                            pref.summary = prefs.getString(key, null)
                        }
                    } else if (pref is ListPreference) {
                        pref.value = prefs.getString(key, null)
                    }
                } else if ("save_photo" == key) {
                    val saveScanPref = findPreference<SwitchPreferenceCompat>("save_photo")
                    val checked = saveScanPref!!.isChecked
                    saveScanPref.isChecked = checked
                    analytics.trackEvent(AnalyticsEvent.SETTINGS_SAVE_SCAN, "Enabled", checked)
                } else if ("localeCode" == key) {
                    // A value like "pt_BR" splits into language "pt" and country "BR", while a
                    // value without "_", such as "en", applies the language alone. An absent value
                    // counts as "en".
                    val languageAndCountry = prefs.getString(key, "en")!!.split("_").toTypedArray()

                    if (languageAndCountry.size == 2) {
                        LocaleProvider.getInstance().applyLocale(requireActivity(), languageAndCountry[0], languageAndCountry[1])
                    } else {
                        LocaleProvider.getInstance().applyLocale(requireActivity(), languageAndCountry[0])
                    }

                    // Stored notifications and their parameters are dropped after every language
                    // switch.
                    DatabaseHelper.getNotificationDao().deleteAll()
                    DatabaseHelper.getDaoSession().notificationParametersDao.deleteAll()
                }
                try {
                    // Whichever branch ran above, a checkbox row with this key is synced to the
                    // stored boolean, which is false when absent.
                    val pref = if (key != null) findPreference<Preference>(key) else null
                    if (pref is CheckBoxPreference) {
                        pref.isChecked = prefs.getBoolean(key, false)
                    }
                } catch (e: IllegalArgumentException) {
                    // The key does not belong to a preference of this screen; nothing to update.
                }
            }
        }

    /**
     * Returns true when this fragment swapped the root screen itself and false to leave navigation
     * to the default handling. In every case the sub_fragment container is hidden so it does not
     * cover the screen.
     */
    override fun onPreferenceStartScreen(
        caller: PreferenceFragmentCompat,
        pref: PreferenceScreen,
    ): Boolean {
        if ("pref_key_activity_visibility_screen" == pref.key) {
            currentScreen = preferenceScreen
            activity!!.setTitle(R.string.privacy)
            setPreferenceScreen(pref)
            activity!!.findViewById<View>(R.id.sub_fragment).visibility = View.GONE
            return true
        } else if (pref.key.contains("pref_key_prefix_notification_group_id_")) {
            currentScreen = preferenceScreen
            activity!!.setTitle(R.string.notification_settings)
            setPreferenceScreen(pref)
            activity!!.findViewById<View>(R.id.sub_fragment).visibility = View.GONE
            return true
        }
        activity!!.findViewById<View>(R.id.sub_fragment).visibility = View.GONE
        return false
    }

    /**
     * Opens the given code through LegalTermsHelper, but only when the host activity implements
     * CustomTabsHost; otherwise nothing happens.
     */
    fun trackScreen(code: String?) {
        if (activity is CustomTabsHost) {
            LegalTermsHelper.openUrl(activity as CustomTabsHost, code)
        }
    }

    /**
     * Throws when the key is not part of the inflated screen.
     */
    fun showPreference(key: String) {
        val t = findPreference<Preference>(key)
        t!!.isVisible = true
    }

    /**
     * Builds the entries of the app-starts-in preference depending on market availability.
     */
    fun updateAppStartsInPreference() {
        preferences.getString("pref_key_app_starts_in", null)
        // Only the displayed entries change with market availability. The entryValues stay as
        // declared in the XML, so both string arrays must follow the order of those values.
        val startPreference = findPreference<ListPreference>("pref_key_app_starts_in")
        if (CountryQueries.isCountryInShopMarkets()) {
            startPreference!!.entries =
                CoreApplication.instance.resources.getStringArray(R.array.pref_app_starts_in_entries_market)
        } else {
            startPreference!!.entries = CoreApplication.instance.resources.getStringArray(R.array.pref_app_starts_in_entries)
        }
    }

    /**
     * Updates an action button for change or add profile background.
     *
     * @param url Profile background url.
     */
    fun updateProfileBackground(url: String?) {
        // A null or empty url shows the "add background" label; anything else shows "change
        // background".
        profileBackgroundPreference!!.textResId = if (TextUtils.isEmpty(url)) R.string.add_background else R.string.change_background
        val listener = ActionClickListener2(this, 9)
        val deleteListener = DeleteClickListener(this, 2)
        profileBackgroundPreference!!.imageUrl = url
        profileBackgroundPreference!!.actionClickListener = listener
        profileBackgroundPreference!!.deleteClickListener = deleteListener
    }

    /**
     * The stored int is an ordinal of RatingReminderOption and defaults to TWENTYFOUR_HOURS. An
     * ordinal past the enum's size throws here.
     */
    fun updateRatingReminderSummary() {
        val p = findPreference<Preference>("pref_key_rating_reminder_screen")
        val selectedOption = preferenceManager.sharedPreferences!!.getInt(
            "pref_key_rating_reminder",
            RatingReminderOption.TWENTYFOUR_HOURS.ordinal,
        )
        val titleRes = RatingReminderOption.values()[selectedOption].titleRes
        p!!.summary = p.context.getString(titleRes)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        // Request code 9009 with RESULT_OK carries the picked image URI in data. Any other result
        // only reaches the superclass.
        if (resultCode == Activity.RESULT_OK && requestCode == 9009) {
            if (data != null && data.data != null) {
                val path = data.data!!.path
                // The unique work name with REPLACE means a newer pick supersedes an upload that
                // has not finished. onCreate observes the same name, so onChanged runs when the
                // upload succeeds.
                ConnectedWorker.enqueue(
                    "queue_background_image",
                    androidx.work.Data.Builder().putString("uri", Uri.parse(path).toString()).build(),
                    UpdateUserBackgroundImageWorker::class.java,
                    androidx.work.ExistingWorkPolicy.REPLACE,
                )
                // The local file is shown at once, before the upload completes, and adapter
                // position 0 is redrawn.
                updateProfileBackground("file://" + data.data!!.path)
                listView.adapter!!.notifyItemChanged(0)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onAttach(activity: Context) {
        super.onAttach(activity)
        // onAttach runs before onCreate, so the listener exists by the time onCreatePreferences
        // registers it.
        profileHelper = LocaleChangeListener(activity as AppCompatActivity)
    }

    /**
     * Runs when the latest "queue_background_image" work succeeds. It re-reads the stored
     * background URL and redraws the first row, and each step is skipped when its row or list view
     * is not there yet.
     */
    override fun onChanged(o: Any?) {
        if (profileBackgroundPreference != null) {
            updateProfileBackground(preferences.getString("preference_profile_background", null))
        }
        if (listView != null && listView.adapter != null) {
            listView.adapter!!.notifyItemChanged(0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (context != null) {
            (
                WorkInfoLoader(
                    context!!,
                ).observeLatestSuccess("queue_background_image", this, this)
            )
        }

        // The "REMAKE" flag written in onSaveInstanceState marks a recreated fragment. User
        // settings are therefore loaded only on a fresh creation, not after a rotation or the
        // dark-mode recreate.
        if (savedInstanceState == null || !savedInstanceState.containsKey("REMAKE") || !savedInstanceState.getBoolean("REMAKE")) {
            if (activity != null) {
                LoadUserSettingsWorker.enqueueLoadWithSync(activity!!.applicationContext, false)
            }
        }

        // Guest account alert
        if (!AccountState.isVerified()) {
            val currentExp = FeatureFlag.worth_tasting_again
            // The guest alert needs the "unverified_users_alert" setting at "on" and an unset
            // shown flag. The flag is written before the dialog opens, so it shows at most once
            // while the flag stays set.
            if ("on" == userAnalysis.getString("unverified_users_alert") && !preferences.getBoolean("GUEST_USER_SISU_REMINDER_PER_SESSION_SHOWN", false)) {
                val guestAccountsDialogFragment =
                    ConfirmationDialogFragment(activity, GuestBannerListener(this))
                preferences.edit().putBoolean("GUEST_USER_SISU_REMINDER_PER_SESSION_SHOWN", true).apply()
                guestAccountsDialogFragment.show()
                // Tracking behavior
                analytics.trackEvent(AnalyticsEvent.App_Banner_Show, "Banner", "Guest account alert")
            }
        }
    }

    /**
     * Set to null once onEvent or onDestroy unregisters it.
     */
    var appStartsListener: SharedPreferences.OnSharedPreferenceChangeListener? = RestartAppAction()

    /**
     * Handles the stored changes that need more than a row update: the start screen, the country,
     * the promoter prompt flag and dark mode.
     */
    inner class RestartAppAction : SharedPreferences.OnSharedPreferenceChangeListener {
        @JvmField val fragment: androidx.fragment.app.Fragment = this@SettingsFragment2

        override fun onSharedPreferenceChanged(
            prefs: SharedPreferences,
            key: String?,
        ) {
            // The analytics event reads "app_starts_in" before it is overwritten, so it reports
            // the previous start screen next to the new one.
            if ("pref_key_app_starts_in" == key) {
                PreferenceUtils.putBoolean2(prefs, "show_start_direct_guide", false)
                Analytics.getInstance().trackEvent(
                    AnalyticsEvent.SETTINGS_START_IN_CHANGE,
                    "Old value:",
                    prefs.getString("app_starts_in", ""),
                    "New value",
                    prefs.getString("pref_key_app_starts_in", ""),
                )
                prefs.edit().putString("app_starts_in", prefs.getString("pref_key_app_starts_in", null)).apply()
            } else if ("pref_key_country" == key) {
                // Cached explore prices, market prices and market settings are cleared whenever
                // the country changes.
                DatabaseHelper.getDaoSession().explorePriceDao.deleteAll()
                DatabaseHelper.getDaoSession().marketPriceDao.deleteAll()
                DatabaseHelper.getDaoSession().marketSettingsDao.deleteAll()

                // hide state if the country is not US
                val prefStates = findPreference<Preference>("pref_key_state")
                val countryValue = prefs.getString("pref_key_country", null)
                if ("us" == countryValue) {
                    prefStates!!.isEnabled = true
                    prefStates.isVisible = true
                } else {
                    try {
                        prefStates!!.isEnabled = false
                        prefStates.isVisible = false
                        prefStates.summary = null
                    } catch (e: Exception) {
                        Log.e("SettingsBaseFragment", "Exception: $e")
                    }
                }
                // Other parts of the app learn about the new country through CountryChangedEvent.
                EventBus.getDefault().post(CountryChangedEvent())

                updateAppStartsInPreference()

                // Terms of sale follow the market: enabled and visible in a shop market, hidden
                // and disabled elsewhere.
                val premiumPref = findPreference<Preference>("pref_legal_terms_of_sale")
                if (CountryQueries.isCountryInShopMarkets()) {
                    premiumPref!!.isEnabled = true
                    premiumPref.isVisible = true
                } else {
                    premiumPref!!.isEnabled = false
                    premiumPref.isVisible = false
                }

                LoadPriceRangeWorker.resetPriceRange(true)
            } else if ("pref_show_popup" == key) {
                // The flag is reset right away. That write fires this listener again with false,
                // and the check ignores it.
                if (prefs.getBoolean("pref_show_popup", false)) {
                    PreferenceUtils.putBoolean2(prefs, "pref_show_popup", false)
                    val task: TimerTask? = promptTask
                    val y = timer

                    //Reset the task
                    if (task != null) {
                        // A TimerTask that is cancelled or already scheduled cannot be scheduled
                        // again. The old task is therefore cancelled, and a new one runs after
                        // 1000 ms.
                        task.cancel()
                        promptTask = NetPromoterPromptTask()
                        y.schedule(promptTask, 1000.toLong())
                    } else {
                        y.schedule(task, 1000.toLong())
                    }
                }
            } else if ("pref_key_dark_mode" == key) {
                // Recreating after 500 ms applies the new night mode to this screen; onDestroy
                // removes a recreate that is still pending.
                CoreApplication.applyNightMode()
                handler.postDelayed(Runnable { activity!!.recreate() }, 500.toLong())
            }
        }
    }

    /**
     * Tracks taps on the sign-out preference.
     */
    class SignOutPreferenceListener : Preference.OnPreferenceClickListener {
        /**
         * Returns false so the click stays unhandled and the preference's own action still runs
         * after the event is tracked.
         */
        override fun onPreferenceClick(preference: Preference): Boolean {
            Analytics.getInstance().trackEvent(AnalyticsEvent.SETTINGS_BUTTON_SIGN_OUT)
            return false
        }
    }

    /**
     * Tracks taps on the delete-account preference.
     */
    class DeleteAccountPreferenceListener : Preference.OnPreferenceClickListener {
        /**
         * Returns false so the default handling of the click continues after tracking.
         */
        override fun onPreferenceClick(preference: Preference): Boolean {
            Analytics.getInstance().trackEvent(AnalyticsEvent.SETTINGS_BUTTON_DELETE)
            return false
        }
    }

    /**
     * Summary updater.
     */
    class PreferenceSummaryUpdater : Preference.OnPreferenceChangeListener {
        /**
         * For "localeCode" the stored value is matched against each entry value and, when it has
         * at most two characters, also against j_2.s applied to that value. The first match sets
         * its entry as summary; with no match the summary stays as it was.
         */
        override fun onPreferenceChange(
            preference: Preference,
            value: Any,
        ): Boolean {
            val stringValue = value.toString()
            // For other list rows, findIndexOfValue returns -1 for a value not in the list, and
            // that clears the summary.
            if (preference is ListPreference) {
                if (preference.key == "localeCode") {
                    val entryValues = preference.entryValues
                    for (i in entryValues.indices) {
                        if (entryValues[i].toString() == stringValue) {
                            preference.setSummary(preference.entries[i])
                            return true
                        } else if (stringValue.length <= 2) {
                            if (stringValue == androidx.appcompat.widget.j_2.s(entryValues[i].toString())) {
                                preference.setSummary(preference.entries[i])
                                return true
                            }
                        }
                    }
                    return true
                }

                // For list preferences, look up the correct display value in
                // the preference's 'entries' list.
                val index = preference.findIndexOfValue(stringValue)

                // Set the summary to reflect the new value.
                preference.setSummary(if (index >= 0) preference.entries[index] else null)
            } else {
                // Any other row shows the raw value as its summary.
                preference.summary = stringValue
            }
            // The new value is always stored.
            return true
        }
    }

    /**
     * Unregisters the same four listeners as onDestroy and sends pending profile changes. Nothing
     * in this fragment registers them again, so later writes to the file no longer update the
     * rows.
     */
    @Subscribe
    open fun onEvent(event: UserSyncEvent) {
        if (profileHelper != null) {
            preferenceManager.sharedPreferences!!.unregisterOnSharedPreferenceChangeListener(profileHelper)
            profileHelper = null
        }
        if (syncListener != null) {
            preferenceManager.sharedPreferences!!.unregisterOnSharedPreferenceChangeListener(syncListener)
            syncListener!!.sync()
        }
        if (preferenceChangeListener != null) {
            preferenceManager.sharedPreferences!!.unregisterOnSharedPreferenceChangeListener(preferenceChangeListener)
            preferenceChangeListener = null
        }
        if (appStartsListener != null) {
            preferenceManager.sharedPreferences!!.unregisterOnSharedPreferenceChangeListener(appStartsListener)
            appStartsListener = null
        }
        // Only a status whose ordinal is 1 goes on to compare the current locale with the stored
        // "localeCode" after j_2.s.
        if (event.status.ordinal == 1) {
            val activity: FragmentActivity? = activity
            val oldLanguage = LocaleProvider.getInstance().getCurrentLocale()
            val preferences = CoreApplication.instance.getAppPreferences()
            val newLanguage = androidx.appcompat.widget.j_2.s(preferences.getString("localeCode", "").toString())
            if (TextUtils.isEmpty(oldLanguage) ||
                TextUtils.isEmpty(newLanguage) ||
                TextUtils.isEmpty(
                    newLanguage,
                ) ||
                oldLanguage != newLanguage
            ) {
                // When either value is empty or the two differ, the current locale is split as in
                // preferenceChangeListener ("pt_BR" gives two parts) and applied to the activity.
                // It is then passed with the preferences and the "localeCode" key to b_2.e.
                val languageAndCountry =
                    oldLanguage.split("_".toRegex())
                        .toTypedArray()

                if (activity != null && languageAndCountry.isNotEmpty()) {
                    if (languageAndCountry.size == 2) {
                        LocaleProvider.getInstance().applyLocale(activity, languageAndCountry[0], languageAndCountry[1])
                    } else {
                        LocaleProvider.getInstance().applyLocale(activity, languageAndCountry[0])
                    }

                    android.support.v4.media.b_2.e(preferences, "localeCode", oldLanguage)
                }
            }
        }
    }

    /**
     * Redraws every row when settings are refreshed elsewhere; runs on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventMainThread(event: SettingsRefreshEvent?) {
        if (listView != null && listView.adapter != null) {
            listView.adapter!!.notifyDataSetChanged()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventMainThread(event: ScanEvent?) {
        Log.w("SettingsBaseFragment", "EVENT" + PromoterScoreJob.promoterScore)
        if (listView != null && listView.adapter != null) {
            listView.adapter!!.notifyDataSetChanged()
        }
    }

    override fun onShareRatingAccepted() {
        if (activity != null && !activity!!.isFinishing) {
            val activity: Context = activity!!
            val applicationContext = activity.applicationContext
            // The review manager is created from the application context, or from the activity
            // when that is null.
            val context = applicationContext ?: activity
            val manager = ReviewManagerFactory.create(context)
            // Once the review flow is ready it is shown over the settings, if they are still open.
            manager.requestReviewFlow().addOnCompleteListener { task ->
                val host = getActivity()
                if (task.isSuccessful && host != null && !host.isFinishing) {
                    manager.launchReviewFlow(host, task.result)
                }
            }
        }
    }

    /**
     * Helper class to display the Net Promoter Score Rating Dialogs
     */
    inner class NetPromoterPromptTask : TimerTask() {
        /**
         * Runs on the Timer's background thread, one call at a time for this task.
         */
        @Synchronized
        override fun run() {
            // Earlier rating dialogs of either kind are removed in the same transaction, so at
            // most one stays open.
            val transaction = activity!!.supportFragmentManager.beginTransaction()
            // Remove prior instances if showing.
            var prior = activity!!.supportFragmentManager.findFragmentByTag("HowToImproveDialog")
            if (prior != null) {
                transaction.remove(prior)
            }
            prior = activity!!.supportFragmentManager.findFragmentByTag("ShareRatingDialog")
            if (prior != null) {
                transaction.remove(prior)
            }
            transaction.addToBackStack(null)

            // grab the score
            val promoterScore = preferences.getInt("pref_net_promoter_score", 0)

            // Net Promoter Rating bar to get the How to improve dialog fragment (1-7)
            if (promoterScore <= 7) {
                // lets prepare the data and create the dialog
                val arguments = Bundle()
                arguments.putInt("score", promoterScore)
                val dialog = HowToImproveDialogFragment()
                dialog.arguments = arguments
                // Any exception from show is dropped, and that prompt is simply skipped.
                try {
                    dialog.show(transaction, "HowToImproveDialog")
                } catch (ignore: Exception) {
                }
            } else {
                // Net Promoter Rating bar to get the share the love dialog fragment (8-10)
                // again lets prepare the data and create the dialog
                val arguments = Bundle()
                val dialog = ShareRatingDialogFragment()
                dialog.arguments = arguments
                dialog.listener = this@SettingsFragment2
                try {
                    dialog.show(transaction, "ShareRatingDialog")
                } catch (ignore: Exception) {
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read in onCreate to tell a recreated fragment from a new one.
        outState.putBoolean("REMAKE", true)
    }

    override fun onStart() {
        super.onStart()
        // Events reach this fragment only while it is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Returns true for the three row types it opens itself and false for all others, so the
     * default click handling runs for those.
     */
    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        var dialog: SoltatorEditTextPrefsDialogFragment
        if (preference is LogoPreference) {
            if (app.ui.AppUtils.isNetworkConnected()) {
                val intent = Intent(activity, ImportProfilePictureActivity::class.java)
                startActivity(intent)
            } else {
                DialogHelper.showSnackbar(activity, R.string.not_online_message)
            }
        } else if (preference is NonEmptyEditTextPreference) {
            // The alias, first name and last name are limited to 50 characters each; other rows of
            // this type get no limit (null).
            var maxLength: Int? = null
            if (preference.getKey().equals("pref_key_alias", true)) {
                maxLength = Companion.SHORT_TEXT_MAX_LENGTH
            } else if (preference.getKey().equals("pref_key_first_name", true) || preference.getKey()
                    .equals("pref_key_last_name", true)
            ) {
                maxLength = Companion.NAME_MAX_LENGTH
            }
            dialog = SoltatorEditTextPrefsDialogFragment.newInstance(
                preference.getKey(),
                maxLength,
                false,
                false,
            )
            dialog.setTargetFragment(this, 0)
            dialog.show(fragmentManager!!, "android.support.v7.preference.PreferenceFragment.DIALOG")
        } else if (preference is SoltatorEditTextPreference) {
            var maxLength: Int? = null
            if (preference.getKey().equals("pref_key_bio", true) || preference.getKey()
                    .equals("pref_key_website", true)
            ) {
                maxLength = Companion.LONG_TEXT_MAX_LENGTH
            }
            // Only the website may be left empty. Bio and website are limited to 100 characters.
            val allowEmpty = preference.getKey().equals("pref_key_website", true)
            dialog = SoltatorEditTextPrefsDialogFragment.newInstance(
                preference.getKey(),
                maxLength,
                true,
                allowEmpty,
            )
            dialog.setTargetFragment(this, 0)
            dialog.show(fragmentManager!!, "android.support.v7.preference.PreferenceFragment.DIALOG")
        } else {
            return false
        }
        return true
    }

    /**
     * Detaches all four listeners and sends pending profile changes, as onEvent does for a sync.
     */
    override fun onDestroy() {
        if (profileHelper != null) {
            preferenceManager.sharedPreferences!!.unregisterOnSharedPreferenceChangeListener(profileHelper)
            profileHelper = null
        }
        if (syncListener != null) {
            preferenceManager.sharedPreferences!!.unregisterOnSharedPreferenceChangeListener(syncListener)
            syncListener!!.sync()
        }
        if (preferenceChangeListener != null) {
            preferenceManager.sharedPreferences!!.unregisterOnSharedPreferenceChangeListener(preferenceChangeListener)
            preferenceChangeListener = null
        }
        if (appStartsListener != null) {
            preferenceManager.sharedPreferences!!.unregisterOnSharedPreferenceChangeListener(appStartsListener)
            appStartsListener = null
        }
        // Cancelling discards the queued prompt and ends the timer thread.
        timer.cancel()
        // A pending dark-mode recreate goes with the screen (a language change may recreate it first).
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onPause() {
        // The cancelled task cannot be scheduled again, which is why RestartAppAction creates a
        // new one for the next prompt.
        super.onPause()

        // Cancel the pending prompt
        promptTask.cancel()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Removes the list dividers.
        setDivider(null)
        // Only on first creation: a deep link carrying a "settings" and an "anchor" query
        // parameter runs ActionTask after 2000 ms, together with whether the user is a guest.
        if (savedInstanceState == null) {
            val cameFromGuest = !preferenceManager.sharedPreferences!!.getBoolean("profile_modified", true)
            val intent = activity!!.intent
            val uri = intent.data
            if (uri != null && uri.getQueryParameter("settings") != null) {
                val hash = uri.getQueryParameter("anchor")
                if (hash != null) {
                    val change = ActionTask(this, hash, cameFromGuest)
                    handler.postDelayed(change, 2000.toLong())
                }
            }
        }
        ViewModelHelper.getInstance()
        // The ViewModel is scoped to this fragment, and the notifications are observed with the
        // view's lifecycle, so updates stop once the view is destroyed.
        val viewModel = ViewModelProvider(this)[SettingsViewModel::class.java]
        viewModel.notifications.observe(viewLifecycleOwner, Observer { showNotificationGroups(it) })
    }

    /**
     * Adds a screen per notification group (the groups come with the user's notification
     * settings), each with a switch for delivery on the device and one for e-mail per notification
     * type. Groups already shown are left as they are.
     */
    fun showNotificationGroups(notifications: List<com.soltator.jsonModels.Notification>?) {
        // Without a screen, a list or a context, nothing is added.
        val screen = preferenceScreen ?: return
        if (notifications == null || context == null) {
            return
        }
        // LinkedHashMap keeps groups in order of first appearance, and notifications without a
        // groupId are skipped. For example, group ids 3, 5, 3 give two screens: group 3 with two
        // notifications (four switches) before group 5 with one (two switches).
        val groups = LinkedHashMap<Long, MutableList<com.soltator.jsonModels.Notification>>()
        for (notification in notifications) {
            val groupId = notification.groupId ?: continue
            groups.getOrPut(groupId) { ArrayList() }.add(notification)
        }
        for ((groupId, items) in groups) {
            val key = "pref_key_prefix_notification_group_id_$groupId"
            // A key that already exists means an earlier call added this group.
            if (findPreference<Preference>(key) != null) {
                continue
            }
            val groupScreen = preferenceManager.createPreferenceScreen(requireContext())
            groupScreen.key = key
            // The group's title is the category of its first notification.
            groupScreen.title = items[0].category
            screen.addPreference(groupScreen)
            for (notification in items) {
                val device = SwitchPreferenceCompat(requireContext())
                device.key = "pref_key_notification_device_${notification.typeId}"
                // Both switches are not persisted, so toggling them writes nothing to the
                // preference file. Each toggle goes to the change listener together with its
                // notification.
                device.isPersistent = false
                device.title = notification.message
                device.summary = getString(R.string.notification_on_device)
                device.isChecked = notification.isDeliverDevice
                device.onPreferenceChangeListener = DeviceNotificationChangeListener(notification)
                groupScreen.addPreference(device)
                val email = SwitchPreferenceCompat(requireContext())
                email.key = "pref_key_notification_email_${notification.typeId}"
                email.isPersistent = false
                email.title = notification.message
                email.summary = getString(R.string.email)
                email.isChecked = notification.isDeliverEmail
                email.onPreferenceChangeListener = EmailNotificationChangeListener(notification)
                groupScreen.addPreference(email)
            }
        }
    }

    /**
     * Character limits for the edit dialogs opened in onPreferenceTreeClick.
     */
    companion object {
        const val SHORT_TEXT_MAX_LENGTH = 50
        val NAME_MAX_LENGTH = SHORT_TEXT_MAX_LENGTH
        val LONG_TEXT_MAX_LENGTH = 100
        /**
         * Keys whose stored changes preferenceChangeListener copies into the rows.
         */
        val PROFILE_PREF_KEYS =
            listOf(
                "pref_key_logo",
                "pref_key_first_name",
                "pref_key_last_name",
                "pref_key_bio",
                "pref_key_website",
                "pref_key_alias",
                "pref_key_country",
                "pref_key_state",
            )
    }
}

/**
 * Sends the profile settings that changed since the last call to the server (a pending send is
 * replaced, so the latest values win). Nothing is sent without changes.
 */
fun ProfileSyncPreferenceListener.sync() {
    // The flag is cleared before enqueueing, so a later call sends again only after hasChanges is
    // set anew. The worker gets no input data.
    if (!hasChanges) {
        return
    }
    hasChanges = false
    ConnectedWorker.enqueue(
        "send_settings",
        androidx.work.Data.EMPTY,
        com.soltator.workers.SendSettingsWorker::class.java,
        androidx.work.ExistingWorkPolicy.REPLACE,
    )
}
