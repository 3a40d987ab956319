/*
 * Prepares the data for support cases and chat sessions and delivers every result through a
 * callback rather than a return value. sendCaseRequest reads profile, locale and device values
 * from the shared preferences into a map keyed by case field name and passes it to a
 * FieldsCallback. provideLocale chooses a locale for the support config and passes the built
 * config to a ConfigCallback. buildSupportForm makes pre-filled form fields and then calls
 * sendCaseRequest, and addFieldEntries turns chat fields into submission entries on a transcript.
 * The shared state is the object's fixed lists and the country map filled in its init block.
 */
package app.chat.launch

import android.app.Activity
import android.os.Build
import chat.api.ChatField
import chat.api.DorveNoSubmission
import chat.api.Transcript
import knowledge.core.CoreConfiguration as SalesforceConfig
import app.chat.defaults.ConfigDefaults
import app.chat.i18n.LocaleSupport
import chat.dorveno.BaseDorveNoField
import chat.dorveno.PickListField
import chat.dorveno.TextField
import app.chapters.ChapterClickHandler
import app.dispatch6.CallbackDispatcher
import app.error.AvailabilitySettings
import app.locale.LocaleProvider
import on.Country2
import app.support.Topic
import app.supportform.SupportFormCallback
import actions.ClickActionResolver
import com.soltator.CoreApplication
import com.soltator.android.R
import com.salesforce.android.knowledge.ui.KnowledgeUI
import kotlin.jvm.internal.c0_2
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone

/**
 * Configures the Salesforce chat and support form data used with the Case model.
 */
object SalesforceCaseHelper {

    interface ListenerTag

    interface ActionMarker

    /**
     * Language codes are taken from c0_2.a; sendCaseRequest and provideLocale replace any code not
     * in this list with "en".
     */
    @kotlin.jvm.JvmStatic
    val supportedLanguages: List<String> = Arrays.asList(*c0_2.a)

    /*
        Record ids keyed by country code
     */
    @JvmStatic
    val countryRecordIds = HashMap<String, Any>()

    /**
     * The map is filled once, when the object initializes. The empty-string key holds the same id
     * as "us", so a lookup with an empty country code gets that value.
     */
    init {
        countryRecordIds["au"] = "5732M000000DB3o"
        countryRecordIds["be_fr"] = "5732M000000DB3y"
        countryRecordIds["be_nl"] = "5732M000000DB3t"
        countryRecordIds["br"] = "5732M000000DB43"
        countryRecordIds["ca"] = "5732M000000DB48"
        countryRecordIds["dk"] = "5732M000000DB4I"
        countryRecordIds["fr"] = "5732M000000DB4N"
        countryRecordIds["de"] = "5732M000000DB4S"
        countryRecordIds["hk"] = "5732M000000DB4X"
        countryRecordIds["ie"] = "5732M000000DB4c"
        countryRecordIds["it"] = "5732M000000DB4h"
        countryRecordIds["jp"] = "5732M0000008nDw"
        countryRecordIds["nl"] = "5732M000000DB4m"
        countryRecordIds["pt"] = "5732M0000008nE1"
        countryRecordIds["sg"] = "5732M000000DB4r"
        countryRecordIds["es"] = "5732M000000DB5B"
        countryRecordIds["se"] = "5732M000000DB5G"
        countryRecordIds["ch"] = "5732M000000DB4w"
        countryRecordIds["gb"] = "5732M000000DB51"
        countryRecordIds["us"] = "5732M000000DB56"
        countryRecordIds[""] = "5732M000000DB56"
    }

    @JvmStatic
    fun addFieldEntries(fields: List<ChatField>, transcriptBuilder: Transcript.Builder, resume: Boolean) {
        for (field in fields) {
            // A field is handled only when its label is in nameFields on resume, or in
            // requiredFields otherwise; any other label is skipped. Example: on a fresh start, the
            // fields Email, FirstName and Phone give two entries, with Phone skipped.
            when (field.label) {
                in if (resume) {
                    nameFields
                } else {
                    requiredFields
                },
                -> {
                    val entryBuilder = DorveNoSubmission.Builder()
                    // Only Email, and only on a fresh start, is used to look up an existing record
                    // by exact match. The submission's required, visible and hidden flags carry the
                    // find, exact-match and create choices.
                    entryBuilder.required = if (resume) false else field.label == "Email"
                    entryBuilder.visible = if (resume) false else field.label == "Email"
                    // hidden is set on every entry, whatever the value of resume.
                    entryBuilder.hidden = true
                    entryBuilder.label =
                        if (resume && "Email" == field.label) {
                            "SuppliedEmail"
                        } else {
                            field.label
                        }
                    entryBuilder.field = field
                    // Entries are appended to the transcript messages in the same order as the
                    // fields.
                    transcriptBuilder.messages.add(DorveNoSubmission(entryBuilder))
                }
            }
        }
    }

    /**
     * The lists are mutable and shared, so any change to them alters which labels addFieldEntries
     * accepts.
     */
    val requiredFields = mutableListOf("Email", "FirstName", "LastName")
    val nameFields = mutableListOf("FirstName", "LastName")

    /**
     * Collects information about the current user and passes it to [fieldsCallback].
     */
    @JvmStatic
    fun sendCaseRequest(orderId: String?, origin: Int, fieldsCallback: FieldsCallback) {
        val data = HashMap<String, String?>()
        // Name, email and user-id fields go in only when profile_modified is true; alias, country
        // and state are always added.
        if (CoreApplication.instance.getPreferences().getBoolean("profile_modified", false)) {
            // An unset userId reads as 0 and is stored as "0".
            data["User_ID__c"] = (CoreApplication.instance.getPreferences().getLong("userId", 0).toString() + "")
            data["User_Email__c"] = CoreApplication.instance.getPreferences().getString("prefs_email", "")
            data["User_Name__c"] = CoreApplication.instance.getPreferences().getString("pref_key_first_name", "")
            data["User_Lastname__c"] = CoreApplication.instance.getPreferences().getString("pref_key_last_name", "")
            // For the origin that isType(2, …) matches, the same values also go under Email,
            // FirstName and LastName, the labels that requiredFields lists.
            if (ClickActionResolver.isType(2, origin)) {
                data["Email"] = CoreApplication.instance.getPreferences().getString("prefs_email", "")
                data["FirstName"] = CoreApplication.instance.getPreferences().getString("pref_key_first_name", "")
                data["LastName"] = CoreApplication.instance.getPreferences().getString("pref_key_last_name", "")
            }
        }
        data["User_Alias__c"] = CoreApplication.instance.getPreferences().getString("pref_key_alias", "")
        data["User_Country_Code__c"] = CoreApplication.instance.getPreferences().getString("pref_key_country", "")
        data["User_State_Code__c"] = CoreApplication.instance.getPreferences().getString("pref_key_state", "")
        var languageCode: String = LocaleProvider.get().languageCode()
        // An unsupported language falls back to "en", while Device_Language_Code__c below still
        // records the raw code.
        if (!supportedLanguages.contains(languageCode)) {
            languageCode = "en"
        }
        data["User_Language_Code__c"] = languageCode
        data["User_Type__c"] = "Customer"
        data["User_Type_Customer__c"] = "Customer"
        val userId: Long = CoreApplication.getCurrentUserId()
        // The registration date and the admin link are added only for a positive current user id.
        if (userId > 0) {
            val registrationDate = CoreApplication.instance.getPreferences().getLong("prefs_registration_date", 0)
            // The stored millisecond value is formatted in UTC with a literal Z, and an unset
            // value of 0 formats as the start of the epoch.
            val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH)
            formatter.timeZone = TimeZone.getTimeZone("UTC")
            data["User_Register_Date__c"] = formatter.format(registrationDate)
            data["Link_To_User_Admin__c"] = "https://user-admin.wineapp.example/users/$userId"
        }
        // An empty seo name still produces the base profile path with nothing appended.
        data["User_SEO_URL__c"] = "http://www.wineapp.example/users/" + CoreApplication.instance.getPreferences()
            .getString("prefs_seo_name", "")
        data["Device_Platform__c"] = "Android"
        // SDK_INT is the numeric API level, not the release name.
        data["Device_OS_Version__c"] = Build.VERSION.SDK_INT.toString()
        data["Device_App_Version__c"] = "2023.4.2"
        data["Device_User_Agent__c"] = Build.BRAND + " " + Build.MODEL
        data["Device_Country_Code__c"] = LocaleProvider.get().locale().country
        data["Device_Language_Code__c"] = LocaleProvider.get().languageCode()
        if (orderId != null) {
            data["Link_To_Qa_Dashboard__c"] = "https://www.wineapp.example/qa-dashboard/orders/$orderId"
        }
        // The form check is tested first, so the chat value is set only when it fails; if neither
        // matches, Case_Origin__c is left out.
        if (ClickActionResolver.isType(1, origin)) {
            data["Case_Origin__c"] = "App-Form"
        } else if (ClickActionResolver.isType(2, origin)) {
            data["Case_Origin__c"] = "App-Chat"
        }
        if (ClickActionResolver.isType(2, origin)) {
            // Subject is set, to an empty value, only for the chat origin.
            data["Subject"] = ""
        }
        // Add the record id for default record type
        data["RecordTypeId"] = "0122M000001QRisQAG"
        // The callback is called directly before the method returns, and it receives the whole
        // map.
        fieldsCallback.onFieldsReady(data)
    }

    /**
     * Builds a [SalesforceConfig] for the locale stored in shared preferences, falling back to [Locale.US]
     * when that locale isn't supported, and passes it to [configCallback].
     */
    @JvmStatic
    fun provideLocale(configCallback: ConfigCallback) {
        var languageCode = LocaleProvider.get().languageCode()
        if (!supportedLanguages.contains(languageCode)) languageCode = "en"
        // A stored localeCode takes precedence; the filtered language code is only its default.
        val localeCode = CoreApplication.instance.getPreferences()
            .getString("localeCode", languageCode)

        // The country defaults to that of the device's default locale when no country preference
        // is stored.
        val country = CoreApplication.instance.getPreferences().getString("pref_key_country", Locale.getDefault().country)

        val locale = Locale(localeCode, country)
        // If LocaleSupport rejects the language and country pair, the config is built with
        // Locale.US instead.
        if (LocaleSupport.isSupported(locale)) {
            configCallback.onConfigReady(SalesforceConfig.Builder().let {
                it.locale(locale)
                // Defaults are added only when the builder has none, so defaults the builder
                // already holds are kept; both branches do the same.
                if (it.defaults == null) {
                    it.defaults = ConfigDefaults()
                }
                SalesforceConfig(it)
            })
        } else {
            configCallback.onConfigReady(SalesforceConfig.Builder().let {
                it.locale(Locale.US)
                if (it.defaults == null) {
                    it.defaults = ConfigDefaults()
                }
                SalesforceConfig(it)
            })
        }
    }

    @JvmStatic
    fun openSupportForm(context: Activity, orderId: Int, failedReason: Int) {
        // provideLocale later passes the finished config to ChatSessionStarter, which holds the
        // activity, order id, dispatcher and failure reason.
        val callbackDispatcher = CallbackDispatcher(context, 26)
        provideLocale(ChatSessionStarter(context, orderId, callbackDispatcher, failedReason))
    }

    /**
     * Builds the support form fields and sends them along with the case data.
     */
    @JvmStatic
    fun buildSupportForm(orderId: String?, activity: Activity, actionListener: FormListener) {
        // The listener wraps the form listener, activity and order id that go with the built
        // fields.
        val listener = SupportFormCallback(actionListener, activity, orderId)
        val builders = mutableListOf<BaseDorveNoField>()

        // The email is pre-filled only when profile_modified is true, which matches
        // sendCaseRequest, and its length is capped at 32.
        TextField.Builder().also {
            it.enforced = true
            it.maxLength = 32
            it.value =
                if (!CoreApplication.instance.getPreferences().getBoolean("profile_modified", false)) {
                    ""
                } else {
                    CoreApplication.instance.getPreferences().getString("prefs_email", "")
                }
            it.options.add("Email")
            builders.add(it.build("${activity.getString(R.string.email)}", "Email"))
        }
        TextField.Builder().also {
            it.enforced = true
            it.value = CoreApplication.instance.getPreferences().getString("pref_key_first_name", "")
            it.options.add("FirstName")
            builders.add(it.build("${activity.getString(R.string.first_name)}", "FirstName"))
        }
        TextField.Builder().also {
            it.enforced = true
            it.value = CoreApplication.instance.getPreferences().getString("pref_key_last_name", "")
            it.options.add("LastName")
            builders.add(it.build("${activity.getString(R.string.last_name)}", "LastName"))
        }
        // There is one choice per Topic value in declaration order, and the first one becomes the
        // selected default.
        PickListField.Builder().also { builder ->
            builder.enforced = true
            var defaultChoice: PickListField.Choice? = null
            Topic.values()
                .map { topic ->
                    val choice = PickListField.Choice(
                        topic.value,
                        "${activity.getString(topic.nameResId)}",
                    )
                    builder.choices.add(choice)
                    if (defaultChoice == null) {
                        defaultChoice = choice
                    }
                }

            builder.selected = defaultChoice
            builder.options.add("Topic__c")
            builders.add(builder.build("${activity.getString(R.string.topic)}", "Topic__c"))
        }
        PickListField.Builder().also { builder ->
            builder.enforced = true
            var defaultChoice: PickListField.Choice? = null
            // Each choice's value is the country's displayName; the default is the first country
            // whose code equals the stored pref_key_country, and a null code never matches.
            Country2.values()
                .map { country ->
                    val choice =
                        PickListField.Choice(country.displayName, activity.getString(country.nameResId))
                    builder.choices.add(choice)
                    if (defaultChoice == null && country.code != null && country.code == CoreApplication.instance
                            .getPreferences().getString("pref_key_country", "")
                    ) {
                        defaultChoice = choice
                    }
                }

            // When no country matches, for example with an empty stored country, a new Other
            // choice is selected.
            builder.selected =
                defaultChoice
                    ?: PickListField.Choice("Other", activity.getString(Country2.OTHER.nameResId))
            builder.options.add("Country__c")
            builders.add(builder.build("${activity.getString(R.string.country)}", "Country__c"))
        }
        TextField.Builder().also {
            // The order id field is optional and may hold a null value.
            it.enforced = false
            it.value = orderId
            it.options.add("Primary_Order_ID__c")
            builders.add(it.build("${activity.getString(R.string.order_id_title)}", "Primary_Order_ID__c"))
        }
        // sendCaseRequest is called with origin 2, and ChapterClickHandler gets the field list,
        // the listener and the case map.
        sendCaseRequest(orderId, 2, ChapterClickHandler(builders, listener))
    }

    @JvmStatic
    fun startSupportForm(
        activity: Activity,
        orderId: String?,
    ) {
        // SalesforceChatLauncher acts as the form listener for the built form.
        buildSupportForm(orderId, activity, SalesforceChatLauncher())
    }

    interface ConfigCallback {

        /**
         * Called once per provideLocale call with the finished config.
         */
        fun onConfigReady(config: SalesforceConfig)
    }

    interface FieldsCallback {

        /**
         * Receives the map of case field names to values built by sendCaseRequest.
         */
        fun onFieldsReady(fields: HashMap<String, String?>)
    }

    interface FormListener {

        fun onFormOpen(activity: Activity, managementNumber: String?)

        fun onFormSubmit(settings: AvailabilitySettings, activity: Activity)
    }

    interface ResultCallback {

        fun onResult(ui: KnowledgeUI)
    }
}
