/*
 * Finishes an image load for MediaStoreFragment by swapping the loaded images into its
 * MediaAdapter and telling the RecyclerView which rows were removed, inserted or changed.
 */
package com.soltator.fragments;

import androidx.fragment.app.FragmentActivity;

import app.adapters.MediaAdapter;

import com.soltator.models.Img;

import java.util.ArrayList;

public final class ImageLoadTask extends app.ui2.ImageLoadTask {

    public final MediaAdapter adapter;

    public ImageLoadTask(FragmentActivity activity, MediaAdapter mediaAdapter) {
        super(activity);
        adapter = mediaAdapter;
    }

    @Override
    public final void onPostExecute(ArrayList<Img> items) {
        int i = MediaStoreFragment.defaultIndex;
        items.size();
        // startPos is the new count and endPos the adapter's count before the swap. For example,
        // 10 old and 4 new rows remove 6 rows from position 4 and change rows 0 to 3, while 3 old
        // and 8 new insert 5 rows at position 3 and change rows 0 to 2.
        int startPos = items.size();
        int endPos = adapter.getItemCount();
        synchronized (adapter) {
            adapter.items.clear();
            adapter.items.addAll(items);
        }
        if (endPos > startPos) {
            adapter.notifyItemRangeRemoved(startPos, endPos - startPos);
        } else if (startPos > endPos) {
            adapter.notifyItemRangeInserted(endPos, startPos - endPos);
        }
        adapter.notifyItemRangeChanged(0, Math.min(startPos, endPos));
    }
}
