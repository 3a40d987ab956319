/*
 * Maps a GroupResponse to a mutable ArrayList with one GroupModel per item, built from its id,
 * name and type. The list is presized from getCount.
 */
package interceptor;

import java.util.ArrayList;

import core.functional.Function2;
import model.GroupModel;
import response.GroupResponse;

public final class ItemListMapper implements Function2 {

    @Override
    public final Object apply(Object o) {
        GroupResponse response = (GroupResponse) o;
        ArrayList arrayList = new ArrayList(response.getCount());
        for (GroupResponse.Item item : response.getItems()) {
            arrayList.add(new GroupModel(item.getId(), item.getName(), item.getType()));
        }
        return arrayList;
    }
}
