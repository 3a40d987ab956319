/*
 * These tests build a SiSuViewModel over two reflection proxies: an AnalyticsTracker that records
 * each trackEvent call, and a REST interface that answers null to every call. Each test feeds the
 * view model one input, runs the main looper so posted values arrive, then checks the kept email,
 * the emailError or mergeFailed value and the single recorded event. The last test swaps in a REST
 * proxy whose mergeUser call fails, so the merge path can be checked without a network.
 */
package com.soltator.viewModels

import analytics.Analytics
import android.app.Application
import androidx.preference.PreferenceManager
import org.robolectric.RuntimeEnvironment
import androidx.work.Configuration
import androidx.work.WorkManager
import app.analytics.AnalyticsTracker
import com.soltator.AppComponent
import com.soltator.restmanager.jsonModels.EmailValidityCheckModel
import com.soltator.retrofit.SoltatorGoRestInterface
import com.soltator.views.designcomponents.ClickablePatternType
import com.soltator.views.designcomponents.ErrorMessageType
import java.io.IOException
import java.lang.reflect.Proxy
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import retrofit2.Call

/** How the sign-in view model reads the server's verdict on a typed email. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SiSuViewModelTest {

    /**
     * Each entry is one trackEvent call: the event first, then its properties in order, e.g.
     * [SISU_EMAIL_SCREEN_VALIDATION_RESPONSE, "status", "suggestion"].
     */
    private val tracked = mutableListOf<List<Any?>>()
    private lateinit var viewModel: SiSuViewModel

    @Before
    fun setUp() {
        val context = RuntimeEnvironment.getApplication()
        // WorkManager stays set up for the whole test run once the first test has done it.
        try {
            WorkManager.initialize(
                context,
                Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build()
            )
        } catch (alreadyInitialized: IllegalStateException) {
        }
        // Records every trackEvent(event, args...) call.
        val tracker = Proxy.newProxyInstance(
            AnalyticsTracker::class.java.classLoader, arrayOf(AnalyticsTracker::class.java)
        ) { _, method, args ->
            if (method.name == "trackEvent") {
                // The handler takes args[1] as the property array and flattens it after the event,
                // which gives the list shape that tracked.single() is compared against.
                tracked += listOf(args[0]) + (args[1] as Array<*>).toList()
            }
            // A proxy that returns null for a primitive return type makes the call throw
            // NullPointerException on unboxing, so boolean methods answer false and all others
            // null.
            if (method.returnType == java.lang.Boolean.TYPE) false else null
        } as AnalyticsTracker
        // Any request method called through this proxy yields null and sends nothing.
        val api = Proxy.newProxyInstance(
            SoltatorGoRestInterface::class.java.classLoader, arrayOf(SoltatorGoRestInterface::class.java)
        ) { _, _, _ -> null } as SoltatorGoRestInterface
        viewModel = SiSuViewModel(
            context.getSharedPreferences("wine_list", 0), tracker, api,
            AppComponent.newJobManager(context), WorkManager.getInstance(context)
        )
    }

    @Test
    fun suggestionKeepsTheEmailAndWarnsWithoutStartingSignUp() {
        // The verdict marks the email valid but also carries a suggestion, and the test expects
        // the suggestion to win: no sign-up, only a clickable warning.
        val check = EmailValidityCheckModel().apply {
            suggestionModel = EmailValidityCheckModel.SuggestionModel().apply { message = "Did you mean ann@gmail.com?" }
            valid = true
        }
        var signUpStarted = false

        viewModel.handleEmailValidity(check, "ann@gmial.com", "EnterEmailFragment") { signUpStarted = true }
        // Runs what the view model posted to the main thread before the asserts read its values.
        ShadowLooper.idleMainLooper()

        assertFalse(signUpStarted)
        // The typed email is kept, not the suggested one.
        assertEquals("ann@gmial.com", viewModel.validatedUserEmail)
        val warning = viewModel.emailError.value!!
        assertEquals(ErrorMessageType.WARNING, warning.errorMessageType)
        assertEquals("Did you mean ann@gmail.com?", warning.errorString)
        assertTrue(warning.errorClickable)
        assertEquals(ClickablePatternType.EMAIL, warning.clickablePatternType)
        // single() also fails unless exactly one event was tracked.
        assertEquals(
            listOf(Analytics.AnalyticsEvent.SISU_EMAIL_SCREEN_VALIDATION_RESPONSE, "status", "suggestion"),
            tracked.single()
        )
    }

    @Test
    fun validEmailStartsSignUpAndGuestsAreTrackedAsGuests() {
        // A guest gets the GUEST_ event in place of the SISU_ one.
        viewModel.isGuest = true
        var signUpStarted = false

        // A null screen name is accepted here.
        viewModel.handleEmailValidity(EmailValidityCheckModel().apply { valid = true }, "bo@example.com", null) {
            signUpStarted = true
        }
        ShadowLooper.idleMainLooper()

        assertTrue(signUpStarted)
        assertEquals("bo@example.com", viewModel.validatedUserEmail)
        assertNull(viewModel.emailError.value)
        assertEquals(
            listOf(Analytics.AnalyticsEvent.GUEST_EMAIL_SCREEN_VALIDATION_RESPONSE, "status", "valid"),
            tracked.single()
        )
    }

    @Test
    fun aNetworkFailureWhileMergingPostsMergeFailed() {
        val context = RuntimeEnvironment.getApplication()
        // mergeUser's call fails as a dropped connection does.
        val call = Proxy.newProxyInstance(Call::class.java.classLoader, arrayOf(Call::class.java)) { _, method, _ ->
            if (method.name == "execute") throw IOException("offline") else null
        }
        val api = Proxy.newProxyInstance(
            SoltatorGoRestInterface::class.java.classLoader, arrayOf(SoltatorGoRestInterface::class.java)
        ) { _, method, _ -> if (method.name == "mergeUser") call else null } as SoltatorGoRestInterface
        // Reuses the recording tracker from setUp, with the failing API in place of the null one.
        val merging = SiSuViewModel(
            context.getSharedPreferences("wine_list", 0), viewModel.tracker, api,
            AppComponent.newJobManager(context), WorkManager.getInstance(context)
        )
        merging.mergeGuestToken = "guest-token"

        merging.mergeUsers(true)
        // The result comes back asynchronously: poll every 20 ms, idling the looper so a posted
        // value lands, for at most 5 seconds; if nothing arrives the value stays null and the
        // assert fails.
        val deadline = System.currentTimeMillis() + 5000
        while (merging.mergeFailed.value == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }

        // Comparing with true fails on both null and false.
        assertEquals(true, merging.mergeFailed.value)
    }
}
