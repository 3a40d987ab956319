/*
 * Runs the last profile step of sign-up. It fills a name, photo, country, state, language and
 * email form from launch extras, saved instance state, and Facebook, Google or Twitter values kept
 * in preferences, then checks the form when the done menu item is chosen. A user who already has
 * an id gets the form sent as an updateUserSettings call; otherwise CreateUserWorker is enqueued.
 * Replies come back as EventBus events handled on the main thread, which close the progress
 * dialog, re-enable done, save credentials, and move on to finishRegistration, the splash screen
 * or sign-in. onCreate must call init before it binds or fills any view, and a local "finish"
 * broadcast closes the screen with RESULT_OK.
 */
package com.soltator.activities

import analytics.Analytics
import retrofit2.Response
import retrofit2.Call
import retrofit2.Callback
import app.checkout.support.CheckoutHelper
import app.dialog.DialogClickListener
import app.holders.ClassNameParams
import app.holders.ClassRefHolder
import app.holders.ClassRefParamV
import app.holders.TextParamT
import app.holders.TextParamW
import app.holders.TitleParam
import app.holders.UserCreatedEvent
import app.locale.LocaleProvider
import app.campaign.MarketSettingsManager
import app.campaign.SignalManager
import app.ui.ActionClickListener
import app.ui.CheckedChangeListener
import app.ui.DialogCancelListener
import app.ui.LocaleChangeListener
import app.ui.LoginClickListener
import app.ui.ProfileFieldWatcher
import app.ui.ProfileSecondFieldWatcher
import app.ui.SaveProfileCallback
import app.ui.SubscriptionConfigCallback
import app.ui.TermsClickListener
import app.ui.TwitterProfileImageLoader
import auth.SocialLogin
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.core.content.ContextCompat
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.EventBus
import events.RegistrationCompletedEvent
import auth.CredentialSaveCallback
import listeners.ProfileFormListener
import listeners.SocialSignupListener
import network2.ApiClient
import user.util.UserUtils
import app.ui2.CacheFiles
import app.ui2.CountryQueries
import app.ui2.DateFormats
import app.ui2.GoogleSignInHelper
import app.ui2.TwitterLoginHelper
import app.ui2.CustomTabsLauncher

import android.app.Activity
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.Patterns
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat

import com.facebook.AccessToken
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.soltator.CoreApplication
import com.soltator.LanguageHelper
import com.soltator.camera.ImportProfilePictureActivity
import com.soltator.databasemanager.othermodels.UserVisibility
import com.soltator.databasemanager.vivinomodels.Country
import com.soltator.dialogfragments.NotificationDialogFragment
import com.soltator.dialogfragments.SelectCountryDialogFragment
import com.soltator.dialogfragments.SelectLanguageDialogFragment
import com.soltator.dialogfragments.SelectStateDialogFragment
import com.soltator.jsonModels.ErrorResponse
import com.soltator.jsonModels.SocialNetwork
import com.soltator.restmanager.jsonModels.MessageOk
import com.soltator.views.PicassoHelper
import com.soltator.views.SpannableTextView
import com.soltator.views.ViewUtils
import com.soltator.workers.CreateUserWorker

import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.Locale

import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import soltator.web.app.R

import com.squareup.picasso.Picasso

/**
 * Serves as its own click, form, notification, credential-save and social sign-up listener, so the
 * dialogs and helpers built with `this` call straight back into the methods below.
 */
class NewProfileActivity : BaseFragmentActivity(), View.OnClickListener, ProfileFormListener, NotificationDialogFragment.NotificationListener, CredentialSaveCallback, SocialSignupListener {
    @JvmField var loadingDialog: ProgressDialog? = null
    /**
     * Cancelled with interruption and set to null in onPause, so no such task keeps running once
     * the screen is no longer in front.
     */
    @JvmField var pendingTask: AsyncTask<Void, Void, Boolean>? = null
    /**
     * Credentials that submitAccount saves to the credential store. The done handler sets them
     * only on the two create-user paths, and the password is empty on the path without a passed
     * password.
     */
    @JvmField var email: String? = null
    @JvmField var password: String? = null
    @JvmField var language: String? = null
    @JvmField var givenName: String? = null
    @JvmField var familyName: String? = null
    /**
     * Picture that was picked, restored or passed in. saveProfileImage points it at a new cache
     * file when it is still null, and the create-user call sends it.
     */
    @JvmField var profileImageUri: Uri? = null
    @JvmField var swtTermsAgreed: SwitchCompat? = null
    @JvmField var swtSubscribeOffers: SwitchCompat? = null
    /**
     * Facebook SDK token read in onCreate. A non-empty value starts the Facebook prefill and makes
     * sign-up tracked as Facebook.
     */
    @JvmField var facebookAccessToken: String? = null
    @JvmField var facebookFirstName: String? = null
    @JvmField var facebookLastName: String? = null
    @JvmField var facebookId: String? = null
    @JvmField var facebookPictureUrl: String? = null
    /**
     * Email sent with the settings update. It takes the passed email when both a passed email and
     * a password exist, and the visible email field overrides it.
     */
    @JvmField var email1: String? = null
    /**
     * JSON body for updateUserSettings. It is built by CheckoutHelper.buildProfileJson, replaced
     * with an empty object when that returns null, and then given email and password when those
     * are set.
     */
    @JvmField var marketingSettings: JsonObject? = null
    /**
     * Registered in init for the local "finish" broadcast and unregistered in onDestroy. Any
     * sender of that broadcast closes this screen with RESULT_OK.
     */
    @JvmField var finishReceiver: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            this@NewProfileActivity.setResult(Activity.RESULT_OK)
            this@NewProfileActivity.finish()
        }
    }
    @JvmField var imageProfile: ImageView? = null
    @JvmField var edtFirstName: EditText? = null
    @JvmField var edtLastName: EditText? = null
    @JvmField var txtUploadPhoto: TextView? = null
    @JvmField var txtCountry: TextView? = null
    @JvmField var txtState: TextView? = null
    @JvmField var label_state: TextView? = null
    @JvmField var divider3: View? = null
    /**
     * Set once a picture is picked or the Facebook picture load starts, so fillFacebookProfile
     * cannot replace a picture the user chose or load the Facebook one twice.
     */
    @JvmField var facebookImageSet = false
    /**
     * Current user id, read in init. Above zero, done sends a settings update for the existing
     * account instead of creating a user.
     */
    @JvmField var userId: Long = 0L
    /**
     * Lower-case country code, "us" by default. It drives the state row, the subscription query
     * and the saved pref_key_country value.
     */
    @JvmField var countryCode: String? = Locale.US.country.lowercase(Locale.getDefault())
    @JvmField var lyt_agree_to_terms: SpannableTextView? = null
    @JvmField var lbl_email: TextView? = null
    @JvmField var edtEmailValue: EditText? = null
    @JvmField var divider8: View? = null
    /**
     * Copied from the reorder_myaccount_screen extra in init. When true, onCreate shows the
     * read-only email row from the start.
     */
    @JvmField var prefilled = false
    @JvmField var emailOffersLayout: LinearLayout? = null
    @JvmField var source: String? = null
    @JvmField var txtChangeLanguageValue: TextView? = null
    @JvmField var btnClearFname: ImageButton? = null
    @JvmField var btnClearLastname: ImageButton? = null
    @JvmField var progressDialog: ProgressDialog? = null
    /**
     * True between onResume and onPause. The progress dialog is only shown while it is true.
     */
    @JvmField var resumed = false
    /**
     * Email and password passed in the launch extras. When both are non-empty, the create path
     * sends them instead of the email typed on screen.
     */
    @JvmField var email2: String? = null
    @JvmField var password1: String? = null
    /**
     * Done menu item. It is disabled while a save or create request runs, and error events or a
     * return from request code 7 enable it again.
     */
    @JvmField var menuItemDone: MenuItem? = null
    /**
     * The three picker dialogs are built once in onCreate and reused. Each show call is guarded by
     * isAdded.
     */
    @JvmField var selectCountryDialogFragment: SelectCountryDialogFragment? = null
    @JvmField var selectStateDialogFragment: SelectStateDialogFragment? = null
    @JvmField var selectLanguageDialogFragment: SelectLanguageDialogFragment? = null
    /**
     * Registered with the app preferences in onCreate and unregistered in onDestroy, so the
     * listener does not outlive this activity.
     */
    @JvmField val preferenceListener = LocaleChangeListener(this)
    /**
     * Tells the credential-save callbacks whether to go to the splash screen. submitAccount and
     * the Facebook credential path set it before starting a save.
     */
    @JvmField var pendingNavigate = false

    @Suppress("DEPRECATION")
    override fun onSuccess() {
        if (pendingNavigate) {
            goToSplash(1)
        }
    }

    @Suppress("DEPRECATION")
    override fun onFailure() {
        if (pendingNavigate) {
            goToSplash(1)
        }
    }

    companion object {
        const val DEFAULT_INT = 0
    }

    /**
     * Builds the form in a set order. init reads extras, views are bound, values from the extras
     * are applied, and listeners are attached. Saved instance state then overrides those values.
     * Last come the Facebook, Google and Twitter prefills, which mostly fill only names that are
     * still empty.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        supportActionBar!!.setTitle(R.string.my_account_txt)
        ViewUtils.setActionBarTypeface(this)
        setContentView(R.layout.new_profile_activity)
        // source decides the Next label, the back_stack call in finishWithBackStack and the
        // Facebook credential path in the TextParamW handler.
        source = intent.getStringExtra("from")
        // init must run before the lines below read givenName, familyName, profileImageUri and
        // prefilled.
        init()
        imageProfile = findViewById(R.id.imgViewUserImage)
        imageProfile!!.setImageResource(R.drawable.ic_circle_24)
        txtUploadPhoto = findViewById(R.id.txt_addPhoto)
        txtUploadPhoto!!.visibility = View.VISIBLE
        btnClearFname = findViewById(R.id.btnClearFname)
        btnClearLastname = findViewById(R.id.btnClearLastname)
        edtFirstName = findViewById(R.id.edtUserName)
        edtLastName = findViewById(R.id.edtUserSurname)
        txtCountry = findViewById(R.id.txtCountryValue)
        txtState = findViewById(R.id.txtStateValue)
        label_state = findViewById(R.id.txtState)
        txtChangeLanguageValue = findViewById(R.id.txtChangeLanguageValue)

        edtFirstName!!.requestFocusFromTouch()
        edtFirstName!!.requestFocus()
        edtFirstName!!.performClick()

        lyt_agree_to_terms = findViewById(R.id.txtIAgreeToTermsConditions)
        lyt_agree_to_terms!!.resetMultiOnTextClickedListener()
        lyt_agree_to_terms!!.addMultiOnTextClickedListener(TermsClickListener(this))
        lyt_agree_to_terms!!.addMultiOnTextClickedListener(ActionClickListener(this, 0))
        lyt_agree_to_terms!!.text = getString(R.string.new_profile_terms_agreement)

        divider3 = findViewById(R.id.divider3)
        lbl_email = findViewById(R.id.txtEmail)
        edtEmailValue = findViewById(R.id.edtEmailValue)
        // The email box starts read-only. Only fillFacebookProfile, when no Facebook email is
        // stored, makes it editable.
        edtEmailValue!!.isEnabled = false
        divider8 = findViewById(R.id.divider8)
        swtTermsAgreed = findViewById(R.id.new_profile_agree_terms)
        swtSubscribeOffers = findViewById(R.id.newProfileAgreeOffers)
        emailOffersLayout = findViewById(R.id.emailOffersLayout)

        if (prefilled) {
            lbl_email!!.visibility = View.VISIBLE
            edtEmailValue!!.visibility = View.VISIBLE
            divider8!!.visibility = View.VISIBLE
        } else {
            lbl_email!!.visibility = View.GONE
            edtEmailValue!!.visibility = View.GONE
            divider8!!.visibility = View.GONE
        }

        // Shows the current app language and the name for countryCode, then sets the state row.
        // For "us" the row shows; for "de" it is hidden and cleared.
        txtChangeLanguageValue!!.text = LanguageHelper.getLanguageName(baseContext, LocaleProvider.getInstance().locale.toString())
        txtCountry!!.text = CountryQueries.getCountryNameByCode(countryCode)
        updateStateVisibility(countryCode)

        edtFirstName!!.setText(givenName)
        edtLastName!!.setText(familyName)

        if (profileImageUri != null) {
            loadProfileImage(profileImageUri!!)
        }
        // The keyboard stays up while the first name is empty so the user can start typing; a
        // prefilled name hides it.
        if (edtFirstName != null && TextUtils.isEmpty(edtFirstName!!.text.toString())) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        } else {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        }

        lyt_agree_to_terms!!.setOnClickListener(this)
        imageProfile!!.setOnClickListener(this)
        // Country taps go to their own listener, which is why onClick has no branch for the
        // country view.
        txtCountry!!.setOnClickListener(NewProfileCountryClickListener(this))
        txtState!!.setOnClickListener(this)
        btnClearLastname!!.setOnClickListener(this)
        btnClearFname!!.setOnClickListener(this)
        txtChangeLanguageValue!!.setOnClickListener(this)
        // Touching a name field shows its clear button while the field holds text.
        edtFirstName!!.setOnTouchListener { _, _ ->
            if (!TextUtils.isEmpty(edtFirstName!!.text)) btnClearFname!!.visibility = View.VISIBLE
            false
        }
        edtLastName!!.setOnTouchListener { _, _ ->
            if (!TextUtils.isEmpty(edtLastName!!.text)) btnClearLastname!!.visibility = View.VISIBLE
            false
        }
        edtLastName!!.addTextChangedListener(ProfileFieldWatcher(this))
        edtFirstName!!.addTextChangedListener(ProfileSecondFieldWatcher(this))
        swtSubscribeOffers!!.setOnCheckedChangeListener(CheckedChangeListener(this, 0))

        //support actionBar
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)

        CoreApplication.instance.getPreferences().registerOnSharedPreferenceChangeListener(preferenceListener)
        // Built once and reused. onClick shows them only while they are not already added.
        selectCountryDialogFragment = SelectCountryDialogFragment.newInstance(null, false)
        selectStateDialogFragment = SelectStateDialogFragment()
        selectLanguageDialogFragment = SelectLanguageDialogFragment()

        // Saved state wins over the extras. onSaveInstanceState writes a key only when its value
        // is non-empty, so a missing key leaves the extras value in place.
        if (bundle != null) {
            if (bundle.containsKey("first_name")) {
                edtFirstName!!.setText(bundle.getString("first_name"))
            }
            if (bundle.containsKey("last_name")) {
                edtLastName!!.setText(bundle.getString("last_name"))
            }
            if (bundle.containsKey("user_image")) {
                // The picture was saved as its string form and is parsed back here; the add-photo
                // label is hidden because a picture now exists.
                profileImageUri = Uri.parse(bundle.getString("user_image"))
                imageProfile!!.setImageURI(profileImageUri)
                txtUploadPhoto!!.visibility = View.GONE
            }
            if (bundle.containsKey("state")) {
                txtState!!.text = bundle.getString("state")
            }
            if (bundle.containsKey("country")) {
                // A restored country redoes the name and the state row, so the saved state text
                // can be cleared again if the country is not the US.
                countryCode = bundle.getString("country")
                txtCountry!!.text = CountryQueries.getCountryNameByCode(countryCode)
                updateStateVisibility(countryCode)
            }
            if (bundle.containsKey("terms_agreed")) {
                swtTermsAgreed!!.isChecked = bundle.getBoolean("terms_agreed")
            }
        }

        // Asks for the email-subscription setup of the current country, and
        // SubscriptionConfigCallback gets the reply. onCountrySelected asks again for each new
        // country.
        network2.ApiClient.getApi().getEmailSubscriptionForCountry(countryCode)
            .enqueue(SubscriptionConfigCallback(this))

        var token: String? = null
        // A missing current Facebook token leaves the token null, so the Facebook prefill below is
        // skipped.
        if (AccessToken.getCurrentAccessToken() != null) {
            token = AccessToken.getCurrentAccessToken()!!.token
        }
        facebookAccessToken = token
        if (!TextUtils.isEmpty(facebookAccessToken)) {
            // Copies the Facebook profile stored by the login step; fillFacebookProfile reads
            // these keys again itself.
            facebookFirstName =
                preferences.getString("facebook_user_name", "")
            facebookLastName =
                preferences.getString("facebook_user_lastname", "")
            facebookId = preferences.getString("facebook_user_id", "")
            facebookPictureUrl =
                preferences.getString("facebook_user_picture", "")
            fillFacebookProfile()
        }

        val launchIntent = getIntent()
        // The Google prefill runs only when the launch intent carries a non-empty
        // GoogleplusAccount extra.
        val googlePlus =
            if (launchIntent != null && launchIntent.hasExtra("GoogleplusAccount")) launchIntent.getStringExtra(
                "GoogleplusAccount"
            ) else ""
        if (!TextUtils.isEmpty(googlePlus)) {
            val googlePictureUrl = preferences.getString(
                "googleplus_user_picture", ""
            )!!
            val username = preferences.getString(
                "googleplus_user_username", ""
            )!!
            var emailTmp = preferences.getString("user_name", "")!!
            val googleProfileUri = Uri.parse(googlePictureUrl)
            // The Google picture is shown and copied even if the names below are left alone.
            loadProfileImage(googleProfileUri)
            // Names come from the Google username only when the first name is still empty and the
            // username differs from the stored user_name. The split is at the first space: "Ana
            // Maria Lopez" gives first "Ana" and last "Maria Lopez". With no space, the whole
            // username becomes the first name.
            if (TextUtils.isEmpty(edtFirstName!!.text.toString())) {
                if (!emailTmp.equals(username)) {
                    val spaceIndex = username.indexOf(" ")
                    if (spaceIndex != -1) {
                        try {
                            edtFirstName!!.setText(username.substring(0, spaceIndex))
                        } catch (e: StringIndexOutOfBoundsException) {
                            Log.e("NewProfileActivity", "Exception: ", e)
                        }
                        try {
                            edtLastName!!.setText(username.substring(spaceIndex).trim { it <= ' ' })
                        } catch (e: StringIndexOutOfBoundsException) {
                            Log.e("NewProfileActivity", "Exception: ", e)
                        }
                    } else {
                        edtFirstName!!.setText(username)
                    }
                }
            }
            // The email row shows whenever a stored user_name exists and is then filled with it,
            // even if prefilled had hidden the row.
            if (!TextUtils.isEmpty(emailTmp) || emailTmp.trim { it <= ' ' }.length > 0) {
                lbl_email!!.visibility = View.VISIBLE
                edtEmailValue!!.visibility = View.VISIBLE
                divider8!!.visibility = View.VISIBLE
            } else {
                lbl_email!!.visibility = View.GONE
                edtEmailValue!!.visibility = View.GONE
                divider8!!.visibility = View.GONE
            }
            if (edtEmailValue!!.visibility == View.VISIBLE) {
                emailTmp = preferences.getString("user_name", "")!!
                edtEmailValue!!.setText(emailTmp)
            }
        }

        val nickname = preferences.getString("twitter_user_name", "")!!
        // The Twitter prefill needs both a stored name and a live Twitter login.
        if (!TextUtils.isEmpty(nickname) && TwitterLoginHelper.isLoggedIn()) {
            if (TextUtils.isEmpty(edtFirstName!!.text.toString())) {
                try {
                    // Splits on runs of whitespace. "Ana Maria Lopez" gives first "Ana" and last
                    // "Maria Lopez " with a trailing space from the loop. If anything throws, the
                    // whole nickname goes into the first name.
                    val regex = "\\s+".toRegex()
                    val n = nickname.split(regex).dropLastWhile { it.isEmpty() }
                    edtFirstName!!.setText(n[0])
                    val landS = StringBuilder()
                    for (i in 1 until n.size) {
                        landS.append(n[i])
                        landS.append(" ")
                    }
                    edtLastName!!.setText(landS)
                } catch (e: Exception) {
                    edtFirstName!!.setText(nickname)
                }
            }
            TwitterProfileImageLoader(this).start()
        }
    }

    /**
     * Opens account verification with request code 7, passing the entered email and any Google
     * token from the launch intent. onActivityResult enables done again on return from code 7,
     * whatever the result.
     */
    @Suppress("DEPRECATION")
    fun openVerifyAccount() = startActivityForResult(Intent(
        this, VerifyAccountActivity::class.java
    ).apply {
        if (intent.hasExtra("Googleplustoken")) {
            putExtra("Googleplustoken", intent.getStringExtra("Googleplustoken"))
        }
        putExtra("email", edtEmailValue!!.text.toString())
    }, 7)

    @Suppress("DEPRECATION")
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result goes to the Google sign-in helper first, before this screen handles its own
        // request codes.
        GoogleSignInHelper.getInstance().onActivityResult(requestCode, resultCode, data)
        if (requestCode == 7) {
            menuItemDone?.isEnabled = true
        }
        // Code 2 is the picture picker. Its RESULT_IMAGE string becomes the profile picture and
        // sets facebookImageSet, so the Facebook picture cannot replace it.
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == 2) {
            facebookImageSet = true
            profileImageUri = Uri.parse(data.getStringExtra("RESULT_IMAGE"))
            imageProfile!!.setImageURI(profileImageUri)
            txtUploadPhoto!!.visibility = View.GONE
        }
        when (requestCode) {
            // A return from request code 3 always goes to the splash screen, whatever the result.
            3 -> goToSplash(1)
        }
    }

    /**
     * Outside the purchase flow, back broadcasts goto_home_screen and finishes with the slide
     * animation. The event is tracked and super runs in both cases.
     */
    override fun onBackPressed() {
        if (!getIntent().getBooleanExtra("ARG_FROM_PURCHASE_FLOW", false)) {
            val cancelIntent = Intent("goto_home_screen")
            LocalBroadcastManager.getInstance(this).sendBroadcast(cancelIntent)
            finishWithBackStack()
        }
        eventTracker.trackEvent(Analytics.AnalyticsEvent.NEW_PROFILE_BUTTON_BACK)
        super.onBackPressed()
    }

    fun finishWithBackStack() {
        // The back_stack call runs only when source equals RegisterActivity, ignoring case. The
        // screen then closes sliding out to the right.
        if (!TextUtils.isEmpty(source) && "RegisterActivity".equals(
                source, ignoreCase = true
            )
        ) {
            androidx.appcompat.widget.l1_2.f(
                CoreApplication.instance, "back_stack", true
            )
        }
        finish()
        overridePendingTransition(R.anim.in_from_left_animation, R.anim.out_from_right_animation)
    }

    fun openUrl(url: String, eventName: String) {
        // The screen name is tracked before the link opens, so it is counted even when the launch
        // has to fall back to a plain view intent.
        eventTracker.trackScreen(eventName)
        val linkOpener = CustomTabsLauncher(this)
        linkOpener.setUrl(url)
        try {
            linkOpener.launch()
        } catch (e: ActivityNotFoundException) {
            // no app handles the in-app opener, fall back to a plain view intent
            val viewIntent = Intent(Intent.ACTION_VIEW)
            viewIntent.data = Uri.parse(url)
            startActivity(viewIntent)
        }
    }

    @Suppress("DEPRECATION")
    override fun onClick(v: View) {
        when (v.id) {
            R.id.imgViewUserImage -> {
                eventTracker.trackEvent(Analytics.AnalyticsEvent.NEW_PROFILE_BUTTON_ADD_PHOTO)
                // The picked picture comes back through onActivityResult under request code 2.
                startActivityForResult(Intent(this, ImportProfilePictureActivity::class.java), 2)
            }
            R.id.txtStateValue -> {
                eventTracker.trackEvent(Analytics.AnalyticsEvent.NEW_PROFILE_BUTTON_STATE)
                //select State fragment to call
                val states_manager = supportFragmentManager
                val states_ft = states_manager.beginTransaction()
                // Removes any dialog already under the same tag in the same transaction and adds
                // it to the back stack, so Back closes the dialog first. isAdded keeps the single
                // reused fragment from being shown twice.
                val fciS = supportFragmentManager.findFragmentByTag(
                    "selectStateDialog"
                )
                if (fciS != null) {
                    states_ft.remove(fciS)
                }
                states_ft.addToBackStack(null)
                if (!selectStateDialogFragment!!.isAdded) {
                    selectStateDialogFragment!!.show(
                        states_ft, "selectStateDialog"
                    )
                }
            }
            R.id.txtChangeLanguageValue -> {
                eventTracker.trackEvent(Analytics.AnalyticsEvent.NEW_PROFILE_BUTTON_LANGUAGE)
                //select language fragment to call
                val languages_manager = supportFragmentManager
                val languages_ft = languages_manager.beginTransaction()
                val fciL = supportFragmentManager.findFragmentByTag(
                    "selectLanguageDialog"
                )
                if (fciL != null) {
                    languages_ft.remove(fciL)
                }
                languages_ft.addToBackStack(null)
                if (!selectLanguageDialogFragment!!.isAdded) {
                    selectLanguageDialogFragment!!.show(
                        languages_ft, "selectLanguageDialog"
                    )
                }
            }
            R.id.btnClearFname -> {
                // Clearing also hides the button; the touch listener in onCreate shows it again
                // once the field holds text.
                edtFirstName!!.setText("")
                btnClearFname!!.visibility = View.GONE
            }
            R.id.btnClearLastname -> {
                edtLastName!!.setText("")
                btnClearLastname!!.visibility = View.GONE
            }
        }
    }

    @Suppress("DEPRECATION")
    fun loadProfileImage(uri: Uri) {
        if (!TextUtils.isEmpty(uri.toString())) {
            val builder = Picasso.get().load(uri)
            builder.fit()
            com.mixpanel.android.mpmetrics.SharedHelpers.centerCrop(builder)
            val profileImageTransformation = PicassoHelper.profileImageTransformation
            builder.transform(profileImageTransformation)
            builder.into(imageProfile, null)
        }
        txtUploadPhoto!!.visibility = View.GONE
        // Picasso's blocking get may not run on the main thread, so the copy runs on its own
        // thread. An IOException is logged and the shown picture stays.
        object : Thread() {
            override fun run() {
                try {
                    if (!TextUtils.isEmpty(uri.toString())) {
                        val builder = Picasso.get().load(uri)
                        val bitmap = builder.get()
                        saveProfileImage(bitmap)
                    }
                } catch (e: IOException) {
                    Log.e("NewProfileActivity", "error loading image")
                }
            }
        }.start()
    }

    /**
     * Marks registration step 2, reads the current user id, registers finishReceiver, and copies
     * the launch extras into fields. The progress dialog is built here, cannot be cancelled by the
     * user, and is shown only by the done handler.
     */
    fun init() {
        preferences.edit().putInt("registration_step", 2).apply()
        userId = CoreApplication.getCurrentUserId()
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(finishReceiver!!, IntentFilter("finish"))
        val b = getExtrasBundle()
        email2 = b.getString("email")
        password1 = b.getString("password")
        progressDialog = ProgressDialog(this)
        progressDialog!!.setTitle(resources.getString(R.string.myaccount_registering))
        progressDialog!!.setMessage(resources.getString(R.string.please_wait))
        progressDialog!!.isIndeterminate = false
        progressDialog!!.setCancelable(false)
        prefilled = b.getBoolean("reorder_myaccount_screen", false)
        givenName = b.getString("given_name")
        familyName = b.getString("family_name")
        profileImageUri = b.getParcelable("profile_picture")
        language = LocaleProvider.getInstance().language
        eventTracker.trackEvent(
            Analytics.AnalyticsEvent.NEW_PROFILE_SCREEN_SHOW,
            "Prefill",
            prefilled
        )
    }

    /**
     * done_title reads Next when source is RegisterActivity, FacebookNewAccountActivity or
     * WelcomebackActivity, ignoring case; an empty or other source keeps the menu's own title.
     */
    @Suppress("DEPRECATION")
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.new_profile, menu)
        menuItemDone = menu.findItem(R.id.action_done)
        if (!TextUtils.isEmpty(source) && ("RegisterActivity".equals(
                source, ignoreCase = true
            ) || "FacebookNewAccountActivity".equals(
                source, ignoreCase = true
            ) || "WelcomebackActivity".equals(source, ignoreCase = true))
        ) {
            menuItemDone!!.setTitle(R.string.next)
        }
        return true
    }

    @Suppress("DEPRECATION")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                eventTracker.trackEvent(Analytics.AnalyticsEvent.NEW_PROFILE_BUTTON_BACK)
                finishWithBackStack()
                return true
            }
            R.id.action_done -> {
                DateFormats.hideKeyboard(applicationContext, edtFirstName)
                // The terms must be agreed first. Without that, a dialog is shown and nothing is
                // sent; its positive button only turns the switch on, so the user must press done
                // again.
                if (!swtTermsAgreed!!.isChecked) {
                    AlertDialog.Builder(this).apply {
                        setTitle(R.string.new_profle_terms_of_use_title)
                        setMessage(R.string.new_profle_terms_of_use_message)
                        // Agreeing from the dialog turns the terms switch on.
                        setPositiveButton(
                            R.string.new_profle_terms_of_use_positive
                        ) { _, _ -> swtTermsAgreed!!.isChecked = true }
                        setNegativeButton(R.string.cancel, null)
                        show()
                    }
                    return true
                }
                // Collects the names of all missing fields instead of stopping at the first, so
                // one message can list them all.
                val errors = ArrayList<String>()
                val firstName = edtFirstName!!.text.toString()
                val lastName = edtLastName!!.text.toString()
                val email = edtEmailValue!!.text.toString()
                // A value made only of spaces counts as empty, because trimming "   " leaves
                // length 0.
                if (TextUtils.isEmpty(firstName) || firstName.trim { it <= ' ' }.length == 0) {
                    errors.add(getString(R.string.first_name))
                }
                if (TextUtils.isEmpty(lastName) || lastName.trim { it <= ' ' }.length == 0) {
                    errors.add(getString(R.string.last_name))
                }
                // Email is checked only while its row is visible. An empty email joins the list. A
                // non-empty email that fails the pattern shows its own dialog at once and returns,
                // skipping the state check and the list.
                if (edtEmailValue!!.visibility == View.VISIBLE && (TextUtils.isEmpty(email) || email.trim { it <= ' ' }.length == 0)) {
                    errors.add(getString(R.string.email))
                } else if (edtEmailValue!!.visibility == View.VISIBLE && !Patterns.EMAIL_ADDRESS.matcher(
                        email
                    ).matches()
                ) {
                    val dialogTitle = getString(R.string.app_name)
                    val dialogMsg = getString(R.string.please_enter_valid_email_id)
                    val builder = AlertDialog.Builder(this)
                    builder.setTitle(dialogTitle)
                    builder.setMessage(dialogMsg)
                    builder.setPositiveButton(getString(android.R.string.ok), DialogCancelListener(1))
                    builder.create().show()
                    return true
                }
                // A state is needed only when the shown country name equals the US name in the app
                // language, ignoring case. An empty state or the select_state prompt text counts
                // as missing.
                val countryName = txtCountry!!.text.toString()
                val localeUS = Locale(LocaleProvider.getInstance().language, "us")
                val usCountryName = localeUS.displayCountry
                if (usCountryName.equals(countryName, ignoreCase = true)) {
                    val state = txtState!!.text.toString()
                    if (TextUtils.isEmpty(state) || getString(R.string.select_state).equals(
                            state, ignoreCase = true
                        )
                    ) errors.add(getString(R.string.state))
                }
                // One missing field uses the one-value text and two use the two-value text. With
                // three or more, all but the last are joined with ", " and the last is passed on
                // its own: first name, last name, email gives "first name, last name" and "email".
                if (errors.size > 0) {
                    var msg = ""
                    if (errors.size == 1) {
                        msg = String.format(
                            getString(R.string.remember_to_fill_in_your_with_one_param), errors[0]
                        )
                    } else if (errors.size == 2) {
                        msg = String.format(
                            getString(R.string.remember_to_fill_in_your_with_two_param),
                            errors[0], errors[1]
                        )
                    } else if (errors.size > 2) {
                        val errs = StringBuffer()
                        var last = ""
                        for (i in errors.indices) {
                            if (i == 0) {
                                errs.append(errors[i])
                            } else if (i == errors.size - 1) {
                                last = errors[i]
                            } else {
                                errs.append(", " + errors[i])
                            }
                        }
                        msg = String.format(
                            getString(R.string.remember_to_fill_in_your_with_two_param),
                            errs.toString(), last
                        )
                    }
                    // Any notificationDialog already shown is removed in the same transaction, so
                    // only the newest message is on screen.
                    val notifManager = supportFragmentManager
                    val notifFt = notifManager.beginTransaction()
                    val fci = supportFragmentManager.findFragmentByTag(
                        "notificationDialog"
                    )
                    if (fci != null) {
                        notifFt.remove(fci)
                    }
                    notifFt.addToBackStack(null)
                    val notificationDialogFragment = NotificationDialogFragment.newInstance(
                        0, getString(R.string.oops_txt), msg
                    )
                    notificationDialogFragment.show(
                        notifFt, "notificationDialog"
                    )
                    return true
                }
                // Offline, nothing is sent and only a message is shown; done stays enabled.
                if (app.ui.AppUtils.isNetworkConnected()) {
                    eventTracker.trackEvent(Analytics.AnalyticsEvent.NEW_PROFILE_BUTTON_DONE)
                    // An existing user id turns the form into a settings update; without one, an
                    // account is created through CreateUserWorker.
                    if (userId > 0L) {
                        // Done stays disabled until SaveProfileCallback or an error event handles
                        // the reply. The progress dialog shows only while the screen is resumed.
                        menuItemDone!!.isEnabled = false
                        if (resumed) {
                            progressDialog?.show()
                        }
                        val firstName1 = edtFirstName!!.text.toString()
                        val lastName1 = edtLastName!!.text.toString()
                        val state1 = txtState!!.text.toString()
                        if (!TextUtils.isEmpty(email2) && !TextUtils.isEmpty(password1)) {
                            email1 = email2
                        }
                        if (edtEmailValue!!.visibility == View.VISIBLE) {
                            email1 = edtEmailValue!!.text.toString()
                            eventTracker.setProperty(email1, "\$email")
                        }

                        eventTracker.setProperty(txtCountry!!.text.toString(), "Country app")
                        eventTracker.setProperty(state1, "State app")
                        eventTracker.setProperty(firstName1, "\$first_name")
                        eventTracker.setProperty(lastName1, "\$last_name")
                        eventTracker.setProperty(txtChangeLanguageValue!!.text.toString(), "Language")
                        eventTracker.setProperty(txtUploadPhoto!!.visibility != View.VISIBLE, "Has photo")

                        // The form is written to preferences before the request goes out, so local
                        // values hold it whatever the reply. The alias key is removed and
                        // visibility is set to all.
                        val editor: SharedPreferences.Editor = preferences.edit()
                        editor.putString("prefs_email", email1)
                        editor.putString("pref_key_first_name", firstName1)
                        editor.putString("pref_key_last_name", lastName1)
                        editor.putString("pref_key_state", state1)
                        editor.putString("pref_key_country", countryCode)
                        editor.remove("pref_key_alias")
                        editor.putInt(
                            "pref_key_activity_visibility",
                            UserVisibility.all.ordinal
                        )
                        editor.apply()

                        // The profile JSON from CheckoutHelper carries the settings, and email and
                        // password are added only when non-empty.
                        marketingSettings = CheckoutHelper.buildProfileJson(this, userId)
                        if (marketingSettings == null) {
                            Log.w("NewProfileActivity", "Unable to load user settings")
                            marketingSettings = JsonObject()
                        }
                        if (!TextUtils.isEmpty(
                                email1
                            )
                        ) marketingSettings!!.addProperty("email", email1)
                        if (!TextUtils.isEmpty(
                                password1
                            )
                        ) marketingSettings!!.addProperty("password", password1)

                        apiService.updateUserSettings(userId, marketingSettings!!)
                            .enqueue(SaveProfileCallback(this))
                    } else {
                        // A passed email and password create the account with them; the email
                        // typed on screen is not used on this path.
                        if (!TextUtils.isEmpty(email2) && !TextUtils.isEmpty(password1)) {
                            menuItemDone!!.isEnabled = false
                            if (resumed) {
                                progressDialog?.show()
                            }
                            val firstName1 = edtFirstName!!.text.toString()
                            val lastName1 = edtLastName!!.text.toString()
                            val countryCode1 = countryCode
                            val state1 = txtState!!.text.toString()
                            eventTracker.setProperty(
                                txtCountry!!.text.toString(), "Country app"
                            )
                            eventTracker.setProperty(state1, "State app")
                            eventTracker.setProperty(firstName1, "\$first_name")
                            eventTracker.setProperty(lastName1, "\$last_name")
                            eventTracker.setProperty(
                                txtChangeLanguageValue!!.text.toString(), "Language"
                            )
                            eventTracker.setProperty(
                                txtUploadPhoto!!.visibility != View.VISIBLE,
                                "Has photo"
                            )

                            // Kept in fields so submitAccount can save these credentials when the
                            // UserCreatedEvent arrives.
                            this.email = email2
                            this.password = password1

                            val uri1 = profileImageUri

                            // The worker gets the form values, the picture uri and whether the
                            // offers switch is on; the reply comes back later as an EventBus
                            // event.
                            CreateUserWorker.enqueueCreateUser(
                                this.email,
                                this.password,
                                firstName1,
                                lastName1,
                                uri1,
                                state1,
                                countryCode1,
                                language,
                                swtSubscribeOffers!!.isChecked
                            )
                        } else {
                            // Without a passed password, the account is created from the visible
                            // email, or a null email when the row is hidden, and an empty
                            // password. The progress dialog is not shown on this path.
                            menuItemDone!!.isEnabled = false
                            val email1 =
                                if (edtEmailValue!!.visibility == View.VISIBLE) edtEmailValue!!.text.toString() else null
                            val firstName1 = edtFirstName!!.text.toString()
                            val lastName1 = edtLastName!!.text.toString()
                            val countryCode1 = countryCode
                            val state1 = txtState!!.text.toString()
                            eventTracker.setProperty(
                                txtCountry!!.text.toString(), "Country app"
                            )
                            eventTracker.setProperty(state1, "State app")
                            eventTracker.setProperty(firstName1, "\$first_name")
                            eventTracker.setProperty(lastName1, "\$last_name")
                            eventTracker.setProperty(
                                txtChangeLanguageValue!!.text.toString(), "Language"
                            )
                            eventTracker.setProperty(
                                txtUploadPhoto!!.visibility != View.VISIBLE,
                                "Has photo"
                            )

                            this.email = email1
                            // With an empty password, submitAccount later skips the credential
                            // save and goes to its fallback.
                            password = ""

                            val uri2 = profileImageUri

                            CreateUserWorker.enqueueCreateUser(
                                email1,
                                "",
                                firstName1,
                                lastName1,
                                uri2,
                                state1,
                                countryCode1,
                                language,
                                swtSubscribeOffers!!.isChecked
                            )
                        }
                    }
                } else {
                    showMessage(getString(R.string.no_internet_connection))
                }
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    @Suppress("DEPRECATION")
    override fun onCancel() {
        // no impl
    }

    @Suppress("DEPRECATION")
    override fun onGoogleSignIn(
        password: String, email: String
    ) {
        SocialLogin.loginWithEmail(
            email, password, false, eventTracker
        )
    }

    override fun onPause() {
        super.onPause()
        resumed = false
        if (pendingTask != null) {
            pendingTask!!.cancel(true)
            pendingTask = null
        }
    }

    /**
     * Coming back with an account, profile_modified set and a valid session skips the form and
     * goes straight to the splash screen.
     */
    override fun onResume() {
        super.onResume()
        resumed = true

        if (CoreApplication.getCurrentUserId() > 0L && CoreApplication.instance.getPreferences()
                .getBoolean("profile_modified", false) && ApiClient.isSessionValid()
        ) {
            goToSplash(1)
        }
    }

    /**
     * Writes only non-empty values, matching the containsKey checks in onCreate. terms_agreed is
     * written every time, so a restore always sets the switch to its saved value.
     */
    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)
        val firstName = edtFirstName!!.text.toString()
        val lastName = edtLastName!!.text.toString()
        val countryCode1 = countryCode
        val state = txtState!!.text.toString()
        val termsAgreed = swtTermsAgreed!!.isChecked
        if (!TextUtils.isEmpty(firstName)) {
            bundle.putString("first_name", firstName)
        }
        if (!TextUtils.isEmpty(lastName)) {
            bundle.putString("last_name", lastName)
        }
        val uri = profileImageUri
        if (uri != null) {
            bundle.putString("user_image", uri.toString())
        }
        if (!TextUtils.isEmpty(state)) {
            bundle.putString("state", state)
        }
        if (!TextUtils.isEmpty(countryCode1)) {
            bundle.putString("country", countryCode1)
        }
        bundle.putBoolean("terms_agreed", termsAgreed)
    }

    @Suppress("DEPRECATION")
    fun goToSplash(code: Int) {
        androidx.appcompat.widget.l1_2.f(
            CoreApplication.instance, "profile_modified", true
        )
        CoreApplication.instance.getPreferences().edit().putBoolean("fresh_intallation", false).apply()
        DateFormats.hideKeyboard(applicationContext, edtFirstName)
        val intent = Intent(this, SplashActivity::class.java)
        intent.putExtra("SPLASH_UPGRADING", true)
        // NEW_TASK together with CLEAR_TASK removes every activity in the task, so back cannot
        // return to this form.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        overridePendingTransition(0, 0)
        finish()
    }

    override fun onStateSelected(state: String) {
        txtState!!.text = state
    }

    /**
     * Stores the code in lower case, so "US" becomes "us", and shows the country name in the app
     * language. The subscription setup is fetched again and the state row follows the new code.
     */
    override fun onCountrySelected(country: Country) {
        countryCode = country.code.lowercase(Locale.getDefault())
        val locale = Locale(LocaleProvider.getInstance().language, country.code)
        txtCountry!!.text = locale.displayCountry
        ApiClient.getApi().getEmailSubscriptionForCountry(countryCode)
            .enqueue(SubscriptionConfigCallback(this))
        updateStateVisibility(country.code)
    }

    override fun onConfirm(which: Int) {
        // Only confirmation 0 turns the hint colour red on every field; hints show only in empty
        // fields, so the red marks what is still missing.
        if (which == 0) {
            edtFirstName!!.setHintTextColor(ContextCompat.getColor(this, R.color.ruby_bold))
            edtLastName!!.setHintTextColor(ContextCompat.getColor(this, R.color.ruby_bold))
            txtCountry!!.setHintTextColor(ContextCompat.getColor(this, R.color.ruby_bold))
            txtState!!.setHintTextColor(ContextCompat.getColor(this, R.color.ruby_bold))
            edtEmailValue!!.setHintTextColor(ContextCompat.getColor(this, R.color.ruby_bold))
        }
    }

    fun onComplete() {
        finishRegistration()
    }

    /**
     * The Google sign-in failed; registration is finished all the same.
     */
    override fun onSignInFailed() {
        onComplete()
    }

    /**
     * The comparison ignores case, so "US" and "us" both show the row. Hiding it clears the state
     * text, so a state picked for the US does not carry over to another country.
     */
    fun updateStateVisibility(countryCode: String?) {
        if ("us".equals(countryCode, ignoreCase = true)) {
            label_state!!.visibility = View.VISIBLE
            divider3!!.visibility = View.VISIBLE
            txtState!!.visibility = View.VISIBLE
        } else {
            txtState!!.visibility = View.GONE
            label_state!!.visibility = View.GONE
            divider3!!.visibility = View.GONE
            txtState!!.text = ""
        }
    }

    /**
     * Read from preferences on each access, so it follows whatever googleplus_user_id is stored
     * now.
     */
    val isGoogleLoggedIn: Boolean
        get() = !TextUtils.isEmpty(
            preferences.getString("googleplus_user_id", "")
        )

    @Suppress("DEPRECATION")
    fun submitAccount(startSplashActivity: Boolean) {

        val user = UserUtils.currentUser()
        if (!email.isNullOrEmpty() && !password.isNullOrEmpty() && user != null) {

            val captionUri: Uri? =
                if ((user.wineImage != null) && (user.wineImage.variation_small_square != null)) {
                    user.wineImage.variation_small_square
                } else {
                    null
                }
            pendingNavigate = startSplashActivity
            GoogleSignInHelper.saveEmailCredential(
                this,
                user.alias,
                email,
                password,
                captionUri,
                this
            )
            return
        }

        if (startSplashActivity) {
            goToSplash(1)
        }
    }

    @Suppress("DEPRECATION")
    fun fillFacebookProfile() {
        facebookFirstName =
            preferences.getString("facebook_user_name", "")
        facebookLastName =
            preferences.getString("facebook_user_lastname", "")
        facebookId =
            preferences.getString("facebook_user_id", "")

        Log.e("c0", "facebook image is https://graph.facebook.com/$facebookId/picture?type=large")

        facebookPictureUrl = "https://graph.facebook.com/$facebookId/picture?type=large"

        // The picture step runs only once per screen, because the flag is set before loading, and
        // never when the stored id is empty.
        if (!facebookImageSet && !"".equals(
                facebookId, ignoreCase = true
            )
        ) {
            facebookImageSet = true
            if (!TextUtils.isEmpty(facebookPictureUrl)) {
                val builder = Picasso.get().load(facebookPictureUrl)
                builder.fit()
                com.mixpanel.android.mpmetrics.SharedHelpers.centerCrop(builder)
                val profileImageTransformation = PicassoHelper.profileImageTransformation
                builder.transform(profileImageTransformation)
                builder.into(imageProfile, null)
                txtUploadPhoto!!.visibility = View.GONE
            }

            // The background copy is resized to 300 by 300 and center-cropped before
            // saveProfileImage stores it.
            object : Thread() {
                override fun run() {
                    if (!TextUtils.isEmpty(facebookPictureUrl)) {
                        try {
                            val builder = Picasso.get().load(facebookPictureUrl)
                            builder.resize(300, 300)
                            builder.centerCrop()
                            val bitmap = builder.get()
                            saveProfileImage(bitmap)
                            facebookImageSet = true
                        } catch (e: IOException) {
                            Log.e("NewProfileActivity", "error loading image")
                        }
                    }
                }
            }.start()
        }
        if (TextUtils.isEmpty(edtFirstName!!.text)) {
            edtFirstName!!.setText(facebookFirstName)
        }
        if (TextUtils.isEmpty(edtLastName!!.text)) {
            edtLastName!!.setText(facebookLastName!!.trim { it <= ' ' })
        }
        // When no email was passed in, the email row is shown. A stored Facebook email fills it
        // read-only; without one, the user types it.
        if (TextUtils.isEmpty(email2)) {
            lbl_email!!.visibility = View.VISIBLE
            edtEmailValue!!.visibility = View.VISIBLE
            divider8!!.visibility = View.VISIBLE
            val facebookEmail = preferences.getString(
                "facebook_email", ""
            )
            if (TextUtils.isEmpty(facebookEmail)) {
                edtEmailValue!!.isEnabled = true
            } else {
                edtEmailValue!!.isEnabled = false
                edtEmailValue!!.setText(facebookEmail)
            }
        }
    }

    /**
     * Saves the picture to the profile image's cache file, made on the first save. The picker's and
     * Facebook's threads take turns.
     */
    @Synchronized
    private fun saveProfileImage(bitmap: Bitmap) {
        // The first save creates the cache file and points profileImageUri at it, so later saves
        // and the create-user call use that same file.
        if (profileImageUri == null) {
            profileImageUri = Uri.parse(CacheFiles.createCacheFile().toString())
        }
        CacheFiles.saveBitmap(bitmap, File(profileImageUri!!.path))
    }

    override fun onDestroy() {
        // Undoes the registrations made in onCreate and init. finishReceiver is set to null
        // afterwards, so a second call skips unregistering.
        super.onDestroy()
        CoreApplication.instance.getPreferences().unregisterOnSharedPreferenceChangeListener(preferenceListener)
        if (finishReceiver != null) {
            LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(finishReceiver!!)
        }
        finishReceiver = null
    }

    fun finishRegistration() {
        // Refreshes market settings, posts RegistrationCompletedEvent and loads signal types. It
        // then marks registration step 4 with zeroed follow and invite counts and the new-user
        // badge flag before choosing the next screen.
        MarketSettingsManager.refreshMarketSettings()
        EventBus.getDefault().post(RegistrationCompletedEvent())
        SignalManager.getInstance().loadSignalTypes()

        preferences.edit()
            .putInt("registration_step", 4)
            .putBoolean("reorder_findfriends_screen", true)
            .putInt("total_followings", 0)
            .putInt("total_invited", 0)
            .putBoolean("IS_NEWS_BADGE_TO_BE_SHOWED_FOR_NEW_USER", true)
            .apply()

        @Suppress("DEPRECATION") DateFormats.hideKeyboard(
            applicationContext, edtFirstName
        )
        // Outside the purchase flow, MainActivity opens in a cleared task and receives the launch
        // data uri. Inside it, an unverified_users_alert setting of "on" picks
        // GuestUserSiSuActivity, and anything else picks RegisterActivity with arg_close. This
        // method does not finish the activity.
        val nextIntent: Intent = if (!intent.getBooleanExtra("ARG_FROM_PURCHASE_FLOW", false)) {
            Intent(this, MainActivity::class.java).apply {
                putExtra("from", "NewProfileActivity")
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                data = getIntent().data
            }
        } else {
            if ("on" == settings.getString("unverified_users_alert")) {
                Intent(
                    this, GuestUserSiSuActivity::class.java
                ).apply {
                    putExtra("IS_ANONYMOUS_USER_SISU", true)
                }
            } else {
                Intent(this, RegisterActivity::class.java).apply {
                    putExtra(
                        "ARG_FROM_PURCHASE_FLOW",
                        getIntent().getBooleanExtra("ARG_FROM_PURCHASE_FLOW", false)
                    )
                    putExtra("arg_close", true)
                }
            }
        }
        startActivity(nextIntent)
    }

    /**
     * ****************************************************************
     * Actions and events
     * *****************************************************************
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(userCreatedData: UserCreatedEvent?) {
        // Handles a created account in a fixed order. The progress dialog closes, and credentials
        // are saved without navigating. Registration finishes early for a non-Google user who has
        // an id. The user is then identified and the registration method tracked. Last, Google
        // users with an id go through Google sign-in and users without an id finish registration.
        dismissDialog()

        // pendingNavigate is set to false here, so the credential save never navigates from this
        // handler.
        submitAccount(false)

        if (CoreApplication.getCurrentUserId() > 0L && !isGoogleLoggedIn) {
            finishRegistration()
        }

        if (AccessToken.getCurrentAccessToken() != null) {
            AccessToken.getCurrentAccessToken()!!.token
        }
        preferences.getString("facebook_user_id", "")
        if (CoreApplication.getCurrentUserId() > 0L) {
            eventTracker.setUserId(CoreApplication.getCurrentUserId())
            eventTracker.setLastSync(CoreApplication.getCurrentUserId())
        }

        // Tracks the sign-up method: a Facebook token comes first, then a stored Google id, and
        // email is the fallback.
        if (!TextUtils.isEmpty(facebookAccessToken)) {
            eventTracker.trackSignUp(Analytics.LoginMethod.FACEBOOK)
        } else if (isGoogleLoggedIn) {
            eventTracker.trackSignUp(Analytics.LoginMethod.GOOGLE)
        } else {
            eventTracker.trackSignUp(Analytics.LoginMethod.EMAIL)
        }

        // no Twitter account values are available here, so this connection is never made
        val socialAccountId: String? = null
        val socialAccessToken: String? = null
        val socialSecret: String? = null
        val screenName: String? = null

        if (!TextUtils.isEmpty(socialAccountId) && !TextUtils.isEmpty(socialAccessToken) && !TextUtils.isEmpty(
                socialSecret
            ) && !TextUtils.isEmpty(screenName)
        ) {
            val newScreenName = "$socialAccessToken|$socialSecret"
            val connection = apiService.connectToSocialNetwork(
                SocialNetwork.twitter, socialAccountId, newScreenName
            )
            connection.enqueue(object : Callback<Void> {
                override fun onResponse(
                    call: Call<Void>, response: Response<Void>
                ) {
                    val isSuccessful = response.isSuccessful()
                    if (!isSuccessful) {
                        Log.w("NewProfileActivity", "message: " + response.raw().message)
                        val errorBody: ErrorResponse? = androidx.compose.ui.platform.n2_2.b0(
                            response
                        )
                        if (errorBody != null && errorBody.getError() != null) {
                            showMessage(errorBody.getError().getMessage())
                        } else {
                            showMessage(getString(R.string.oops_error))
                        }
                    }
                }

                override fun onFailure(
                    call: Call<Void>, error: Throwable
                ) {
                    Log.e("NewProfileActivity", "connectToSocialNetwork failure")
                }
            })
        }
        // Together with the check above, each case reaches exactly one of finishRegistration or
        // Google sign-in. Google sign-in comes back through onSignInFailed, which also finishes
        // registration.
        if (isGoogleLoggedIn && CoreApplication.getCurrentUserId() > 0L) {
            GoogleSignInHelper.getInstance().signIn(this, this)
        } else if (CoreApplication.getCurrentUserId() <= 0L) {
            finishRegistration()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(errorResponseEvent: ClassRefParamV?) {
        dismissDialog()
        menuItemDone!!.isEnabled = true
    }

    @Suppress("DEPRECATION")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(errorEvent: ClassNameParams) {
        dismissDialog()
        val er = errorEvent.classRef
        if (er != null) {
            when (er.raw().code) {
                409 -> {
                    showEmailExistsDialog(errorEvent.name, errorEvent.code)
                }
                400 -> {
                    try {
                        // The error body text is read once and parsed with Gson. Any null or parse
                        // failure lands in the catch and shows the plain error toast.
                        val messageOk =
                            Gson().fromJson(er.errorBody()!!.string(), ErrorResponse::class.java)
                        if (messageOk.getError() != null && messageOk.getError().getMessage() != null && messageOk.getError()
                                .getMessage().contains("User with current email already registered")
                        ) {
                            CoreApplication.showToast(getString(R.string.user_with_current_email_already_registered))
                            finish()
                        } else {
                            CoreApplication.showToast("error")
                        }
                    } catch (e: Exception) {
                        CoreApplication.showToast("error")
                    }
                }
            }
            menuItemDone!!.isEnabled = true
        }
    }

    /**
     * Dismissing can throw if the dialog's window is already gone, so any failure is logged and
     * ignored.
     */
    fun dismissDialog() {
        try {
            if (progressDialog != null) {
                if (progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                }
            }
        } catch (e: Exception) {
            Log.e("NewProfileActivity", "Exception: ", e)
        }
    }

    /**
     * Tracks the email-exists event. Log in passes email and password to LoginClickListener;
     * cancel uses DialogClickListener with 2.
     */
    fun showEmailExistsDialog(email: String, password: String) {
        eventTracker.trackEvent(Analytics.AnalyticsEvent.NEW_PROFILE_ERROR_EMAIL_EXISTS)
        val dialog = AlertDialog.Builder(this)
        val title = getString(R.string.you_already_have_an_account)
        dialog.setTitle(title)
        dialog.setMessage(String.format(getString(R.string.would_you_like_to_log_in_as), email))
        dialog.setPositiveButton(getString(R.string.log_in), LoginClickListener(this, email, password))
        dialog.setNegativeButton(getString(R.string.cancel), DialogClickListener(this, 2))
        dialog.show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(fragmentDataToUpdate: ClassRefHolder?) {
        finishRegistration()
    }

    @Suppress("DEPRECATION")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(fragmentDataToUpdate: TitleParam?) {
        finishRegistration()
    }

    @Suppress("DEPRECATION")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(errorResponseNetworkEvent: TextParamW) {
        dismissDialog()
        if (source.equals("FacebookNewAccountActivity", ignoreCase = true)) {
            val user = UserUtils.currentUser()
            val facebook_email =
                preferences.getString("facebook_email", "")!!

            if (!facebook_email.isEmpty() && user != null && !user.alias.isEmpty()) {
                pendingNavigate = true
                GoogleSignInHelper.saveFacebookCredential(
                    this,
                    user.alias,
                    facebook_email,
                    this
                )
            } else {
                goToSplash(1)
            }
        } else {
            submitAccount(true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(error: TextParamT) {
        val intent = Intent(this, SignInActivity::class.java)
        intent.putExtra("ARG_EMAIL", error.text)
        intent.putExtra("ARG_HANDLE_FLOW_FOR_ACCOUNT_ALREADY_EXISTS", true)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }

    @Suppress("DEPRECATION")
    override fun onFacebookLoginResult(`object`: JSONObject?, updated: Boolean) {
        if (updated) {
            if (`object` != null) {
                val userLocation: JSONObject? = `object`.optJSONObject("location")
                if (userLocation != null) {
                    Log.e("NewProfileActivity", "user state" + userLocation.optString("name"))
                    val stateData = userLocation.optString("name")
                    try {
                        if (!TextUtils.isEmpty(stateData)) {
                            val stateValues = stateData.split(",").dropLastWhile { it.isEmpty() }.toTypedArray()
                            if (stateValues.size > 0 && stateValues[1] != null) {
                                Log.e("NewProfileActivity", "the state is" + stateValues[1])
                                preferences.edit()
                                    .putString("facebook_state", stateValues[1]).apply()
                            }
                        }
                    } catch (e: Exception) {
                        Log.e("NewProfileActivity", "Exception: ", e)
                    }
                }
            }
            fillFacebookProfile()
        }
    }
}
