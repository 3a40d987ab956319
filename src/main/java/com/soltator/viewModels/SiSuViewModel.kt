/*
 * Drives sign-in and sign-up: it keeps the entered email, password, chosen method and social
 * tokens, and reports each outcome through one-shot SingleLiveEvent fields and the inherited
 * string events. Email checks run through checkEmail or validateEmail into handleEmailValidity,
 * which either calls onSignUpStarted or routes to startSignIn and its user-exists continuation.
 * signInUser and the social flows call the backend on background dispatchers. onSignInSuccess then
 * stores the user and records analytics, and completeSignUp finishes a new account.
 * currentSiSuMethod must be non-zero before onSignInSuccess runs, because 0 makes it throw.
 */
package com.soltator.viewModels

import analytics.Analytics
import android.content.SharedPreferences
import android.net.Uri
import androidx.compose.ui.platform.n2_2
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.soltator.CoreApplication
import com.soltator.jsonModels.SocialNetwork
import com.soltator.models.Country
import com.soltator.models.InputFieldErrorModel
import com.soltator.restmanager.jsonModels.EmailValidityCheckModel
import com.soltator.restmanager.vivinomodels.UserBackend
import com.soltator.retrofit.SoltatorGoRestInterface
import com.soltator.startup.AnalysisInitializer
import com.soltator.views.designcomponents.ClickablePatternType
import com.soltator.views.designcomponents.ErrorMessageType
import com.birbit.android.jobqueue.JobManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import app.campaign.MarketSettingsManager
import app.campaign.SignalManager
import app.ui2.AuthScreen
import app.ui2.DateFormats
import app.ui.AppUtils
import app.ui2.FacebookConnector
import app.ui2.SingleLiveEvent
import app.ui2.SocialConnector
import listeners.SocialSignupListener
import network2.ApiClient
import startup.UserStartupJob
import app.analytics.AnalyticsTracker
import user.util.UserUtils
import app.viewmodel.callbacks.CreateUnverifiedUser
import app.viewmodel.callbacks.CreateUserTask
import app.viewmodel.callbacks.EmailSubscriptionStatusTask
import app.viewmodel.callbacks.RefreshTokenTask
import app.viewmodel.callbacks.SaveProfileImageTask
import app.viewmodel.callbacks.checkEmail
import app.viewmodel.callbacks.validateEmail as validateEmailCoroutine
import com.google.gson.JsonObject
import app.viewmodel.callbacks.SiSuCheckUserExistsContinuation
import app.viewmodel.callbacks.signInOrSignUpWithSocials
import app.viewmodel.callbacks.StringEventViewModel
import java.io.IOException

/**
 * Every constructor dependency except jobManager is a public property; workManager is used only in
 * init, to observe work tagged CreateUserWorker.
 */
class SiSuViewModel(
    val mPrefs: SharedPreferences,
    val tracker: AnalyticsTracker,
    val api: SoltatorGoRestInterface,
    private val jobManager: JobManager,
    workManager: WorkManager
) : StringEventViewModel() {

    // Sign-in method: 0 unset, 1 email, 2 Facebook, 3 Google, 4 unregistered
    var currentSiSuMethod = 0
    /**
     * This is also set when only a suggestion or warning came back. Empty until an email is
     * entered.
     */
    var validatedUserEmail: String = ""
    var password: String? = null
    var photoUri: Uri? = null
    /**
     * The social user id and token are kept from startSocialSignIn so that completeSignUp can
     * later connect the Facebook or Google account.
     */
    private var externalUserId: String? = null
    private var accessToken: String? = null
    /**
     * Only the error branch of handleEmailValidity sets this to true; the other branches reset it
     * to false.
     */
    var hasError = false
    var isGuest = false

    // Merge popup
    var mergeGuestToken: String? = null

    val state = MutableLiveData<AuthScreen>()
    val userEmail = MutableLiveData<String?>()
    val country = SingleLiveEvent<Country?>()

    val emailError = SingleLiveEvent<InputFieldErrorModel?>()
    val passwordError: SingleLiveEvent<InputFieldErrorModel?> =
        SingleLiveEvent<InputFieldErrorModel?>()
    val emailValid: SingleLiveEvent<Boolean?> = SingleLiveEvent<Boolean?>()
    val passwordValid: SingleLiveEvent<Boolean?> = SingleLiveEvent<Boolean?>()
    val loading: SingleLiveEvent<Boolean?> = SingleLiveEvent<Boolean?>()
    val termsAccepted: SingleLiveEvent<Boolean?> = SingleLiveEvent<Boolean?>()
    val errorMessage: SingleLiveEvent<String?> = SingleLiveEvent<String?>()
    val signInSuccess: SingleLiveEvent<Boolean?> = SingleLiveEvent<Boolean?>()
    val invalidCredentialsMessage: SingleLiveEvent<String?> = SingleLiveEvent<String?>()
    val userNotFound: SingleLiveEvent<Boolean?> = SingleLiveEvent<Boolean?>()
    val signUpSuccess: SingleLiveEvent<Boolean?> = SingleLiveEvent<Boolean?>()
    val nonExistingUser: SingleLiveEvent<Boolean?> = SingleLiveEvent<Boolean?>()
    val networkError: SingleLiveEvent<Boolean?> = SingleLiveEvent<Boolean?>()
    val failedAttempts: SingleLiveEvent<Int?> = SingleLiveEvent<Int?>()
    /**
     * A plain MutableLiveData, unlike the events around it, so its latest value is held for new
     * observers.
     */
    val isLoadingVisible: MutableLiveData<Boolean?> = MutableLiveData<Boolean?>()

    //MERGE
    val mergeFailed: SingleLiveEvent<Boolean?> = SingleLiveEvent<Boolean?>()
    val mergeSucceeded: SingleLiveEvent<Boolean?> = SingleLiveEvent<Boolean?>()
    val emailVerified: SingleLiveEvent<Boolean?> = SingleLiveEvent<Boolean?>()

    val workInfos: LiveData<List<WorkInfo>>

    /**
     * The screen that receives the outcome of a social sign-in started here.
     */
    var callback: SocialSignupListener? = null

    /**
     * True asks the hosting activity to run the Facebook login.
     */
    val facebookLoginRequested: SingleLiveEvent<Boolean?> = SingleLiveEvent<Boolean?>()

    /**
     * True asks the screen set as callback to run the Google sign-in (GoogleSignInHelper.signIn),
     * which reports back to that screen.
     */
    val googleLoginRequested: SingleLiveEvent<Boolean?> = SingleLiveEvent<Boolean?>()

    init {
        // Seeded with 0 because signInUser increments the count only when the value is non-null.
        failedAttempts.value = 0
        workInfos = workManager.getWorkInfosByTagLiveData("CreateUserWorker")
    }

    fun handleEmailValidity(
        emailCheckResponse: EmailValidityCheckModel, email: String,
        entryPoint: String?, onSignUpStarted: () -> Unit
    ) {
        // The checks run in order: suggestion, warning, error, valid. A response with both a
        // suggestion and an error is therefore treated as a suggestion. The first two branches
        // only post a warning and do not call onSignUpStarted.
        if (emailCheckResponse.suggestionModel != null) {
            setLoading(false)
            validatedUserEmail = email
            hasError = false
            // The suggestion is marked clickable with the EMAIL pattern, unlike the plain warning
            // below.
            emailError.postValue(
                InputFieldErrorModel(
                    ErrorMessageType.WARNING,
                    emailCheckResponse.suggestionModel.message, true, ClickablePatternType.EMAIL
                )
            )
            tracker.trackEvent(
                if (isGuest) Analytics.AnalyticsEvent.GUEST_EMAIL_SCREEN_VALIDATION_RESPONSE else Analytics.AnalyticsEvent.SISU_EMAIL_SCREEN_VALIDATION_RESPONSE,
                "status", "suggestion"
            )
        } else if (emailCheckResponse.warning != null) {
            setLoading(false)
            validatedUserEmail = email
            hasError = false
            emailError.postValue(
                InputFieldErrorModel(
                    ErrorMessageType.WARNING,
                    emailCheckResponse.warning
                )
            )
            tracker.trackEvent(
                if (isGuest) Analytics.AnalyticsEvent.GUEST_EMAIL_SCREEN_VALIDATION_RESPONSE else Analytics.AnalyticsEvent.SISU_EMAIL_SCREEN_VALIDATION_RESPONSE,
                "status", "warning"
            )
        } else if (emailCheckResponse.error != null) {
            setLoading(false)
            hasError = true

            // An error does not end the flow: it is passed on as errorCode, and startSignIn's
            // default sets the method to 1 (email).
            startSignIn(
                email,
                errorCode = emailCheckResponse.error, entryPoint = entryPoint
            )
        } else if (emailCheckResponse.valid) {
            // Loading is left visible here, and onSignUpStarted takes over.
            validatedUserEmail = email
            hasError = false
            onSignUpStarted()
            tracker.trackEvent(
                if (isGuest) Analytics.AnalyticsEvent.GUEST_EMAIL_SCREEN_VALIDATION_RESPONSE else Analytics.AnalyticsEvent.SISU_EMAIL_SCREEN_VALIDATION_RESPONSE,
                "status", "valid"
            )
        } else {
            // A response with no suggestion, warning or error and valid false still proceeds to
            // sign-up, but sends no tracking event.
            validatedUserEmail = email
            hasError = false
            onSignUpStarted()
        }
    }

    fun setState(state: AuthScreen) {
        // setValue must run on the main thread, whereas setLoading uses postValue and can be
        // called from any thread.
        this.state.setValue(state)
    }

    fun setLoading(isVisible: Boolean) {
        this.isLoadingVisible.postValue(isVisible)
    }

    /**
     * The sign-in method the screens read and set, numbered as currentSiSuMethod.
     */
    var siSuMethod: Int
        get() = currentSiSuMethod
        set(value) {
            currentSiSuMethod = value
        }

    val prefs: SharedPreferences
        get() = mPrefs

    /**
     * The string events (NO_INTERNET, SOMETHING_WENT_WRONG, ...) under the name the click handlers
     * use.
     */
    val error: SingleLiveEvent<String>
        get() = stringLiveData

    /**
     * The email to show, under the name the hint-picker handler uses.
     */
    val email: MutableLiveData<String?>
        get() = userEmail

    /**
     * Posts a message for the screens to show (see errorMessage).
     */
    fun showError(message: String?) {
        errorMessage.postValue(message)
    }

    /**
     * Checks whether the entered email has an account; every outcome ends in startSignIn.
     */
    fun startCheckEmailExist(email: String) {
        // Loading is shown before the IO coroutine starts; viewModelScope cancels the coroutine
        // when the view model is cleared.
        setLoading(true)
        validatedUserEmail = email
        viewModelScope.launch(Dispatchers.IO) {
            checkEmail(this@SiSuViewModel, email)
        }
    }

    /**
     * Validates an email typed on another screen (entryPoint names it); the result comes back
     * through emailValid or emailError.
     */
    fun validateEmail(email: String, entryPoint: String) {
        viewModelScope.launch(Dispatchers.IO) {
            validateEmailCoroutine(this@SiSuViewModel, email, entryPoint)
        }
    }

    /**
     * Loads what sign-up shows for the country: whether the marketing opt-in is offered
     * (posted to passwordValid).
     */
    fun loadStates(countryCode: String) {
        viewModelScope.launch(Dispatchers.IO) {
            EmailSubscriptionStatusTask(this@SiSuViewModel, countryCode).run()
        }
    }

    /**
     * Copies the social profile picture at imageUrl into the file that photoUri names.
     */
    fun saveProfileImageInInternalStorage(imageUrl: String) {
        viewModelScope.launch(Dispatchers.IO) {
            SaveProfileImageTask(Uri.parse(imageUrl), this@SiSuViewModel).run()
        }
    }

    /**
     * Creates an unverified (guest) account; the result is posted to userNotFound.
     */
    fun createUnverifiedUser() {
        viewModelScope.launch(Dispatchers.IO) {
            CreateUnverifiedUser(this@SiSuViewModel).run()
        }
    }

    /**
     * Turns the signed-in guest into a registered user with the given account details; success is
     * posted to emailVerified.
     */
    fun createUser(accountDetails: JsonObject) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                CreateUserTask(this@SiSuViewModel, accountDetails).run()
            } catch (e: IOException) {
                // Only IOException is caught; it hides loading and posts networkError true.
                setLoading(false)
                networkError.postValue(true)
            }
        }
    }

    fun startSocialSignIn(
        authProvider: Int,
        externalUserId: String, accessToken: String,
        validatedEmail: String?
    ) {
        // The tokens and email are stored before the coroutine starts so later steps can read
        // them. A null email is kept as an empty string but posted to userEmail as null.
        this.externalUserId = externalUserId
        this.accessToken = accessToken
        this.validatedUserEmail = validatedEmail.orEmpty()
        userEmail.postValue(validatedEmail)
        // authProvider follows the currentSiSuMethod numbering, for example 2 for Facebook and 3
        // for Google, which completeSignUp and onSignInSuccess read.
        currentSiSuMethod = authProvider
        viewModelScope.launch(Dispatchers.Default) {
            signInOrSignUpWithSocials(
                this@SiSuViewModel,
                authProvider, externalUserId, accessToken
            )
        }
    }

    /**
     * Starts the social login that a guest picked (1 Google, 2 Facebook) for the screen set as
     * callback. Without a network only NO_INTERNET is posted; without an attached screen the
     * login is cancelled and onCancelled runs.
     */
    fun startSocialSignIn(siSuMethod: Int, onCancelled: () -> Unit) {
        if (!AppUtils.isNetworkConnected()) {
            stringLiveData.postValue("NO_INTERNET")
            return
        }
        val listener = callback
        // The callback must be a Fragment attached to an activity; a listener of any other type
        // counts as missing.
        val activity = (listener as? Fragment)?.activity
        if (listener == null || activity == null) {
            onCancelled()
            return
        }
        // Loading is shown before the request is posted, and this method does not hide it again.
        setLoading(true)
        // Any value other than 2 requests Google, so both 1 and any other number take the Google
        // path.
        if (siSuMethod == 2) {
            facebookLoginRequested.postValue(true)
        } else {
            googleLoginRequested.postValue(true)
        }
    }

    fun signInUser(email: String, password: String) {
        validatedUserEmail = email
        this.password = password
        currentSiSuMethod = 1

        viewModelScope.launch(Dispatchers.Default) {
            // A guest's token is refreshed first; calling await right after async makes the
            // sign-in wait until RefreshTokenTask finishes.
            if (isGuest) {
                viewModelScope.async(Dispatchers.Default) {
                    RefreshTokenTask(this@SiSuViewModel).run()
                }.await()
            }
            try {
                val response = ApiClient.signIn(email, password)

                if (response.isSuccessful) {
                    // After a successful sign-in, the profile is fetched with a blocking execute
                    // call on this background coroutine.
                    val userResponse = api.getUser(null).execute()
                    if (userResponse.isSuccessful) {
                        val user: UserBackend? = userResponse.body()
                        // With an empty body, onSignInSuccess is skipped, but roles are still
                        // fetched and signInSuccess still posts true.
                        if (user != null) {
                            onSignInSuccess(user)
                        }
                        // fetchUserRoles runs synchronously; an IOException from it reaches the
                        // catch below and posts signInSuccess false after onSignInSuccess has
                        // already run.
                        fetchUserRoles()
                        signInSuccess.postValue(true)
                    } else {
                        signInSuccess.postValue(false)
                        if (failedAttempts.value != null) {
                            failedAttempts.postValue(failedAttempts.value!! + 1)
                        }
                    }
                } else {
                    setLoading(false)

                    if (failedAttempts.value != null) {
                        failedAttempts.postValue(failedAttempts.value!! + 1)
                    }
                    var handled = false
                    // The error body is parsed; when it holds an error, the error's code decides
                    // which event is posted.
                    val errorResponse = n2_2.c0(response.errorBody())
                    val error = errorResponse?.error
                    if (error != null) {
                        handled = true
                        // invalid_credentials posts its message to invalidCredentialsMessage,
                        // non_existing_user posts true to nonExistingUser, and any other code
                        // posts its message as a string event.
                        when (error.code) {
                            "invalid_credentials" -> invalidCredentialsMessage.postValue(error.message)
                            "non_existing_user" -> nonExistingUser.postValue(true)
                            else -> stringLiveData.postValue(error.message)
                        }
                    }
                    if (!handled) {
                        // Without a parsed error, HTTP 504 in the raw response maps to
                        // NO_INTERNET; any other code, for example 500, gives
                        // SOMETHING_WENT_WRONG.
                        val isNoNetwork = response.raw().code == 504
                        stringLiveData.postValue(if (isNoNetwork) "NO_INTERNET" else "SOMETHING_WENT_WRONG")
                    }
                }
            } catch (e: IOException) {
                // This path posts only signInSuccess false; loading stays as it was and
                // failedAttempts is not increased.
                signInSuccess.postValue(false)
            }
        }
    }

    fun mergeUsers(merge: Boolean) {
        // With a null or empty guest token the call does nothing and posts no event.
        if (mergeGuestToken != null && !mergeGuestToken!!.isEmpty()) {
            viewModelScope.launch(Dispatchers.Default) {
                try {
                    // The merge flag is sent as 1 for true and 0 for false.
                    val response = api.mergeUser(mergeGuestToken, if (merge) 1 else 0).execute()
                    if (response.isSuccessful) {
                        //shared preference - merge was confirmed
                        mPrefs.edit().putBoolean("MERGE_POPUP_SELECTION_CONFIRMED", true).apply()
                        mPrefs.edit().remove("GUEST_USER_TOKEN").apply()
                        mergeSucceeded.postValue(true)
                    } else {
                        mergeFailed.postValue(true)
                    }
                } catch (e: Exception) {
                    // Any exception, not only IOException, posts mergeFailed.
                    mergeFailed.postValue(true)
                }
            }
        }
    }

    fun completeSignUp() {
        // The user id comes from CoreApplication, so a user must already be signed in; all the
        // calls below run on the caller's thread.
        val userId = CoreApplication.getCurrentUserId()

        tracker.setLastSync(userId)
        tracker.setUserId(CoreApplication.getCurrentUserId())
        MarketSettingsManager.refreshMarketSettings()
        jobManager.addJobInBackground(UserStartupJob())
        SignalManager.getInstance().loadSignalTypes()

        val editor: SharedPreferences.Editor = mPrefs.edit()
        // For the new account, the following and invite counters are reset to 0 and the news badge
        // flag is turned on.
        editor.putInt("total_followings", 0)
            .putInt("total_invited", 0)
            .putBoolean("IS_NEWS_BADGE_TO_BE_SHOWED_FOR_NEW_USER", true)
            .apply()

        val method: Int = siSuMethod
        // Methods 0 and 1 both fall to else and are tracked as EMAIL. Only 2 and 3 also connect
        // the social account, using the id and token stored by startSocialSignIn.
        when (method) {
            4 -> tracker.trackSignUp(Analytics.LoginMethod.UNREGISTERED)
            2 -> {
                tracker.trackSignUp(Analytics.LoginMethod.FACEBOOK)
                FacebookConnector.connectFacebook(
                    CoreApplication.getContext().resources,
                    this.api, externalUserId, accessToken
                )
            }

            3 -> {
                tracker.trackSignUp(Analytics.LoginMethod.GOOGLE)
                SocialConnector.connectGoogle(externalUserId, accessToken, null)
            }

            else -> tracker.trackSignUp(Analytics.LoginMethod.EMAIL)
        }
    }

    fun startSignIn(
        email: String,
        siSuMethod: Int = 1,
        errorCode: String? = null,
        entryPoint: String? = null,
    ) {
        // The defaults make a plain call an email sign-in (method 1) with no error code; a null
        // entryPoint is passed on as an empty string.
        currentSiSuMethod = siSuMethod
        validatedUserEmail = email

        viewModelScope.launch(Dispatchers.Default) {
            SiSuCheckUserExistsContinuation(
                this@SiSuViewModel, email, siSuMethod,
                entryPoint.orEmpty(), errorCode
            )
        }
    }

    fun fetchUserRoles() {
        // This is a blocking execute call, so it must run off the main thread, as it does from
        // signInUser. A failed response is ignored, and an IOException propagates to the caller.
        val userRolesResponse = api.getUserRoles(CoreApplication.getCurrentUserId()).execute()
        if (userRolesResponse.isSuccessful) {
            UserUtils.saveUserRoles(userRolesResponse.body())
        }
    }

    fun onSignInSuccess(user: UserBackend) {
        // The user is saved and analytics are sent before the method check, so these steps happen
        // even when the check below throws.
        AnalysisInitializer().sendUserAnalysis(CoreApplication.getContext())
        ApiClient.saveUser(user)
        DateFormats.updateUser(user)
        val siSuMethod: Int = currentSiSuMethod
        // The sign-in method has to be chosen before a sign-in can succeed
        if (siSuMethod == 0) {
            // This exception is not an IOException, so the catch in signInUser does not handle it
            // and the coroutine fails.
            throw UninitializedPropertyAccessException(
                "lateinit property currentSiSuMethod has not been initialized"
            )
        }
        // Method 4 matches no branch, so no login method is tracked, though the user id below is
        // still set.
        when (siSuMethod) {
            1 -> {
                val method = Analytics.LoginMethod.EMAIL
                tracker.setLoginMethod(method)
                tracker.trackLogin(method)
            }

            2 -> {
                val method = Analytics.LoginMethod.FACEBOOK
                tracker.setLoginMethod(method)
                tracker.trackLogin(method)
            }

            3 -> {
                val method = Analytics.LoginMethod.GOOGLE
                tracker.setLoginMethod(method)
                tracker.trackLogin(method)
            }
        }
        tracker.setUserId(user.id.toLong())
        val prefs = mPrefs
        prefs.edit()
            .putBoolean("profile_modified", true)
            .apply()
        // The profile is marked as modified and any account_deleted flag is removed, in two
        // separate apply calls.
        prefs.edit().remove("account_deleted").apply()
    }
}
