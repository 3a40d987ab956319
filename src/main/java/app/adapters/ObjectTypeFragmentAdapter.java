package app.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.fragments.CartModels;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.fragments.WineObjectTypeDetailsFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ObjectTypeFragmentAdapter extends FragmentStateAdapter {
    public final Map<ObjectTypeId, List<CartModels.CartItem2>> itemsByType;
    public final ArrayList<ObjectTypeId> shownTypes;
    public final User user;

    /**
     * The map is kept as passed, not copied, so removeType also removes entries from the caller's
     * map. Its size is the page count.
     */
    public ObjectTypeFragmentAdapter(FragmentActivity fragmentActivity, LinkedHashMap linkedHashMap, User user) {
        super(fragmentActivity);
        this.shownTypes = new ArrayList<>();
        this.itemsByType = linkedHashMap;
        this.user = user;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.itemsByType.size();
    }

    // Hands out the STYLE and REGION pages in that order, regardless of the position; once both
    // are handed out or absent, the page at the position (GRAPE on the first pass).
    @Override // androidx.viewpager2.adapter.FragmentStateAdapter
    public Fragment createFragment(int position) {
        {
            ObjectTypeId objectTypeId = ObjectTypeId.STYLE;
            if (this.itemsByType.get(objectTypeId) != null && !this.shownTypes.contains(objectTypeId)) {
                this.shownTypes.add(objectTypeId);
                // Passes at most three items plus the full count. For example, five styles give a
                // copy of the first three and the count 5. The copy makes the list independent of
                // the map's list, which subList alone would not.
                return WineObjectTypeDetailsFragment.newInstance(this.itemsByType.get(objectTypeId).size() > 3 ? new ArrayList<>(this.itemsByType.get(objectTypeId).subList(0, 3)) : this.itemsByType.get(objectTypeId), this.itemsByType.get(objectTypeId).size(), this.user, objectTypeId);
            }
        }
        {
            ObjectTypeId objectTypeId2 = ObjectTypeId.REGION;
            if (this.itemsByType.get(objectTypeId2) != null && !this.shownTypes.contains(objectTypeId2)) {
                this.shownTypes.add(objectTypeId2);
                return WineObjectTypeDetailsFragment.newInstance(this.itemsByType.get(objectTypeId2).size() > 3 ? new ArrayList<>(this.itemsByType.get(objectTypeId2).subList(0, 3)) : this.itemsByType.get(objectTypeId2), this.itemsByType.get(objectTypeId2).size(), this.user, objectTypeId2);
            }
        }
        {
            ObjectTypeId objectTypeId3 = new ArrayList<>(this.itemsByType.keySet()).get(position);
            this.shownTypes.add(objectTypeId3);
            return WineObjectTypeDetailsFragment.newInstance(this.itemsByType.get(objectTypeId3).size() > 3 ? new ArrayList<>(this.itemsByType.get(objectTypeId3).subList(0, 3)) : this.itemsByType.get(objectTypeId3), this.itemsByType.get(objectTypeId3).size(), this.user, objectTypeId3);
        }
    }

    // A page's id is its type, not its position, so a removed type takes its fragment with it and
    // the pages after it keep theirs.
    @Override // androidx.viewpager2.adapter.FragmentStateAdapter
    public long getItemId(int position) {
        return new ArrayList<>(this.itemsByType.keySet()).get(position).ordinal();
    }

    @Override // androidx.viewpager2.adapter.FragmentStateAdapter
    public boolean containsItem(long itemId) {
        for (ObjectTypeId objectTypeId : this.itemsByType.keySet()) {
            if (objectTypeId.ordinal() == itemId) {
                return true;
            }
        }
        return false;
    }

    public void removeType(ObjectTypeId objectTypeId) {
        if (this.itemsByType.containsKey(objectTypeId)) {
            // The page's position must be read before the type is dropped from the map.
            int position = new ArrayList<>(this.itemsByType.keySet()).indexOf(objectTypeId);
            this.itemsByType.remove(objectTypeId);
            notifyItemRemoved(position);
            this.shownTypes.remove(objectTypeId);
        }
    }
}
