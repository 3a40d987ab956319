package app.support

import com.soltator.android.R

/**
 * The topics a support request can be filed under: the value the support form sends for
 * Topic__c and the string resource of the topic's name.
 */
enum class Topic(val value: String, val nameResId: Int) {
    ORDER("Order", R.string.support_topic_order),
    DELIVERY("Delivery", R.string.support_topic_delivery),
    PAYMENT("Payment", R.string.support_topic_payment),
    ACCOUNT("Account", R.string.support_topic_account),
    APP("App", R.string.support_topic_app),
    OTHER("Other", R.string.support_topic_other),
}
