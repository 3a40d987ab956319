/*
 * Compares two lists of SearchUserItem for DiffUtil: rows match by id and count as unchanged when
 * the items are equal.
 */
package app.social;

import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;
import java.util.List;

public final class UserDiffCallback extends DiffUtil.Callback {
    public final List oldList;
    public final List newList;

    @Override
    public final boolean areContentsTheSame(int oldPosition, int newPosition) {
        // Relies on the item type's equals, so with identity equality every matched row is
        // reported as changed.
        return ((SearchUsersAdapter.SearchUserItem) oldList.get(oldPosition)).equals(newList.get(newPosition));
    }

    @Override
    public final boolean areItemsTheSame(int oldPosition, int newPosition) {
        Long id = ((SearchUsersAdapter.SearchUserItem) oldList.get(oldPosition)).getId();
        Long id2 = ((SearchUsersAdapter.SearchUserItem) newList.get(newPosition)).getId();
        // A null old id never matches, so such rows are reported as removed and reinserted rather
        // than updated.
        return id != null && id.equals(id2);
    }

    @Override
    public final int getNewListSize() {
        return newList.size();
    }

    @Override
    public final int getOldListSize() {
        return oldList.size();
    }

    public UserDiffCallback(List list, List arrayList) {
        this.oldList = list;
        this.newList = arrayList;
    }
}
