/*
 * Forwards LiveData changes to many screens through one Observer class, where an integer kind
 * chosen at construction decides what happens to each new value. On each change, onChanged casts
 * the stored target to the type that kind expects and casts the value the same way. It then
 * updates that screen's views, fields, adapters or fragments, or runs the screen's own library
 * observer by reflection through invokeLibraryObserver. Kind 16 builds the billing address form
 * and decides from the saved form values whether the "same as delivery" checkbox is shown and
 * ticked. The file-level suppression lets this code use members Kotlin would otherwise hide from
 * it. LiveDataObserverHandle keeps one of these observers together with its LiveData so it can be
 * removed later.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.observers

import android.os.Bundle
import android.os.RemoteException
import android.text.TextUtils
import android.view.View
import com.soltator.CoreApplication

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.room.m_2

import app.checkout4.AddressFormManager

import analytics.Analytics

import retrofit2.Response

import app.checkout3.BillingAddressActivity2


import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.stripe.android.PaymentSession
import com.stripe.android.PaymentSessionData
import com.stripe.android.googlepaylauncher.GooglePayLauncherResult
import com.stripe.android.googlepaylauncher.StripeGooglePayActivity
import com.stripe.android.paymentsheet.PaymentOptionsActivity
import com.stripe.android.paymentsheet.PaymentSheetActivity
import com.stripe.android.stripe3ds2.views.ChallengeFragment
import com.stripe.android.view.AddPaymentMethodActivity
import com.stripe.android.view.PaymentAuthWebViewActivity
import com.stripe.android.view.PaymentMethodsActivity
import com.soltator.activities.BaseGooglePayActivity
import com.soltator.activities.FriendsListActivity
import com.soltator.activities.RankActivity
import com.soltator.activities.RecommendedFeaturedUsersActivity
import com.soltator.activities.SearchWineActivity
import com.soltator.activities.WineryDetailsActivity
import com.soltator.checkout.R as CheckoutR
import com.soltator.databasemanager.vivinomodels.Winery
import com.soltator.fragments.DecimalReviewFragment
import com.soltator.fragments.ProfileFragment2
import com.soltator.jsonModels.IxdaTix
import com.soltator.jsonModels.address.AddressFormat
import com.soltator.elbevik.OrderHistoryEmptyFragment
import com.soltator.elbevik.OrderHistoryOverviewFragment
import com.soltator.elbevik.R as ElbeVikR
import com.soltator.elbevik.activities.OrderHistoryActivity
import com.soltator.elbevik.activities.IxdaTixPreviewBaseActivity
import com.soltator.profile.UserProfileActivity
import com.soltator.restmanager.vivinomodels.ExploreResult
import com.soltator.restmanager.vivinomodels.PickupLocations
import com.soltator.viewModels.ReviewViewModel


import app.dispatch.CallbackDispatcher

import app.listeners.CheckedChangeDispatcher

import app.locationpicker.LocationPickerMapFragment

import com.google.android.gms.maps.model.Marker

import app.paging.PagingState

import androidx.paging.PagedList


import app.ui.ScanningFragmentInjector

import app.fragments.callbacks.ReviewActionsFragment2


import app.ui2.Result
import ui.SnackbarUtils

import app.util.ViewFinder

import app.orders.IxdaTixSellingPointsAdapter


import java.math.BigDecimal
import java.util.Locale

import soltator.web.app.R

/**
 * Holds a target and a kind that must match: each branch casts target to one type, so a mismatched
 * pair throws ClassCastException on the first change. Kinds 0 to 20 have their own branches, and
 * any other kind falls to the UserProfileActivity branch.
 */
class DispatchingObserver(val target: Any, val kind: Int) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        // LiveData calls observers on the main thread, so every branch below may touch views
        // directly.
        when (kind) {
            // Kind 0 also forwards null values as null; setValue needs the main thread, which
            // holds because observers are called there.
            0 -> {
                // A source feeding a LiveData: the value is passed straight on.
                @Suppress("UNCHECKED_CAST")
                (target as androidx.lifecycle.MutableLiveData<Any?>).setValue(t)
            }
            // Kind 1 reads the session's private field named listener. When that field holds null,
            // the ?. call skips the notification and the cast of the value is never evaluated.
            1 -> {
                target as PaymentSession
                // The session's data observer: its private listener hears the new data.
                (target.javaClass.getDeclaredField("listener").apply { isAccessible = true }
                    .get(target) as PaymentSession.PaymentSessionListener?)
                    ?.onPaymentSessionDataChanged(t as PaymentSessionData)
            }
            // Kind 2 looks the method up by exact name and parameter type on every change.
            // getDeclaredMethod throws NoSuchMethodException if the activity has no such method,
            // and invoke wraps anything the handler throws in InvocationTargetException.
            2 -> {
                target as StripeGooglePayActivity
                // The activity's own private result handler, reached by reflection.
                target.javaClass.getDeclaredMethod("finishWithResult", GooglePayLauncherResult::class.java)
                    .apply { isAccessible = true }
                    .invoke(target, t as GooglePayLauncherResult)
            }
            // Kinds 3, 4, 6, 7 and 8 pass invokeLibraryObserver the class name of that screen's
            // own observer. The name must resolve at runtime, or Class.forName throws
            // ClassNotFoundException.
            3 -> {
                target as PaymentOptionsActivity
                // The activity's error-message observer (shows the message under the sheet).
                invokeLibraryObserver(target, "com.stripe.android.paymentsheet.PaymentOptionsActivity\$onCreate\$3", t as String?)
            }
            // Kinds 4, 7 and 8 cast to the non-null Boolean, so a null value throws before the
            // library observer is built.
            4 -> {
                target as PaymentSheetActivity
                // The activity's processing observer (enables the Link and Google Pay buttons).
                invokeLibraryObserver(target, "com.stripe.android.paymentsheet.PaymentSheetActivity\$onCreate\$9", t as Boolean)
            }
            // Kind 5 calls a static method, so invoke gets null as its receiver, the fragment as
            // the first argument and the submitted text, which must be non-null, as the second.
            5 -> {
                target as ChallengeFragment
                // The fragment's own private observer of the submitted challenge text.
                ChallengeFragment::class.java.getDeclaredMethod("onViewCreated\$lambda-0", ChallengeFragment::class.java, String::class.java)
                    .apply { isAccessible = true }
                    .invoke(null, target, t as String)
            }
            // Kind 6 passes the value uncast, so whatever the LiveData holds reaches the library
            // observer as it is.
            6 -> {
                target as AddPaymentMethodActivity
                // The activity's observer of the created payment method (finishes with it, or
                // shows the error).
                invokeLibraryObserver(target, "com.stripe.android.view.AddPaymentMethodActivity\$createPaymentMethod\$1", t)
            }
            7 -> {
                target as PaymentAuthWebViewActivity
                // The activity's progress-bar observer.
                invokeLibraryObserver(target, "com.stripe.android.view.PaymentAuthWebViewActivity\$onCreate\$1", t as Boolean)
            }
            8 -> {
                target as PaymentMethodsActivity
                // The activity's progress observer.
                invokeLibraryObserver(target, "com.stripe.android.view.PaymentMethodsActivity\$onCreate\$3", t as Boolean)
            }
            // Kind 9 shows the loading view only while the state is RUNNING; SUCCESSFUL, FAILED
            // and null all hide it. Calling equals on the constant keeps a null state from
            // throwing.
            9 -> {
                target as BaseGooglePayActivity
                val pagingState = t as PagingState?
                if (PagingState.RUNNING.equals(pagingState)) {
                    target.getLoadingView().setVisibility(View.VISIBLE)
                } else {
                    target.getLoadingView().setVisibility(View.GONE)
                }
            }
            // Kind 10 does nothing for a null callback. For a non-null one, pendingFragment is
            // attached unless the fragment currently shown is a DecimalReviewFragment.
            10 -> {
                target as ScanningFragmentInjector
                val callback = t as ReviewViewModel.ActionCallback?
                if (callback != null) {
                    if (target.currentFragment() !is DecimalReviewFragment) {
                        target.attachFragment(target.pendingFragment)
                    }
                }
            }
            // Kind 11's unchecked cast only checks that the value is a List, not its element
            // types; a null value throws here.
            11 -> {
                target as FriendsListActivity
                @Suppress("UNCHECKED_CAST")
                val friends = t as List<Nothing>
                target.showFriendsList(friends, true)
            }
            // Kind 12 calls onLoadFinished once a load ends, either SUCCESSFUL or FAILED; RUNNING
            // and null states call nothing.
            12 -> {
                target as RankActivity
                val pagingState = t as PagingState?
                if (PagingState.SUCCESSFUL.equals(pagingState) || PagingState.FAILED.equals(
                        pagingState
                    )
                ) {
                    target.rankViewModel.onLoadFinished()
                }
            }
            // Kind 13's cast checks only that the value is a PagedList or null, not its element
            // type.
            13 -> {
                target as RecommendedFeaturedUsersActivity
                // Hand the new list to the adapter's differ through the public submitList: it bumps
                // the generation, detaches the old list's callbacks, inserts a first list whole,
                // clears on null, and otherwise diffs the two snapshots on the background executor.
                @Suppress("UNCHECKED_CAST")
                target.adapter.submitList(t as PagedList<com.soltator.databasemanager.vivinomodels.User>?)
            }
            // Kind 14 updates facets only for a Result.Success with a non-null body. A failure, a
            // null result or a null body leaves the previous facets, and a body that is not an
            // ExploreResult throws on the cast.
            14 -> {
                target as SearchWineActivity
                val result = t as Result<*>?
                if (result is Result.Success<*>) {
                    result.body?.let { target.facets = (it as ExploreResult).facets }
                }
            }
            // Kind 15 stores the delivered winery as it is, null included.
            15 -> {
                target as WineryDetailsActivity
                target.winery = t as Winery?
            }
            // Kind 16 receives the address format for the selected country. The loading indicator
            // is hidden first, for success and failure alike.
            16 -> {
                target as BillingAddressActivity2
                val result = t as Result<*>?
                target.showLoading(false)
                if (result is Result.Success<*>) {
                    val addressFormat = result.body as AddressFormat?
                    val selectedCountry = target.selectedCountry;
                    // Each successful result replaces the form manager with a new one. The
                    // intent's address data is passed in only while the selected country equals
                    // the initial one, ignoring case; after a country change null is passed
                    // instead.
                    target.addressPrefiller = AddressFormManager(
                        target,
                        selectedCountry,
                        addressFormat,
                        target.binding!!.billingAddressForm,
                        false,
                        if (target.initialCountry.equals(
                                selectedCountry,
                                ignoreCase = true
                            )
                        ) target.addressIntentData else null
                    )

                    // This block runs only when the format carries prefill data and the intent
                    // address was saved. In that case the customer is cleared in both the prefill
                    // and the intent data, the card view is redrawn and a dialog explains the
                    // change. A null format skips it all.
                    addressFormat?.let {
                        val prefill = addressFormat.prefill
                        if (prefill != null && target.addressIntentData!!.saved) {
                            prefill.billing.customer = null
                            target.addressIntentData!!.customer = null
                            target.updateCreditCardView()
                            val builder = androidx.appcompat.app.AlertDialog.Builder(target)
                            builder.setTitle(CheckoutR.string.payment_information)
                            builder.setMessage(CheckoutR.string.since_your_delivery_address_has_changed_)
                            builder.setPositiveButton(android.R.string.ok, null)
                            builder.create().show()
                        }
                    }
                    target.addressPrefiller!!.initializeFields()
                    target.addressPrefiller!!.listener = CallbackDispatcher(target, 15)
                    target.binding!!.billingAddressContainer.setVisibility(View.VISIBLE)
                    target.binding!!.sameAsDeliveryContainer.setVisibility(View.GONE)
                    // The checked-change listener is removed before setChecked(false), so this
                    // reset does not reach it. The listener is attached again only at the end, and
                    // only when the form counts as correctly filled.
                    target.binding!!.sameAsDeliveryCheckbox.setOnCheckedChangeListener(null)
                    target.binding!!.billingAddressForm.setVisibility(View.VISIBLE)
                    target.binding!!.sameAsDeliveryCheckbox.setChecked(false)

                    // Every enabled required billing field has a value
                    val formManager = target.addressPrefiller!!
                    // filled answers whether every required billing field that is currently
                    // enabled has a non-empty value. It walks the billing display groups in order,
                    // skips names missing from the format's fields and fields not marked required,
                    // and returns false at the first enabled required field that is empty. A null
                    // format, null fields or null billing groups give true.
                    val format = formManager.addressFormat
                    val isFilledFormCorrectly = run filled@{
                        if (format != null && format.fields != null) {
                            val groups = format.display_fields?.billing?.groups
                            if (groups != null) {
                                val form = formManager.savedAddress
                                // values is the saved form's fieldLabels, or fieldHints when that
                                // is null. It is null only when there is no saved form; then every
                                // field with conditions counts as disabled, and any required field
                                // without conditions counts as empty.
                                val values = if (form != null) form.fieldLabels ?: form.fieldHints else null
                                for (group in groups) {
                                    for (fieldName in group.fields) {
                                        if (format.fields.containsKey(fieldName)) {
                                            val field = format.fields[fieldName]
                                            if (field != null && field.required) {
                                                var enabled = true
                                                // A field with conditions is enabled only if every
                                                // condition holds: the named field exists in the
                                                // form, has an entry in values, and its value,
                                                // lowercased with the default locale, is in the
                                                // allowed list. For example, with country allowed as
                                                // [us, ca], a value of US passes, while FR, a
                                                // missing entry or an empty list disables the field.
                                                val conditions = field.enable_by_fields_and_values
                                                if (conditions != null && !conditions.isEmpty()) {
                                                    for (value in field.enable_by_fields_and_values) {
                                                        if (formManager.findField(value.field) != null && values != null
                                                            && values.containsKey(value.field)
                                                        ) {
                                                            val allowedValues = value.values
                                                            if (allowedValues != null && !allowedValues.isEmpty()
                                                                && ArrayList(value.values)
                                                                    .contains(values[value.field]!!.lowercase(Locale.getDefault()))
                                                            ) {
                                                                continue
                                                            }
                                                        }
                                                        // Reached only when a condition failed: that one
                                                        // failure disables the field, and break skips the
                                                        // remaining conditions.
                                                        enabled = false
                                                        break
                                                    }
                                                }
                                                // A key missing from values, a null value and an
                                                // empty string all count as empty here.
                                                if (enabled && TextUtils.isEmpty(
                                                        if (values != null && values.containsKey(fieldName)) values[fieldName] else null
                                                    )
                                                ) {
                                                    return@filled false
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        true
                    }
                    // Only a correctly filled form shows the "same as delivery" option. Otherwise
                    // the billing form stays visible, the box stays unticked, and no
                    // checked-change listener is attached.
                    if (isFilledFormCorrectly) {
                        target.binding!!.sameAsDeliveryContainer.setVisibility(View.VISIBLE)
                        val prefiller = target.addressPrefiller!!
                        val form = prefiller.savedAddress
                        // The entered billing data already matches the delivery data
                        val isFormAlreadyFilled = run matches@{
                            if (form != null) {
                                val values = form.fieldLabels ?: form.fieldHints
                                val deliveryValues = form.fieldErrors
                                if (deliveryValues != null) {
                                    if (values != null) {
                                        for (key in deliveryValues.keys) {
                                            val deliveryValue = form.fieldErrors[key]
                                            if (!TextUtils.isEmpty(deliveryValue)
                                                && !(values.containsKey(key) && deliveryValue == values[key])
                                            ) {
                                                return@matches false
                                            }
                                        }
                                    }
                                } else if (form.fieldOptions != null) {
                                    // With no fieldErrors but non-null fieldOptions, the required
                                    // enabled billing fields are walked with the same condition
                                    // rules as filled. allFilled turns false if any of them lacks
                                    // a billing value, and previousComplete turns false if any
                                    // lacks a value in fieldOptions.
                                    val billingFormat = prefiller.addressFormat
                                    var previousComplete = true
                                    var allFilled = true
                                    val groups = billingFormat?.display_fields?.billing?.groups
                                    if (billingFormat != null && billingFormat.fields != null && groups != null) {
                                        for (group in groups) {
                                            for (fieldName in group.fields) {
                                                if (billingFormat.fields.containsKey(fieldName)) {
                                                    val field = billingFormat.fields[fieldName]
                                                    if (field != null && field.required) {
                                                        var enabled = true
                                                        val conditions = field.enable_by_fields_and_values
                                                        if (conditions != null && !conditions.isEmpty()) {
                                                            for (value in field.enable_by_fields_and_values) {
                                                                if (prefiller.findField(value.field) != null && values != null
                                                                    && values.containsKey(value.field)
                                                                ) {
                                                                    val allowedValues = value.values
                                                                    if (allowedValues != null && !allowedValues.isEmpty()
                                                                        && ArrayList(value.values)
                                                                            .contains(values[value.field]!!.lowercase(Locale.getDefault()))
                                                                    ) {
                                                                        continue
                                                                    }
                                                                }
                                                                enabled = false
                                                                break
                                                            }
                                                        }
                                                        if (enabled) {
                                                            if (TextUtils.isEmpty(
                                                                    if (values != null && values.containsKey(fieldName)) values[fieldName] else null
                                                                )
                                                            ) {
                                                                allFilled = false
                                                            }
                                                            if (TextUtils.isEmpty(
                                                                    if (form.fieldOptions.containsKey(fieldName)) form.fieldOptions[fieldName] else null
                                                                )
                                                            ) {
                                                                previousComplete = false
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // A match also needs every non-empty delivery value to equal the billing value.
                                    return@matches previousComplete && allFilled && form.fieldOptions.all { (key, value) ->
                                        TextUtils.isEmpty(value) || value == values?.get(key)
                                    }
                                }
                            }
                            // A missing saved form, or one with neither fieldErrors nor
                            // fieldOptions, counts as already matching.
                            true
                        }
                        // A match hides the form and ticks the box. The listener is still detached
                        // during setChecked, so only later changes reach the listener attached
                        // next.
                        target.binding!!.billingAddressForm.setVisibility(if (isFormAlreadyFilled) View.GONE else View.VISIBLE)
                        target.binding!!.sameAsDeliveryCheckbox.setChecked(isFormAlreadyFilled)
                        target.binding!!.sameAsDeliveryCheckbox.setOnCheckedChangeListener(CheckedChangeDispatcher(target, 1))
                    }
                } else {
                    // Any result other than Success is cast to Result.Failure and its message
                    // shown in a snackbar. The form is left as the lines above set it, with the
                    // loading indicator already hidden.
                    SnackbarUtils.showSnackbarMessage(target, (result as Result.Failure).message)
                }
            }
            // Kind 17 rebuilds the map markers and the pickup pager from the delivered pickup
            // locations.
            17 -> {
                val fragment = target as LocationPickerMapFragment
                val locations = t as PickupLocations?
                val map = fragment.googleMap
                val mappedPickups = locations!!.pickupLocations
                // Both the fragment and its markers list are locked while the list and the map are
                // cleared and refilled. Code taking either lock therefore never sees a half-built
                // list; once done, the list holds one marker per location, in list order, each
                // tagged with the location id.
                synchronized(fragment) {
                    run {
                        synchronized(fragment.markers) {
                            fragment.markers.clear()
                            map.clear()
                            for (location in mappedPickups) {
                                val position =
                                    LatLng(
                                        location.latitude.toDouble(),
                                        location.longitude.toDouble()
                                    )
                                val options = MarkerOptions()
                                options.position(position)
                                options.title(location.name)
                                options.icon(ViewFinder.toBitmapDescriptor(fragment.deselectedPinBitmap))
                                val marker: Marker = map.addMarker(options)!!
                                marker.setTag(location.id)
                                fragment.markers.add(marker)
                            }
                            // Marker 0 is highlighted only after every marker has been added,
                            // whatever the number of locations.
                            fragment.highlightMarker(0)
                        }
                    }
                }
                // The pager adapter is emptied at once and the page index reset to 0 right away. A
                // task built by m_2 with kind 18, the fragment and the locations is posted to the
                // pager's queue, so it runs only after this observer returns.
                fragment.pickupAdapter.setLocations(ArrayList())
                (fragment.binding.pager as androidx.viewpager2.widget.ViewPager2).post(m_2(18, fragment, mappedPickups))
                (fragment.binding.pager as androidx.viewpager2.widget.ViewPager2).setCurrentItem(0)
                (fragment.binding.emptyCard as androidx.cardview.widget.CardView).setVisibility(if (mappedPickups.isEmpty()) View.VISIBLE else View.GONE)
                // The event's extra data is given as alternating key and value arguments: type,
                // location count and relay option.
                fragment.pickerState.track(
                    Analytics.AnalyticsEvent.CHECKOUT_PICKUP_LOCATIONS_SHOW,
                    "Type", "Map", "Locations number", mappedPickups.size, "Relay option", "geo"
                )
            }
            // Kind 18 notifies an insert or a removal at position 2 only when showDeleteItem
            // actually changes, so repeating the same flag sends no notification. When the flag is
            // true and the adapter is expanded, it also collapses, notifying the removal of three
            // items starting at position 2 (positions 2 to 4).
            18 -> {
                target as ReviewActionsFragment2
                val isEnabled = t as Boolean
                val adapter = target.adapter
                val booleanValue = isEnabled
                if (adapter.showDeleteItem != booleanValue) {
                    adapter.showDeleteItem = booleanValue
                    if (booleanValue) {
                        adapter.notifyItemInserted(2)
                    } else {
                        adapter.notifyItemRemoved(2)
                    }
                }
                if (java.lang.Boolean.TRUE.equals(isEnabled)) {
                    val _adapter = target.adapter
                    if (_adapter.expanded) {
                        _adapter.expanded = false
                        _adapter.notifyItemRangeRemoved(2, 3)
                    }
                }
            }
            // Kind 19 picks the fragment by name. OrderHistoryOverviewFragment gets the view
            // model's purchase orders and vintages as serializable arguments,
            // OrderHistoryEmptyFragment gets none, and any other name changes nothing. In both
            // handled cases the new fragment is kept in overviewFragment before updateTitle runs.
            19 -> {
                target as OrderHistoryActivity
                val fragment = t as String
                if (fragment.equals("OrderHistoryOverviewFragment")) {
                    val purchaseOrders = target.viewModel.purchaseOrders
                    val vintages = target.viewModel.vintages
                    val arguments: Bundle = Bundle()
                    arguments.putSerializable(
                        "purchase_orders",
                        purchaseOrders
                    )
                    arguments.putSerializable(
                        "purchase_order_vintages",
                        vintages
                    )
                    target.overviewFragment = OrderHistoryOverviewFragment()
                    target.overviewFragment!!.arguments = arguments
                    var fragmentManager: FragmentManager = target.supportFragmentManager
                    var transaction: androidx.fragment.app.FragmentTransaction =
                        fragmentManager.beginTransaction()
                    transaction.replace(
                        ElbeVikR.id.fragment_container,
                        target.overviewFragment!!,
                        null
                    )
                    // commitAllowingStateLoss lets the replace go through even after the activity
                    // has saved its state, at the cost of losing it if that state is restored.
                    transaction.commitAllowingStateLoss()
                    target.updateTitle()
                } else if (fragment.equals("OrderHistoryEmptyFragment")) {
                    target.overviewFragment = OrderHistoryEmptyFragment()
                    var fragmentManager: FragmentManager = target.supportFragmentManager
                    var transaction: androidx.fragment.app.FragmentTransaction =
                        fragmentManager.beginTransaction()
                    transaction.replace(
                        ElbeVikR.id.fragment_container,
                        target.overviewFragment!!,
                        null
                    )
                    transaction.commitAllowingStateLoss()
                    target.updateTitle()
                }
            }
            // Kind 20 stores the tix, null included. Null shows only the error state and hides the
            // header, summary, selling points, join button, footer and description; a value hides
            // the error state and builds the content.
            20 -> {
                target as IxdaTixPreviewBaseActivity
                target.ixdaTix = t as IxdaTix?
                if (t == null) {
                    target.binding.errorState.getRoot().setVisibility(View.VISIBLE)
                    target.binding.header.setVisibility(View.GONE)
                    target.binding.summary.container.setVisibility(View.GONE)
                    target.binding.sellingPoints.setVisibility(View.GONE)
                    target.binding.joinButton.setVisibility(View.GONE)
                    target.binding.footer.setVisibility(View.GONE)
                    target.binding.description.setVisibility(View.GONE)
                } else {
                    target.init()
                    target.binding.errorState.getRoot().setVisibility(View.GONE)
                    target.showContent()

                    // Initiate selling points adapter
                    if (target.hasShippingOptions()) {
                        // Stays true only when no option has a shipping cost above zero, and null
                        // costs are skipped. For example, costs of null, 0 and 4.99 give false,
                        // while null and 0.00 give true, since compareTo ignores scale.
                        var includedFreeShipping: Boolean = true
                        for (options in t.options) {
                            options.shippingCost?.let {
                                if (includedFreeShipping && (it.compareTo(BigDecimal.ZERO) > 0)) {
                                    includedFreeShipping = false;
                                }
                            }
                        }
                        target.sellingPointsAdapter =
                            IxdaTixSellingPointsAdapter(t, includedFreeShipping);
                        target.binding.sellingPoints.setAdapter(target.sellingPointsAdapter);
                        target.binding.sellingPoints.setVisibility(View.VISIBLE);
                    }
                }
            }
            else -> {
                // Every kind without its own branch lands here: the target must be a
                // UserProfileActivity and the value a Retrofit Response.
                target as UserProfileActivity

                t as Response<*>
                // Tracking
                target.eventTracker.track(Analytics.AnalyticsEvent.BLOCKED_USER)

                // Add the profile fragment
                val isPrivate: Boolean =
                    target.getIntent().getBooleanExtra("ARG_USER_PRIVATE", false)
                // A new profile fragment replaces whatever is in the container. It is built from
                // the activity's user id, SEO name and the private flag from the intent, which is
                // false when the extra is absent.
                target.profileFragment = ProfileFragment2.newInstance(
                    target.userId,
                    target.userSeoName,
                    isPrivate
                )

                val fm: FragmentManager = target.supportFragmentManager
                val ft: androidx.fragment.app.FragmentTransaction = fm.beginTransaction()
                ft.replace(R.id.fragment_container_view, target.profileFragment!!, null)
                // Unlike kind 19, this uses commit(), which throws IllegalStateException if the
                // activity has already saved its state. The message shown next is the Response's
                // HTTP status message.
                ft.commit()

                // Show the returned message
                CoreApplication.showMessage(target, t.message())
            }
        }
    }

    /**
     * Runs a library screen's own LiveData observer (a Kotlin lambda class taking the screen) with
     * the value, as the screen itself does when the value changes.
     */
    private fun invokeLibraryObserver(owner: Any, lambdaClass: String, value: Any?) {
        // Picks the first declared constructor with exactly one parameter and builds the observer
        // with owner; first throws NoSuchElementException if there is none. The new instance is
        // then called as a one-argument Kotlin function with the value, so the class must
        // implement that function type.
        val constructor = Class.forName(lambdaClass).declaredConstructors.first { it.parameterTypes.size == 1 }
        constructor.isAccessible = true
        @Suppress("UNCHECKED_CAST")
        (constructor.newInstance(owner) as (Any?) -> Unit).invoke(value)
    }
}
