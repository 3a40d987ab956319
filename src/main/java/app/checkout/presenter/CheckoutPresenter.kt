/*
 * Declares the checkout presenter's lifecycle and binding calls, plus the ChatState it exposes as
 * adapter.
 */
package app.checkout.presenter

import android.app.Activity
import chat.api.ChatState
import app.error.CheckoutStep

interface CheckoutPresenter {
    fun load()
    fun bindItem(step: CheckoutStep)
    fun refresh()
    fun attach(activity: Activity)
    val adapter: ChatState
    fun teardown()
}
