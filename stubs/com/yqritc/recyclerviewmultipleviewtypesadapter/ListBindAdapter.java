// Stand-in for com.yqritc:recyclerview-multiple-viewtypes-adapter (ListBindAdapter), which no registry serves.
package com.yqritc.recyclerviewmultipleviewtypesadapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link DataBindAdapter} whose binders follow one another: the items of the first binder, then
 * those of the second, and so on. The view type of a binder is its index in the list.
 */
public class ListBindAdapter extends DataBindAdapter {

    public final List<DataBinder> mBinderList = new ArrayList<>();

    @Override
    public int getItemCount() {
        int itemCount = 0;
        for (DataBinder binder : mBinderList) {
            itemCount += binder.getItemCount();
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        int itemCount = 0;
        for (int viewType = 0; viewType < mBinderList.size(); viewType++) {
            itemCount += mBinderList.get(viewType).getItemCount();
            if (position < itemCount) {
                return viewType;
            }
        }
        throw new IllegalArgumentException("arg position is invalid");
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends DataBinder> T getDataBinder(int viewType) {
        return (T) mBinderList.get(viewType);
    }

    @Override
    public int getPosition(DataBinder binder, int binderPosition) {
        int viewType = mBinderList.indexOf(binder);
        if (viewType < 0) {
            throw new IllegalStateException("binder does not exist in adapter");
        }
        int position = binderPosition;
        for (int i = 0; i < viewType; i++) {
            position += mBinderList.get(i).getItemCount();
        }
        return position;
    }

    @Override
    public int getBinderPosition(int position) {
        int binderItemCount;
        for (int i = 0; i < mBinderList.size(); i++) {
            binderItemCount = mBinderList.get(i).getItemCount();
            if (position - binderItemCount < 0) {
                break;
            }
            position -= binderItemCount;
        }
        return position;
    }

    public void addBinder(DataBinder binder) {
        mBinderList.add(binder);
    }

    /** The app's name for {@link #addBinder(DataBinder)}. */
    public void addAdapter(DataBinder binder) {
        addBinder(binder);
    }

}
