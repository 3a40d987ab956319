/*
 * Binds a pick-list case field to a SalesforcePickListView. The constructor rejects other field
 * types, sets the label and fills the view through an ArrayAdapter of the field's options. It
 * preselects the option matching the field's current value, and only then registers itself as the
 * selection listener. Each later pick is compared with the remembered position to set changed,
 * while getValue and validate read the view's current selection through the same adapter.
 */
package app.form

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import app.ui.AppHelpers
import com.salesforce.android.cases.R
import com.salesforce.android.service.common.ui.views.SalesforcePickListView
import fg.FocusRunnable
import app.caselayout.api.CaseField
import app.caselayout.api.CaseFieldOption

class CasePickListController(private val pickList: SalesforcePickListView,
                             private val caseField: CaseField) : FormField<SalesforcePickListView>, AdapterView.OnItemSelectedListener {
    var changed: Boolean = false
        private set
    private val adapter: ArrayAdapter<CaseFieldOption>
    private var selectedPosition = 0

    init {
        // 5 is the pick-list field type
        if (caseField.type != 5) {
            throw IllegalArgumentException("CaseField must be of type CaseFieldType.PICK_LIST.")
        }

        // Using the name's hash gives the same field the same view id each time the form is built.
        pickList.id = caseField.name.hashCode()

        val pickListLabel = caseField.label
        pickList.setLabel(if (caseField.isRequired) AppHelpers.concatStrings(pickListLabel, "*") else pickListLabel)

        adapter = ArrayAdapter(pickList.context,
                R.layout.pick_list_item,
                caseField.options)
        adapter.setDropDownViewResource(R.layout.pick_list_drop_down_item)
        pickList.setAdapter(adapter)

        val v = caseField.value
        if (!kotlin.jvm.internal.k_2.S(v)) {
            for (i in caseField.options.indices) {
                val option = caseField.options[i]
                // The match ignores case, and the first matching option wins.
                if (v.equals(option.value, ignoreCase = true)) {
                    pickList.setSelection(i)
                    // Storing the preset index here means the selection callback for it finds no
                    // difference and leaves changed false.
                    selectedPosition = i
                    break
                }
            }
        }

        pickList.setOnItemSelectedListener(this)
    }

    override fun validate(): Boolean {
        return !isRequired() || !getValue().isNullOrEmpty()
    }

    override fun isRequired(): Boolean {
        return caseField.isRequired
    }

    override fun getError(): CaseField {
        return caseField
    }

    override fun isReadOnly(): Boolean {
        return false
    }

    fun getView(): View {
        return pickList
    }

    override fun getValue(): String? {
        val option = adapter.getItem(pickList.selectedItemPosition)
        return if (option != null) option.value else ""
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // changed only ever goes from false to true; picking the original option again does not
        // reset it.
        if (selectedPosition != position) {
            changed = true
        }
        selectedPosition = position
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

    override fun requestFocus() {
        val fr = FocusRunnable(pickList)
        pickList.post(fr)
    }
}
