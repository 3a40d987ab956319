/*
 * Maps a ListResponse to an unmodifiable list of Community objects built from each item's id and
 * name. The list is presized from getCount and keeps item order.
 */
package interceptor;

import java.util.ArrayList;
import java.util.Collections;

import core.functional.Function2;
import model.Community;
import response.ListResponse;

public final class ListMapper implements Function2 {

    @Override
    public final Object apply(Object o) {
        ListResponse listResponse = (ListResponse) o;
        ArrayList arrayList = new ArrayList(listResponse.getCount());
        for (ListResponse.Item item : listResponse.getItems()) {
            arrayList.add(new Community(item.getId(), item.getName()));
        }
        return Collections.unmodifiableList(arrayList);
    }
}
