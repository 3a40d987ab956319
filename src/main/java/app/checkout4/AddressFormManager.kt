/*
 * Builds a checkout address form at run time from a server-supplied format, then fills it, reads
 * it back and checks it both locally and through server requests. initializeFields drives
 * construction through addFieldGroups and addFieldView, which create one input per field and
 * record it in fieldKeys, layouts and dependencyRules. Those three maps are the shared state that
 * setFieldValue, collectFormValues, validateFields, buildDisplayAddress and updateDependentFields
 * all read. Any text change in a field reruns the dependency rules and clears that field's error.
 * The companion object holds static helpers: error display, back and next analytics, launching the
 * address and confirm screens, and checks of whether a format's prefill is complete.
 */
package app.checkout4

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import retrofit2.Response
import retrofit2.Call
import retrofit2.Callback
import analytics.Analytics
import app.address.CheckoutForm
import app.checkout3.BillingAddressActivity2
import app.dispatch.CallbackDispatcher
import app.dispatch5.FontLoader
import app.ui.MultiActionClickListener
import mask.MaskedTextWatcher
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.soltator.CoreApplication
import com.soltator.activities.BaseActivity
import com.soltator.checkout.AddDeliveryInstructionsDialogFragment
import com.soltator.checkout.R
import com.soltator.checkout.activities.BillingAddressActivity
import com.soltator.checkout.activities.ConfirmAddressActivity
import com.soltator.checkout.activities.DeliveryAddressActivity
import com.soltator.jsonModels.IxdaTixSubscriptionInfo
import com.soltator.jsonModels.address.AddressFormat
import com.soltator.jsonModels.address.AddressMappingField
import com.soltator.jsonModels.address.Customer
import com.soltator.jsonModels.address.Field
import com.soltator.jsonModels.address.Group
import com.soltator.restmanager.vivinomodels.CartBackend
import com.soltator.retrofit.SoltatorGoRestInterface
import com.soltator.views.SpannableTextView
import com.soltator.views.TextInputLayoutWithEditText
import com.soltator.views.Util
import java.io.Serializable
import java.util.EnumSet
import java.util.Locale
import androidx.core.util.Pair
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

/**
 * Builds and manages the dynamic address form described by an AddressFormat.
 *
 * Field order, required fields, masks, list values and field dependencies are taken from the
 * supplied AddressFormat; values come from saved address data, the format's prefill and user input.
 */
class AddressFormManager(
    activity: BaseActivity,
    countryCode: String?,
    addressFormat: AddressFormat?,
    container: LinearLayout?,
    isShipping: Boolean,
    savedAddress: CheckoutForm?
) {
    /**
     * Listener attached to the form's input changes. */
    interface FormListener {
    }

    /**
     * Reverse of addressFormat.fields for the fields actually shown: it maps each created Field to
     * the key it was added under. This lets collectFormValues and buildDisplayAddress report
     * values by key. Only addFieldView writes to it.
     */
    val fieldKeys: HashMap<Field, String> = HashMap()
    /**
     * Maps each Field to its on-screen input, in the order the inputs were added. Because it is a
     * LinkedHashMap, collectFormValues, validateFields and the prefill loop in initializeFields
     * walk the fields top to bottom and left to right within a row.
     */
    @JvmField val layouts: LinkedHashMap<Field, TextInputLayout> = LinkedHashMap()
    /**
     * Holds one entry per shown field that has enable conditions: first holds the conditions and
     * second the field they switch on or off. updateDependentFields reads it after every text
     * change.
     */
    val dependencyRules: ArrayList<Pair<List<Field.FieldValue>, Field>> =
        ArrayList()
    /**
     * Records each value passed to setFieldValue, keyed by its field. This includes a null key
     * when the value was set for a key that the format does not know.
     */
    val valuesByField: HashMap<Field?, String?> = HashMap()
    /**
     * May be null. initializeFields then returns at once, but buildDisplayAddress and addFieldView
     * dereference it and need it to be set.
     */
    @JvmField val addressFormat: AddressFormat?
    val countryCode: String?
    @JvmField val activity: FragmentActivity
    /**
     * Root view that single-field rows are added to. When it is null, addFieldGroups skips single
     * fields, and multi-field rows are built but never attached.
     */
    val container: LinearLayout?
    @JvmField val isShipping: Boolean
    /**
     * Saved address whose maps take priority over the format's prefill in getShippingPrefill and
     * getBillingPrefill.
     */
    val savedAddress: CheckoutForm?
    var listener: FormListener? = null

    /**
     * The BaseActivity is kept as a FragmentActivity. It is the context for every created view,
     * and startConfirmAddress uses it to start the confirm screen.
     */
    init {
        this.activity = activity
        this.countryCode = countryCode
        this.addressFormat = addressFormat
        this.container = container
        this.isShipping = isShipping
        this.savedAddress = savedAddress
    }

    /**
     * Adds in a well defined order (from top to bottom) group of fields. Used only from initialize
     * fields. Does NOT trigger validation
     */
    fun addFieldGroups(groups: List<Group?>?) {
        // A null or empty list adds nothing. Each group is dereferenced with !!, so the list must
        // hold no null elements. Groups whose type is not "fields" are skipped.
        if (groups != null && !groups.isEmpty()) {
            for (group in groups) {
                if ("fields" == group!!.type) {
                    if (group.fields != null && !group.fields!!.isEmpty()) {
                        // A one-field group takes the full width directly in container. Its
                        // initial value comes from the shipping or billing prefill, depending on
                        // isShipping.
                        if (group.fields!!.size == 1) {
                            val fieldKey: String = group.fields!!.get(0)
                            if (container != null) {
                                addFieldView(
                                    fieldKey,
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    if (isShipping) getShippingPrefill(fieldKey) else getBillingPrefill(
                                        fieldKey
                                    ),
                                    container,
                                    null
                                )
                            }
                        } else {
                            // Two or more fields share one horizontal row. Each gets width 0 and a
                            // weight, so the row is split by weight: for example, ratios [2, 1]
                            // give the first field two thirds of the width.
                            val groupView =
                                LinearLayout(
                                    activity
                                )
                            groupView.setOrientation(LinearLayout.HORIZONTAL)
                            for (i in group.fields!!.indices) {
                                // falls back to an even weight when no size ratio is given
                                var weight = 1f
                                try {
                                    // Any exception here, such as a missing size_ratios list or an
                                    // index past its end, leaves the weight at 1. A group without
                                    // ratios is therefore split evenly.
                                    weight = group.size_ratios.get(i).toFloat()
                                } catch (ignore: Exception) {
                                }
                                val fieldKey: String = group.fields!!.get(i)
                                // Even when container is null, each field of the row is still
                                // registered in fieldKeys and layouts, because addFieldView adds
                                // it to groupView.
                                addFieldView(
                                    fieldKey,
                                    0,
                                    if (isShipping) getShippingPrefill(fieldKey) else getBillingPrefill(
                                        fieldKey
                                    ),
                                    groupView,
                                    weight
                                )
                            }
                            // The row is attached only after all its fields have been added, so it
                            // appears below any rows added earlier.
                            if (container != null) {
                                container.addView(groupView)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Preinitialize form with field values, if possible. Does NOT trigger validation
     */
    fun initializeFields() {
        // With no format, no fields are created and the form stays empty.
        if (addressFormat == null) return
        if (addressFormat.display_fields != null) {
            // Only the groups for the current address type are built, so shipping and billing
            // fields do not appear together in one form.
            if (isShipping) {
                if (addressFormat.display_fields.shipping != null &&
                    addressFormat.display_fields.shipping.groups != null
                ) {
                    addFieldGroups(addressFormat.display_fields.shipping.groups)
                }
            } else {
                if (addressFormat.display_fields.billing != null &&
                    addressFormat.display_fields.billing.groups != null
                ) {
                    addFieldGroups(addressFormat.display_fields.billing.groups)
                }
            }

            // default the country when it is empty, and lock it when only one country is allowed
            if (addressFormat.fields != null) {
                // Country receives the constructor's countryCode only when its input is still
                // empty after addFieldView applied any saved or prefilled value.
                if (addressFormat.fields.containsKey("country")) {
                    val countryField: Field = addressFormat.fields.get("country")!!
                    if (layouts.containsKey(countryField)) {
                        val layout: TextInputLayout? = layouts.get(countryField)
                        if (TextUtils.isEmpty(layout!!.getEditText()!!.getText().toString())) {
                            setFieldValueByKey("country", countryCode)
                        }
                        // find countries that are restricted
                        if (countryField.list != null && countryField.list.entries != null) {
                            // A list with a single entry offers no choice. The layout is disabled
                            // and its click listener removed, so the shown country cannot be
                            // changed.
                            if (countryField.list.entries.size == 1) {
                                // disable form
                                layout.setEnabled(false)
                                layout.setOnClickListener(null)
                            }
                        }
                    }
                }
            }

            // iterate through fields for  possible prefills
            for (field in layouts.keys) {
                // This loop runs after all fields exist, so the asynchronous responses can find
                // their target layouts. One request goes out per shown field that has
                // prefill_fields, carrying that field's current text.
                val layout: TextInputLayout? = layouts.get(field)
                if (layout != null && layout.getEditText() != null) {
                    if (fieldKeys.containsKey(field)) {
                        if (field!!.prefill_fields != null && !field.prefill_fields.isEmpty()) {
                            val key: String? = fieldKeys.get(field)
                            // the server is asked even when the field is still empty
                            prefillFromServer(
                                key,
                                layout.getEditText()!!.getText().toString(),
                                false // only fills fields that are still empty
                            )
                        }
                    }
                }
            }

            // apply the dependency rules to the created fields
            updateDependentFields()
        }
    }

    /**
     * Validates the current form values on the server side
     */
    fun validateAddress(taxChargeableOrderId: Long?) {
        // Values are sent by field key; collectFormValues has already reduced list fields to their
        // keys. The response is handled later by ValidationErrorCallback, which receives this
        // manager and the order id.
        val api: SoltatorGoRestInterface = network2.ApiClient.getApi()
        val addressType = if (this.isShipping) "shipping" else "billing"
        val fields: HashMap<String, String> = collectFormValues()
        api.validateAddress(countryCode, addressType, fields)
            .enqueue(ValidationErrorCallback(this, taxChargeableOrderId))
    }

    /**
     * Enables or disables fields according to their dependency rules.
     * Does NOT imply on any server call
     */
    fun updateDependentFields() {
        // Rules run in the order the fields were added. For each rule the target is first enabled,
        // then every condition is checked, and the first failing condition disables it. All
        // conditions must therefore hold. A condition that names an unknown field, a field not
        // shown, or no values is skipped and so counts as met.
        for (rule in dependencyRules) {
            // enable current
            if (layouts.containsKey(rule.second as Field)) {
                // A rule whose target has no layout changes nothing here, because both enabling
                // and disabling look the target up in layouts.
                val layout: TextInputLayout? = layouts.get(rule.second as Field)
                if (layout != null) {
                    layout.setEnabled(true)
                }
            }

            // check if we have no conditional matching fields and ignore all others
            if (rule.first == null || (rule.first as List<*>).isEmpty()) {
                // A rule with no conditions leaves its field enabled.
                continue
            }

            // every condition names a field and the values that field must hold
            for (dependency in (rule.first as List<Field.FieldValue?>)) {
                // try to get field that needs to be matching in order to enable the other ones
                val dependable: Field? = findField(dependency!!.field)
                if (dependable == null) {
                    continue
                }
                if (!layouts.containsKey(dependable)) {
                    continue
                }
                // A condition without values is ignored rather than treated as impossible to meet.
                if (dependency.values == null || dependency.values.isEmpty()) {
                    continue
                }

                // For list fields this holds lowercased labels. For other fields it holds the
                // lowercased condition values.
                val accepted: ArrayList<String> = ArrayList()

                // Example: condition {field "a", values ["k"]} with entries [{"k": "Alpha"}] makes
                // accepted ["alpha"]. The target is enabled only when field a shows "Alpha", in
                // any letter case. A condition key that no entry holds adds nothing, so accepted
                // stays empty and the target is disabled.
                if (dependable.list != null && dependable.list.entries != null) {
                    // list entries map a technical key to its displayed label, for example
                    // k                 v
                    // nl                Netherlands
                    // de                Germany
                    // the condition holds keys, while the edit text shows labels
                    for (v in dependency.values) {
                        for (d in dependable.list.entries) {
                            // Every entry is searched, so a key present in several entries adds
                            // each of its labels.
                            if (d.containsKey(v)) {
                                accepted.add(d.get(v)!!.lowercase(Locale.getDefault()))
                            }
                        }
                    }
                } else {
                    // simple dependency, just take values
                    accepted.addAll(dependency.values.map { it.lowercase(Locale.getDefault()) })
                }


                // make sure that dependable field is accepted
                if (!accepted.contains(
                        layouts.get(dependable)!!.getEditText()!!.getText().toString()
                            .lowercase(Locale.getDefault())
                    )
                ) {
                    // toogle disable field
                    if (layouts.containsKey(rule.second as Field)) {
                        // Both sides were lowercased with the default locale before the
                        // comparison, so the match ignores letter case.
                        val layout: TextInputLayout? = layouts.get(rule.second as Field)
                        if (layout != null) {
                            layout.setEnabled(false)
                        }
                    }
                    // the disabled field keeps its value; clearing it here would retrigger this check
                    break
                }
            }
        }
    }

    /**
     * Prefill from server side
     * Does imply a server call and need a field value to match
     */
    fun prefillFromServer(key: String?, value: String, firstTry: Boolean) {

        // first, build query depending on current edit text information
        val identifier: HashMap<String?, String?> = HashMap()
        // A single key/value pair identifies the lookup. An empty value is sent unchanged.
        identifier.put(key, value)

        // now query server side against depending on country and current key
        val api: SoltatorGoRestInterface = network2.ApiClient.getApi()
        // The request is asynchronous, so results arrive after this method has returned. When
        // firstTry is true, they may overwrite anything typed in the meantime.
        api.getFieldsForPrefill(countryCode, identifier)
            .enqueue(object : Callback<Map<String, String>?> {
                override fun onResponse(
                    call: Call<Map<String, String>?>,
                    response: Response<Map<String, String>?>
                ) {
                    // An unsuccessful status or an empty body changes nothing. Response keys are
                    // treated as field keys of the format; a key the format lacks only reaches
                    // valuesByField through setFieldValue with a null field.
                    if (response.isSuccessful()) {
                        val results: Map<String, String>? = response.body()
                        if (results != null && !results.isEmpty()) {
                            for (k in results.keys) {
                                if (firstTry) {  //if it is first try we may overwrite anything
                                    setFieldValueByKey(k, results.get(k))
                                } else {
                                    // When this is not the first try, only a shown field with an
                                    // empty input is filled. Values from the user, the saved
                                    // address or the format prefill are kept.
                                    val f: Field? = findField(k)
                                    if (f != null && layouts.containsKey(f)) {
                                        val layout: TextInputLayout? = layouts.get(f)
                                        if (layout != null && layout.getEditText() != null) {
                                            if (TextUtils.isEmpty(
                                                    layout.getEditText()!!.getText().toString()
                                                )
                                            ) {
                                                // Setting the text fires the field's TextWatcher,
                                                // which reruns updateDependentFields. Prefilled
                                                // values can therefore enable dependent fields.
                                                setFieldValueByKey(k, results.get(k))
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // A failed request leaves the form as it is.
                override fun onFailure(call: Call<Map<String, String>?>, t: Throwable) {
                }
            })
    }

    /**
     * When a saved address with a fieldErrors map exists, only that map is consulted, even if it
     * lacks the key. The format's shipping prefill is used only when there is no such map.
     * buildAddressData stores a subscription's shipping address in fieldErrors, which is what this
     * method reads. Returns null when no source has the key.
     */
    fun getShippingPrefill(key: String): String? {
        var value: String? = null
        if (savedAddress != null && savedAddress.fieldErrors != null) {
            value =
                if (savedAddress.fieldErrors.containsKey(key)) savedAddress.fieldErrors.get(key) else null
        } else {
            if (addressFormat != null &&
                addressFormat.prefill != null &&
                addressFormat.prefill.getShipping() != null &&
                addressFormat.prefill.getShipping().address != null
            ) {
                if (addressFormat.prefill.getShipping().address.containsKey(key)) {
                    value = addressFormat.prefill.getShipping().address.get(key)
                }
            }
        }
        return value
    }

    /**
     * Follows the same precedence as getShippingPrefill, but reads savedAddress.fieldLabels first
     * and falls back to the format's billing prefill.
     */
    fun getBillingPrefill(key: String): String? {
        var value: String? = null
        if (savedAddress != null && savedAddress.fieldLabels != null) {
            value =
                if (savedAddress.fieldLabels.containsKey(key)) savedAddress.fieldLabels.get(key) else null
        } else {
            if (addressFormat != null &&
                addressFormat.prefill != null &&
                addressFormat.prefill.getBilling() != null &&
                addressFormat.prefill.getBilling().address != null
            ) {
                if (addressFormat.prefill.getBilling().address.containsKey(key)) {
                    value = addressFormat.prefill.getBilling().address.get(key)
                }
            }
        }
        return value
    }

    /**
     * Builds a multi-line text from the current inputs, one line per group in display order. A
     * single-field group contributes its text, and a multi-field group joins its non-empty texts
     * with ", ". Empty lines are dropped. Example: groups [a], [b, c], [d] with texts "x", "y",
     * "", "z" give "x\ny\nz". Needs a non-null addressFormat and display_fields.
     */
    fun buildDisplayAddress(): String {
        var result: String = ""
        var groups: List<Group>? = null
        if (isShipping) {
            if (addressFormat!!.display_fields.shipping != null) {
                groups = addressFormat.display_fields.shipping.groups
            }
        } else {
            if (addressFormat!!.display_fields.billing != null) {
                groups = addressFormat.display_fields.billing.groups
            }
        }
        // result is still empty at this point, so the builder starts empty.
        val text: StringBuilder = StringBuilder(result)
        if (groups != null) {
            for (group in groups) {
                var groupBuffer: String = ""
                if ("fields" == group.type) {
                    if (group.fields != null && !group.fields.isEmpty()) {
                        if (group.fields.size == 1) {
                            val fk: String = group.fields.get(0)
                            // A group key is matched to a shown field through fieldKeys. A key
                            // with no shown field contributes nothing.
                            for (key in layouts.keys) {
                                if (fieldKeys.containsKey(key)) {
                                    val keyValue: String? = fieldKeys.get(key)
                                    if (keyValue == fk) {
                                        val valueLayout: TextInputLayout? = layouts.get(key)
                                        // Unlike the multi-field branch, an empty single value is
                                        // taken as is here and dropped later by the isEmpty check
                                        // below.
                                        groupBuffer =
                                            valueLayout!!.getEditText()!!.getText().toString()
                                        break
                                    }
                                }
                            }
                        } else {
                            val groupItems: ArrayList<String> = ArrayList()
                            for (i in 0 until group.fields.size) {
                                val fk: String = group.fields.get(i)
                                for (key in layouts.keys) {
                                    if (fieldKeys.containsKey(key)) {
                                        val keyValue: String? = fieldKeys.get(key)
                                        if (keyValue == fk) {
                                            val valueLayout: TextInputLayout? = layouts.get(key)
                                            if (!TextUtils.isEmpty(
                                                    valueLayout!!.getEditText()!!.getText().toString()
                                                )
                                            ) {
                                                groupItems.add(
                                                    valueLayout.getEditText()!!.getText().toString()
                                                )
                                            }
                                            // The break stops searching once the key's field is
                                            // found, whether or not its text was empty.
                                            break
                                        }
                                    }
                                }
                            }
                            val separator: String = ", "
                            groupBuffer = TextUtils.join(separator, groupItems)
                        }
                    }
                }
                // Only non-empty lines are written, each followed by a newline.
                if (!TextUtils.isEmpty(groupBuffer)) {
                    text.append(groupBuffer).append("\n")
                }
            }
        }
        // trim removes the trailing newline after the last line, along with any leading or
        // trailing whitespace.
        result = text.toString().trim { it <= ' ' }
        return result
    }

    /**
     * Returns null for a null or unknown key, or when the format or its fields map is missing.
     */
    fun findField(key: String?): Field? {
        var f: Field? = null
        if (addressFormat != null && addressFormat.fields != null) {
            if (addressFormat.fields.containsKey(key)) {
                f = addressFormat.fields.get(key)
            }
        }
        return f
    }

    /**
     * List fields are set by key: the value is lowercased with Locale.ROOT, looked up among the
     * entries, and the first matching entry's label is shown. If no entry holds it, the text is
     * left unchanged. Other fields, and list fields without entries, receive the value as plain
     * text. Fields that are unknown or not shown only update valuesByField.
     */
    fun setFieldValue(field: Field?, value: String?) {
        valuesByField.put(field, value)
        if (field != null) {
            if (layouts.containsKey(field)) {
                val layout: TextInputLayout? = layouts.get(field)
                if (layout != null && layout.getEditText() != null) {
                    if (Field.Type.LIST == field.type) {
                        if (field.list != null && field.list.entries != null) {
                            for (item in field.list.entries) {
                                // Example: value "K" is looked up as "k", so with an entry {"k":
                                // "Alpha"} the input shows "Alpha". Entry keys are therefore
                                // matched only in lower case.
                                if (item.containsKey(value!!.lowercase(Locale.ROOT))) {
                                    layout.getEditText()!!
                                        .setText(
                                            item.get(value.lowercase(Locale.ROOT))
                                        )
                                    break
                                }
                            }
                        } else {
                            layout.getEditText()!!.setText(value)
                        }
                    } else {
                        layout.getEditText()!!.setText(value)
                    }
                }
            }
        }
    }

    /**
     * Null or empty keys are ignored. Any other key is resolved with findField and passed on, even
     * when it resolves to null.
     */
    fun setFieldValueByKey(key: String?, value: String?) {
        if (!TextUtils.isEmpty(key)) {
            val resultField: Field? = findField(
                key
            )
            setFieldValue(resultField, value)
        }
    }

    /**
     * width is MATCH_PARENT for a standalone field and 0 for a weighted member of a row; a null
     * weight means no weight is set. The key must exist in addressFormat.fields, because the field
     * is dereferenced with !!.
     */
    fun addFieldView(
        key: String,
        width: Int,
        value: String?,
        container: LinearLayout?,
        weight: Float?
    ) {
        val field: Field? = findField(key)
        val layout = TextInputLayoutWithEditText(activity)
        layout.getEditText()!!.setContentDescription(field!!.title)
        layout.setSmokeColor()

        // Registering here, before the initial value is applied below, lets setFieldValue find the
        // layout. Adding the same field twice replaces both map entries, so only the later view is
        // tracked.
        fieldKeys.put(field, key)
        layouts.put(field, layout)

        // max_length becomes a length filter, so text longer than that is cut off, whether typed
        // or set in code.
        if (field.max_length != null) {
            layout.getEditText()!!.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(field.max_length)))
        }
        // Phone and numerical fields both get the phone input class.
        if (Field.Type.PHONE == field.type) {
            layout.getEditText()!!.setInputType(InputType.TYPE_CLASS_PHONE)
        } else if (Field.Type.NUMERICAL == field.type) {
            layout.getEditText()!!.setInputType(InputType.TYPE_CLASS_PHONE)
        }

        layout.getEditText()!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // While the dispatcher's target activity shows its indicator view, any edit shows
            // shownOnEditView and hides hiddenOnEditView. This requires the listener to be a
            // CallbackDispatcher whose target is a BillingAddressActivity2.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (listener != null) {
                    layout.getEditText()!!.getText().toString()
                    val activity = (listener as CallbackDispatcher?)!!.target as BillingAddressActivity2
                    if(activity.binding!!.indicatorView.visibility == View.VISIBLE){
                        activity.binding!!.shownOnEditView.visibility = View.VISIBLE
                        activity.binding!!.hiddenOnEditView.visibility = View.GONE
                    }
                }
            }

            // After each change the full rule set is rechecked, any error on this input is
            // cleared, and the layout color is reset. A validation error therefore disappears as
            // soon as the user edits the field.
            override fun afterTextChanged(s: Editable) {
                updateDependentFields()
                layout.getEditText()!!.setError(null)
                layout.setSmokeColor()
            }
        }
        )

        // plain non optional field
        if (!field.required) {
            // Both required and optional fields use the title as hint; optional fields are
            // additionally marked by setOptional.
            layout.setHint(field.title)
            layout.setOptional()
        } else {
            layout.setHint(field.title)
        }

        // field format
        if (!TextUtils.isEmpty(field.mask)) {
            // Example: mask "XXXX XX" becomes "[_][_][_][_] [_][_]" for text fields and
            // "[0][0][0][0] [0][0]" for phone or numerical fields. validateFields later compares
            // the raw mask length, 7 here, with the text length.
            val maskTemplate: String = if (Field.Type.PHONE != field.type &&
                Field.Type.NUMERICAL != field.type
            ) "[_]" else "[0]"
            val maskFormat: String =
                field.mask.replace("X", maskTemplate) // X marks an input position in the mask

            // The watcher receives the format both as its main format and as a one-item list. Its
            // value callback does nothing.
            val maskList: ArrayList<String> = ArrayList()
            maskList.add(maskFormat)

            val editText: EditText = layout.getEditText()!!
            val watcher = MaskedTextWatcher(
                maskFormat,
                maskList, editText, MaskedTextWatcher.ValueListener { _, _, _ -> }
            )
            editText.addTextChangedListener(watcher)
            editText.setOnFocusChangeListener(watcher)
        }

        // keysets based field
        if (Field.Type.LIST == field.type) {
            // List fields with entries cannot be typed into. With the key listener removed, the
            // layout's click listener is the only way to change them. The text shown is the entry
            // label, not the key.
            if (field.list != null && field.list.entries != null) {
                layout.getEditText()!!.setKeyListener(null) // allow only source value editing
                layout.setOnClickListener(
                    MultiActionClickListener(
                        5,
                        this@AddressFormManager,
                        field,
                        key
                    )
                )
            }
        }

        // FieldFocusListener receives the manager, layout, field and key, so it can act on this
        // field when focus changes.
        layout.getEditText()!!.setOnFocusChangeListener(
            FieldFocusListener(
                this@AddressFormManager,
                layout,
                field,
                key
            )
        )

        // With a weight, the row divides its width among the fields. Without one, the width
        // argument alone sizes the field.
        var layoutParams: ViewGroup.MarginLayoutParams
        if (weight != null) {
            layoutParams = LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT, weight)
        } else {
            layoutParams = LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // Every field gets equal margins of 4 dp on all sides, converted to pixels by Util.dpToPx.
        val margin: Int = Util.dpToPx(activity, 4.0f)
        layoutParams.setMargins(margin, margin, margin, margin)
        layout.setLayoutParams(layoutParams)
        // This runs after the TextWatcher is attached, so a non-empty initial value already reruns
        // updateDependentFields, before this field's own rule has been added.
        if (!TextUtils.isEmpty(value)) {
            setFieldValueByKey(key, value)
        }

        // add dependencies so we can later alter state if required by rules
        if (field.enable_by_fields_and_values != null && !field.enable_by_fields_and_values.isEmpty()) {
            // force default state of layout to disabled, so that dependency can control it
            layout.setEnabled(false)

            // The field is disabled after its value was applied. It is enabled again only when
            // updateDependentFields runs, which happens at the end of initializeFields and after
            // every text change.
            dependencyRules.add(
                Pair(
                    field.enable_by_fields_and_values,
                    field
                )
            )
        }

        //add layout view to parent
        container!!.addView(layout)
    }

    /**
     * Does nothing for an unknown key or a field without an input. showErrorWithIcon also ignores
     * an empty message.
     */
    fun showFieldError(key: String?, message: String?) {
        val field: Field? = findField(key)
        if (field != null && layouts.containsKey(field)) {
            val layout = layouts.get(field) as TextInputLayoutWithEditText?
            showError(activity, layout, message)
        }
    }

    /**
     * Returns one entry per shown field under its key. The value is the typed text, or for list
     * fields with entries the key whose label equals the text exactly, with "" when no label
     * matches. Example: text "Alpha" with entry {"k": "Alpha"} gives "k". A field without an edit
     * text maps to "".
     */
    fun collectFormValues(): HashMap<String, String> {
        val result: HashMap<String, String> = HashMap()

        for (field in layouts.keys) {
            val layout: TextInputLayout? = layouts.get(field)
            var `val`: String = ""
            if (layout != null && layout.getEditText() != null) {
                val text: String = layout.getEditText()!!.getText().toString()
                if (Field.Type.LIST == field.type) {
                    // list fields show the label; store the matching key
                    if (field.list != null && field.list.entries != null) {
                        // All entries are scanned. If several labels match, the last matching key
                        // wins, because break only leaves the inner loop.
                        for (item in field.list.entries) {
                            val keys: Set<String> = item.keys
                            for (k in keys) {
                                if (item.get(k) == text) {
                                    `val` = k
                                    break
                                }
                            }
                        }
                    } else {
                        `val` = text
                    }
                } else {
                    `val` = text
                }
            }
            // The key comes from fieldKeys, which addFieldView fills together with layouts, so
            // each field here has a key.
            result.put(fieldKeys.get(field)!!, `val`)
        }

        return result
    }

    /**
     * Works like collectFormValues for a single field, but returns null instead of "" when a list
     * label matches no key, and null for unknown or unshown fields.
     */
    fun getSelectedListKey(key: String?): String? {
        val field: Field? = findField(key)
        if (field != null && layouts.containsKey(field)) {
            val layout: TextInputLayout? = layouts.get(field)
            if (layout != null && layout.getEditText() != null) {
                val buffer: String = layout.getEditText()!!.getText().toString()
                // find correspondent item and value
                if (Field.Type.LIST == field.type) { // list style field, edit text contains value at display time
                    if (field.list != null && field.list.entries != null) {
                        for (item in field.list.entries) {
                            for (k in item.keys) {
                                if (item.get(k) == buffer) {
                                    return k
                                }
                            }
                        }
                        return null
                    }
                }
                // Non-list fields, and list fields without entries, return the raw text.
                return buffer
            }
        }
        return null
    }

    /**
     * Clears every error first, then flags each enabled required field that is empty or whose text
     * length differs from its mask length; for example, mask "XXXX XX" requires exactly 7
     * characters. Returns true when at least one field was flagged, so true means the form is not
     * ready.
     */
    fun validateFields(): Boolean {
        var containsMissingElements: Boolean = false

        for (field in layouts.keys) {
            val layout = layouts.get(field) as TextInputLayoutWithEditText
            layout.getEditText()!!.setError(null)

            var `val`: String? = null
            if (layout.getEditText() != null && layout.getEditText()!!.getText() != null) {
                `val` = layout.getEditText()!!.getText().toString()
            }
            // Disabled inputs, such as fields switched off by dependency rules, are neither
            // required nor length checked.
            if (!layout.getEditText()!!.isEnabled()) {
                // ignore disabled edit texts, they do not allow input
            } else if (field!!.required) {
                if (TextUtils.isEmpty(`val`)) {
                    // The required message comes from R.string.required. The format message
                    // receives the raw mask as its argument.
                    showError(activity, layout, activity.getString(R.string.required))
                    containsMissingElements = true
                } else if (!TextUtils.isEmpty(field.mask)) {
                    // Only the length is compared, not which characters stand at each position.
                    if (field.mask.length != `val`!!.length) {
                        showError(
                            activity, layout, activity.getString(
                                R.string.error_required_format,
                                field.mask
                            )
                        )
                        containsMissingElements = true
                    }
                }
            }
        }
        return containsMissingElements
    }

    companion object {
        val DEFAULT_VALUE: Int = 0

        /** Shows message on field, an input of the address form in container. */
        @JvmStatic
        fun showFieldError(container: android.view.View, field: TextInputLayoutWithEditText?, message: String?) {
            showError(container.context, field, message)
        }

        /**
         * Shows the message with the warning icon resource.
         */
        @JvmStatic
        fun showError(context: Context, text: TextInputLayoutWithEditText?, s: String?) {
            showErrorWithIcon(context, text, s, R.drawable.ic_warning_24)
        }

        /**
         * Nothing is shown for a null layout, a layout without an edit text, or a null or empty
         * message. The message is set in the medium font across its full length.
         */
        @JvmStatic
        fun showErrorWithIcon(context: Context, text: TextInputLayoutWithEditText?, s: String?, icon: Int?) {
            if (text != null && text.getEditText() != null && !TextUtils.isEmpty(s)) {
                val builder = SpannableStringBuilder(s)
                builder.setSpan(
                    SpannableTextView.CustomTypefaceSpan(FontLoader.getFont(context, R.font.graphik_medium)),
                    0,
                    s!!.length,
                    33
                )
                try {
                    // Bounds are set to the icon's intrinsic size, because EditText.setError with
                    // a drawable needs bounds to draw it. If the icon cannot be created, the catch
                    // shows the message without an icon.
                    val drawable = VectorDrawableCompat.create(context.getResources(), icon!!, null)!!
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight())
                    text.getEditText()!!.setError(builder, drawable)
                } catch (e: Exception) {
                    // fall back to an error without icon
                    text.getEditText()!!.setError(builder)
                }
                // The layout color changes in both paths, with or without the icon.
                text.setRubyColor()
            }
        }

        /**
         * Sends the back event with two durations in milliseconds: time since
         * "activity_start_time", written by markActivityStart, and time since
         * "checkout_flow_start_time". A missing timestamp reads as 0, so the duration then equals
         * the current epoch time. Type is "Club" only when there is no cart backend.
         */
        @JvmStatic
        fun trackBackButton(parent: String?, nextScreen: String?, cartBackend: CartBackend?) {
            val type: String? = if (cartBackend == null) "Club" else null
            Analytics.getInstance().track(
                Analytics.Event.CHECKOUT_FLOW_BUTTON_BACK,
                "Parent",
                parent,
                "Next screen",
                nextScreen,
                "Screen - Spent time",
                System.currentTimeMillis() - CoreApplication.instance.sharedPrefs().getLong("activity_start_time", 0L),
                "Flow - Spent time",
                System.currentTimeMillis() - CoreApplication.instance.sharedPrefs().getLong("checkout_flow_start_time", 0L),
                "Type",
                type
            )
        }

        /**
         * Applies the same type rule as trackBackButton and forwards to trackNextButton.
         */
        @JvmStatic
        fun trackNextFromBackend(parent: String?, nextScreen: String?, cartBackend: CartBackend?) {
            trackNextButton(parent, nextScreen, if (cartBackend == null) "Club" else null)
        }

        /**
         * Sends the same payload as trackBackButton under the next button event, with the type
         * passed in directly.
         */
        @JvmStatic
        fun trackNextButton(parent: String?, nextScreen: String?, type: String?) {
            Analytics.getInstance().track(
                Analytics.Event.CHECKOUT_FLOW_BUTTON_NEXT,
                "Parent",
                parent,
                "Next screen",
                nextScreen,
                "Screen - Spent time",
                System.currentTimeMillis() - CoreApplication.instance.sharedPrefs().getLong("activity_start_time", 0L),
                "Flow - Spent time",
                System.currentTimeMillis() - CoreApplication.instance.sharedPrefs().getLong("checkout_flow_start_time", 0L),
                "Type",
                type
            )
        }

        /**
         * Starts the confirm screen for a result with request code 1002. It passes the errors as a
         * JSON string (Gson writes a null list as "null"), the multi-line text from
         * buildDisplayAddress, the address type and the launch source. The cart id is added only
         * when present.
         */
        @JvmStatic
        fun startConfirmAddress(
            manager: AddressFormManager,
            errors: List<*>?,
            shoppingCartId: Long?,
            isShipping: Boolean,
            launchedFrom: String?
        ) {
            val activity: ComponentActivity = manager.activity
            val confirmIntent = Intent(activity, ConfirmAddressActivity::class.java)
            confirmIntent.putExtra("ARG_VALIDATE_FIELD_ERROR_LIST", Gson().toJson(errors))
            confirmIntent.putExtra("ARG_DISPLAY_ADDRESS", manager.buildDisplayAddress())
            if (shoppingCartId != null) {
                confirmIntent.putExtra("ARG_SHOPPING_CART_ID", shoppingCartId)
            }
            confirmIntent.putExtra("ARG_IS_SHIPPING", isShipping)
            confirmIntent.putExtra("ARG_LAUNCHED_FROM", launchedFrom)
            activity.startActivityForResult(confirmIntent, 1002)
        }

        /**
         * Stores the current time under "activity_start_time"; the track methods subtract it.
         * apply() writes the value in the background.
         */
        @JvmStatic
        fun markActivityStart() {
            val preferences: SharedPreferences = CoreApplication.instance.sharedPrefs()
            preferences.edit().putLong("activity_start_time", System.currentTimeMillis()).apply()
        }

        /**
         * Launches the delivery address screen with request code 1003. The cart id and
         * subscription id are added only when non-null, and the address entry is passed as
         * Serializable.
         */
        @JvmStatic
        fun startDeliveryAddressActivity(
                activity: AppCompatActivity,
                selectedCountryCode: String?,
                currencyCode: String?,
                shoppingCartId: Long?,
                ixdaTixId: Long?,
                addressEntry: CheckoutForm?,
                bottleAddressMap: Map<String, String?>?,
                actionOrLocation: String?,
                isAutoLocationPrefill: Boolean
        ) {
            val deliveryAddressIntent: Intent = Intent(activity, DeliveryAddressActivity::class.java)
            deliveryAddressIntent.putExtra("countryCode", selectedCountryCode)
            deliveryAddressIntent.putExtra("CurrencyCode", currencyCode)
            if (shoppingCartId != null) {
                deliveryAddressIntent.putExtra(
                    "ARG_SHOPPING_CART_ID",
                    shoppingCartId
                )
            }
            if (ixdaTixId != null) {
                deliveryAddressIntent.putExtra(
                    "wine_club_id", ixdaTixId
                )
            }

            // pass current address as "intent data" so field filling can be marched easily
            deliveryAddressIntent.putExtra(
                "ARG_ADDRESS_INTENT_DATA",
                addressEntry as Serializable?
            )

            // optional prefill values, and whether they come from the location
            if (bottleAddressMap != null) {
                // The prefill map is passed as JSON. The location flag is sent only together with
                // a map, so without a map the receiver gets no flag.
                deliveryAddressIntent.putExtra(
                    "ARG_ADDRESS_PREFILL",
                    Gson().toJson(bottleAddressMap)
                )
                deliveryAddressIntent.putExtra(
                    "ARG_ADDRESS_LOCATION_PREFILL",
                    isAutoLocationPrefill
                )
            }
            deliveryAddressIntent.putExtra(
                "ARG_LAUNCHED_FROM",
                actionOrLocation
            )
            activity.startActivityForResult(
                deliveryAddressIntent,
                1003
            )
        }

        /**
         * Opens the delivery screen for a subscription, taking the country from its shipping
         * address and the currency from its selected option. It passes no cart id and no prefill
         * map, and builds the address data with buildAddressData.
         */
        @JvmStatic
        fun openDeliveryAddressForIxdaTix(
                activity: AppCompatActivity,
                ixdaTixSubscriptionId: Long?,
                subscriptionInfo: IxdaTixSubscriptionInfo
        ) {
            startDeliveryAddressActivity(
                activity,
                subscriptionInfo.shippingAddress.get("country"),
                subscriptionInfo.selectedOption.currencyCode.getCurrencyCode(),
                null,
                ixdaTixSubscriptionId,
                buildAddressData(subscriptionInfo),
                null,
                "Wine Club Subscription Management",
                false
            )
        }

        /**
         * Works like the delivery variant but for billing. The country also comes from the
         * shipping address, and paymentIssue is passed through.
         */
        @JvmStatic
        fun openBillingAddressForSubscription(
                activity: AppCompatActivity,
                subscriptionInfo: IxdaTixSubscriptionInfo,
                paymentIssue: Boolean
        ) {
            startBillingAddressActivity(
                activity,
                subscriptionInfo.shippingAddress.get("country"),
                subscriptionInfo.selectedOption.currencyCode.getCurrencyCode(),
                null,
                buildAddressData(subscriptionInfo),
                "Subscription management",
                paymentIssue
            )
        }

        /**
         * Launches the billing address screen with request code 1004. Unlike the delivery launch,
         * it sends no subscription id or prefill map but adds the payment issue flag.
         */
        @JvmStatic
        fun startBillingAddressActivity(
                activity: AppCompatActivity,
                selectedCountryCode: String?,
                currencyCode: String?,
                shoppingCartId: Long?,
                addressEntry: CheckoutForm?,
                actionOrLocation: String?,
                isPaymentIssue: Boolean
        ) {
            val billingAddressIntent: Intent = Intent(activity, BillingAddressActivity::class.java)
            billingAddressIntent.putExtra("countryCode", selectedCountryCode)
            billingAddressIntent.putExtra("CurrencyCode", currencyCode)
            if (shoppingCartId != null) {
                billingAddressIntent.putExtra(
                    "ARG_SHOPPING_CART_ID",
                    shoppingCartId
                )
            }
            billingAddressIntent.putExtra(
                "ARG_ADDRESS_INTENT_DATA",
                addressEntry as Serializable?
            )
            billingAddressIntent.putExtra(
                "ARG_LAUNCHED_FROM",
                actionOrLocation
            )
            billingAddressIntent.putExtra("payment_issue", isPaymentIssue)
            activity.startActivityForResult(
                billingAddressIntent,
                1004
            )
        }

        /**
         * Copies the subscription's shipping address into fieldErrors, the map getShippingPrefill
         * reads from a saved address. The card brand, expiry and last four digits go into a new
         * Customer.
         */
        @JvmStatic
        fun buildAddressData(subscriptionInfo: IxdaTixSubscriptionInfo): CheckoutForm {
            val address: CheckoutForm = CheckoutForm()
            address.fieldErrors = HashMap<String, String?>()
            for (key in subscriptionInfo.shippingAddress.keys) {
                address.fieldErrors.put(key, subscriptionInfo.shippingAddress.get(key))
            }
            address.customer = Customer()
            address.customer.brand = subscriptionInfo.payment.brand
            address.customer.expMonth = subscriptionInfo.payment.expMonth
            address.customer.expYear = subscriptionInfo.payment.expYear
            address.customer.last4 = subscriptionInfo.payment.last4
            return address
        }

        /**
         * Removes any earlier dialog with the same tag in the same transaction, so a second call
         * replaces the first instead of stacking. Adding the transaction to the back stack lets
         * back pop it. The instruction may be null.
         */
        @JvmStatic
        fun showDeliveryInstructionsDialog(activity: AppCompatActivity, instruction: String?) {
            val transaction: FragmentTransaction =
                activity.getSupportFragmentManager()
                    .beginTransaction()
            val prev: Fragment? =
                activity.getSupportFragmentManager()
                    .findFragmentByTag("AddDeliveryInstructionsDialogFragment")
            if (prev != null) {
                transaction.remove(prev)
            }
            transaction.addToBackStack(null)
            val dialogFragment =
                AddDeliveryInstructionsDialogFragment()
            val arguments = Bundle()
            arguments.putString("delivery_instructions_text", instruction)
            dialogFragment.setArguments(arguments)
            dialogFragment.show(
                transaction,
                "AddDeliveryInstructionsDialogFragment"
            )
        }

        /**
         * Returns the prefill status of the address data
         * Possible status:
         *
         * "None" – no usable prefill data
         * "Partial-Shipping" – a validated shipping prefill only
         * "Full" – valid shipping and billing prefill and a complete billing card
         */
        @JvmStatic
        fun getPrefillStatus(addressData: AddressFormat?): String {
            // "Full" is checked first, so data that is both complete and validated reports "Full".
            // "Partial-Shipping" depends only on the validated flag, not on isShippingValid.
            return if (hasValidPrefill(addressData) && hasBillingCard(addressData)) "Full"
            else if (addressData != null && addressData.prefill != null && addressData.prefill.getShipping() != null && addressData.prefill.getShipping().validated) "Partial-Shipping"
            else "None"
        }

        /**
         * Checks whether the shipping prefill holds a value for every required displayed
         * shipping field
         * @param addressData to check validity for prefil
         */
        @JvmStatic
        fun isShippingValid(addressData: AddressFormat?): Boolean {
            // Returns false for a null format, a missing fields map, or a missing or empty
            // shipping address.
            if (addressData == null) {
                return false
            }
            if (addressData.fields == null) {
                return false
            }
            if (addressData.prefill == null || addressData.prefill.getShipping() == null ||
                addressData.prefill.getShipping().address == null ||
                addressData.prefill.getShipping().address.isEmpty()
            ) {
                return false
            }

            // we start from display fields, not prefill. Display shows that what the user has to
            // validate. So we cross check that what formats require with information we have from
            // prefill
            var fieldKeys: ArrayList<String?>? = null
            if (addressData.display_fields != null) {
                val shippingGroups: List<Group?>? =
                    if (addressData.display_fields.shipping != null) addressData.display_fields.shipping.groups else null
                if (shippingGroups != null) {
                    // Without display groups, fieldKeys stays null and validateRequiredFields
                    // returns true, so any non-empty prefill then counts as valid.
                    fieldKeys = collectFieldNames(shippingGroups as ArrayList<Group?>?)
                }
            }
            return validateRequiredFields(addressData, fieldKeys, addressData.prefill.getShipping().address)
        }

        /**
         * Checks whether the billing prefill holds a value for every required displayed
         * billing field
         */
        @JvmStatic
        fun isBillingValid(addressData: AddressFormat?): Boolean {
            if (addressData == null) {
                return false
            }
            if (addressData.fields == null) {
                return false
            }
            if (addressData.prefill == null || addressData.prefill.getBilling() == null ||
                addressData.prefill.getBilling().address == null ||
                addressData.prefill.getBilling().address.isEmpty()
            ) {
                return false
            }

            // we start from display fields, not prefill. Display shows that what the user has to
            // validate. So we cross check that what formats require with information we have from
            // prefill
            var fieldKeys: ArrayList<String?>? = null
            if (addressData.display_fields != null) {
                val billingGroups: List<Group?>? =
                    if (addressData.display_fields.billing != null) addressData.display_fields.billing.groups else null
                if (billingGroups != null) {
                    // Same rule as for shipping: without billing groups, fieldKeys stays null,
                    // which validateRequiredFields accepts.
                    fieldKeys = collectFieldNames(billingGroups as ArrayList<Group?>?)
                }
            }
            return validateRequiredFields(addressData, fieldKeys, addressData.prefill.getBilling().address)
        }

        /**
         * Checks whether the billing prefill holds a complete card: brand, expiry month and year
         * and last four digits.
         */
        @JvmStatic
        fun hasBillingCard(addressData: AddressFormat?): Boolean {
            // Both expiry parts must be positive after toInt, and brand and last4 must be
            // non-empty. A missing customer gives false.
            if (addressData != null &&
                addressData.prefill != null &&
                addressData.prefill.getBilling() != null
            ) {
                val customer: Customer? = addressData.prefill.getBilling().customer
                if (customer != null &&
                    !TextUtils.isEmpty(customer.brand) &&
                    customer.expMonth.toInt() > 0 &&
                    customer.expYear.toInt() > 0 &&
                    !TextUtils.isEmpty(customer.last4)
                ) {
                    return true
                }
            }
            return false
        }

        /**
         * Checks whether both the shipping and the billing prefill are complete.
         */
        @JvmStatic
        fun hasValidPrefill(addressData: AddressFormat?): Boolean {
            // Billing is checked only when shipping passes.
            return isShippingValid(addressData) && isBillingValid(addressData)
        }

        /**
         * Collects field names from a groups and return complete list along groups
         */
        @JvmStatic
        fun collectFieldNames(groups: ArrayList<Group?>?): ArrayList<String?>? {
            // Always returns a non-null list, empty for null or empty groups. Keys keep group
            // order and duplicates; for example, groups [a], [b, c] give [a, b, c].
            val result: ArrayList<String?> = ArrayList<String?>()
            if (groups != null && !groups.isEmpty()) {
                for (group in groups) {
                    if ("fields" == group!!.type) {
                        if (group.fields != null && !group.fields!!.isEmpty()) {
                            for (j in group.fields!!.indices) {
                                result.add(group.fields!!.get(j))
                            }
                        }
                    }
                }
            }
            return result
        }

        /**
         * Validates the required fields against the corresponding fields in the address format
         * Required fields whose dependency conditions are not met are skipped
         * @param addressFormat The address format holding field definitions
         * @param fieldKeys The list of fields that must have values in order to consider the data valid
         * @param addressData The actual data that will be used to populate text edits etc
         * @return false if a required field in effect has no value, true otherwise
         */
        @JvmStatic
        fun validateRequiredFields(
            addressFormat: AddressFormat,
            fieldKeys: ArrayList<String?>?,
            addressData: HashMap<String?, String?>
        ): Boolean {
            // A null or empty key list, or empty data, makes the check pass rather than fail.
            if (fieldKeys != null && !fieldKeys.isEmpty() &&
                addressFormat != null &&
                addressData != null && !addressData.isEmpty()
            ) {
                for (fieldKey in fieldKeys) {
                    var f: Field? = null
                    if (addressFormat.fields.containsKey(fieldKey)) {
                        f = addressFormat.fields.get(fieldKey)
                    }
                    // Keys missing from the format and fields that are not required are not
                    // checked.
                    if (f != null && f.required) {
                        // the field only counts when all of its dependency conditions are met
                        var dependencyMatch: Boolean = true
                        // Example: required field "b" enabled by {field "a", values ["x"]}. Data
                        // {a: "x", b: ""} gives false, while data {a: "y"} skips b. The comparison
                        // is exact and case sensitive, unlike the lowercased labels in
                        // updateDependentFields.
                        if (f.enable_by_fields_and_values != null && !f.enable_by_fields_and_values.isEmpty()) {
                            for (dependency in f.enable_by_fields_and_values) {
                                var df: Field? = null
                                if (addressFormat.fields != null && addressFormat.fields.containsKey(dependency.field)) {
                                    df = addressFormat.fields.get(dependency.field)
                                }
                                // A condition on a field the format lacks, or a field absent from
                                // the data, puts the field out of effect. updateDependentFields
                                // instead skips such conditions.
                                if (df == null || !addressData.containsKey(dependency.field)) {
                                    dependencyMatch = false
                                    break
                                }
                                if (dependency.values == null || dependency.values.isEmpty() ||
                                    !ArrayList<String?>(dependency.values).contains(
                                        addressData.get(
                                            dependency.field
                                        )
                                    )
                                ) {
                                    dependencyMatch = false
                                    break
                                }
                            }
                        }
                        if (dependencyMatch) {
                            // Stops at the first required field in effect whose value is missing,
                            // after logging its key.
                            if (TextUtils.isEmpty(addressData.get(fieldKey))) {
                                Log.w("b", "Required data is missing for key: " + fieldKey)
                                return false
                            }
                        }
                    }
                }
                // Reached when every required field in effect has a value.
                return true
            }
            return true
        }

        /**
         * Returns the key of the field whose stripe prefill mapping is the given mapping field.
         * A format whose fields declare no stripe mapping for it is searched by meaning: the
         * field named like the mapping ("postal_code" for POSTAL_CODE), or else the field that
         * declares that mapping. Null for a null format or when no field matches.
         */
        @JvmStatic
        fun findFieldKeyForMapping(
            addressFormat: AddressFormat?,
            mappingField: AddressMappingField
        ): String? {
            if (addressFormat == null) return null
            if (addressFormat.fields != null) {
                // Only the first app_stripe entry of each field is compared. When several fields
                // match, the iteration order of the fields map decides which key is returned.
                for (key in addressFormat.fields.keys) {
                    val field: Field? = addressFormat.fields.get(key)
                    if (field!!.external_prefills != null) {
                        if (field.external_prefills.app_stripe != null &&
                            mappingField == field.external_prefills.app_stripe.get(0)
                        ) {
                            return key
                        }
                    }
                }
                // The enum name is lowercased with Locale.ROOT, so the key looked up does not
                // depend on the device language.
                val name = mappingField.name.lowercase(Locale.ROOT)
                if (addressFormat.fields.containsKey(name)) {
                    return name
                }
                for ((key, field) in addressFormat.fields) {
                    if (field != null && name.equals(field.mapping, ignoreCase = true)) {
                        return key
                    }
                }
            }
            return null
        }

        /**
         * Returns false as soon as the format maps a street key whose value in displayAddress is
         * empty. Otherwise the two maps are compared by content, so a differing value, or a key
         * present in only one map, counts as a change. All enum constants are resolved, but only
         * STREET is acted on.
         */
        @JvmStatic
        fun isAddressChanged(
            addressFormat: AddressFormat,
            displayAddress: Map<String?, String?>,
            billingAddress: HashMap<String?, String?>
        ): Boolean {
            val fields: MutableSet<AddressMappingField> =
                EnumSet.allOf(AddressMappingField::class.java)

            // an empty street value means the address is not treated as changed
            for (field in fields) {
                val key: String? = findFieldKeyForMapping(addressFormat, field)
                if (AddressMappingField.STREET == field) {
                    if (key != null) {
                        if (TextUtils.isEmpty(displayAddress.get(key))) return false
                    }
                }
            }

            // so if we are to this point then we have street and it has some value, just raise flag
            // when values are differ
            return displayAddress != billingAddress
        }

        /**
         * Returns the prefetched value of the named field; for list fields the label of the
         * matching list key, or an empty string when no key matches
         */
        @JvmStatic
        fun resolveListValue(
            addressFormat: AddressFormat,
            name: String,
            billingPrefetch: HashMap<String, String>
        ): String? {
            // Returns "" when the field is unknown or the prefetch map is empty. For list fields
            // with entries it returns the label of the matching key, or "" when none matches.
            // Other fields return the raw prefetch value, which is null when the name is absent.
            var result: String? = ""
            if (addressFormat.fields != null && addressFormat.fields.containsKey(name)) {
                if (!billingPrefetch.isEmpty()) {
                    val field: Field? = addressFormat.fields.get(name)
                    val value: String? = billingPrefetch.get(name)
                    if (Field.Type.LIST == field!!.type) {
                        if (field.list != null && field.list.entries != null) {
                            for (mapping in field.list.entries) {
                                val keys: Set<String> = mapping.keys
                                for (key in keys) {
                                    if (key == value) {
                                        // break only leaves the inner loop, so a later entry with
                                        // the same key overwrites the result.
                                        result = mapping.get(key)
                                        break
                                    }
                                }
                            }
                            return result
                        }
                    }
                    result = value
                }
            }
            return result
        }
    }
}
