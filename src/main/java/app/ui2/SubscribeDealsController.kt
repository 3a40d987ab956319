package app.ui2

import android.content.Context
import android.text.TextUtils
import android.util.Patterns
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager
import com.soltator.CoreApplication
import com.soltator.models.InputFieldErrorModel
import com.soltator.views.AnimationUtils
import com.soltator.views.R
import com.soltator.views.designcomponents.CustomTextInputFieldWithError
import com.soltator.views.designcomponents.ErrorMessageType
import com.soltator.workers.SubscribeDealsWorker
import app.adapters.NotificationClickListener
import app.ui2.SubscribeDealsController.Listener as DealsBandListener
import analytics.Analytics
import app.minelor.ClickDispatcher
import app.workers.WorkRequestBuilder
import network2.ApiClient

class SubscribeDealsController(
    private val bandType: String?,
    private val bandDefaultText: String?,
    listener: DealsBandListener?,
    private val activity: AppCompatActivity?
) {
    val listener: Listener? = listener
    @JvmField var email: String? = null

    /**
     * Runs the request with execute(), which blocks the calling thread until the response arrives.
     */
    fun checkDealsNotification(i: Int?): Boolean {
        try {
            val response = ApiClient.getService()
                .getUserNotificationsSettings(CoreApplication.getCurrentUserId()).execute()
            return if (response.isSuccessful) {
                // A null body throws here, and the catch below turns it into false.
                val notifications = response.body()!!
                var isVisibleToUser = false
                for (notification in notifications) {
                    // Only the first setting with type 8 is used. The band shows when email
                    // delivery is off for it and stays hidden if no setting matches.
                    if (notification.typeId == 8L) {
                        isVisibleToUser = !notification.isDeliverEmail
                        break
                    }
                }
                // Position is tracked only for a visible band with a known position.
                if (isVisibleToUser && i != null) trackBandPosition(i)
                isVisibleToUser
            } else {
                false // Card is not visible if request fails
            }
        } catch (unused: Exception) {
            // Any failure, including a null body, hides the band.
            return false // Card is not visible if request fails
        }
    }

    fun trackBandPosition(i: Int) {
        Analytics.getInstance().trackEvent(
            Analytics.Event.MARKET_SHOW_BAND,
            "Band type", bandType,
            "Position of the band", Integer.valueOf(i)
        )
    }

    fun bindEmailField(
        view: View,
        button: Button,
        e: CustomTextInputFieldWithError
    ) {
        e.binding.editText.setTextColor(ContextCompat.getColor(e.context, R.color.glass_bright_247))
        e.binding.textInputLayout.setBackgroundResource(R.drawable.text_input_layout_selector_247)
        e.binding.editText.setOnEditorActionListener(
            EditorActionHandler(this, button, e, view)
        )
        e.binding.editText.addTextChangedListener(ErrorClearingTextWatcher(e))
        // Falls back to the account email when the stored email is null or empty.
        val username = if (TextUtils.isEmpty(email)) ApiClient.getUserEmail() else email
        e.text = username ?: ""
        // Places the caret after the prefilled text.
        e.setSelection(e.text.length)
        button.setOnClickListener(NotificationClickListener(this, button, e, view, 1))
    }

    fun submitSubscription(
        view: View,
        button: Button,
        e: CustomTextInputFieldWithError
    ) {

        // An invalid address only shows an inline error and enqueues nothing.
        if (Patterns.EMAIL_ADDRESS.matcher(e.text).matches()) {
            val email = e.text
            val context: Context = button.context
            val builder = WorkRequestBuilder(SubscribeDealsWorker::class.java)
            builder.addStringInput(email, "email")
            System.currentTimeMillis()
            val workRequest = builder.build()
            // The request's first tag names the unique work, so a new request replaces a pending one
            val continuation = WorkManager.getInstance(context).beginUniqueWork(
                workRequest.tags.elementAt(0),
                ExistingWorkPolicy.REPLACE,
                workRequest
            )
            continuation.enqueue()
            AnimationUtils.hideView(e, 4)

            // With default text the button is relabelled and given a new click handler; without it
            // the button is hidden.
            bandDefaultText?.let {
                AnimationUtils.changeText(button, it)
                button.setOnClickListener(ClickDispatcher(this, 18))
            } ?: AnimationUtils.hideView(button, 4)

            AnimationUtils.showView(view)
            Analytics.getInstance().trackEvent(Analytics.Event.MARKET_ACTION_BAND, "Band type", bandType)
            // currentFocus is null when nothing has focus; that exception and any other from
            // hiding the keyboard are ignored.
            this.activity?.let {
                try {
                    ((it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                            .hideSoftInputFromWindow(it.currentFocus!!.windowToken, 2))
                } catch (unused: Exception) {
                }
            }
        } else {
            e.enableErrorMessage(
                InputFieldErrorModel(
                    ErrorMessageType.BLOCKER_247,
                    e.resources.getString(R.string.please_enter_valid_email_id),
                    false, null
                ),
                true
            )
        }
    }

    interface Listener

    class SubscribeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val emailField = itemView.findViewById<CustomTextInputFieldWithError>(R.id.user_email)
        val subscribeButton: Button = itemView.findViewById(R.id.subscribe_button)
        val confirmation: TextView = itemView.findViewById(R.id.confirmation)
    }
}
