/*
 * Wraps each SortableItem of a SortableResponse in a CaseSummary, sorts the summaries with the
 * ApiClient's comparator and returns them as an unmodifiable list. Collections.sort is stable, so
 * summaries that compare equal keep their response order.
 */
package interceptor;

import java.util.ArrayList;
import java.util.Collections;

import client.ApiClient;
import core.functional.Function2;
import model.CaseSummary;
import response.SortableItem;
import response.SortableResponse;

public final class SortedListMapper implements Function2 {
    public final ApiClient sorter;

    public SortedListMapper(ApiClient sorter) {
        this.sorter = sorter;
    }

    @Override
    public final Object apply(Object o) {
        SortableResponse response = (SortableResponse) o;
        ArrayList arrayList = new ArrayList();
        for (SortableItem item : response.getItems()) {
            arrayList.add(new CaseSummary(item));
        }
        Collections.sort(arrayList, this.sorter.comparator);
        return Collections.unmodifiableList(arrayList);
    }
}
