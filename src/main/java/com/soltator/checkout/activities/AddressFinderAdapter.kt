/*
 * Shows address search results in a RecyclerView and acts on the row the user taps. submitList
 * swaps in the rows of a successful search, and each row's click goes to selectAddress, which
 * works through the hosting AddressFinderActivity. A row without an address id either drills the
 * search down or refills the query. A row with an id is either returned to the caller as text or
 * has its details loaded through the activity's view model. The adapter and that activity share
 * the search view, pendingQuery, the loading state and the view model's prefillResult LiveData.
 */
package com.soltator.checkout.activities

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView

import com.soltator.checkout.R
import com.soltator.jsonModels.AddressWSPayload
import com.soltator.restmanager.vivinomodels.CartBackend

import java.util.ArrayList

import analytics.Analytics
import app.checkout.GetAddressCoroutine
import app.checkout4.CartEventLogger
import app.ui2.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Lists address suggestions. The host must be an AddressFinderActivity; selectAddress casts to it.
 */
class AddressFinderAdapter(callback: AddressFinderHost) :
    RecyclerView.Adapter<AddressFinderAdapter.AddressViewHolder>() {
    /**
     * Declares no methods; the adapter keeps its host only as this type, and selectAddress needs
     * the concrete activity.
     */
    interface AddressFinderHost

    inner class AddressViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val addressText: TextView = view.findViewById(R.id.address)
    }

    /**
     * Replaced as a whole by submitList rather than edited in place; the click handler indexes it
     * at the row's current adapter position.
     */
    var addresses: MutableList<AddressWSPayload> = ArrayList()
    val host: AddressFinderHost = callback

    /** A search result: a successful one replaces the rows (entries that are null are left out). */
    fun submitList(result: Result<List<AddressWSPayload?>?>) {
        if (result is Result.Success) {
            // A null body gives an empty list, so the rows clear; a body of [a, null, b] gives two
            // rows. Results other than Success leave the current rows as they are.
            addresses = result.body?.filterNotNull()?.toMutableList() ?: ArrayList()
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return addresses.size
    }

    override fun onBindViewHolder(holder: AddressViewHolder, i: Int) {
        val addr = addresses[i]
        holder.addressText.text = addr.display_text
    }

    override fun onCreateViewHolder(group: ViewGroup, i: Int): AddressViewHolder {
        val holder = AddressViewHolder(
            LayoutInflater.from(group.context).inflate(R.layout.item_address_finder, group, false)
        )
        // One listener per holder, which reads the position at tap time, so a recycled holder acts
        // on the row it shows now; NO_POSITION, as while a full data change is still waiting for
        // layout, makes the tap do nothing.
        holder.itemView.setOnClickListener {
            val position = holder.adapterPosition
            if (position != RecyclerView.NO_POSITION) selectAddress(this, addresses[position])
        }
        return holder
    }

    companion object {
        @JvmStatic
        fun selectAddress(adapter: AddressFinderAdapter, payload: AddressWSPayload) {
            val activity = adapter.host as AddressFinderActivity
            if (payload.address_id == null) {
                val addressType = payload.address_type
                // A row with no id and no type but a drilldown id re-runs the search with the
                // current query text, narrowed to that id; any other row without an id puts its
                // display text in the search view without submitting it and leaves its type in
                // pendingQuery.
                if (addressType == null && payload.drilldown_id != null) {
                    activity.addressSearcher!!.searchAddress(
                        activity.binding.addressSearch.query.toString(),
                        null,
                        payload.drilldown_id.toString()
                    )
                } else {
                    activity.pendingQuery = addressType
                    activity.binding.addressSearch.setQuery(payload.display_text, false)
                }
            } else {
                CartEventLogger.logCartEvent(activity.cart, Analytics.AnalyticsEvent.SOLTATOR_CHECKOUT_ADDRESS_FINDER_SELECT)
                // With returnAddress set, the picked text goes back to the caller under the extra
                // "address" and no details are loaded.
                if (activity.returnAddress) {
                    val intent = Intent()
                    intent.putExtra("address", payload.display_text)
                    activity.setResult(Activity.RESULT_OK, intent)
                    activity.supportFinishAfterTransition()
                } else {
                    activity.setLoading(true)
                    val addressViewModel = activity.viewModel
                    val backend: CartBackend? = activity.cart
                    // The elvis applies to the whole if expression: a cart whose shipping_country
                    // is null falls to the default country, not to activity.countryCode;
                    // countryCode is used only when there is no cart.
                    val shippingCountry: String = (if (backend != null) {
                        backend.shipping_country
                    } else {
                        activity.countryCode
                    }) ?: network2.ApiClient.defaultCountryCode()
                    val addressId: String = payload.address_id.toString()
                    // Details load on the Default dispatcher and reach the activity through the
                    // prefillResult LiveData, observed with the activity's lifecycle. The observer
                    // of an earlier pick is dropped, and the result it left, which LiveData hands
                    // a new observer at once, is skipped.
                    addressViewModel.viewModelScope.launch(Dispatchers.Default) {
                        GetAddressCoroutine(addressId, shippingCountry, addressViewModel).execute()
                    }
                    val earlier = addressViewModel.prefillResult.value
                    addressViewModel.prefillResult.removeObservers(activity)
                    addressViewModel.prefillResult.observe(activity) { if (it !== earlier) activity.onAddressLoaded(it) }
                }
            }
        }
    }
}
