// Stand-in for com.yqritc:recyclerview-multiple-viewtypes-adapter (EnumMapBindAdapter), which no registry serves.
package com.yqritc.recyclerviewmultipleviewtypesadapter;

import java.util.HashMap;
import java.util.Map;

/**
 * A {@link DataBindAdapter} whose view types are the constants of an enum, each with its binder.
 * A subclass says which constant each adapter position shows; the n-th position of a constant
 * shows the n-th item of its binder.
 */
public abstract class EnumMapBindAdapter<E extends Enum<E>> extends DataBindAdapter {

    public final Map<E, DataBinder> mBinderMap = new HashMap<>();

    @Override
    public int getItemCount() {
        int itemCount = 0;
        for (DataBinder binder : mBinderMap.values()) {
            itemCount += binder.getItemCount();
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        return getEnumFromPosition(position).ordinal();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends DataBinder> T getDataBinder(int viewType) {
        return getDataBinder(getEnumFromOrdinal(viewType));
    }

    @Override
    public int getPosition(DataBinder binder, int binderPosition) {
        E targetViewType = getEnumFromBinder(binder);
        for (int i = 0, count = getItemCount(); i < count; i++) {
            if (targetViewType == getEnumFromPosition(i)) {
                binderPosition--;
                if (binderPosition < 0) {
                    return i;
                }
            }
        }
        return getItemCount();
    }

    @Override
    public int getBinderPosition(int position) {
        E targetViewType = getEnumFromPosition(position);
        int binderPosition = -1;
        for (int i = 0; i <= position; i++) {
            if (targetViewType == getEnumFromPosition(i)) {
                binderPosition++;
            }
        }
        if (binderPosition == -1) {
            throw new IllegalArgumentException("Invalid Argument");
        }
        return binderPosition;
    }

    /** The view type (enum constant) of the item at adapter position {@code position}. */
    public abstract E getEnumFromPosition(int position);

    /** The enum constant with the ordinal {@code ordinal}. */
    public abstract E getEnumFromOrdinal(int ordinal);

    public E getEnumFromBinder(DataBinder binder) {
        for (Map.Entry<E, DataBinder> entry : mBinderMap.entrySet()) {
            if (entry.getValue().equals(binder)) {
                return entry.getKey();
            }
        }
        throw new IllegalArgumentException("Invalid Data Binder");
    }

    @SuppressWarnings("unchecked")
    public <T extends DataBinder> T getDataBinder(E e) {
        return (T) mBinderMap.get(e);
    }

    /** The app's name for {@link #getDataBinder(Enum)}. */
    public <T extends DataBinder> T getSection(E e) {
        return getDataBinder(e);
    }

    public void putBinder(E e, DataBinder binder) {
        mBinderMap.put(e, binder);
    }
}
