/*
 * setRecyclerView links the tabs and the list in both directions, assuming tab index equals list
 * item position. Two flags keep the two listeners from driving each other in a loop. While a
 * tab-started smooth scroll runs, scrollingFromTab makes onScrolled ignore the items passing by,
 * and the flag is cleared when the list goes idle. When the list selects a tab, scrollingFromList
 * is held around select() so onTabSelected does not scroll the list back.
 */
package com.soltator.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

/**
 * A tab layout tied to a horizontal list: picking a tab scrolls the list to the item of the same
 * position, and scrolling the list selects the tab of its first visible item.
 */
public class CustomTabLayout extends TabLayout {

    private RecyclerView recyclerView;
    private boolean scrollingFromTab;
    private boolean scrollingFromList;

    public CustomTabLayout(Context context) {
        super(context);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRecyclerView(RecyclerView list) {
        this.recyclerView = list;
        // Each call adds new listeners without removing old ones.
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                // Listeners left over from an earlier list stop acting once a different list has
                // been set.
                if (recyclerView == list && !scrollingFromList) {
                    scrollingFromTab = true;
                    list.smoothScrollToPosition(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        });
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Only an idle list ends a tab-driven scroll, so a fling or a drag that
                    // continues it keeps the tabs unchanged until it stops.
                    scrollingFromTab = false;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                if (scrollingFromTab || !(view.getLayoutManager() instanceof LinearLayoutManager)) {
                    return;
                }
                int first = ((LinearLayoutManager) view.getLayoutManager()).findFirstVisibleItemPosition();
                // first is -1 for an empty list, and getTabAt gives null past the last tab, so
                // neither case selects anything.
                Tab tab = first >= 0 ? getTabAt(first) : null;
                if (tab != null && !tab.isSelected()) {
                    scrollingFromList = true;
                    // The flag is set only for the duration of this call, so onTabSelected sees it
                    // while the selection happens synchronously.
                    tab.select();
                    scrollingFromList = false;
                }
            }
        });
    }
}
