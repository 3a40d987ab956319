/*
 * Presents a bottom sheet that asks for a postal code, shapes its input from the server's address
 * format for the country, and submits it as the cart's shipping zip. onCreate reads the country,
 * source, cart and pill settings from the arguments. setupDialog inflates the sheet and requests
 * the address format, and AddressFormatLoadCallback then applies the zip field's length limit and
 * mask and wires the OK button. submitZipCode starts a CartShippingUpdateTask whose
 * ZipCodeRequestCallback hides the progress view and either shows an error or submits again.
 * Dismissing the sheet finishes the host activity.
 */
package com.soltator.fragments

import analytics.Analytics
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import events.PillZipCodeEvent
import app.ui.ClickDispatcher
import app.ui2.CartManager
import app.ui2.CartShippingUpdateTask
import app.ui2.DialogHelper
import mask.MaskedTextWatcher
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.textfield.TextInputLayout
import com.soltator.jsonModels.address.AddressFormat
import com.soltator.jsonModels.address.Field
import com.soltator.views.R
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList
import executors.TaskExecutor
import network2.ApiClient
import pay.IGPayHelper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

open class InputZipCodeBottomSheetDialogFragment : BottomSheetDialogFragment() {
    @JvmField var source: String? = null
    @JvmField var countryCode: String? = null
    @JvmField var model: QuantityPickerBottomSheet.AddToCartArgs? = null
    @JvmField var fromPill = false
    @JvmField var shoppingCartId: Long? = null
    lateinit var zipInputLayout: TextInputLayout
    @JvmField var progressBarContainer: View? = null
    var addressFormat: AddressFormat? = null
    @JvmField var payHelper: IGPayHelper? = null
    /**
     * The host context must implement IGPayHelper; any other context fails attachment with a
     * ClassCastException that carries a clearer message.
     */
    override fun onAttach(context: Context) {
        try {
            payHelper = context as IGPayHelper
        } catch (e: ClassCastException) {
            throw ClassCastException("activity must implement IGPayHelper")
        }
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.InputZipBottomSheetDialogTransparentBackground)
        val arguments = arguments
        if (arguments != null) {
            // Read only when present, so model stays null for callers that pass no cart model.
            if (arguments.containsKey("arg_model")) {
                model =
                    getArguments()!!.getSerializable("arg_model") as QuantityPickerBottomSheet.AddToCartArgs?
            }
            countryCode = arguments.getString("countryCode", null)
            source = arguments.getString("source", null)
            fromPill = arguments.getBoolean("ARG_FROM_PILL", false)
            // Checked first because getLong returns 0 for a missing key. Without the check, an
            // absent cart ID would look like ID 0 instead of staying null.
            if (arguments.containsKey("ARG_SHOPPING_CART_ID")) {
                shoppingCartId = arguments.getLong("ARG_SHOPPING_CART_ID")
            }
        }
        // Logged on every creation with the source from the arguments, which is null when the
        // caller gave none.
        Analytics.getInstance().logEvent(
            Analytics.AnalyticsEvent.ZIP_CODE_REQUEST_SHOW, "Source",
            source
        )
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Closing the sheet in any way also closes the activity that hosts it.
        if (activity != null) {
            activity!!.finish()
        }
        super.onDismiss(dialog)
    }

    @SuppressLint("RestrictedApi")
    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        val contentView: View = View.inflate(
            context,
            R.layout.input_zip_code_bottom_sheet_dialog_fragment, null
        )
        dialog.setContentView(contentView)
        // progressBarContainer and zipInputLayout are assigned here, so submitZipCode and the
        // callbacks rely on setupDialog having run first.
        progressBarContainer =
            contentView.findViewById(R.id.progress_bar_container)
        zipInputLayout = contentView.findViewById(R.id.zip_til)
        zipInputLayout.setHintTextColor(
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    zipInputLayout.context, R.color.ruby_bold
                )
            )
        )
        // In this code the OK button's click listener is set only by the callback, after a
        // successful response that has a masked zip field.
        ApiClient.getService().getAddressFormat(countryCode)
            .enqueue(AddressFormatLoadCallback(this, contentView))
    }

    /**
     * Applies the loaded address format to the sheet. It stores the format on the owner and, when
     * the format has a "zip" field with a non-empty mask, configures the zip edit text and the OK
     * button. A response that is unsuccessful, lacks a zip field or has no mask leaves the input
     * unchanged.
     */
    class AddressFormatLoadCallback(
        val owner: InputZipCodeBottomSheetDialogFragment,
        val view: View
    ) : Callback<AddressFormat> {
        override fun onFailure(call: Call<AddressFormat>, t: Throwable) {}
        override fun onResponse(
            call: Call<AddressFormat>,
            response: Response<AddressFormat>
        ) {
            if (response.isSuccessful) {
                owner.addressFormat = response.body()
                if (owner.addressFormat != null && owner.addressFormat!!.fields != null &&
                    owner.addressFormat!!.fields!!.containsKey(
                        "zip"
                    )
                ) {
                    val zipCodeField =
                        owner.addressFormat!!.fields!!["zip"]
                    if (zipCodeField != null && !TextUtils.isEmpty(zipCodeField.mask)) {
                        if (zipCodeField.max_length != null) {
                            // Assigning the array replaces any filters already on the edit text
                            // with this single length limit.
                            owner.zipInputLayout.editText!!.filters = arrayOf<InputFilter>(
                                InputFilter.LengthFilter(
                                    zipCodeField.max_length!!
                                )
                            )
                        }
                        // Every X in the server mask becomes one placeholder. For a NUMERICAL
                        // field, the mask "XXXXX" becomes "[0][0][0][0][0]" and the keyboard
                        // switches to phone input. Other types give "[_][_][_][_][_]".
                        var maskPlaceholder = "[_]"
                        if (Field.Type.PHONE == zipCodeField.type || Field.Type.NUMERICAL == zipCodeField.type) {
                            owner.zipInputLayout.editText!!.inputType = InputType.TYPE_CLASS_PHONE
                            maskPlaceholder = "[0]"
                        }
                        val mask = zipCodeField.mask!!.replace("X".toRegex(), maskPlaceholder)
                        val masks: MutableList<String> = ArrayList()
                        masks.add(mask)
                        // The typed value is read when OK is tapped, so changes need no handling here.
                        val maskedTextWatcher = MaskedTextWatcher(
                            mask, masks, owner.zipInputLayout.editText!!,
                            MaskedTextWatcher.ValueListener { _, _, _ -> }
                        )
                        owner.zipInputLayout.editText!!.addTextChangedListener(maskedTextWatcher)
                        // The same watcher receives both the text changes and the focus changes of
                        // the zip field.
                        owner.zipInputLayout.editText!!.onFocusChangeListener = maskedTextWatcher
                        view.findViewById<View>(R.id.ok).setOnClickListener(
                            ClickDispatcher(
                                14,
                                this,
                                zipCodeField
                            )
                        )
                    }
                }
            }
        }

        /**
         * Receives the outcome of the shipping update that submitZipCode starts for one zip code.
         */
        class ZipCodeRequestCallback(
            val loadCallback: AddressFormatLoadCallback,
            val zipCode: String
        ) : CartManager.ErrorListener {
            /**
             * Handled as a failure: the progress view is hidden and both messages are logged. The
             * server message is shown in an error dialog only while the activity is present and
             * not finishing.
             */
            override fun onResult(appMessage: String?, serverMessage: String?) {
                loadCallback.owner.progressBarContainer!!.visibility = View.GONE
                Analytics.getInstance().logEvent(
                    Analytics.AnalyticsEvent.ZIP_CODE_REQUEST_ACTION,
                    "Source",
                    loadCallback.owner.source,
                    "Action",
                    "Fail-user",
                    "App Message: " + appMessage + " <--> Server message: " + serverMessage
                )
                if (loadCallback.owner.activity != null && !loadCallback.owner.activity!!.isFinishing) {
                    DialogHelper.showErrorDialog(loadCallback.owner.activity, serverMessage)
                }
            }

            /**
             * On cancel the progress view is hidden, and a sheet opened from the pill posts
             * PillZipCodeEvent. The same zip code is then submitted again through submitZipCode.
             */
            override fun onCancel() {
                loadCallback.owner.progressBarContainer!!.visibility = View.GONE
                if (loadCallback.owner.fromPill) {
                    EventBus.getDefault().post(PillZipCodeEvent())
                }
                submitZipCode(loadCallback.owner, zipCode)
            }
        }
    }

    companion object {
        @JvmStatic
        fun submitZipCode(fragment: InputZipCodeBottomSheetDialogFragment, zipCode: String) {
            // Does nothing when the fragment has no activity or its activity is finishing, so no
            // task starts during teardown. progressBarContainer must already be set by
            // setupDialog, or the !! throws.
            if (fragment.activity != null && !fragment.activity!!.isFinishing) {
                fragment.progressBarContainer!!.visibility = View.VISIBLE
                val carts = CartManager.carts
                // The update is sent with the fragment's country code, the field name "zip" and
                // the typed value.
                TaskExecutor.runOnce(
                    CartShippingUpdateTask(
                        fragment.activity!!,
                        ZipCodeRequestCallback(fragment, zipCode), fragment.countryCode,
                        "zip",
                        zipCode
                    )
                )
            }
        }
    }
}
