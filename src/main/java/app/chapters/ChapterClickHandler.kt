package app.chapters

import app.chat.launch.SalesforceCaseHelper
import app.supportform.SupportFormCallback
import chat.api.ChatField
import chat.dorveno.BaseDorveNoField

/**
 * Joins the support form's visible fields with the user and device data collected for the case,
 * and hands the whole field list to the form callback.
 */
class ChapterClickHandler(
    private val formFields: List<BaseDorveNoField>,
    private val callback: SupportFormCallback,
) : SalesforceCaseHelper.FieldsCallback {

    override fun onFieldsReady(fields: HashMap<String, String?>) {
        // The visible fields come first, in the order the form shows them; each collected value
        // follows as a field of its own that the user does not fill in.
        val all = ArrayList<ChatField>(formFields)
        for ((name, value) in fields) {
            all.add(ChatField(name, value, false))
        }
        callback.onFormReady(all)
    }
}
