/*
 * Picks the label of the first entry, in list order, whose list id equals the params' listId. With
 * no match or an empty list it returns an empty string.
 */
package app.cases;

import core.functional.Function2;
import java.util.List;
import models.ListViewEntry;
import params.ListViewParams;

final class ListViewLabelMapper implements Function2 {

    ListViewLabelMapper(ListViewParams params) {
        this.params = params;
    }

    private final ListViewParams params;

    @Override
    public Object apply(Object input) {
        List<ListViewEntry> entries = (List<ListViewEntry>) input;

        for (ListViewEntry next : entries) {
            String listId = next.getListId();

            if (listId.equals(params.listId)) {
                return next.getLabel();
            }
        }

        return "";
    }
}
