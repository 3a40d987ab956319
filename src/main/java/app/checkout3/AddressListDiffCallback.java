/*
 * DiffUtil callback comparing two lists of address payloads by position. Two entries count both as
 * the same item and as having the same contents when their display text and address type are
 * equal, so changes in any other field cause no rebind.
 */
package app.checkout3;

import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import com.soltator.jsonModels.AddressWSPayload;

import java.util.List;

public final class AddressListDiffCallback extends DiffUtil.Callback {
    public final List<AddressWSPayload> newList;
    public final List<AddressWSPayload> oldList;

    /**
     * The first argument becomes the old list and the second the new one.
     */
    public AddressListDiffCallback(List<AddressWSPayload> list, List<AddressWSPayload> list2) {
        this.oldList = list;
        this.newList = list2;
    }

    /**
     * TextUtils.equals treats two nulls as equal, so entries whose text and type are both null
     * match each other.
     */
    public final boolean addressesMatch(int oldItemPosition, int newItemPosition) {
        AddressWSPayload oldItem = (AddressWSPayload) this.oldList.get(oldItemPosition);
        AddressWSPayload newItem = (AddressWSPayload) this.newList.get(newItemPosition);
        return TextUtils.equals(oldItem.display_text, newItem.display_text) && TextUtils.equals(oldItem.address_type, newItem.address_type);
    }

    @Override
    public final int getNewListSize() {
        return this.newList.size();
    }

    @Override
    public final int getOldListSize() {
        return this.oldList.size();
    }

    @Override
    public final boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return addressesMatch(oldItemPosition, newItemPosition);
    }

    @Override
    public final boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return addressesMatch(oldItemPosition, newItemPosition);
    }
}
