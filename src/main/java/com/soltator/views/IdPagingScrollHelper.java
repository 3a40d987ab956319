package com.soltator.views;

import android.os.Bundle;

/**
 * A paging scroll listener for lists that page by item id: the next page is asked for with the
 * id of the last item loaded (0 for the first page) rather than a page number.
 */
public class IdPagingScrollHelper extends PagingScrollHelper {

    private static final String ARG_LAST_ID = "arg_last_id";

    private long lastId;

    public IdPagingScrollHelper(Callbacks callbacks, Bundle state) {
        super(callbacks, state);
        if (state != null) {
            lastId = state.getLong(ARG_LAST_ID, 0L);
        }
    }

    @Override
    public void loadNextPage() {
        loading = true;
        callbacks.loadNextPage(lastId);
    }

    /** A page of {@code size} items arrived, the last with the id {@code lastId}. */
    public void setAdded(int size, long lastId) {
        this.lastId = lastId;
        setAdded(size);
    }

    @Override
    public void reset() {
        super.reset();
        lastId = 0L;
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        state.putLong(ARG_LAST_ID, lastId);
    }
}
