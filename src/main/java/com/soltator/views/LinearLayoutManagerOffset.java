package com.soltator.views;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * A vertical layout manager that can tell how far the list is scrolled in pixels even though its
 * rows differ in height: it remembers the height of every row it has laid out.
 */
public class LinearLayoutManagerOffset extends LinearLayoutManager {

    private final Map<Integer, Integer> rowHeights = new HashMap<>();

    public LinearLayoutManagerOffset(Context context) {
        super(context);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != null) {
                rowHeights.put(getPosition(child), child.getHeight());
            }
        }
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        if (getChildCount() == 0) {
            return 0;
        }
        View first = getChildAt(0);
        int firstPosition = getPosition(first);
        int offset = -first.getTop();
        for (int i = 0; i < firstPosition; i++) {
            Integer height = rowHeights.get(i);
            offset += height != null ? height : first.getHeight();
        }
        return offset;
    }
}
