/*
 * Flattens a case layout response into a CaseLayoutModel. It walks sections, rows, items and
 * components, makes each field component a CaseField with its active picklist options, and maps
 * the Salesforce type to a number through fieldType. A missing layout or section list gives a
 * model without fields.
 */
package interceptor;

import java.util.ArrayList;

import app.caselayout.api.CaseField;
import app.caselayout.api.CaseFieldOption;
import app.caselayout.api.CaseLayoutModel;
import core.functional.Function2;
import response.CaseLayoutResponse;

public final class CaseLayoutModelMapper implements Function2 {

    @Override
    public final Object apply(Object o) {
        CaseLayoutResponse response = (CaseLayoutResponse) o;
        ArrayList<CaseField> fields = new ArrayList<>();
        if (response.layout != null && response.layout.layoutSections != null) {
            // Fields keep the layout's order: section by section, row by row, item by item.
            for (CaseLayoutResponse.Section section : response.layout.layoutSections) {
                // Below the section list every list must be non-null; only the layout and
                // layoutSections are checked.
                for (CaseLayoutResponse.Row row : section.layoutRows) {
                    for (CaseLayoutResponse.Item item : row.layoutItems) {
                        for (CaseLayoutResponse.Component component : item.layoutComponents) {
                            // Only field components carry a field; blank spaces and the like are skipped.
                            if (!"Field".equals(component.type) || component.details == null) {
                                continue;
                            }
                            // An item with several field components adds one CaseField per
                            // component, each carrying the item's label and required flag.
                            fields.add(toField(item, component.details));
                        }
                    }
                }
            }
        }
        return new CaseLayoutModel(response.name, response.label, fields);
    }

    private static CaseField toField(CaseLayoutResponse.Item item, CaseLayoutResponse.Details details) {
        ArrayList<CaseFieldOption> options = new ArrayList<>();
        // picklistValues must be non-null even for fields that are no pick list; inactive values
        // are dropped, so only selectable options reach the form.
        for (CaseLayoutResponse.PicklistValue value : details.picklistValues) {
            if (value.active) {
                options.add(new CaseFieldOption(value.label, value.value));
            }
        }
        // The layout item's label wins; the field's own label is only the fallback.
        String label = item.label != null ? item.label : details.label;
        String value = details.defaultValue == null ? null : String.valueOf(details.defaultValue);
        // Read-only is the inverse of editableForNew, so a field that cannot be set on a new case
        // is shown read-only; the sixth argument is always false.
        return new CaseField(details.name, label, fieldType(details.type), item.required, !item.editableForNew,
                false, details.length, value, options);
    }

    /**
     * The case field type (1 to 5) of a Salesforce field type: text area 2, email 3, phone 4, pick
     * list 5, and text (1) for every other type.
     */
    static int fieldType(String type) {
        // The comparisons are case-sensitive, so "TextArea" or a null type falls through to text
        // (1).
        if ("textarea".equals(type)) {
            return 2;
        }
        if ("email".equals(type)) {
            return 3;
        }
        if ("phone".equals(type)) {
            return 4;
        }
        if ("picklist".equals(type)) {
            return 5;
        }
        return 1;
    }
}
