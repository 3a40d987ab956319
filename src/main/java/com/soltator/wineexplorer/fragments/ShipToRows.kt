package com.soltator.wineexplorer.fragments

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui2.AddressPresenter
import app.ui2.CartManager
import app.ui2.SearchSource
import app.ui2.ShipToBinder
import com.soltator.CoreApplication

/**
 * Shows the "ship to" row (the user's state or zip code) inside [rootView] once the address format
 * of the user's country is known, and lets it fade with [list]'s scroll below [threshold]. Nothing
 * happens without an activity.
 */
fun AddressPresenter.setUp(source: SearchSource, activity: Activity?, list: RecyclerView, rootView: View, threshold: Float) {
    val host = activity ?: return
    val country = CoreApplication.instance.preferences.getString("pref_key_country", "")
    CartManager.lookupAddress(host, ShipToBinder(this, null, source, host, list, rootView, threshold), country)
}
